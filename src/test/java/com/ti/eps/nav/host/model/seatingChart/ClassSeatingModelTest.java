/*
 * Builds a real data store in a temporary folder through HostModelManager and its Derby database,
 * with two classes that each have a teacher and one student, and reads the classes and people back
 * so their ids are the stored ones. Each check makes a fresh chart of five seats whose x positions
 * identify them, then lists the x positions left after cleanupModel or looks seats up by class and
 * person.
 */
package com.ti.eps.nav.host.model.seatingChart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The seating chart of classes kept in a data store of a temporary folder.
 */
class ClassSeatingModelTest
{
	@TempDir
	Path dir;
	private ClassPeriod algebra;
	private ClassPeriod biology;
	private Person amy;
	private Person cy;

	@BeforeEach
	void roster() throws Exception
	{
		// Same kind of dynamic proxy helper, with the temporary folder itself as the data
		// directory.
		INavDataStoreHelper helper = (INavDataStoreHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INavDataStoreHelper.class }, (proxy, method, args) ->
				method.getName().equals("getDatastoreDataDirectory") ? dir.toFile()
						: method.getName().equals("getDBName") ? "navdb" : null);
		HostModelManager model = new HostModelManager(dir.toFile(), NavNSpireDatabase.getExistingNavNspireDatabase(helper));
		ClassPeriod a = new ClassPeriod("Algebra", new Teacher("teach", "Ann", "Lee"));
		// The Biology teacher has no user id, which the cleanup check below depends on.
		ClassPeriod b = new ClassPeriod("Biology", new Teacher(null, "Bo", "Ray"));
		model.addClassPeriod(a);
		model.addClassPeriod(b);
		model.addStudent(List.of(a), new Student("amy", "Amy", "Ash"));
		model.addStudent(List.of(b), new Student("cy", "Cy", "Cole"));
		// The classes are read back in the order they were added, Algebra then Biology, and carry
		// their database ids.
		List<ClassPeriod> classes = model.getClassPeriods(false);
		algebra = classes.get(0);
		biology = classes.get(1);
		// The students come from the stored rosters, so their ids match what the database gave
		// them.
		amy = algebra.getRoster().getStudents().get(0);
		cy = biology.getRoster().getStudents().get(0);
	}

	@AfterEach
	void shutdown()
	{
		try {
			// Shuts down the Derby database at dir/navdb; Derby reports success as an
			// SQLException.
			DriverManager.getConnection("jdbc:derby:" + new File(dir.toFile(), "navdb") + ";shutdown=true");
		} catch (SQLException e) {
			// shut down
		}
	}

	private static SeatingInfo seat(ClassPeriod c, Person p, int x)
	{
		// Every seat has y = 1, so its x alone identifies it in the checks.
		return new SeatingInfo(c.getID(), p.getID(), p.getUserID(), x, 1);
	}

	private ClassSeatingModel chart()
	{
		ClassSeatingModel chart = new ClassSeatingModel();
		// Seats 1 to 3 belong to Algebra: Amy, Cy (who is not in Algebra) and the teacher; seats 4
		// and 5 are Cy and the teacher in Biology.
		chart.add(seat(algebra, amy, 1));
		chart.add(seat(algebra, cy, 2));
		chart.add(seat(algebra, algebra.getRoster().getTeacher(), 3));
		chart.add(seat(biology, cy, 4));
		chart.add(seat(biology, biology.getRoster().getTeacher(), 5));
		return chart;
	}

	private static List<Integer> seats(ClassSeatingModel chart)
	{
		List<Integer> seats = new ArrayList<Integer>();
		for (SeatingInfo si : chart.getSeatingInfo())
			seats.add(si.getStudentPositionX());
		return seats;
	}

	@Test
	void cleanupDropsWhoIsNotInTheClassAndKeepsTheTeacherOnlyWhenLoggedInAsTeacher()
	{
		ClassSeatingModel chart = chart();
		// Not logged in as teacher: seat 2 (Cy is not in Algebra) and seat 3 (the teacher) are
		// dropped, and Biology's seats 4 and 5 are untouched.
		chart.cleanupModel(algebra, false);
		assertEquals(List.of(1, 4, 5), seats(chart));

		chart = chart();
		// Logged in as teacher, the Algebra teacher keeps seat 3.
		chart.cleanupModel(algebra, true);
		assertEquals(List.of(1, 3, 4, 5), seats(chart));

		// a teacher without a user account is never logged in
		chart = chart();
		// Cy is in Biology and keeps seat 4, while the teacher without a user id loses seat 5
		// despite true; Algebra's seats stay.
		chart.cleanupModel(biology, true);
		assertEquals(List.of(1, 2, 3, 4), seats(chart));

		// a roster without a teacher
		chart = chart();
		// Same id as Biology but an empty roster and no teacher, so both Cy's seat 4 and the
		// teacher's seat 5 go.
		chart.cleanupModel(new ClassPeriod(biology.getID(), "Biology", new Roster(null, new ArrayList<Student>()), null),
				true);
		assertEquals(List.of(1, 2, 3), seats(chart));
	}

	@Test
	void seatsAreFoundByClassAndUser()
	{
		ClassSeatingModel chart = chart();

		assertEquals(1, chart.findSeatingInfo(algebra, amy).getStudentPositionX());
		// findSeatingInfo hands back the very object stored at index 3, not a copy.
		assertSame(chart.getSeatingInfo().get(3), chart.findSeatingInfo(biology, cy));
		// Amy has no seat in Biology.
		assertNull(chart.findSeatingInfo(biology, amy));
		// A newly built seat for Cy in Biology at x = 4 is found at index 3, so getIndex does not
		// need the same object.
		assertEquals(3, chart.getIndex(seat(biology, cy, 4)));
	}
}
