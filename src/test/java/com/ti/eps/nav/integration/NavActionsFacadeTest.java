/*
 * Runs each scenario in a child JVM: run launches this class's main with the scenario's name, main
 * starts the components and calls that static method by reflection, and run asserts a zero exit
 * status. Scenarios act through the facade from NavOneHomeFactory and read the stored model
 * through NavCompLocator, so they check what the data store holds, not only the objects passed in.
 * Within one test, state passes between runs only through the shared home folder.
 */
package com.ti.eps.nav.integration;

import static com.ti.eps.nav.integration.NavActionsFacade.RESULT_DATASTORE_ERROR;
import static com.ti.eps.nav.integration.NavActionsFacade.RESULT_DUPLICATE_USER_NAME;
import static com.ti.eps.nav.integration.NavActionsFacade.RESULT_OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.exports.INavActionsFacade;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs its scenario (a static method below) in a JVM of its own, started as NavStart
 * does with user.home in a temporary folder, and takes the facade and the model from there as a
 * host program does.
 */
class NavActionsFacadeTest
{
	/**
	 * An assertion failure in the scenario escapes main wrapped in an InvocationTargetException,
	 * which ends the child with a non-zero exit status.
	 */
	public static void main(String[] args) throws Exception
	{
		NavStart.start();
		NavActionsFacadeTest.class.getDeclaredMethod(args[0]).invoke(null);
	}

	private static void run(Path home, String scenario) throws Exception
	{
		// Uses the test JVM's own java executable and class path; headless AWT keeps any window
		// from opening, and merging stderr into stdout leaves one stream to drain.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				NavActionsFacadeTest.class.getName(), scenario).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so the child cannot block on a full pipe,
		// and it becomes the assertion message, so a failing scenario's stack trace shows in the
		// report.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
	}

	private static INavActionsFacade facade()
	{
		return NavOneHomeFactory.getInstance().getNavActionsFacade();
	}

	/**
	 * With true the archived classes come back, with false the active ones, as removeAndRestore
	 * shows.
	 */
	private static List<ClassPeriod> classes(boolean archived) throws NavDatastoreException
	{
		return NavCompLocator.getInstance().getHostModelManager().getClassPeriods(archived);
	}

	/**
	 * Returns the first class whose name matches exactly, or null when none does, which the tests
	 * use to assert that a class is gone.
	 */
	private static ClassPeriod find(String name, boolean archived) throws NavDatastoreException
	{
		for (ClassPeriod c : classes(archived)) {
			if (c.getName().equals(name))
				return c;
		}
		return null;
	}

	private static ClassPeriod addClass(String name)
	{
		// Every class made here has the teacher user name teach, which duplicateUserName relies
		// on.
		ClassPeriod c = new ClassPeriod(name, new Teacher("teach", "Ann", "Lee"));
		facade().addClassPeriod(c);
		return c;
	}

	private static String userNames(ClassPeriod c)
	{
		StringBuilder names = new StringBuilder();
		for (Person p : c.getRoster().getStudents())
			names.append(names.length() == 0 ? "" : " ").append(p.getUserName());
		return names.toString();
	}

	private static void select(Student... students)
	{
		// The move and delete actions take their students from this selection, not from arguments,
		// so it must be set before each of them.
		NavCompLocator.getInstance().getAppSelectionManager().setSelectedStudents(List.of(students));
	}

	@Test
	void classesAndStudentsSurviveARestart(@TempDir Path home) throws Exception
	{
		// The second run sees only what the first one stored, so this checks persistence across a
		// restart.
		run(home, "startupWizardWithStudents");
		run(home, "rosterAfterRestart");
	}

	static void startupWizardWithStudents() throws Exception
	{
		ClassPeriod algebra = new ClassPeriod("Algebra", new Teacher("teach", "Ann", "Lee"));
		// Biology's teacher has a null user name, which must come back as null after the restart.
		ClassPeriod biology = new ClassPeriod("Biology", new Teacher(null, "Bo", "Ray"));
		// Each ClassPeriodElement pairs a class with the section name it gets, read back later as
		// its class sections.
		facade().startupWizard(new Vector<ClassPeriod>(List.of(algebra, biology)),
				new ClassPeriodElement[] { new ClassPeriodElement(algebra, "Period 2"), new ClassPeriodElement(biology, "Lab") });
		assertEquals(RESULT_OK, facade().addStudent(algebra, new Student("amy", "Amy", "Ash")));
		// One call with two classes adds ben to both, which after the restart shows as one user ID
		// in both rosters.
		assertEquals(RESULT_OK, facade().addStudent(List.of(algebra, biology), new Student("ben", "Ben", "Bell")));
	}

