package com.ti.eps.nav.host.model.database;

import com.ti.eps.nav.exports.INavDataStoreHelper;

/**
 * Imports data into the data store that config names.
 */
public class DBDataImporter
{
	private static INavDataStoreHelper helper;

	public static void config(INavDataStoreHelper helper)
	{
		DBDataImporter.helper = helper;
	}
}
