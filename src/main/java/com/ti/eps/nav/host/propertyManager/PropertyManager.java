package com.ti.eps.nav.host.propertyManager;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The application properties (user preferences), kept in the file app.properties in the data
 * directory.
 */
public class PropertyManager
{
	private static final Logger LOGGER = Logger.getLogger(PropertyManager.class.getName());
	private static final String APP_PROPS_FILE = "app.properties";
	private static PropertyManager instance;
	private final Properties applicationProps = new Properties();

	public static synchronized PropertyManager getInstance()
	{
		if (instance == null) {
			instance = new PropertyManager();
		}
		return instance;
	}

	/**
	 * @return the TI data directory of the platform, where the application keeps its files.
	 */
	public static File getDataDirectory()
	{
		return PlatformManagementFactory.getInstance().getTIDataDirectory();
	}

	/**
	 * Loads the properties file; a missing file leaves the properties empty.
	 */
	public void loadAllProps()
	{
		File file = new File(getDataDirectory(), APP_PROPS_FILE);
		if (!file.exists())
			return;
		try (InputStream in = new FileInputStream(file)) {
			applicationProps.load(in);
		} catch (IOException e) {
			LOGGER.severe("Error loading " + file + ": " + e.getMessage());
		}
	}

	public Properties getApplicationProps()
	{
		return applicationProps;
	}
}