	static void rosterAfterRestart() throws Exception
	{
		List<ClassPeriod> classes = classes(false);
		assertEquals(2, classes.size());
		ClassPeriod algebra = classes.get(0), biology = classes.get(1);
		assertEquals("Algebra", algebra.getName());
		assertEquals(List.of("Period 2"), algebra.getClassSections());
		assertEquals("amy ben", userNames(algebra));
		assertEquals("teach", algebra.getRoster().getTeacher().getUserInfo());
		assertEquals(List.of("Lab"), biology.getClassSections());
		assertEquals("ben", userNames(biology));
		assertNull(biology.getRoster().getTeacher().getUserInfo());
		// one user in two classes
		Student ben = algebra.getRoster().getStudents().get(1);
		assertEquals(ben.getUserID(), biology.getRoster().getStudents().get(0).getUserID());
		assertTrue(biology.getChildByID(ben.getUserID()) != null);
	}

	@Test
	void aTakenUserNameIsRefusedInItsClass(@TempDir Path home) throws Exception
	{
		run(home, "duplicateUserName");
	}

	static void duplicateUserName() throws Exception
	{
		ClassPeriod algebra = addClass("Algebra");
		ClassPeriod biology = addClass("Biology");
		facade().addStudent(algebra, new Student("amy", "Amy", "Ash"));

		assertThrows(DuplicateUserNameException.class, () -> facade().addStudent(algebra, new Student("amy", "Amy", "Other")));
		// teach is the teacher's user name in Algebra, so a student may not take it there either.
		assertThrows(DuplicateUserNameException.class, () -> facade().addStudent(algebra, new Student("teach", "T", "T")));
		// refused in one class: added to none
		assertEquals(RESULT_DUPLICATE_USER_NAME, facade().addStudent(List.of(biology, algebra), new Student("amy", "A", "B")));
		// Biology was listed before Algebra, so an empty Biology shows that nothing was left in
		// the class listed first.
		assertEquals("", userNames(find("Biology", false)));
		// another class may have its own amy, and then the name is duplicated there
		assertEquals(RESULT_OK, facade().addStudent(biology, new Student("amy", "Amy", "Other")));
		Student amy = find("Algebra", false).getRoster().getStudents().get(0);
		// Asked for Algebra's amy, the list holds only Biology, so the student's own class is not
		// reported.
		assertEquals(List.of("Biology"), facade().getDuplicatedNickNameClasses(amy).stream().map(ClassPeriod::getName).toList());
	}

	@Test
	void editStudentRenamesAndSetsTheClasses(@TempDir Path home) throws Exception
	{
		run(home, "editStudent");
	}

	static void editStudent() throws Exception
	{
		ClassPeriod algebra = addClass("Algebra");
		ClassPeriod biology = addClass("Biology");
		ClassPeriod chemistry = addClass("Chemistry");
		facade().addStudent(List.of(algebra, biology), new Student("amy", "Amy", "Ash"));
		facade().addStudent(biology, new Student("ben", "Ben", "Bell"));
		Student amy = find("Algebra", false).getRoster().getStudents().get(0);

		// ben is taken in Biology, one of the target classes, so the rename is refused.
		assertEquals(RESULT_DUPLICATE_USER_NAME,
				facade().editStudent(List.of("Biology"), amy, new Student("ben", "Amy", "Ash")));
		// The list is the student's new set of classes: Algebra is left out so amy leaves it,
		// Chemistry is new, and the user ID stays the same, as checked below.
		assertEquals(RESULT_OK, facade().editStudent(List.of("Biology", "Chemistry"), amy, new Student("amy2", "Amy", "Ames")));

		assertEquals("", userNames(find("Algebra", false)));
		assertEquals("amy2 ben", userNames(find("Biology", false)));
		Student edited = find("Chemistry", false).getRoster().getStudents().get(0);
		assertEquals("amy2 Ames " + amy.getUserID(), edited.getUserName() + " " + edited.getLastName() + " " + edited.getUserID());

		// the rename reaches the user's archived classes too: a name taken there is refused
		facade().addStudent(chemistry, new Student("cy", "Cy", "Cole"));
		// false archives Chemistry rather than deleting it; the status folder is a fresh temporary
		// one.
		facade().removeClass(chemistry, Files.createTempDirectory("status").toFile(), false);
		assertEquals(RESULT_DUPLICATE_USER_NAME, facade().editStudent(List.of("Biology"), edited, new Student("cy", "Amy", "Ames")));
		assertEquals("amy2 cy", userNames(find("Chemistry", true)));
	}

