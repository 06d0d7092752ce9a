package com.ti.eps.nav.host.model.roster;

import java.util.ArrayList;
import java.util.List;

/**
 * A class with its sections and roster; the id is null until the class is stored.
 */
public class ClassPeriod
{
	private Integer id;
	private final String name;
	private final Roster roster;
	private final List<String> classSections;

	/**
	 * A new class, not yet stored, with its teacher and no students.
	 */
	public ClassPeriod(String name, Teacher teacher)
	{
		this(null, name, new Roster(teacher, new ArrayList<Student>()), new ArrayList<String>());
	}

	public ClassPeriod(Integer id, String name, Roster roster, List<String> classSections)
	{
		this.id = id;
		this.name = name;
		this.roster = roster;
		this.classSections = classSections;
	}

	public Integer getID()
	{
		return id;
	}

	public void setID(Integer id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public Roster getRoster()
	{
		return roster;
	}

	public List<String> getClassSections()
	{
		return classSections;
	}

	/**
	 * @return the student of this class with the given user id, or null.
	 */
	public Person getChildByID(Integer userID)
	{
		for (Student s : roster.getStudents()) {
			if (userID != null && s.getUserID() == userID)
				return s;
		}
		return null;
	}
}
