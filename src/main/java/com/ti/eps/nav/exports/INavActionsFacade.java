package com.ti.eps.nav.exports;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Facade for the NAV user actions: class and roster edits, sending, collecting and deleting files
 * for students, and timed sessions.
 */
public interface INavActionsFacade
{
	/**
	 * This is the only add method that declares NavDatastoreException, so callers must handle
	 * datastore failures here.
	 */
	int addClassSectionToClassPeriod(String classSection, ClassPeriod classPeriod)
			throws NavDatastoreException;

	void addClassPeriod(ClassPeriod classPeriod);

	/**
	 * Takes the same arguments as startupWizard: the periods together with the elements to store.
	 */
	void addClassPeriod(Vector<ClassPeriod> classesPeriodVector,
			ClassPeriodElement[] allElementsToStore);

	void collectSentFiles();

	void deleteStudent();

	void startupWizard(Vector<ClassPeriod> classesPeriodVector,
			ClassPeriodElement[] allElementsToStore);

	void removeClass(ClassPeriod cp, File statusDir, boolean deleteAll);

	void restoreClass(ClassPeriod classPeriod);

	/**
	 * @throws DuplicateUserNameException
	 */
	int addStudent(ClassPeriod classPeriod, Student student)
			throws DuplicateUserNameException;

	/**
	 * Adds a student.
	 * @param classesPeriod List of classPeriods to which the student will be
	 *            assigned.
	 * @param student The student object to add.
	 * @return the result of the add operation.
	 */
	int addStudent(List<ClassPeriod> classesPeriod, Student student);

	/**
	 * Edits a student.
	 * @param classes List of classes to which the student will be
	 *            assigned.
	 * @param oldStudent The student object before editing.
	 * @param student The edited student object.
	 * @return the result of the edit operation.
	 */
	int editStudent(List<String> classes, Student oldStudent, Student student);

	/**
	 * Send files to the array of students provided.
	 * @param targetClass The class to which the students belong, where the
	 *            files will be sent.
	 * @param students The array of students to which the files will be sent.
	 * @param queueName The user defined name for this set of files to be sent
	 *            (ie What to call the files being sent).
	 * @param isAttachmentFile true if we are sending queue files that are
	 *            attachments to sending info.
	 * @return the result of the send operation.
	 */
	int sendFiles(SendableToClassList targetClass, Person[] students,
			String queueName, boolean isAttachmentFile);

	void addToQueue(File[] files);

	/**
	 * The session length is given in minutes.
	 */
	void startSession(int timeMinutes);

	void stopSession();

	void pauseSession();

	void resumeSession();

	/**
	 * Returns a boolean reporting the result of the move.
	 */
	boolean moveStudentTo(ClassPeriod oldClass, ClassPeriod newClass, boolean asNew);

	void launchFileOS(File file);

	/**
	 * Flags decide whether collected files form a new queue and whether old files are removed.
	 */
	void collectFiles(DeviceFileSelection[] toRecover, Person[] students,
			boolean asNewQueue, boolean removeOldFiles);

	/**
	 * When askBeforeDeleting is true, the user is asked before files are deleted.
	 */
	void deleteFiles(DeviceFileSelection[] toDelete, Person[] students,
			boolean askBeforeDeleting);

	void deleteAllFiles(Person[] students, boolean askBeforeDeleting);

	void redistributeFilesAction(List<ClassQueueHistoryElement> selectedQueueHistory);

	void sendMissing(ClassQueueHistoryElement selectedQueueHistory);

	void collectMissing(ClassQueueHistoryElement selectedQueueHistory);

	/**
	 * Takes a single Student and returns the set of class periods for it.
	 */
	Set<ClassPeriod> getDuplicatedNickNameClasses(Student student);

	boolean isSessionActive();

	/**
	 * @return whether a remove-user-from-session action is in progress.
	 */
	public boolean isRemoveUserFromAction();

	/**
	 * Sets the value about removing a user from a session action.
	 */
	public void setIsRemoveUserFromAction(boolean isRemoveUserFromAction);

}
