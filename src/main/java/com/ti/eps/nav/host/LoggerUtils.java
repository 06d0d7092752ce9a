package com.ti.eps.nav.host;

import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.io.File;

/**
 * Logging locations of the host.
 */
public final class LoggerUtils
{
	/**
	 * @return the folder "logs" in the data directory, created when missing.
	 */
	public static File getLogDir()
	{
		File dir = new File(PropertyManager.getDataDirectory(), "logs");
		dir.mkdirs();
		return dir;
	}

	private LoggerUtils()
	{
	}
}
