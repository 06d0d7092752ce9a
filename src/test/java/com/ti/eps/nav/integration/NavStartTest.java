package com.ti.eps.nav.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the NAV components in a JVM of its own, with user.home in a temporary folder.
 */
class NavStartTest
{
	/**
	 * The program the tests run: the start, then the legacy helper's path and, when asked, the
	 * database folder that setup.ini gives.
	 */
	public static void main(String[] args)
	{
		NavStart.main(new String[0]);
		System.out.println("Legacy C2C path: " + NavCompLocator.getInstance().getNavDataStoreLegacyHelper().getLegacyC2CDBPath());
		if (args.length > 0) {
			NavOneHomeFactory factory = (NavOneHomeFactory) NavOneHomeFactory.getInstance();
			factory.getSetupIniFile();
			System.out.println("Data store folder: " + factory.getDataStoreDirectory());
		}
	}

	private static String run(Path home, Path codeFolder, String... args) throws Exception
	{
		String classPath = System.getProperty("java.class.path");
		if (codeFolder != null)
			classPath = codeFolder + File.pathSeparator + classPath;
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-Djava.awt.headless=true", "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", classPath, NavStartTest.class.getName()));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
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
		assertTrue(output.contains("Database folder: " + folder + System.lineSeparator()
				+ "Database state: ONLINE, connected"), output);
		assertTrue(Files.isRegularFile(folder.resolve("navNspireTSDB").resolve("service.properties")), output);
		assertTrue(Files.isRegularFile(data.resolve("res").resolve("settings.properties")), output);
		// the legacy helper has the app utilities of this start
		assertTrue(output.contains("Legacy C2C path: " + data.resolve("legacyC2C")), output);
	}

	@Test
	void userPreferenceNamesTheDatabaseFolder(@TempDir Path home) throws Exception
	{
		Path db = Files.createDirectories(home.resolve("db"));
		Files.writeString(Files.createDirectories(home.resolve("Texas Instruments")).resolve("app.properties"),
				"database.path=" + db);

		String output = run(home, null);

		assertTrue(output.contains("Database folder: " + db.resolve("TI-Nspire Navigator") + System.lineSeparator()), output);
	}

	@Test
	void setupIniBesideTheCodeNamesTheDatabaseFolder(@TempDir Path dir) throws Exception
	{
		// setup.ini is read from the folder above the one holding the code (here app/classes)
		Path code = Files.createDirectories(dir.resolve("app/classes/com/ti/eps/nav/integration"));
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
		assertTrue(Files.readString(dir.resolve("home/Texas Instruments/res/settings.properties"))
				.contains("database.path=" + db), output);
	}
}
