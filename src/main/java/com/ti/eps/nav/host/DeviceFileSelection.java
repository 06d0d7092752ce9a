package com.ti.eps.nav.host;

/**
 * A file on a student's handheld chosen for collecting or deleting: its name in a folder of the
 * handheld (the folder of the queue it was sent with).
 */
public class DeviceFileSelection
{
	private final String folder;
	private final String name;

	public DeviceFileSelection(String folder, String name)
	{
		this.folder = folder;
		this.name = name;
	}

	public String getFolder()
	{
		return folder;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the file's path on the handheld, "folder/name"
	 */
	public String getPath()
	{
		return folder + "/" + name;
	}
}
