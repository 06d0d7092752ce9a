/*
 * Pairs a class's teacher with the list of its students.
 */
package com.ti.eps.nav.host.model.roster;

import java.util.List;

/**
 * The teacher and students of a class.
 */
public class Roster
{
	private final Teacher teacher;
	private final List<Student> students;

	public Roster(Teacher teacher, List<Student> students)
	{
		this.teacher = teacher;
		// The list is stored, not copied, and getStudents returns it, so callers' changes reach
		// the roster.
		this.students = students;
	}

	public Teacher getTeacher()
	{
		return teacher;
	}

	public List<Student> getStudents()
	{
		return students;
	}
}
