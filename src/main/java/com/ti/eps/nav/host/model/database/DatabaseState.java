package com.ti.eps.nav.host.model.database;

/**
 * ONLINE: the data store is in its configured folder; OFFLINE: it is in a temporary folder.
 */
public enum DatabaseState
{
	ONLINE, OFFLINE
}
