package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.INavActionsFacade;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The NAV user actions, created by NavOneHomeFactory. Class and roster changes go through the
 * HostModelManager into the data store; the student actions without students in their arguments
 * work on the students selected in the SelectionManager. A session runs for the selected class;
 * files go to and come from the handhelds at which the students are logged in to it, each queue in
 * a folder of its name there; collected files land in the documents folder under the class, the
 * queue and the student. The queue history says per student what was sent or collected.
 */
public class NavActionsFacade implements INavActionsFacade
{
	/** Results of addStudent and editStudent. */
	public static final int RESULT_OK = 0;
	public static final int RESULT_DUPLICATE_USER_NAME = 1;
	public static final int RESULT_DATASTORE_ERROR = 2;
	/** Result of sendFiles: some students' handhelds were not reached (see the queue history). */
	public static final int RESULT_MISSING = 3;

	private static final Logger LOGGER = Logger.getLogger(NavActionsFacade.class.getName());
	private boolean isRemoveUserFromAction;
	private final List<File> queue = new ArrayList<File>();

	private static HostModelManager model()
	{
		return NavCompLocator.getInstance().getHostModelManager();
	}

	private static List<Student> selectedStudents()
	{
		return NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
	}

	private static ICommProxy commProxy()
	{
		return NavCompLocator.getInstance().getCommProxy();
	}

	/**
	 * @return the handheld at which the user is logged in to the running session, or null
	 */
	private static INodeID handheld(String userName)
	{
		ClassSession session = ClassSession.getCurrent();
		UserSession user = session == null ? null : session.findUserSessionByName(userName);
		return user == null ? null : user.getNodeID();
	}

	/**
	 * @return the documents folder of a collected queue
	 */
	private static File folder(ClassQueueHistoryElement e)
	{
		File classFolder = new File(NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory(),
				e.getClassPeriod().getName());
		return new File(classFolder, e.getQueueName());
	}

	/**
	 * Sends the queue's files (of a collected queue: each student's own) into the queue's folder
	 * on the students' handhelds, or only the files still missing.
	 */
	private static void send(ClassQueueHistoryElement e, boolean onlyMissing)
	{
		for (String user : e.getUserNames()) {
			INodeID node = handheld(user);
			File[] files = e.isCollected() ? new File(folder(e), user).listFiles() : e.getFiles();
			for (File f : node == null || files == null ? new File[0] : files) {
				if (!(onlyMissing && e.getDone(user).contains(f.getName())) && commProxy().sendFile(node, f, e.getQueueName())
						&& !e.isCollected())
					e.getDone(user).add(f.getName());
			}
		}
	}

	/**
	 * Fetches the selected files of the queue from the students' handhelds, or only those still
	 * missing, and removes them there when asked.
	 */
	private static void collect(ClassQueueHistoryElement e, boolean onlyMissing, boolean remove)
	{
		for (String user : e.getUserNames()) {
			INodeID node = handheld(user);
			File dir = new File(folder(e), user);
			for (DeviceFileSelection s : node == null ? new DeviceFileSelection[0] : e.getSelections()) {
				if (!(onlyMissing && e.getDone(user).contains(s.getPath())) && (dir.isDirectory() || dir.mkdirs())
						&& commProxy().getFile(node, s.getPath(), new File(dir, s.getName()))) {
					e.getDone(user).add(s.getPath());
					if (remove)
						commProxy().deleteFile(node, s.getPath());
				}
			}
		}
	}

