package com.ti.eps.nav.host.model.roster;

/**
 * A member of a class: id is the member's record in the data store (one per class), userID the
 * user account that the records of one person in several classes share.
 */
public class Person
{
	private final Integer id;
	private final int userID;
	private final String userName;
	private final String firstName;
	private final String lastName;

	public Person(Integer id, int userID, String userName, String firstName, String lastName)
	{
		this.id = id;
		this.userID = userID;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public Integer getID()
	{
		return id;
	}

	public int getUserID()
	{
		return userID;
	}

	/**
	 * @return the name the person logs in with on a handheld
	 */
	public String getUserName()
	{
		return userName;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}
}
