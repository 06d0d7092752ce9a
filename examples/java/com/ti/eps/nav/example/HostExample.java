package com.ti.eps.nav.example;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.exports.INavActionsFacade;
import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.exports.INavFactory;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.NavStart;

import com.ti.eps.nav.host.classlink.PresentationProxy;
import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.et.education.commproxy.INodeID;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Vector;

/**
 * The host program's part: runs the start, then uses what NavOneHomeFactory and NavCompLocator
 * hand out.
 */
public class HostExample
{
	public static void main(String[] args) throws Exception
	{
		NavStart.main(args);

		INavFactory factory = NavOneHomeFactory.getInstance();
		NavCompLocator locator = NavCompLocator.getInstance();

		INavDataStoreHelper helper = locator.getNavDataStoreHelper();
		System.out.println("Data store " + helper.getDBName() + " (backup " + helper.getBackupDBName()
				+ ") in " + helper.getDatastoreDataDirectory());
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
		INodeID[] nodes = locator.getCommProxy().getConnectedNodes();
		System.out.println("Connected nodes: " + nodes.length);
		if (nodes.length > 0) {
			PresentationProxy proxy = new PresentationProxy();
			proxy.setDeviceID(nodes[0]);
			File svg = new File(factory.getTmpRootLocation(), "screen.svg");
			proxy.getSVGFile(svg.getPath(), new ByteArrayOutputStream());
			System.out.println("SVG file of the first node: " + svg + " (" + svg.length() + " bytes), color node: "
					+ proxy.isColorNode());
			proxy.startPresentationData();
			for (int i = 1; i <= 2; i++) {
				ByteArrayOutputStream rle = new ByteArrayOutputStream();
				ByteArrayOutputStream keys = new ByteArrayOutputStream();
				IntegerBox frameType = new IntegerBox();
				int rc = proxy.getNextPresentationData(rle, keys, frameType, 0);
				System.out.println("Frame " + i + (rc > 0 ? ": type " + frameType.getValue() + ", " + rle.size()
						+ " RLE bytes, " + keys.size() + " key bytes" : ": none"));
			}
			proxy.endPresentationData();
			proxy.clenup();
		}

		// Class rosters through the actions facade; a later run finds the classes kept
		INavActionsFacade actions = factory.getNavActionsFacade();
		HostModelManager model = locator.getHostModelManager();
		if (model.getClassPeriods(false).isEmpty()) {
			ClassPeriod algebra = new ClassPeriod("Algebra", new Teacher("alee", "Ann", "Lee"));
			ClassPeriod biology = new ClassPeriod("Biology", new Teacher("alee", "Ann", "Lee"));
			actions.startupWizard(new Vector<ClassPeriod>(List.of(algebra, biology)),
					new ClassPeriodElement[] { new ClassPeriodElement(algebra, "Period 2") });
			actions.addStudent(List.of(algebra, biology), new Student("ben", "Ben", "Bell"));
			for (Student s : List.of(new Student("amy", "Amy", "Ash"), new Student("cy", "Cy", "Cole"),
					new Student("dee", "Dee", "Dunn")))
				actions.addStudent(algebra, s);
			try {
				actions.addStudent(algebra, new Student("amy", "Amy", "Adams"));
			} catch (DuplicateUserNameException e) {
				System.out.println("User name taken in Algebra: " + e.getMessage());
			}
			List<Student> students = model.getClassPeriods(false).get(0).getRoster().getStudents();
			actions.editStudent(List.of("Algebra"), students.get(0), new Student("ben.b", "Ben", "Bell"));
			locator.getAppSelectionManager().setSelectedStudents(List.of(students.get(2)));
			System.out.println("cy moved to Biology: " + actions.moveStudentTo(algebra, biology, false));
			locator.getAppSelectionManager().setSelectedStudents(List.of(students.get(3)));
			actions.deleteStudent();
			actions.removeClass(biology, new File(factory.getTmpRootLocation(), "status"), false);
			System.out.println("Archived: " + model.getClassPeriods(true).get(0).getName());
			actions.restoreClass(biology);
		}
		for (ClassPeriod c : model.getClassPeriods(false)) {
			StringBuilder line = new StringBuilder(c.getName() + " " + c.getClassSections() + ", teacher "
					+ c.getRoster().getTeacher().getUserInfo() + ":");
			for (Student s : c.getRoster().getStudents())
				line.append(" " + s.getUserName() + " (" + s.getFirstName() + " " + s.getLastName() + ")");
			System.out.println(line);
		}
	}
}
