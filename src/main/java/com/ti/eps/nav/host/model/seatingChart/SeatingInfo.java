/*
 * Immutable record of one class member's seat: the class, the member's per-class record id, the
 * shared user id and the chart coordinates.
 */
package com.ti.eps.nav.host.model.seatingChart;

/**
 * Where one member of a class sits in the seating chart.
 */
public class SeatingInfo
{
	private final Integer classID;
	private final Integer personID;
	private final Integer userID;
	private final int studentPositionX;
	private final int studentPositionY;

	/**
	 * The ids are boxed and may be null; x and y are kept as studentPositionX and
	 * studentPositionY.
	 */
	public SeatingInfo(Integer classID, Integer personID, Integer userID, int x, int y)
	{
		this.classID = classID;
		this.personID = personID;
		this.userID = userID;
		this.studentPositionX = x;
		this.studentPositionY = y;
	}

	public Integer getClassID()
	{
		return classID;
	}

	public Integer getPersonID()
	{
		return personID;
	}

	public Integer getUserID()
	{
		return userID;
	}

	public int getStudentPositionX()
	{
		return studentPositionX;
	}

	public int getStudentPositionY()
	{
		return studentPositionY;
	}
}
