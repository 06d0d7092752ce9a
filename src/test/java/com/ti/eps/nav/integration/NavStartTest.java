/*
 * Starts the components in child JVMs through run, which launches this class's main with a
 * temporary user.home and tmpdir and returns everything the child printed; the tests then look for
 * the folder and state lines in that text and for files the start left in the home. main takes one
 * optional argument: "setup.ini" makes it print the data store folder read from setup.ini, and any
 * other value is a folder where replaceDataStore builds a second database. The settings test alone
 * runs in-process against PropertiesManagerForNavDBLoc.
 */
package com.ti.eps.nav.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the NAV components in a JVM of its own, with user.home in a temporary folder.
 */
class NavStartTest
{
	/**
	 * The program the tests run: the start, then the legacy helper's path and, when asked, the
	 * database folder that setup.ini gives, or the data store replaced by another database.
	 */
	public static void main(String[] args) throws Exception
	{
		// The tests expect this start to print the "Database folder" and "Database state" lines
		// they search for.
		NavStart.main(new String[0]);
		System.out.println("Legacy C2C path: " + NavCompLocator.getInstance().getNavDataStoreLegacyHelper().getLegacyC2CDBPath());
		if (args.length > 0 && args[0].equals("setup.ini")) {
			NavOneHomeFactory factory = (NavOneHomeFactory) NavOneHomeFactory.getInstance();
			// getSetupIniFile is called before getDataStoreDirectory, and its return value is not
			// used.
			factory.getSetupIniFile();
			System.out.println("Data store folder: " + factory.getDataStoreDirectory());
		} else if (args.length > 0) {
			replaceDataStore(Path.of(args[0]));
		}
	}

