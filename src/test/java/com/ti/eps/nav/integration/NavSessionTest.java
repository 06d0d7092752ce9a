/*
 * Drives a running host through sessions with simulated handhelds, each a folder under the
 * per-test nodes folder that navnet.nodes.dir names. startHost builds Algebra with amy, ben and cy
 * and selects it, so startSession acts on that class; stop ends the session after each test and
 * reselects Algebra, so no test inherits another's session or selection. Sends and collects are
 * checked through lastQueue, the newest queue history entry, through the handheld folders and
 * through the host's documents folder.
 */
package com.ti.eps.nav.integration;

import static com.ti.eps.nav.integration.NavActionsFacade.RESULT_MISSING;
import static com.ti.eps.nav.integration.NavActionsFacade.RESULT_OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.classlink.PresentationProxy;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host starts once (this class has a JVM of its own) with user.home in a temporary folder and
 * the class Algebra (amy, ben, cy) selected; each test has its own handhelds (node folders).
 */
class NavSessionTest
{
	/**
	 * Shared by all tests: the host's user.home, holding its data store, documents and the queued
	 * files.
	 */
	@TempDir
	static Path home;
	/**
	 * A fresh folder per test, so handhelds from one test never show up in another.
	 */
	@TempDir
	Path nodes;
	/**
	 * algebra is the host's own object, read back from the model, so assertSame against the
	 * session's class holds.
	 */
	static ClassPeriod algebra;
	static Person amy, ben;
	static NavActionsFacade facade;

	@BeforeAll
	static void startHost() throws Exception
	{
		// Set before NavStart.start so the host's data and documents land in the temporary home.
		System.setProperty("user.home", home.toString());
		NavStart.start();
		facade = (NavActionsFacade) NavOneHomeFactory.getInstance().getNavActionsFacade();
		ClassPeriod c = new ClassPeriod("Algebra", new Teacher("teach", "Ann", "Lee"));
		facade.addClassPeriod(c);
		for (String name : List.of("amy", "ben", "cy"))
			facade.addStudent(c, new Student(name, name, "Ash"));
		algebra = NavCompLocator.getInstance().getHostModelManager().getClassPeriods(false).get(0);
		amy = algebra.getRoster().getStudents().get(0);
		ben = algebra.getRoster().getStudents().get(1);
		NavCompLocator.getInstance().getAppSelectionManager().setSelectedClass(algebra);
	}

	@BeforeEach
	void useNodes()
	{
		// Set before any session starts in the test, so the host looks for handhelds in this
		// test's folder.
		System.setProperty("navnet.nodes.dir", nodes.toString());
	}

	@AfterEach
	void stop()
	{
		facade.stopSession();
		NavCompLocator.getInstance().getAppSelectionManager().setSelectedClass(algebra);
	}

	/** A handheld at which the user is logged in (null: nobody), with the files "folder/name" given. */
	private Path handheld(int number, String user, String... files) throws Exception
	{
		// The handheld is a folder named by its number, holding a type file, a user file only when
		// someone is logged in, and its documents under files/.
		Path node = Files.createDirectories(nodes.resolve(Integer.toString(number)));
		Files.writeString(node.resolve("type"), "15");
		if (user != null)
			Files.writeString(node.resolve("user"), user);
		for (String f : files)
			Files.writeString(Files.createDirectories(node.resolve("files/" + f).getParent()).resolve(f.split("/")[1]), user + " " + f);
		return node;
	}

	private static File queued(String name, String content) throws Exception
	{
		// Queued files go into home/queued; a second call with the same name overwrites the file.
		File f = new File(Files.createDirectories(home.resolve("queued")).toFile(), name);
		Files.writeString(f.toPath(), content);
		return f;
	}

	private static Path documents(String queue, Person student, String name)
	{
		// E.g. documents("Lab", amy, "b.tns") is Algebra/Lab/amy/b.tns inside the host's documents
		// folder.
		return NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory().toPath()
				.resolve("Algebra/" + queue + "/" + student.getUserName() + "/" + name);
	}

	private static ClassQueueHistoryElement lastQueue()
	{
		List<ClassQueueHistoryElement> history = NavCompLocator.getInstance().getParticipantStatusManager().getQueueHistory();
		// The newest entry is last; an empty history makes this throw.
		return history.get(history.size() - 1);
	}

	private static DeviceFileSelection[] select(String... paths)
	{
		DeviceFileSelection[] s = new DeviceFileSelection[paths.length];
		for (int i = 0; i < paths.length; i++)
			s[i] = new DeviceFileSelection(paths[i].split("/")[0], paths[i].split("/")[1]);
		return s;
	}

