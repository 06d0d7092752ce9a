package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

/**
 * A class section to store with its class period when classes are added.
 */
public class ClassPeriodElement
{
	private final ClassPeriod classPeriod;
	private final String classSection;

	public ClassPeriodElement(ClassPeriod classPeriod, String classSection)
	{
		this.classPeriod = classPeriod;
		this.classSection = classSection;
	}

	public ClassPeriod getClassPeriod()
	{
		return classPeriod;
	}

	public String getClassSection()
	{
		return classSection;
	}
}
