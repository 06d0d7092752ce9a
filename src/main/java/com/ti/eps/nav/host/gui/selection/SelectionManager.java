package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the user has selected in the application.
 */
public class SelectionManager
{
	private static final SelectionManager appSelectionManager = new SelectionManager();
	private List<Student> selectedStudents = new ArrayList<Student>();
	private ClassPeriod selectedClass;

	public static SelectionManager getAppSelectionManager()
	{
		return appSelectionManager;
	}

	public List<Student> getSelectedStudents()
	{
		return selectedStudents;
	}

	public void setSelectedStudents(List<Student> selectedStudents)
	{
		this.selectedStudents = selectedStudents;
	}

	/**
	 * @return the class the user works with (a session starts for it), or null
	 */
	public ClassPeriod getSelectedClass()
	{
		return selectedClass;
	}

	public void setSelectedClass(ClassPeriod selectedClass)
	{
		this.selectedClass = selectedClass;
	}
}
