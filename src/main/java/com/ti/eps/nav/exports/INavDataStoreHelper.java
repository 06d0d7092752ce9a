/*
 * Declares how callers reach the names and folders of the current and legacy data stores, a data
 * importer, the recorded database state, folder recreation, store replacement and shutdown.
 */
package com.ti.eps.nav.exports;

import com.ti.eps.nav.host.model.database.DBDataImporter;
import com.ti.eps.nav.host.model.database.DatabaseState;

import java.io.File;

/**
 * Names, locations and state of one data store.
 */
public interface INavDataStoreHelper
{
	String getBackupDBName();

	String getC2CDBName();

	String getDBName();

	String getFailDBName();

	String getNavDBFolderName();

	void recreateDBFolder();

	/**
	 * Declared to throw any Exception, so callers must handle every kind of failure.
	 */
	void replaceDataStore(File newDataStore) throws Exception;

	DBDataImporter getDBDataImporter();

	File getDatastoreDataDirectory();

	String getLegacyNavDBPath();

	String getLegacyC2CDBPath();

	boolean isLaptopEnabled();

	DatabaseState getDatabaseState();

	void setDatabaseState(DatabaseState currentDBState);

	void shutdown();
}