	/**
	 * Deletes the selected files (null: all files) on the students' handhelds, when the user
	 * agrees if asked.
	 */
	private static void deleteOnHandhelds(DeviceFileSelection[] toDelete, Person[] students, boolean askBeforeDeleting, String text)
	{
		String delete = MessageUtils.lookupMessage("Dialog.DeleteFiles.DeleteButton");
		if (askBeforeDeleting && JOptionPane.showOptionDialog(null, MessageUtils.formatMessage(text, students.length),
				MessageUtils.lookupMessage("Dialog.DeleteFiles.Title"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null,
				new Object[] { delete, MessageUtils.lookupMessage("Dialog.DeleteFiles.CancelButton") }, null) != 0)
			return;
		for (Person p : students) {
			INodeID node = handheld(p.getUserName());
			String[] paths = node == null ? null : toDelete == null ? commProxy().listFiles(node)
					: Arrays.stream(toDelete).map(DeviceFileSelection::getPath).toArray(String[]::new);
			for (String path : paths == null ? new String[0] : paths)
				commProxy().deleteFile(node, path);
		}
	}

	private static List<ClassQueueHistoryElement> queueHistory()
	{
		return NavCompLocator.getInstance().getParticipantStatusManager().getQueueHistory();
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
		for (int i = queueHistory().size() - 1; i >= 0; i--) {
			ClassQueueHistoryElement e = queueHistory().get(i);
			if (!e.isCollected()) {
				List<DeviceFileSelection> sent = new ArrayList<DeviceFileSelection>();
				for (File f : e.getFiles())
					sent.add(new DeviceFileSelection(e.getQueueName(), f.getName()));
				collectFiles(sent.toArray(new DeviceFileSelection[0]), selectedStudents().toArray(new Person[0]), false, false);
				return;
			}
		}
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
			FileUtils.deleteFiles(new File(statusDir, String.valueOf(cp.getID())));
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
		ClassQueueHistoryElement e = new ClassQueueHistoryElement(targetClass.getClassPeriod(), queueName,
				queue.toArray(new File[0]), null, students);
		queue.clear();
		queueHistory().add(e);
		send(e, false);
		for (String user : e.getUserNames()) {
			if (!e.getMissing(user).isEmpty())
				return RESULT_MISSING;
		}
		return RESULT_OK;
	}

	/**
	 * Adds files to the queue that sendFiles sends next.
	 */
	@Override
	public void addToQueue(File[] files)
	{
		queue.addAll(List.of(files));
	}

	@Override
	public void startSession(int timeMinutes)
	{
		ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClass();
		if (selected == null)
			LOGGER.warning("No class selected: no session started");
		else
			ClassSession.start(selected, timeMinutes);
	}

	@Override
	public void stopSession()
	{
		ClassSession session = ClassSession.getCurrent();
		if (session != null)
			session.stop();
	}

	@Override
	public void pauseSession()
	{
		ClassSession session = ClassSession.getCurrent();
		if (session != null)
			session.pause();
	}

	@Override
	public void resumeSession()
	{
		ClassSession session = ClassSession.getCurrent();
		if (session != null)
			session.resume();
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
		NavPlatformManagement.getInstance().open(file);
	}

	/**
	 * The files land in the documents folder under the selected class, the queue named by the
	 * handheld folder of the first file (as a new queue: the first such name not yet taken there,
	 * with " (2)", " (3)"... added) and the student.
	 */
	@Override
	public void collectFiles(DeviceFileSelection[] toRecover, Person[] students,
			boolean asNewQueue, boolean removeOldFiles)
	{
		ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClass();
		String queueName = toRecover[0].getFolder();
		ClassQueueHistoryElement e = new ClassQueueHistoryElement(selected, queueName, null, toRecover, students);
		for (int n = 2; asNewQueue && folder(e).exists(); n++)
			e = new ClassQueueHistoryElement(selected, queueName + " (" + n + ")", null, toRecover, students);
		queueHistory().add(e);
		collect(e, false, removeOldFiles);
	}

	@Override
	public void deleteFiles(DeviceFileSelection[] toDelete, Person[] students,
			boolean askBeforeDeleting)
	{
		deleteOnHandhelds(toDelete, students, askBeforeDeleting, "Dialog.DeleteFiles.Text");
	}

	@Override
	public void deleteAllFiles(Person[] students, boolean askBeforeDeleting)
	{
		deleteOnHandhelds(null, students, askBeforeDeleting, "Dialog.DeleteFiles.AllText");
	}

	/**
	 * Sends each sent queue to its students again, and the files of each collected queue back to
	 * the students they came from.
	 */
	@Override
	public void redistributeFilesAction(List<ClassQueueHistoryElement> selectedQueueHistory)
	{
		for (ClassQueueHistoryElement e : selectedQueueHistory)
			send(e, false);
	}

	@Override
	public void sendMissing(ClassQueueHistoryElement selectedQueueHistory)
	{
		send(selectedQueueHistory, true);
	}

	@Override
	public void collectMissing(ClassQueueHistoryElement selectedQueueHistory)
	{
		collect(selectedQueueHistory, true, false);
	}

	@Override
	public Set<ClassPeriod> getDuplicatedNickNameClasses(Student student)
	{
		try {
			return model().getDuplicatedNickNameClasses(student);
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.SEVERE, "Cannot read the classes", e);
			return Collections.emptySet();
		}
	}

	@Override
	public boolean isSessionActive()
	{
		return ClassSession.getCurrent() != null;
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