	@Test
	void aSessionHoldsTheClassStudentsLoggedInAtConnectedHandhelds() throws Exception
	{
		// amy and ben are Algebra students; zed is not in the class and node 3 has nobody logged
		// in, so neither of those gets a user session.
		handheld(1, "amy");
		handheld(2, "zed");
		handheld(3, null);
		handheld(4, "ben");
		facade.startSession(30);

		ClassSession session = ClassSession.getCurrent();
		assertTrue(facade.isSessionActive());
		assertSame(algebra, session.getClassPeriod());
		assertEquals(30, session.getTimeMinutes());
		assertEquals(List.of("amy", "ben"), session.getUserSessions().stream().map(UserSession::getUserName).toList());
		UserSession user = session.getUserSessions().get(1);
		assertSame(user, session.findUserSessionByHandle(user.getHandle()));

		PresentationProxy proxy = new PresentationProxy();
		proxy.setUserSession(user);
		// connections is a static counter shared by every proxy, so the test compares with its
		// value before the call.
		int before = PresentationProxy.connections;
		proxy.attemptToReinstateConnectionForUser();
		assertEquals(before + 1, PresentationProxy.connections);
		proxy.checkConnection();
	}

	@Test
	void aSessionOnTheHostsOwnClassObjectHasTheStudentsAddedToIt() throws Exception
	{
		ClassPeriod geometry = new ClassPeriod("Geometry", new Teacher("teach", "Ann", "Lee"));
		facade.addClassPeriod(geometry);
		facade.addStudent(geometry, new Student("dee", "Dee", "Dunn"));
		NavCompLocator.getInstance().getAppSelectionManager().setSelectedClass(geometry);
		handheld(1, "dee");
		facade.startSession(30);
		assertEquals(List.of("dee"), ClassSession.getCurrent().getUserSessions().stream().map(UserSession::getUserName).toList());

		// a student added during the session joins when logged in
		facade.addStudent(geometry, new Student("eve", "Eve", "Eng"));
		// The handheld appears after the student was added during the running session, and a
		// lookup by name finds eve.
		handheld(2, "eve");
		assertEquals("eve", ClassSession.getCurrent().findUserSessionByName("eve").getUserName());
	}

	@Test
	void pauseStopsTheClockAndResumeStartsIt() throws Exception
	{
		facade.startSession(30);
		ClassSession session = ClassSession.getCurrent();
		facade.pauseSession();
		// Time left is read once the clock is paused; 50 ms later it must be unchanged.
		long left = session.getTimeLeft();
		Thread.sleep(50);
		assertTrue(session.isPaused());
		assertEquals(left, session.getTimeLeft());
		// In milliseconds, a 30-minute session has between 1,740,000 and 1,800,000 left here.
		assertTrue(left > 29 * 60000 && left <= 30 * 60000, "" + left);

		facade.resumeSession();
		Thread.sleep(50);
		assertFalse(session.isPaused());
		// After resume the clock runs again, so 50 ms later less time is left.
		assertTrue(session.getTimeLeft() < left);
		assertTrue(facade.isSessionActive());
	}

	@Test
	void aStoppedSessionReachesNoHandheld() throws Exception
	{
		Path node = handheld(1, "amy");
		facade.startSession(30);
		ClassSession session = ClassSession.getCurrent();
		UserSession user = session.getUserSessions().get(0);
		facade.stopSession();
		// Neither the facade's resume nor a direct resume of the old session object may revive a
		// stopped session: there is no current session and the old one still reports paused.
		facade.resumeSession();
		session.resume();

		assertFalse(facade.isSessionActive());
		assertNull(ClassSession.getCurrent());
		assertTrue(session.isPaused());
		facade.addToQueue(new File[] { queued("a.tns", "a") });
		// With no session the send reports RESULT_MISSING, records a.tns as missing for amy and
		// writes nothing to her handheld.
		assertEquals(RESULT_MISSING, facade.sendFiles(new SendableToClassList(algebra), new Person[] { amy }, "Stopped", false));
		assertEquals(List.of("a.tns"), lastQueue().getMissing("amy"));
		assertFalse(Files.exists(node.resolve("files")));
		PresentationProxy proxy = new PresentationProxy();
		proxy.setUserSession(user);
		int before = PresentationProxy.connections;
		proxy.attemptToReinstateConnectionForUser();
		// A stopped session's user gets no new connection: the counter stays as it was.
		assertEquals(before, PresentationProxy.connections);

		// a session ends when its time is over
		facade.startSession(0);
		// Polls at most 100 times at 50 ms, about five seconds, for the zero-minute session to
		// end.
		for (int i = 0; i < 100 && facade.isSessionActive(); i++)
			Thread.sleep(50);
		assertFalse(facade.isSessionActive());
	}

