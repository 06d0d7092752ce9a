/*
 * Checks how NavNSpireDatabase treats a replacement zip that holds no usable database and a
 * database path that cannot be opened. The data store helper is a dynamic proxy that answers only
 * the data directory and the database name. After each test every Derby database found under the
 * temporary folder is shut down.
 */
package com.ti.eps.nav.host.model.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import java.util.List;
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
		// Any other method of the helper returns null, so the code under test must not rely on
		// another method that returns a primitive.
		return (INavDataStoreHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INavDataStoreHelper.class }, (proxy, method, args) ->
				method.getName().equals("getDatastoreDataDirectory") ? dir.resolve(name).toFile()
						: method.getName().equals("getDBName") ? "navdb" : null);
	}

	private static void shutdown(Path db)
	{
		try {
			// Derby reports a successful shutdown as an SQLException, so the exception is expected
			// and caught.
			DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
		} catch (SQLException e) {
			// shut down (or never booted)
		}
	}

	@AfterEach
	void shutdownAll() throws Exception
	{
		// Any folder up to three levels deep that holds service.properties is taken as a database
		// and shut down, store/navdb and store/navdb_fail included.
		try (var dbs = Files.find(dir, 3, (p, a) -> p.resolve("service.properties").toFile().isFile())) {
			dbs.forEach(NavNSpireDatabaseTest::shutdown);
		}
	}

	@Test
	void zipWithoutDatabaseLeavesTheCurrentOneOpen() throws Exception
	{
		NavNSpireDatabase current = NavNSpireDatabase.getExistingNavNspireDatabase(helper("store"));
		// The OLD_MARK table marks the database that is open before the replacement attempts.
		current.getNonTransactionalConnection().createStatement().execute("CREATE TABLE OLD_MARK (ID INT)");
		// no service.properties: not unpacked; service.properties alone: doesn't open, kept as the fail name
		for (String entry : new String[] { "notes/readme.txt", "service.properties" }) {
			File zip = dir.resolve("other.zip").toFile();
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				out.putNextEntry(new ZipEntry(entry));
				out.write("no database".getBytes());
			}

			// Both zips must be refused with NavDatastoreException.
			assertThrows(NavDatastoreException.class, () -> current.replaceDatabase(zip, "navdb", "navdb_backup", "navdb_fail"));

			// The select succeeds only if the marked database is still the open one and its
			// connection still works.
			current.getNonTransactionalConnection().createStatement().execute("SELECT * FROM OLD_MARK");
		}
		try (var files = Files.list(dir.resolve("store"))) {
			// After both attempts only the current database and the fail copy remain; no backup
			// folder is left behind.
			assertEquals(List.of("navdb", "navdb_fail"), files.map(p -> p.getFileName().toString()).sorted().toList());
		}
		assertTrue(Files.isRegularFile(dir.resolve("store/navdb_fail/service.properties")));
	}

	@Test
	void noConnectionWhereTheDatabaseCannotBeOpened() throws Exception
	{
		Files.createDirectories(dir.resolve("store"));
		// A plain file sits where the database folder should be.
		Files.writeString(dir.resolve("store/navdb"), "not a database");

		// Opening fails without an exception; the helper simply returns no connection.
		assertNull(NavNSpireDatabase.getExistingNavNspireDatabase(helper("store")).getNonTransactionalConnection());
	}
}
