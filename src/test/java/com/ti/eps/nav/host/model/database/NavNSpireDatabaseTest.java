package com.ti.eps.nav.host.model.database;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.exports.INavDataStoreHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NavNSpireDatabaseTest
{
	@TempDir
	Path dir;

	/** A helper whose data store folder is dir/name, with the database "navdb". */
	private INavDataStoreHelper helper(String name)
	{
		return (INavDataStoreHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INavDataStoreHelper.class }, (proxy, method, args) ->
				method.getName().equals("getDatastoreDataDirectory") ? dir.resolve(name).toFile()
						: method.getName().equals("getDBName") ? "navdb" : null);
	}

	private static void shutdown(Path db)
	{
		try {
			DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
		} catch (SQLException e) {
			// shut down (or never booted)
		}
	}

	@AfterEach
	void shutdownAll() throws Exception
	{
		try (var dbs = Files.find(dir, 3, (p, a) -> p.resolve("service.properties").toFile().isFile())) {
			dbs.forEach(NavNSpireDatabaseTest::shutdown);
		}
	}

	@Test
	void zipWithoutDatabaseLeavesTheCurrentOneOpen() throws Exception
	{
		NavNSpireDatabase current = NavNSpireDatabase.getExistingNavNspireDatabase(helper("store"));
		File zip = dir.resolve("other.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("notes/readme.txt"));
			out.write("no database".getBytes());
		}

		assertThrows(NavDatastoreException.class, () -> current.replaceDatabase(zip, "navdb", "navdb_backup"));

		assertTrue(current.getNonTransactionalConnection().isValid(1));
		try (var files = Files.list(dir.resolve("store"))) {
			assertTrue(files.allMatch(p -> p.getFileName().toString().equals("navdb")));
		}
	}

	@Test
	void noConnectionWhereTheDatabaseCannotBeOpened() throws Exception
	{
		Files.createDirectories(dir.resolve("store"));
		Files.writeString(dir.resolve("store/navdb"), "not a database");

		assertNull(NavNSpireDatabase.getExistingNavNspireDatabase(helper("store")).getNonTransactionalConnection());
	}
}