	@Test
	void filesMissingAtAnAbsentHandheldAreSentLater() throws Exception
	{
		Path amyNode = handheld(1, "amy");
		facade.startSession(30);
		facade.addToQueue(new File[] { queued("a.tns", "sheet a"), queued("b.tns", "sheet b") });
		// amy is connected and ben is not, so the send reports RESULT_MISSING.
		assertEquals(RESULT_MISSING, facade.sendFiles(new SendableToClassList(algebra), new Person[] { amy, ben }, "Quiz", false));

		ClassQueueHistoryElement sent = lastQueue();
		// Both recipients are recorded even though only amy received the files.
		assertEquals(Set.of("amy", "ben"), sent.getUserNames());
		assertEquals(List.of(), sent.getMissing("amy"));
		assertEquals(List.of("a.tns", "b.tns"), sent.getMissing("ben"));
		assertEquals("sheet b", Files.readString(amyNode.resolve("files/Quiz/b.tns")));

		Path benNode = handheld(2, "ben");
		// Once ben's handheld exists, sendMissing delivers what he lacked and clears his missing
		// list.
		facade.sendMissing(sent);
		assertEquals(List.of(), sent.getMissing("ben"));
		assertEquals("sheet a", Files.readString(benNode.resolve("files/Quiz/a.tns")));

		// the queue was emptied by the send
		facade.addToQueue(new File[] { queued("c.tns", "c") });
		assertEquals(RESULT_OK, facade.sendFiles(new SendableToClassList(algebra), new Person[] { amy, ben }, "Next", false));
		// Only c.tns is done for ben, so a.tns and b.tns were not sent again.
		assertEquals(List.of("c.tns"), List.copyOf(lastQueue().getDone("ben")));
	}

	@Test
	void collectedFilesLandUnderClassQueueAndStudent() throws Exception
	{
		Path amyNode = handheld(1, "amy", "Lab/a.tns", "Lab/b.tns");
		Path benNode = handheld(2, "ben", "Lab/a.tns");
		facade.startSession(30);
		DeviceFileSelection[] ab = select("Lab/a.tns", "Lab/b.tns");

		// The queue name comes from the files' folder; with both flags false the files stay on the
		// handhelds.
		facade.collectFiles(ab, new Person[] { amy, ben }, false, false);
		assertEquals("Lab", lastQueue().getQueueName());
		assertEquals("amy Lab/b.tns", Files.readString(documents("Lab", amy, "b.tns")));
		assertEquals("ben Lab/a.tns", Files.readString(documents("Lab", ben, "a.tns")));
		// For collected files the missing list holds the folder/name path, unlike a send's plain
		// file names.
		assertEquals(List.of("Lab/b.tns"), lastQueue().getMissing("ben"));
		assertTrue(Files.exists(amyNode.resolve("files/Lab/a.tns")));

		// Collecting the same folder again gives a new queue named "Lab (2)", and with both flags
		// true amy's copy is taken off the handheld.
		facade.collectFiles(ab, new Person[] { amy, ben }, true, true);
		ClassQueueHistoryElement collected = lastQueue();
		assertEquals("Lab (2)", collected.getQueueName());
		assertTrue(Files.exists(documents("Lab (2)", amy, "a.tns")));
		assertFalse(Files.exists(amyNode.resolve("files/Lab/a.tns")));

		// ben's missing file appears later, and collectMissing fetches it into the second queue's
		// folder.
		Files.writeString(benNode.resolve("files/Lab/b.tns"), "late");
		facade.collectMissing(collected);
		assertEquals(List.of(), collected.getMissing("ben"));
		assertEquals("late", Files.readString(documents("Lab (2)", ben, "b.tns")));
	}

	@Test
	void collectSentFilesFetchesTheLastSentQueueFromTheSelectedStudents() throws Exception
	{
		Path amyNode = handheld(1, "amy");
		facade.startSession(30);
		facade.addToQueue(new File[] { queued("sheet.tns", "blank") });
		facade.sendFiles(new SendableToClassList(algebra), new Person[] { amy }, "Sheet", false);
		Files.writeString(amyNode.resolve("files/Sheet/sheet.tns"), "answered");
		// collectSentFiles takes its students from this selection and its files from the last sent
		// queue.
		NavCompLocator.getInstance().getAppSelectionManager().setSelectedStudents(List.of((Student) amy));

		facade.collectSentFiles();
		assertEquals("answered", Files.readString(documents("Sheet", amy, "sheet.tns")));
	}