	/**
	 * Marks the current database, zips another one as the database backup does and has the
	 * factory put it in place.
	 */
	private static void replaceDataStore(Path other) throws Exception
	{
		NavCompLocator locator = NavCompLocator.getInstance();
		// OLD_MARK tags the database in use and NEW_MARK the new one, so the check afterwards can
		// tell which database is open and which was kept.
		locator.getNavDataStoreService().getNonTransactionalConnection().createStatement().execute("CREATE TABLE OLD_MARK (ID INT)");
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + other + ";create=true")) {
			c.createStatement().execute("CREATE TABLE NEW_MARK (ID INT)");
		}
		try {
			// Shutting the new database down closes it before its files are zipped.
			DriverManager.getConnection("jdbc:derby:" + other + ";shutdown=true");
		} catch (SQLException e) {
			// Derby reports a completed shutdown as an SQLException
		}
		File zip = new File(other + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
				Stream<Path> files = Files.walk(other).filter(Files::isRegularFile)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// Entry names are relative to the database folder with forward slashes, e.g.
				// other/a/b becomes a/b.
				out.putNextEntry(new ZipEntry(other.relativize(f).toString().replace(File.separatorChar, '/')));
				Files.copy(f, out);
			}
		}

		// Expected result, printed below as "true false, backup: true": the open connection sees
		// NEW_MARK but not OLD_MARK, and the backup database still has OLD_MARK.
		NavOneHomeFactory.getInstance().replaceDataStore(zip);

		// The connection is fetched again after the replacement, so it belongs to the database now
		// in place.
		Connection replaced = locator.getNavDataStoreService().getNonTransactionalConnection();
		File backup = new File(locator.getNavDataStoreHelper().getDatastoreDataDirectory(), locator.getNavDataStoreHelper().getBackupDBName());
		try (Connection kept = DriverManager.getConnection("jdbc:derby:" + backup)) {
			System.out.println("Tables: " + hasTable(replaced, "NEW_MARK") + " " + hasTable(replaced, "OLD_MARK")
					+ ", backup: " + hasTable(kept, "OLD_MARK"));
		}
	}

	private static boolean hasTable(Connection c, String table) throws SQLException
	{
		// Table names are matched as given, in upper case, the form Derby stores unquoted names
		// in.
		try (ResultSet rs = c.getMetaData().getTables(null, null, table, null)) {
			return rs.next();
		}
	}

	private static String run(Path home, Path codeFolder, String... args) throws Exception
	{
		String classPath = System.getProperty("java.class.path");
		// A prepended folder's classes are found before the built ones, which
		// setupIniBesideTheCodeNamesTheDatabaseFolder uses to move the code's location.
		if (codeFolder != null)
			classPath = codeFolder + File.pathSeparator + classPath;
		// tmpdir points into the home, so the offline fallback folder lands at home/tmp/nav.
		Files.createDirectories(home.resolve("tmp"));
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-Djava.io.tmpdir=" + home.resolve("tmp"), "-Djava.awt.headless=true",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classPath, NavStartTest.class.getName()));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		// HOME is set as well, for the %HOME% expansion in the settings test.
		builder.environment().put("HOME", home.toString());
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		return output;
	}

	@Test
	void startOpensTheDataStoreInTheDataFolder(@TempDir Path home) throws Exception
	{
		String output = run(home, null);

		Path data = home.resolve("Texas Instruments");
		Path folder = data.resolve("TI-Nspire Navigator");
		// The state line must directly follow the folder line.
		assertTrue(output.contains("Database folder: " + folder + System.lineSeparator()
				+ "Database state: ONLINE, connected"), output);
		// service.properties shows that a database was created in its subfolder.
		assertTrue(Files.isRegularFile(folder.resolve("navNspireTSDB").resolve("service.properties")), output);
		assertTrue(Files.isRegularFile(data.resolve("res").resolve("settings.properties")), output);
		// the legacy helper has the app utilities of this start
		assertTrue(output.contains("Legacy C2C path: " + data.resolve("legacyC2C")), output);
	}

	@Test
	void userPreferenceNamesTheDatabaseFolder(@TempDir Path home) throws Exception
	{
		Path db = Files.createDirectories(home.resolve("db"));
		// database.path in app.properties names the parent; the start adds its own folder name
		// below it.
		Files.writeString(Files.createDirectories(home.resolve("Texas Instruments")).resolve("app.properties"),
				"database.path=" + db);

		String output = run(home, null);

		assertTrue(output.contains("Database folder: " + db.resolve("TI-Nspire Navigator") + System.lineSeparator()), output);
	}

	private static Path settings(Path home, String databasePath) throws Exception
	{
		return Files.writeString(Files.createDirectories(home.resolve("Texas Instruments/res")).resolve("settings.properties"),
				"database.path=" + databasePath + "\n");
	}

	@Test
	void settingsNameTheDatabaseFolderWithEnvironmentVariables(@TempDir Path home) throws Exception
	{
		// %HOME% is expanded from the environment variable run sets to the home folder.
		settings(home, "%HOME%/some/folder");

		String output = run(home, null);

		assertTrue(output.contains("Database folder: " + home.resolve("some/folder/TI-Nspire Navigator") + System.lineSeparator()
				+ "Database state: ONLINE, connected"), output);
	}

	@Test
	void unusableDatabasePathFallsBackToATemporaryFolderOffline(@TempDir Path home) throws Exception
	{
		Files.writeString(home.resolve("a file"), "not a folder");
		// Two unusable paths in turn, one with a semicolon and one naming an existing file; each
		// start falls back to home/tmp/nav with the data store offline.
		for (String path : new String[] { home.resolve("a;b").toString(), home.resolve("a file").toString() }) {
			settings(home, path);

			String output = run(home, null);

			assertTrue(output.contains("Database folder: " + home.resolve("tmp").resolve("nav")), output);
			assertTrue(output.contains("Database state: OFFLINE, connected"), output);
		}
	}

	@Test
	void replacedDataStoreIsOpenedAndTheOldOneKeptAsBackup(@TempDir Path home) throws Exception
	{
		// The path argument makes main build a database there and replace the data store with it.
		String output = run(home, null, home.resolve("other").toString());

		assertTrue(output.contains("Tables: true false, backup: true"), output);
	}

	@Test
	void settingsAreSavedAndReloaded(@TempDir Path dir)
	{
		File file = dir.resolve("settings.properties").toFile();
		PropertiesManagerForNavDBLoc props = new PropertiesManagerForNavDBLoc(file);
		// Backslashes must survive the save and reload unchanged.
		props.setProperty("database.path", "C:\\data\\nav");
		props.setProperty("other", "x");
		// Setting null removes the key, so it is absent after reloading.
		props.setProperty("other", null);
		props.saveAppProperties();

		PropertiesManagerForNavDBLoc reloaded = new PropertiesManagerForNavDBLoc(file);
		assertEquals("C:\\data\\nav", reloaded.getProperty("database.path"));
		assertNull(reloaded.getProperty("other"));
	}

	@Test
	void setupIniBesideTheCodeNamesTheDatabaseFolder(@TempDir Path dir) throws Exception
	{
		// setup.ini is read from the folder above the one holding the code (here app/classes)
		Path code = Files.createDirectories(dir.resolve("app/classes/com/ti/eps/nav/integration"));
		// The compiled classes of this package are copied from where NavStart was loaded, so the
		// child loads them from app/classes.
		Path built = Path.of(NavStart.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.resolve("com/ti/eps/nav/integration");
		try (Stream<Path> files = Files.list(built)) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, code.resolve(f.getFileName()));
		}
		Path db = Files.createDirectories(dir.resolve("db"));
		Files.writeString(dir.resolve("setup.ini"), "DATABASE_PATH=" + db + "\n");

		String output = run(dir.resolve("home"), dir.resolve("app/classes"), "setup.ini");

		assertTrue(output.contains("Data store folder: " + db + System.lineSeparator()), output);
		// The folder from setup.ini is also written into the home's settings.properties.
		assertTrue(Files.readString(dir.resolve("home/Texas Instruments/res/settings.properties"))
				.contains("database.path=" + db), output);
	}
}
