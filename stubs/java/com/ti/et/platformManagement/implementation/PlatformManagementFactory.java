/*
 * Stand-in for the host program's platform management (not available): the TI folders are real
 * folders under user.home ("Texas Instruments" for data, "Documents/Texas Instruments" for
 * documents), created when first asked for.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;

public class PlatformManagementFactory implements IPlatformManagement
{
	private static PlatformManagementFactory instance;
	private String appName;
	private boolean laptopEnabled;
	private boolean classroomEdition;

	public static synchronized PlatformManagementFactory getInstance()
	{
		if (instance == null) {
			instance = new PlatformManagementFactory();
		}
		return instance;
	}

	public static synchronized PlatformManagementFactory getInstance(String appName,
			IResourceManagement resources)
	{
		getInstance().appName = appName;
		return instance;
	}

	public static boolean isMac()
	{
		return System.getProperty("os.name", "").startsWith("Mac");
	}

	public void setLaptopEnabled(boolean laptopEnabled)
	{
		this.laptopEnabled = laptopEnabled;
	}

	public void setClassroomEdition(boolean classroomEdition)
	{
		this.classroomEdition = classroomEdition;
	}

	public File getTIDataDirectory()
	{
		return folder(new File(System.getProperty("user.home"), "Texas Instruments"));
	}

	public String getLclSetAppDataTIFolder()
	{
		return getTIDataDirectory().getAbsolutePath();
	}

	@Override
	public File getTIDocumentsDirectory()
	{
		return folder(new File(System.getProperty("user.home"), "Documents" + File.separator
				+ "Texas Instruments"));
	}

	@Override
	public String getLegacyNavDBPath()
	{
		return new File(getTIDataDirectory(), "legacyNav").getAbsolutePath();
	}

	@Override
	public String getLegacyC2CDBPath()
	{
		return new File(getTIDataDirectory(), "legacyC2C").getAbsolutePath();
	}

	private static File folder(File dir)
	{
		dir.mkdirs();
		return dir;
	}
}
