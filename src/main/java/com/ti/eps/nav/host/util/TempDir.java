package com.ti.eps.nav.host.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A new folder in the system's temporary folder.
 */
public class TempDir
{
	private File directory;

	public void create() throws IOException
	{
		directory = Files.createTempDirectory("nav").toFile();
	}

	/**
	 * @return the folder made by create(), or null before it.
	 */
	public File getDirectory()
	{
		return directory;
	}
}
