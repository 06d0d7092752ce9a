package com.ti.eps.nav.host.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's model of classes and rosters, kept in the data store: each class with its sections
 * and one record per member (see schema.sql). A user name is taken at most once in a class.
 */
public class HostModelManager
{
	private final File documentsDir;
	private final INavDataStoreService dataStore;
	private final boolean forTest;

	public HostModelManager(File documentsDir, INavDataStoreService dataStore)
	{
		this(documentsDir, dataStore, false);
	}

	public HostModelManager(File documentsDir, INavDataStoreService dataStore, boolean forTest)
	{
		this.documentsDir = documentsDir;
		this.dataStore = dataStore;
		this.forTest = forTest;
	}

	/**
	 * @return the active classes, or the archived ones, with their sections and rosters
	 */
	public synchronized List<ClassPeriod> getClassPeriods(boolean archived) throws NavDatastoreException
	{
		List<ClassPeriod> classes = new ArrayList<ClassPeriod>();
		for (Object[] c : query("SELECT ID, NAME FROM CLASS_PERIOD WHERE ARCHIVED = ? ORDER BY ID", archived)) {
			Teacher teacher = null;
			List<Student> students = new ArrayList<Student>();
			for (Object[] p : query("SELECT ID, USER_ID, USER_NAME, FIRST_NAME, LAST_NAME, TEACHER FROM PERSON"
					+ " WHERE CLASS_ID = ? ORDER BY ID", c[0])) {
				if ((Boolean) p[5])
					teacher = new Teacher((Integer) p[0], (Integer) p[1], (String) p[2], (String) p[3], (String) p[4]);
				else
					students.add(new Student((Integer) p[0], (Integer) p[1], (String) p[2], (String) p[3], (String) p[4]));
			}
			List<String> sections = new ArrayList<String>();
			for (Object[] s : query("SELECT NAME FROM CLASS_SECTION WHERE CLASS_ID = ? ORDER BY ID", c[0]))
				sections.add((String) s[0]);
			classes.add(new ClassPeriod((Integer) c[0], (String) c[1], new Roster(teacher, students), sections));
		}
		return classes;
	}

	/**
	 * Stores a new class with its teacher and gives it its id.
	 */
	public synchronized void addClassPeriod(ClassPeriod classPeriod) throws NavDatastoreException
	{
		classPeriod.setID(insert("INSERT INTO CLASS_PERIOD (NAME) VALUES (?)", classPeriod.getName()));
		insertPerson(classPeriod.getID(), nextUserID(), classPeriod.getRoster().getTeacher(), true);
	}

	/**
	 * @return the id of the new section
	 */
	public synchronized int addClassSection(ClassPeriod classPeriod, String classSection) throws NavDatastoreException
	{
		return insert("INSERT INTO CLASS_SECTION (CLASS_ID, NAME) VALUES (?, ?)", classPeriod.getID(), classSection);
	}

	public synchronized void setArchived(ClassPeriod classPeriod, boolean archived) throws NavDatastoreException
	{
		update("UPDATE CLASS_PERIOD SET ARCHIVED = ? WHERE ID = ?", archived, classPeriod.getID());
	}

	/**
	 * Deletes a class with its sections and roster.
	 */
	public synchronized void deleteClassPeriod(ClassPeriod classPeriod) throws NavDatastoreException
	{
		update("DELETE FROM CLASS_PERIOD WHERE ID = ?", classPeriod.getID());
	}

	/**
	 * Adds a new student to each of the classes, or to none when the user name is taken in one.
	 */
	public synchronized void addStudent(List<ClassPeriod> classes, Student student)
			throws DuplicateUserNameException, NavDatastoreException
	{
		for (ClassPeriod c : classes)
			checkUserName(c.getID(), student.getUserName(), 0);
		int userID = nextUserID();
		for (ClassPeriod c : classes)
			insertPerson(c.getID(), userID, student, false);
	}

	/**
	 * Gives the user of oldStudent the names of student, in every class, and puts it in the active
	 * classes named and in no other active class; nothing changes when the user name is taken in one
	 * of those or in an archived class of the user.
	 */
	public synchronized void editStudent(List<String> classNames, Student oldStudent, Student student)
			throws DuplicateUserNameException, NavDatastoreException
	{
		List<ClassPeriod> classes = getClassPeriods(false);
		for (ClassPeriod c : classes) {
			if (classNames.contains(c.getName()))
				checkUserName(c.getID(), student.getUserName(), oldStudent.getUserID());
		}
		for (ClassPeriod c : getClassPeriods(true)) {
			if (c.getChildByID(oldStudent.getUserID()) != null)
				checkUserName(c.getID(), student.getUserName(), oldStudent.getUserID());
		}
		update("UPDATE PERSON SET USER_NAME = ?, FIRST_NAME = ?, LAST_NAME = ? WHERE USER_ID = ?",
				student.getUserName(), student.getFirstName(), student.getLastName(), oldStudent.getUserID());
		for (ClassPeriod c : classes) {
			Person member = c.getChildByID(oldStudent.getUserID());
			if (member == null && classNames.contains(c.getName()))
				insertPerson(c.getID(), oldStudent.getUserID(), student, false);
			else if (member != null && !classNames.contains(c.getName()))
				update("DELETE FROM PERSON WHERE ID = ?", member.getID());
		}
	}

