package com.ti.eps.nav.host.platform.utils;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the platform managers: the application's folders and how files are opened. The Mac
 * manager serves Mac OS, the Windows manager every other system.
 */
public abstract class NavPlatformManagement
{
	protected static final Logger logger = Logger.getLogger("platform");

	/** Four-character Mac folder codes: 'asup' (Application Support) and 'docs' (Documents). */
	protected static final int KSMACFOLDERCODEAPPLICATIONSUPPORT = 0x61737570;
	protected static final int KSMACFOLDERCODEDOCUMENTS = 0x646f6373;

	private static final String APP_NAME = "TI-Nspire Navigator";

	/**
	 * The one place that picks the manager: the Mac manager on Mac OS, the Windows manager on
	 * every other system.
	 * @return a manager for the running system.
	 */
	public static NavPlatformManagement getInstance()
	{
		return PlatformManagementFactory.isMac() ? new MacPlatformManager() : new WindowsPlatformManager();
	}

	/**
	 * @return the application's folder below a platform folder, starting with "/".
	 */
	protected String getAppSubfolderPath()
	{
		return "/Texas Instruments/" + getAppName();
	}

	/**
	 * @return the name of the application's folder in the documents folder.
	 */
	protected String getMyAppName()
	{
		return getAppName();
	}

	public String getAppName()
	{
		return APP_NAME;
	}

	protected String getHelpFolderName()
	{
		return "help";
	}

	/**
	 * The folder getters of this class give null, so that the platform's own folder is used.
	 */
	public File getAppDataDirectory()
	{
		return null;
	}

	public File getDocumentsDirectory()
	{
		return null;
	}

	public File getExtAppDir()
	{
		return null;
	}

	public abstract File getHelpRoot();

	/**
	 * Opens the file with the program the system associates with it.
	 */
	public void open(File f)
	{
		try {
			Runtime.getRuntime().exec(getExecFileOpenCmdArgs(f.getAbsolutePath()));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Cannot open " + f, e);
		}
	}

	protected abstract String[] getExecFileOpenCmdArgs(String fileName);

	protected abstract String[] getExecURLOpenCmdArgs(String uriString);

	public abstract String getPlatformName();

	public abstract String getCommandKeyName();

	public abstract int getMaxPathLength();
}
