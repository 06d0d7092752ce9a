/*
 * Checked exception for failed data store work; its cause may be null.
 */
package com.ti.eps.nav.host.model.database;

/**
 * A data store operation failed.
 */
public class NavDatastoreException extends Exception
{
	private static final long serialVersionUID = 1L;

	public NavDatastoreException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