	public synchronized void deleteStudents(List<Student> students) throws NavDatastoreException
	{
		for (Student s : students)
			update("DELETE FROM PERSON WHERE ID = ?", s.getID());
	}

	/**
	 * Moves the students from one class to the other, or, asNew, adds a copy of each to the other
	 * class as a new user; none moves when a user name is taken there.
	 */
	public synchronized void moveStudents(List<Student> students, ClassPeriod oldClass, ClassPeriod newClass,
			boolean asNew) throws DuplicateUserNameException, NavDatastoreException
	{
		for (Student s : students)
			checkUserName(newClass.getID(), s.getUserName(), 0);
		for (Student s : students) {
			if (asNew)
				insertPerson(newClass.getID(), nextUserID(), s, false);
			else
				update("UPDATE PERSON SET CLASS_ID = ? WHERE ID = ? AND CLASS_ID = ?", newClass.getID(), s.getID(),
						oldClass.getID());
		}
	}

	/**
	 * @return the active classes in which another user has the user name of the student
	 */
	public synchronized Set<ClassPeriod> getDuplicatedNickNameClasses(Student student) throws NavDatastoreException
	{
		Set<ClassPeriod> classes = new LinkedHashSet<ClassPeriod>();
		for (ClassPeriod c : getClassPeriods(false)) {
			for (Student s : c.getRoster().getStudents()) {
				if (s.getUserName().equals(student.getUserName()) && s.getUserID() != student.getUserID())
					classes.add(c);
			}
		}
		return classes;
	}

	/**
	 * Throws when another user than userID (0: any user) has the user name in the class.
	 */
	private void checkUserName(Integer classID, String userName, int userID)
			throws DuplicateUserNameException, NavDatastoreException
	{
		if (!query("SELECT ID FROM PERSON WHERE CLASS_ID = ? AND USER_NAME = ? AND USER_ID <> ?", classID, userName,
				userID).isEmpty())
			throw new DuplicateUserNameException(userName);
	}

	private int nextUserID() throws NavDatastoreException
	{
		return (Integer) query("VALUES NEXT VALUE FOR USER_ID_SEQUENCE").get(0)[0];
	}

	private void insertPerson(Integer classID, int userID, Person p, boolean teacher) throws NavDatastoreException
	{
		insert("INSERT INTO PERSON (CLASS_ID, USER_ID, USER_NAME, FIRST_NAME, LAST_NAME, TEACHER) VALUES (?, ?, ?, ?, ?, ?)",
				classID, userID, p.getUserName(), p.getFirstName(), p.getLastName(), teacher);
	}

	private Connection connection() throws NavDatastoreException
	{
		Connection c = dataStore == null ? null : dataStore.getNonTransactionalConnection();
		if (c == null)
			throw new NavDatastoreException("The data store cannot be reached", null);
		return c;
	}

	private List<Object[]> query(String sql, Object... values) throws NavDatastoreException
	{
		try (PreparedStatement st = set(connection().prepareStatement(sql), values); ResultSet rs = st.executeQuery()) {
			List<Object[]> rows = new ArrayList<Object[]>();
			while (rs.next()) {
				Object[] row = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new NavDatastoreException(e.getMessage(), e);
		}
	}

	private void update(String sql, Object... values) throws NavDatastoreException
	{
		try (PreparedStatement st = set(connection().prepareStatement(sql), values)) {
			st.executeUpdate();
		} catch (SQLException e) {
			throw new NavDatastoreException(e.getMessage(), e);
		}
	}

	/**
	 * @return the id of the new row
	 */
	private int insert(String sql, Object... values) throws NavDatastoreException
	{
		try (PreparedStatement st = set(connection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS), values)) {
			st.executeUpdate();
			try (ResultSet keys = st.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		} catch (SQLException e) {
			throw new NavDatastoreException(e.getMessage(), e);
		}
	}

	private static PreparedStatement set(PreparedStatement st, Object... values) throws SQLException
	{
		for (int i = 0; i < values.length; i++)
			st.setObject(i + 1, values[i]);
		return st;
	}
}
