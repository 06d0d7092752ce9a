package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.navnet.NavnetServiceManager;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.util.HashMap;

/**
 * Starts the NAV components as a host program does and reports where the database is. The
 * settings folder is the system property app.slas.licDir (its res/ holds settings.properties),
 * by default the TI data directory of this machine.
 */
public class NavStart
{
	public static void main(String[] args)
	{
		INavDataStoreService dataStore = start();
		INavDataStoreHelper helper = NavCompLocator.getInstance().getNavDataStoreHelper();
		System.out.println("Database folder: " + helper.getDatastoreDataDirectory());
		System.out.println("Database state: " + helper.getDatabaseState()
				+ (dataStore == null ? ", cannot connect" : ", connected"));
	}

	/**
	 * Configures the factory and the component locator, starts the services and NavNet, and opens
	 * the data store.
	 * @return the data store, or null when it can't be opened
	 */
	public static INavDataStoreService start()
	{
		if (System.getProperty("app.slas.licDir") == null)
			System.setProperty("app.slas.licDir", PlatformManagementFactory.getInstance().getTIDataDirectory().getPath());
		new File(System.getProperty("app.slas.licDir"), "res").mkdirs();

		HashMap<String, String> names = new HashMap<String, String>();
		names.put("DBNAME", "navNspireTSDB");
		names.put("BACKUP_DBNAME", "navNspireTSDB_backup");
		names.put("FAIL_DBNAME", "navNspireTSDB_fail");
		names.put("C2C_DBNAME", "c2cTSDB");
		names.put("NAV_FOLDER", "TI-Nspire Navigator");

		AppUtils utils = new AppUtils();
		NavOneHomeFactory factory = (NavOneHomeFactory) NavOneHomeFactory.getInstance();
		factory.config(names, names, utils, null, false);
		NavCompLocator.config(factory);
		NavCompLocator.getInstance().initServices();
		NavnetServiceManager.init();
		return factory.getNavDataStoreService();
	}
}
