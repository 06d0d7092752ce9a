package com.ti.eps.nav.host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the host: temporary folders, copies and deletion.
 */
public final class FileUtils
{
	private static File transfersTmpRoot;

	/**
	 * Creates a new folder in the system's temporary folder, its name starting with prefix; it is
	 * deleted at exit when empty.
	 */
	public static File createTmpFolder(String prefix)
	{
		try {
			File folder = Files.createTempDirectory(prefix).toFile();
			folder.deleteOnExit();
			return folder;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Sets the folder under which file transfers keep their temporary files.
	 */
	public static void setTransfersTmpRootLocation(File tmpRoot)
	{
		transfersTmpRoot = tmpRoot;
	}

	/**
	 * Copies a file, or a folder with everything in it, to dest (replacing files there).
	 */
	public static void copyFiles(File source, File dest) throws IOException
	{
		if (source.isDirectory()) {
			if (!dest.isDirectory() && !dest.mkdirs())
				throw new IOException("Cannot create " + dest);
			File[] children = source.listFiles();
			if (children == null)
				throw new IOException("Cannot list " + source);
			for (File child : children)
				copyFiles(child, new File(dest, child.getName()));
		} else {
			Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFiles(File f)
	{
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children)
				deleteFiles(child);
		}
		f.delete();
	}

	private FileUtils()
	{
	}
}
