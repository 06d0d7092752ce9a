/*
 * Stand-in for the Mac OS file manager of the Apple Java extensions (not available): finds the
 * standard folders of the user domain under user.home and those of the other domains under the
 * file system root.
 */
package com.apple.eio;

import java.io.File;
import java.io.FileNotFoundException;

public class FileManager
{
	private static final short USER_DOMAIN = -32763;

	/**
	 * @param domain the domain, e.g. -32763 for the user domain
	 * @param folderType a four-character folder code ('asup' or 'docs')
	 * @param create whether a missing folder is created
	 * @return the folder's path
	 */
	public static String findFolder(short domain, int folderType, boolean create)
			throws FileNotFoundException
	{
		String name;
		if (folderType == 0x61737570) { // 'asup'
			name = "Library/Application Support";
		} else if (folderType == 0x646f6373) { // 'docs'
			name = "Documents";
		} else {
			throw new FileNotFoundException("unknown folder type " + folderType);
		}
		File root = domain == USER_DOMAIN ? new File(System.getProperty("user.home")) : new File("/");
		File folder = new File(root, name);
		if (!folder.isDirectory() && !(create && folder.mkdirs())) {
			throw new FileNotFoundException(folder.getPath());
		}
		return folder.getPath();
	}
}
