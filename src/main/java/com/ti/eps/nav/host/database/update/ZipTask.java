/*
 * Work runs on a SwingWorker thread: doInBackground checks the folder and streams each file into
 * the zip recursively. done, which Swing runs on the event thread afterwards, calls get to learn
 * the outcome and reports it to the DatabaseUpdateController singleton.
 */
package com.ti.eps.nav.host.database.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingWorker;

/**
 * Zips the database folder (its files and subfolders, named relative to it) into a zip file in the
 * background. On success the controller closes its dialogs; on failure it shows the error dialog.
 */
public class ZipTask extends SwingWorker<Void, Void>
{
	private static final Logger LOGGER = Logger.getLogger(ZipTask.class.getName());
	private final String sourcePath;
	private final String zipPath;

	public ZipTask(String sourcePath, String zipPath)
	{
		this.sourcePath = sourcePath;
		this.zipPath = zipPath;
	}

	@Override
	protected Void doInBackground() throws Exception
	{
		File source = new File(sourcePath);
		// Checked before the output file is opened, so a missing folder leaves no zip behind.
		if (!source.isDirectory())
			throw new IOException("No database folder " + source);
		// The stream is closed even when a copy fails; the zip then stays incomplete at zipPath.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
			zip(source, "", out);
		}
		return null;
	}

	private void zip(File dir, String prefix, ZipOutputStream out) throws IOException
	{
		File[] children = dir.listFiles();
		// listFiles gives null on an I/O error, which is reported instead of being read as an
		// empty folder.
		if (children == null)
			throw new IOException("Cannot list " + dir);
		for (File child : children) {
			String name = prefix + child.getName();
			if (child.isDirectory()) {
				// Folder entries end in a slash, so empty folders are kept; a file b.txt in folder
				// a becomes entry a/b.txt.
				out.putNextEntry(new ZipEntry(name + "/"));
				out.closeEntry();
				zip(child, name + "/", out);
			} else {
				out.putNextEntry(new ZipEntry(name));
				Files.copy(child.toPath(), out);
				out.closeEntry();
			}
		}
	}

	@Override
	protected void done()
	{
		DatabaseUpdateController controller = DatabaseUpdateController.getInstance();
		try {
			get();
			controller.finishDialogs();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Database backup to " + zipPath + " failed", e);
			controller.showErrorDialog();
		}
	}
}
