package com.ti.eps.nav.host.model.roster;

/**
 * A user name is already taken in a class by another user.
 */
public class DuplicateUserNameException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DuplicateUserNameException(String userName)
	{
		super(userName);
	}
}
