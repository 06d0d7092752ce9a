/*
 * Runs NavStart, then takes the factory and locator singletons and prints the data store, its
 * connection, the folders and the connected nodes. With a connected handheld it reads that node's
 * screen through a PresentationProxy; when no active classes exist it builds two and works through
 * the roster actions, then prints every class. Given a node-folder argument it runs a timed
 * session of the first class, sending, resending, collecting and deleting files on two handheld
 * folders that it creates and removes at the end. Several actions are called right after the app
 * selection manager is given a class or students, and that order is kept.
 */
package com.ti.eps.nav.example;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.exports.INavActionsFacade;
import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.exports.INavFactory;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.NavStart;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.classlink.PresentationProxy;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.et.education.commproxy.INodeID;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

/**
 * The host program's part: runs the start, then uses what NavOneHomeFactory and NavCompLocator
 * hand out.
 */
public class HostExample
{
	public static void main(String[] args) throws Exception
	{
		// NavStart.main runs before any getInstance call, so the singletons below are read only
		// after the start.
		NavStart.main(args);

		INavFactory factory = NavOneHomeFactory.getInstance();
		NavCompLocator locator = NavCompLocator.getInstance();

		INavDataStoreHelper helper = locator.getNavDataStoreHelper();
		System.out.println("Data store " + helper.getDBName() + " (backup " + helper.getBackupDBName()
				+ ") in " + helper.getDatastoreDataDirectory());
		// A non-transactional connection, used here only for its metadata.
		Connection connection = locator.getNavDataStoreService().getNonTransactionalConnection();
		DatabaseMetaData meta = connection.getMetaData();
		System.out.println("Connected to " + meta.getURL() + " (" + meta.getDatabaseProductName() + " "
				+ meta.getDatabaseProductVersion() + ")");

		IAppUtils appUtils = locator.getAppUtils();
		System.out.println("Documents folder: " + appUtils.getDocumentsDirectory());
		System.out.println("Temporary folders: " + appUtils.getTmpDir() + ", transfers " + factory.getTmpRootLocation());
		System.out.println("Legacy data store: " + locator.getNavDataStoreLegacyHelper().getDatastoreDataDirectory());
		System.out.println("Settings file: " + factory.createSettingsPropertiesFile());

		// A handheld's screen through the presentation proxy; the first argument names the node
		// folder of the NavNet stand-in
		if (args.length > 0)
			System.setProperty(NavNet.NODES_DIR_PROPERTY, args[0]);
		// Nodes are listed only after the node-folder property may have been set from the first
		// argument.
		INodeID[] nodes = locator.getCommProxy().getConnectedNodes();
		System.out.println("Connected nodes: " + nodes.length);
		if (nodes.length > 0) {
			PresentationProxy proxy = new PresentationProxy();
			proxy.setDeviceID(nodes[0]);
			File svg = new File(factory.getTmpRootLocation(), "screen.svg");
			// The SVG is written to the given path, so the file's length is read afterwards; the
			// byte stream passed here is not looked at.
			proxy.getSVGFile(svg.getPath(), new ByteArrayOutputStream());
			System.out.println("SVG file of the first node: " + svg + " (" + svg.length() + " bytes), color node: "
					+ proxy.isColorNode());
			proxy.startPresentationData();
			// Asks for two frames between start and end; a return above zero counts as a frame,
			// and anything else prints "none".
			for (int i = 1; i <= 2; i++) {
				ByteArrayOutputStream rle = new ByteArrayOutputStream();
				ByteArrayOutputStream keys = new ByteArrayOutputStream();
				IntegerBox frameType = new IntegerBox();
				int rc = proxy.getNextPresentationData(rle, keys, frameType, 0);
				System.out.println("Frame " + i + (rc > 0 ? ": type " + frameType.getValue() + ", " + rle.size()
						+ " RLE bytes, " + keys.size() + " key bytes" : ": none"));
			}
			proxy.endPresentationData();
			// clenup is called after endPresentationData, as the last use of the proxy.
			proxy.clenup();
		}

		// Class rosters through the actions facade; a later run finds the classes kept
		INavActionsFacade actions = factory.getNavActionsFacade();
		HostModelManager model = locator.getHostModelManager();
		// Classes are created only when the list read with false is empty; the Archived line below
		// reads with true, so a run that finds kept classes goes straight to printing them.
		if (model.getClassPeriods(false).isEmpty()) {
			ClassPeriod algebra = new ClassPeriod("Algebra", new Teacher("alee", "Ann", "Lee"));
			ClassPeriod biology = new ClassPeriod("Biology", new Teacher("alee", "Ann", "Lee"));
			// Both classes share one teacher user name; only Algebra is given a
			// ClassPeriodElement, labelled Period 2.
			actions.startupWizard(new Vector<ClassPeriod>(List.of(algebra, biology)),
					new ClassPeriodElement[] { new ClassPeriodElement(algebra, "Period 2") });
			// Ben is added to both classes in one call, before the three Algebra-only students.
			actions.addStudent(List.of(algebra, biology), new Student("ben", "Ben", "Bell"));
			for (Student s : List.of(new Student("amy", "Amy", "Ash"), new Student("cy", "Cy", "Cole"),
					new Student("dee", "Dee", "Dunn")))
				actions.addStudent(algebra, s);
			// A second "amy" in Algebra throws DuplicateUserNameException even with a different
			// last name; the catch lets the run go on.
			try {
				actions.addStudent(algebra, new Student("amy", "Amy", "Adams"));
			} catch (DuplicateUserNameException e) {
				System.out.println("User name taken in Algebra: " + e.getMessage());
			}
			// The indexes below assume the first class is Algebra and that its roster keeps the
			// order of adding: ben, amy, cy, dee.
			List<Student> students = model.getClassPeriods(false).get(0).getRoster().getStudents();
			// Replaces ben with the user ben.b in the classes named in the list.
			actions.editStudent(List.of("Algebra"), students.get(0), new Student("ben.b", "Ben", "Bell"));
			// moveStudentTo and deleteStudent are given no student, so the selection set just
			// before each one names cy and then dee.
			locator.getAppSelectionManager().setSelectedStudents(List.of(students.get(2)));
			System.out.println("cy moved to Biology: " + actions.moveStudentTo(algebra, biology, false));
			locator.getAppSelectionManager().setSelectedStudents(List.of(students.get(3)));
			actions.deleteStudent();
			// After removal, Biology is read from the list with true, and restoreClass then brings
			// it back.
			actions.removeClass(biology, new File(factory.getTmpRootLocation(), "status"), false);
			System.out.println("Archived: " + model.getClassPeriods(true).get(0).getName());
			actions.restoreClass(biology);
		}
		// Prints every class in the list read with false, with its sections, teacher and students,
		// whether it was made just now or kept from an earlier run.
		for (ClassPeriod c : model.getClassPeriods(false)) {
			StringBuilder line = new StringBuilder(c.getName() + " " + c.getClassSections() + ", teacher "
					+ c.getRoster().getTeacher().getUserInfo() + ":");
			for (Student s : c.getRoster().getStudents())
				line.append(" " + s.getUserName() + " (" + s.getFirstName() + " " + s.getLastName() + ")");
			System.out.println(line);
		}

		// A session of Algebra; its students' handhelds are node folders 2 (made now) and 3 (made
		// later, so its files are missing until sendMissing), removed again at the end
		if (args.length > 0) {
			// After the steps above, Algebra's roster holds ben.b and amy, the users of nodes 2
			// and 3.
			ClassPeriod algebra = model.getClassPeriods(false).get(0);
			Person[] students = algebra.getRoster().getStudents().toArray(new Person[0]);
			File node2 = handheld(args[0], 2, students[0].getUserName());
			// The class is selected before startSession, which takes no class; the 45 is read back
			// through getTimeMinutes.
			locator.getAppSelectionManager().setSelectedClass(algebra);
			actions.startSession(45);
			ClassSession session = ClassSession.getCurrent();
			System.out.println("Session of " + algebra.getName() + ", " + session.getTimeMinutes() + " minutes, users: "
					+ session.getUserSessions().stream().map(UserSession::getUserName).toList());
			actions.pauseSession();
			// The time left is divided by 1000 to print whole seconds.
			System.out.println("Paused: " + session.isPaused() + ", time left " + session.getTimeLeft() / 1000 + " s");
			actions.resumeSession();
			System.out.println("Resumed: " + !session.isPaused());

			File tmp = new File(factory.getTmpRootLocation());
			File sheet = new File(tmp, "sheet.tns"), notes = new File(tmp, "notes.tns");
			Files.writeString(sheet.toPath(), "worksheet");
			Files.writeString(notes.toPath(), "notes");
			// Both files are queued first; sendFiles then sends them to Algebra's students in the
			// folder "Homework".
			actions.addToQueue(new File[] { sheet, notes });
			// After each send or collect, the last element of this history is taken as the entry
			// of that action.
			List<ClassQueueHistoryElement> history = locator.getParticipantStatusManager().getQueueHistory();
			System.out.println("Sent, result " + actions.sendFiles(new SendableToClassList(algebra), students, "Homework", false));
			ClassQueueHistoryElement sent = history.get(history.size() - 1);
			printQueue(sent);
			// Made between the two printQueue calls, so only the second one can show node 3's user
			// after sendMissing.
			File node3 = handheld(args[0], 3, students[1].getUserName());
			actions.sendMissing(sent);
			printQueue(sent);

			DeviceFileSelection sheetSelection = new DeviceFileSelection("Homework", "sheet.tns");
			// Collects only sheet.tns from Homework on each student's handheld; its history entry
			// prints as collected.
			actions.collectFiles(new DeviceFileSelection[] { sheetSelection }, students, true, false);
			ClassQueueHistoryElement collected = history.get(history.size() - 1);
			printQueue(collected);
			// Collected files are looked for in the documents folder, under the class name and
			// then the queue name.
			File queueFolder = new File(new File(appUtils.getDocumentsDirectory(), algebra.getName()), collected.getQueueName());
			System.out.println("Collected into " + queueFolder + ": " + List.of(queueFolder.list()));
			// deleteFiles removes only sheet.tns, while deleteAllFiles below clears every file,
			// which the node 3 listing shows.
			actions.deleteFiles(new DeviceFileSelection[] { sheetSelection }, students, false);
			System.out.println("Files on node 2 after deleting sheet.tns: "
					+ List.of(locator.getCommProxy().listFiles(session.findUserSessionByName(students[0].getUserName()).getNodeID())));
			actions.deleteAllFiles(students, false);
			System.out.println("Files on node 3 after deleting all: "
					+ List.of(locator.getCommProxy().listFiles(session.findUserSessionByName(students[1].getUserName()).getNodeID())));
			actions.stopSession();
			System.out.println("Session active: " + actions.isSessionActive());
			for (File node : new File[] { node2, node3 }) {
				try (Stream<Path> files = Files.walk(node.toPath())) {
					// Reverse path order puts each file before its folder, so every folder is
					// already empty when it is deleted.
					files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
				}
			}
		}
	}

	/**
	 * Makes the folder of a handheld at which the user is logged in.
	 */
	private static File handheld(String nodesDir, int number, String user) throws Exception
	{
		// The folder is named by the number under nodesDir; mkdirs also creates missing parents
		// and does nothing when the folder exists, and the "user" file holds the user name.
		File node = new File(nodesDir, Integer.toString(number));
		node.mkdirs();
		Files.writeString(new File(node, "type").toPath(), "15");
		Files.writeString(new File(node, "user").toPath(), user);
		return node;
	}

	/**
	 * One line per queue: its name, whether it was sent or collected, then the done and missing
	 * values of each user.
	 */
	private static void printQueue(ClassQueueHistoryElement e)
	{
		StringBuilder line = new StringBuilder("Queue " + e.getQueueName() + (e.isCollected() ? " (collected):" : " (sent):"));
		for (String user : e.getUserNames())
			line.append(" " + user + " done " + e.getDone(user) + " missing " + e.getMissing(user) + ";");
		System.out.println(line);
	}
}
