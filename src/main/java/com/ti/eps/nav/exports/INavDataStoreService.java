package com.ti.eps.nav.exports;

import java.sql.Connection;

/**
 * The data store holding classes, rosters and sessions.
 */
public interface INavDataStoreService
{
	/**
	 * @return a connection in auto-commit mode, or null when the data store can't be reached.
	 */
	Connection getNonTransactionalConnection();
}