	@Test
	void deletionAsksFirstAndARefusalDeletesNothing() throws Exception
	{
		Path node = handheld(1, "amy", "Q/a.tns", "Q/b.tns", "R/c.tns");
		facade.startSession(30);

		// answer must be started before deleteFiles, whose dialog waits for the click; Cancel
		// leaves every file in place.
		answer("Dialog.DeleteFiles.CancelButton");
		facade.deleteFiles(select("Q/a.tns"), new Person[] { amy }, true);
		assertTrue(Files.exists(node.resolve("files/Q/a.tns")));

		answer("Dialog.DeleteFiles.DeleteButton");
		// ben has no handheld; amy's a.tns goes while b.tns in the same folder stays.
		facade.deleteFiles(select("Q/a.tns"), new Person[] { amy, ben }, true);
		assertFalse(Files.exists(node.resolve("files/Q/a.tns")));
		assertTrue(Files.exists(node.resolve("files/Q/b.tns")));

		// No answer is prepared for this call, which passes false and still empties both folders.
		facade.deleteAllFiles(new Person[] { amy }, false);
		assertFalse(Files.exists(node.resolve("files/Q/b.tns")) || Files.exists(node.resolve("files/R/c.tns")));
	}

	@Test
	void redistributionSendsQueuesAgainAndCollectedFilesBackToTheirStudents() throws Exception
	{
		Path amyNode = handheld(1, "amy", "Essay/e.tns");
		Path benNode = handheld(2, "ben", "Essay/e.tns");
		facade.startSession(30);
		facade.addToQueue(new File[] { queued("task.tns", "task") });
		facade.sendFiles(new SendableToClassList(algebra), new Person[] { amy }, "Task", false);
		ClassQueueHistoryElement sent = lastQueue();
		facade.collectFiles(select("Essay/e.tns"), new Person[] { amy, ben }, true, true);
		ClassQueueHistoryElement collected = lastQueue();
		Files.delete(amyNode.resolve("files/Task/task.tns"));

		// The sent queue goes to amy again, and each collected file goes back to its own student
		// in a folder named after the collected queue.
		facade.redistributeFilesAction(List.of(sent, collected));
		assertEquals("task", Files.readString(amyNode.resolve("files/Task/task.tns")));
		String folder = "files/" + collected.getQueueName() + "/e.tns";
		assertEquals("amy Essay/e.tns", Files.readString(amyNode.resolve(folder)));
		assertEquals("ben Essay/e.tns", Files.readString(benNode.resolve(folder)));
	}

	@Test
	void launchFileOSOpensThroughThePlatformManager() throws Exception
	{
		// Collects the records logged to the platform logger while launchFileOS runs.
		List<LogRecord> records = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord r)
			{
				records.add(r);
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		Logger.getLogger("platform").addHandler(handler);
		facade.launchFileOS(queued("open.tns", "x"));
		Logger.getLogger("platform").removeHandler(handler);
		// the desktop's application for the file is asked to open it
		assertEquals("About to call Desktop.open()", records.get(0).getMessage());
	}

	/** Presses the button with the key's text in the dialog that shows next. */
	/**
	 * Clicks the button once its dialog shows. A JOptionPane shown off the event thread resets its
	 * value when its "shown" event arrives, so the click waits a little for that event first.
	 */
	private static void answer(String key)
	{
		// Polls every 50 ms, up to 400 times or about 20 seconds, for a showing window that holds
		// the button.
		new Thread(() -> {
			for (int i = 0; i < 400; i++) {
				try {
					for (Window w : Window.getWindows()) {
						// The button text is looked up from the key, so the match follows the text
						// the dialog shows.
						JButton b = w.isShowing() ? button(w, MessageUtils.lookupMessage(key)) : null;
						if (b != null) {
							Thread.sleep(300);
							SwingUtilities.invokeLater(b::doClick);
							return;
						}
					}
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	private static JButton button(Component c, String text)
	{
		// Depth-first search from c; a component that is not a container has no children to
		// search.
		if (c instanceof JButton && text.equals(((JButton) c).getText()))
			return (JButton) c;
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			JButton b = button(child, text);
			if (b != null)
				return b;
		}
		return null;
	}
}
