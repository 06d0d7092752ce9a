package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

/**
 * A class to which files can be sent.
 */
public class SendableToClassList
{
	private final ClassPeriod classPeriod;

	public SendableToClassList(ClassPeriod classPeriod)
	{
		this.classPeriod = classPeriod;
	}

	public ClassPeriod getClassPeriod()
	{
		return classPeriod;
	}
}
