package com.ti.eps.nav.host.gui.selection;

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
}
