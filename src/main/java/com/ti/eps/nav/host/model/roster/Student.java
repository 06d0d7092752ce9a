/*
 * Person subtype for the students of a roster; ClassPeriod.getChildByID matches them by user id,
 * which is 0 until stored.
 */
package com.ti.eps.nav.host.model.roster;

public class Student extends Person
{
	/**
	 * A new student, not yet stored.
	 */
	public Student(String userName, String firstName, String lastName)
	{
		this(null, 0, userName, firstName, lastName);
	}

	public Student(Integer id, int userID, String userName, String firstName, String lastName)
	{
		super(id, userID, userName, firstName, lastName);
	}
}
