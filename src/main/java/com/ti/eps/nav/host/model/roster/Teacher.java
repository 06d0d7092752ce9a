package com.ti.eps.nav.host.model.roster;

/**
 * The teacher of a class.
 */
public class Teacher extends Person
{
	/**
	 * A new teacher, not yet stored; userName is null when the teacher has no user account.
	 */
	public Teacher(String userName, String firstName, String lastName)
	{
		this(null, 0, userName, firstName, lastName);
	}

	public Teacher(Integer id, int userID, String userName, String firstName, String lastName)
	{
		super(id, userID, userName, firstName, lastName);
	}

	/**
	 * @return the user name the teacher logs in with, or null while the teacher has no user account
	 */
	public String getUserInfo()
	{
		return getUserName();
	}
}