	@Test
	void selectedStudentsAreMovedCopiedAndDeleted(@TempDir Path home) throws Exception
	{
		run(home, "moveAndDelete");
	}

	static void moveAndDelete() throws Exception
	{
		ClassPeriod algebra = addClass("Algebra");
		ClassPeriod biology = addClass("Biology");
		for (String name : List.of("amy", "ben", "cy"))
			facade().addStudent(algebra, new Student(name, name, "Ash"));
		facade().addStudent(biology, new Student("ben", "Ben", "Other"));
		List<Student> students = find("Algebra", false).getRoster().getStudents();

		// ben is taken in Biology: neither moves
		select(students.get(0), students.get(1));
		// The boolean false asks for a move; the refusal is reported as false and Biology keeps
		// only its own ben.
		assertFalse(facade().moveStudentTo(algebra, biology, false));
		assertEquals("ben", userNames(find("Biology", false)));

		select(students.get(0));
		// With true amy is copied: she stays in Algebra and Biology gets a new user with another
		// user ID, checked at the end.
		assertTrue(facade().moveStudentTo(algebra, biology, true));
		select(students.get(2));
		assertTrue(facade().moveStudentTo(algebra, biology, false));
		select(students.get(1));
		facade().deleteStudent();

		assertEquals("amy", userNames(find("Algebra", false)));
		List<Student> moved = find("Biology", false).getRoster().getStudents();
		// by record: cy moved with its record, then ben, then the copy of amy as a new user
		assertEquals("cy ben amy", userNames(find("Biology", false)));
		assertEquals(students.get(2).getID(), moved.get(0).getID());
		assertTrue(moved.get(2).getUserID() != students.get(0).getUserID());
	}

	@Test
	void removedClassesAreArchivedOrDeletedWithTheirStatusFiles(@TempDir Path home) throws Exception
	{
		run(home, "removeAndRestore");
	}

	static void removeAndRestore() throws Exception
	{
		File statusDir = Files.createTempDirectory("status").toFile();
		ClassPeriod algebra = addClass("Algebra");
		ClassPeriod biology = addClass("Biology");
		facade().addStudent(algebra, new Student("amy", "Amy", "Ash"));
		// Status folders are named by class ID, one per class, inside the given status folder.
		File algebraStatus = new File(statusDir, String.valueOf(algebra.getID()));
		File biologyStatus = new File(statusDir, String.valueOf(biology.getID()));
		// Algebra's folder gets a queue subfolder so that removing a non-empty folder is tested;
		// Biology's must be left in place.
		assertTrue(new File(algebraStatus, "queue").mkdirs() && biologyStatus.mkdirs());

		// false archives: the class leaves the active list, keeps its roster among the archived
		// classes, and only its own status folder is removed.
		facade().removeClass(algebra, statusDir, false);
		assertNull(find("Algebra", false));
		assertEquals("amy", userNames(find("Algebra", true)));
		assertFalse(algebraStatus.exists());
		assertTrue(biologyStatus.exists());

		facade().restoreClass(algebra);
		assertEquals("amy", userNames(find("Algebra", false)));

		// true deletes: the class is in neither list and only Biology stays active.
		facade().removeClass(algebra, statusDir, true);
		assertNull(find("Algebra", false));
		assertNull(find("Algebra", true));
		assertEquals(1, classes(false).size());
	}

	@Test
	void datastoreFailuresAreReported(@TempDir Path home) throws Exception
	{
		run(home, "datastoreFailure");
	}

	static void datastoreFailure() throws Exception
	{
		ClassPeriod algebra = addClass("Algebra");
		// Dropping a table through the non-transactional connection makes the next facade calls
		// that use it fail inside the data store.
		NavCompLocator.getInstance().getNavDataStoreService().getNonTransactionalConnection().createStatement()
				.execute("DROP TABLE CLASS_SECTION");

		// Adding a section lets NavDatastoreException out of the facade.
		assertThrows(NavDatastoreException.class, () -> facade().addClassSectionToClassPeriod("Period 2", algebra));
		NavCompLocator.getInstance().getNavDataStoreService().getNonTransactionalConnection().createStatement()
				.execute("DROP TABLE PERSON");
		// Adding a student to a list of classes reports the failure as a result code instead of
		// throwing.
		assertEquals(RESULT_DATASTORE_ERROR, facade().addStudent(List.of(algebra), new Student("amy", "Amy", "Ash")));
		select(new Student("ben", "Ben", "Bell"));
		// ben was never stored, and moveStudentTo reports its failure as false.
		assertFalse(facade().moveStudentTo(algebra, algebra, true));
	}
}
