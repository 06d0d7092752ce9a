/*
 * Answers data-store questions for one helper instance: file names come from a configuration map,
 * legacy paths from platform management, and the store's data folder is resolved through the
 * NavOneHomeFactory singleton. config must be called before the name and legacy-path getters,
 * because the map and app utilities start as null. The legacy flag picks which factory directory
 * is used. The offline state of the factory's main helper decides whether the navigator folder
 * name is appended.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.host.model.database.DBDataImporter;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Provides helper functions for data store instances
 */
class NavDataStoreHelper implements INavDataStoreHelper {

	/**
	 * The keys read are BACKUP_DBNAME, C2C_DBNAME, DBNAME, FAIL_DBNAME and NAV_FOLDER, and a
	 * missing key makes its getter return null.
	 */
	private HashMap<String, String> configMap = null;
	private boolean isLaptopsEnabled = false;
	IAppUtils platMngr;

	private DatabaseState databaseState;
	/**
	 * False by default; when set, getDatastoreDataDirectory uses the factory's legacy directory
	 * instead of the main one.
	 */
	private boolean isLegacyDataStoreHelper = false;
	
	final static Logger LOGGER = Logger.getLogger(NavDataStoreHelper.class.getName());
	
	public NavDataStoreHelper(){}
	
	public void config(HashMap<String, String> configMap, IAppUtils plat, boolean isLaptopsEnabled, DatabaseState databaseState){
		this.configMap = configMap;
		this.platMngr = plat;
		this.isLaptopsEnabled = isLaptopsEnabled;
		this.databaseState = databaseState;		
	}
	
	@Override
	public String getBackupDBName() {
		return this.configMap.get("BACKUP_DBNAME");
	}

	@Override
	public String getC2CDBName() {
		return this.configMap.get("C2C_DBNAME");
	}

	@Override
	public String getDBName() {
		return this.configMap.get("DBNAME");
	}

	@Override
	public String getFailDBName() {
		return this.configMap.get("FAIL_DBNAME");
	}

	@Override
	public String getNavDBFolderName() {
		return this.configMap.get("NAV_FOLDER");
	}

	public void setActiveLegacyDataStoreHelper(boolean isLegacyDataStoreHelper) {
		this.isLegacyDataStoreHelper = isLegacyDataStoreHelper;
	}
	
	public boolean isLegacyDataStoreHelper() {
		return isLegacyDataStoreHelper;
	}
	 
	@Override
	public void recreateDBFolder() {
		// Passes this helper so the database code reads its names and folders from it.
		NavNSpireDatabase.recreateDBFolder(this);
	}
	
	@Override
	public void replaceDataStore(File newDataStore)
			throws Exception {
		// The factory singleton does the replacement, not this helper.
		NavOneHomeFactory.getInstance().replaceDataStore(newDataStore);
	}

	@Override
	public DBDataImporter getDBDataImporter() {
		// not implemented for OneHome
		return null;
	}

	@Override
	public File getDatastoreDataDirectory() {
		File dataStoreFile;
		if (isLegacyDataStoreHelper) {
			// The state comes from the factory's main helper, not from this instance's
			// databaseState, so a legacy helper follows the main store's state.
			if(NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState().equals(DatabaseState.OFFLINE)){
				dataStoreFile = new File(NavOneHomeFactory.getInstance().getDataStoreLegacyDirectory().getAbsolutePath());
			}
			else{
				// For example, a legacy directory /data/legacy and a NAV_FOLDER of nav give
				// /data/legacy/nav. Unlike the non-legacy branch, this uses the directory's path
				// as given rather than its absolute path.
				dataStoreFile = new File(NavOneHomeFactory.getInstance()
						.getDataStoreLegacyDirectory() + File.separator + getNavDBFolderName());
			}
		} else {
			if(NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState().equals(DatabaseState.OFFLINE)){
				dataStoreFile = new File(NavOneHomeFactory.getInstance().getDataStoreDirectory().getAbsolutePath());
			}
			else{
				// With an absolute data directory /data and a NAV_FOLDER of nav the result is
				// /data/nav, while offline only /data is returned.
				dataStoreFile = new File(NavOneHomeFactory.getInstance().getDataStoreDirectory().getAbsolutePath()
						+ File.separator + getNavDBFolderName());
			
			}
		}
		return dataStoreFile;
	}

	@Override
	public String getLegacyNavDBPath() {
		// Uses the app utilities that were passed to config.
		return this.platMngr.getPlatformManagement().getLegacyNavDBPath();
	}
	
	@Override
	public String getLegacyC2CDBPath() {
		return this.platMngr.getPlatformManagement().getLegacyC2CDBPath();
	}
	
	@Override
	public boolean isLaptopEnabled() {
		return isLaptopsEnabled;
	}
	
	@Override
	public DatabaseState getDatabaseState() {
		return this.databaseState;
	}
	
	@Override
	public void setDatabaseState(DatabaseState currentDBState) {
		// Changes only this instance, while getDatastoreDataDirectory on any helper reads the
		// state of the factory's main helper.
		this.databaseState = currentDBState;
		
	}

	@Override
	public void shutdown() {
		//this is not implemented in the OneHome implementation.
	}
}
