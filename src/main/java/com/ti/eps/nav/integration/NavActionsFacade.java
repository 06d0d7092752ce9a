package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.INavActionsFacade;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The NAV user actions, created by NavOneHomeFactory. Class and roster changes go through the
 * HostModelManager into the data store; the student actions without students in their arguments
 * work on the students selected in the SelectionManager.
 */
public class NavActionsFacade implements INavActionsFacade
{
	/** Results of addStudent and editStudent. */
	public static final int RESULT_OK = 0;
	public static final int RESULT_DUPLICATE_USER_NAME = 1;
	public static final int RESULT_DATASTORE_ERROR = 2;

	private static final Logger LOGGER = Logger.getLogger(NavActionsFacade.class.getName());
	private boolean isRemoveUserFromAction;

	private static HostModelManager model()
	{
		return NavCompLocator.getInstance().getHostModelManager();
	}

	private static List<Student> selectedStudents()
	{
		return NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	private static void delete(File f)
	{
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children)
				delete(child);
		}
		f.delete();
	}

	@Override
	public int addClassSectionToClassPeriod(String classSection, ClassPeriod classPeriod)
			throws NavDatastoreException
	{
		return model().addClassSection(classPeriod, classSection);
	}

	@Override
	public void addClassPeriod(ClassPeriod classPeriod)
	{
		try {
			model().addClassPeriod(classPeriod);
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot add the class " + classPeriod.getName(), e);
		}
	}

	@Override
	public void addClassPeriod(Vector<ClassPeriod> classesPeriodVector,
			ClassPeriodElement[] allElementsToStore)
	{
		try {
			for (ClassPeriod classPeriod : classesPeriodVector)
				model().addClassPeriod(classPeriod);
			for (ClassPeriodElement element : allElementsToStore)
				addClassSectionToClassPeriod(element.getClassSection(), element.getClassPeriod());
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot add the classes", e);
		}
	}

	@Override
	public void collectSentFiles()
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void deleteStudent()
	{
		try {
			model().deleteStudents(selectedStudents());
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot delete the students", e);
		}
	}

	@Override
	public void startupWizard(Vector<ClassPeriod> classesPeriodVector,
			ClassPeriodElement[] allElementsToStore)
	{
		addClassPeriod(classesPeriodVector, allElementsToStore);
	}

	@Override
	public void removeClass(ClassPeriod cp, File statusDir, boolean deleteAll)
	{
		try {
			if (deleteAll)
				model().deleteClassPeriod(cp);
			else
				model().setArchived(cp, true);
			delete(new File(statusDir, String.valueOf(cp.getID())));
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot remove the class " + cp.getName(), e);
		}
	}

	@Override
	public void restoreClass(ClassPeriod classPeriod)
	{
		try {
			model().setArchived(classPeriod, false);
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot restore the class " + classPeriod.getName(), e);
		}
	}

	@Override
	public int addStudent(ClassPeriod classPeriod, Student student)
			throws DuplicateUserNameException
	{
		try {
			model().addStudent(Collections.singletonList(classPeriod), student);
			return RESULT_OK;
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot add the student " + student.getUserName(), e);
			return RESULT_DATASTORE_ERROR;
		}
	}

	@Override
	public int addStudent(List<ClassPeriod> classesPeriod, Student student)
	{
		try {
			model().addStudent(classesPeriod, student);
			return RESULT_OK;
		} catch (DuplicateUserNameException e) {
			return RESULT_DUPLICATE_USER_NAME;
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot add the student " + student.getUserName(), e);
			return RESULT_DATASTORE_ERROR;
		}
	}

	@Override
	public int editStudent(List<String> classes, Student oldStudent, Student student)
	{
		try {
			model().editStudent(classes, oldStudent, student);
			return RESULT_OK;
		} catch (DuplicateUserNameException e) {
			return RESULT_DUPLICATE_USER_NAME;
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot edit the student " + oldStudent.getUserName(), e);
			return RESULT_DATASTORE_ERROR;
		}
	}

	@Override
	public int sendFiles(SendableToClassList targetClass, Person[] students,
			String queueName, boolean isAttachmentFile)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void addToQueue(File[] files)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void startSession(int timeMinutes)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void stopSession()
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void pauseSession()
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void resumeSession()
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public boolean moveStudentTo(ClassPeriod oldClass, ClassPeriod newClass, boolean asNew)
	{
		try {
			model().moveStudents(selectedStudents(), oldClass, newClass, asNew);
			return true;
		} catch (DuplicateUserNameException e) {
			return false;
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot move the students to " + newClass.getName(), e);
			return false;
		}
	}

	@Override
	public void launchFileOS(File file)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void collectFiles(DeviceFileSelection[] toRecover, Person[] students,
			boolean asNewQueue, boolean removeOldFiles)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void deleteFiles(DeviceFileSelection[] toDelete, Person[] students,
			boolean askBeforeDeleting)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void deleteAllFiles(Person[] students, boolean askBeforeDeleting)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void redistributeFilesAction(List<ClassQueueHistoryElement> selectedQueueHistory)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void sendMissing(ClassQueueHistoryElement selectedQueueHistory)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public void collectMissing(ClassQueueHistoryElement selectedQueueHistory)
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public Set<ClassPeriod> getDuplicatedNickNameClasses(Student students)
	{
		try {
			return model().getDuplicatedNickNameClasses(students);
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot read the classes", e);
			return Collections.emptySet();
		}
	}

	@Override
	public boolean isSessionActive()
	{
		throw new UnsupportedOperationException("not yet");
	}

	@Override
	public boolean isRemoveUserFromAction()
	{
		return isRemoveUserFromAction;
	}

	@Override
	public void setIsRemoveUserFromAction(boolean isRemoveUserFromAction)
	{
		this.isRemoveUserFromAction = isRemoveUserFromAction;
	}
}
