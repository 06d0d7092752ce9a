package com.ti.eps.nav.host.model.database;

import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.LoggerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The data store: an embedded Derby database named DBNAME in the helper's data store folder,
 * created with the tables of schema.sql when missing.
 */
public class NavNSpireDatabase implements INavDataStoreService
{
	private static final Logger LOGGER = Logger.getLogger(NavNSpireDatabase.class.getName());
	private final File dbFolder;
	private Connection connection;

	static {
		// Derby's own log goes to the log folder, not to the working directory.
		if (System.getProperty("derby.stream.error.file") == null)
			System.setProperty("derby.stream.error.file", new File(LoggerUtils.getLogDir(), "derby.log").getPath());
	}

	private NavNSpireDatabase(File dbFolder)
	{
		this.dbFolder = dbFolder.getAbsoluteFile();
	}

	/**
	 * Opens the database DBNAME in the helper's data store folder, creating it when missing.
	 */
	public static NavNSpireDatabase getExistingNavNspireDatabase(INavDataStoreHelper helper)
	{
		NavNSpireDatabase db = new NavNSpireDatabase(new File(helper.getDatastoreDataDirectory(), helper.getDBName()));
		db.getNonTransactionalConnection();
		return db;
	}

	/**
	 * The open connection (auto-commit), connecting first when there is none; a missing database is
	 * created.
	 */
	@Override
	public synchronized Connection getNonTransactionalConnection()
	{
		try {
			if (connection == null || connection.isClosed()) {
				boolean create = !dbFolder.exists();
				connection = DriverManager.getConnection("jdbc:derby:" + dbFolder + (create ? ";create=true" : ""));
				if (create)
					runSchema(connection);
			}
		} catch (SQLException | IOException e) {
			LOGGER.severe("Cannot connect to the database " + dbFolder + ": " + e.getMessage());
			connection = null;
		}
		return connection;
	}

	private static void runSchema(Connection c) throws SQLException, IOException
	{
		try (InputStream in = NavNSpireDatabase.class.getResourceAsStream("schema.sql");
				Statement st = c.createStatement()) {
			String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
			for (String statement : sql.split(";")) {
				if (!statement.isBlank())
					st.execute(statement);
			}
		}
	}

	/**
	 * Replaces this database with the one in the zip (the database folder's content, as the
	 * database backup writes it): the current database is kept as backupName beside it (an older
	 * backup is deleted) and the new one is opened as dbName. When the new one doesn't open, it is
	 * kept as failName and the current one is put back.
	 * @return the data store on the new database
	 */
	public synchronized NavNSpireDatabase replaceDatabase(File zip, String dbName, String backupName,
			String failName) throws Exception
	{
		File dir = dbFolder.getParentFile();
		File unpacked = Files.createTempDirectory(dir.toPath(), "unzip").toFile();
		try {
			unzip(zip, unpacked);
			if (!new File(unpacked, "service.properties").isFile())
				throw new NavDatastoreException("No database in " + zip, null);
		} catch (Exception e) {
			FileUtils.deleteFiles(unpacked);
			throw e;
		}

		try {
			DriverManager.getConnection("jdbc:derby:" + dbFolder + ";shutdown=true");
		} catch (SQLException e) {
			// Derby reports a completed shutdown as an SQLException
		}
		connection = null;
		File current = new File(dir, dbName);
		File backup = new File(dir, backupName);
		FileUtils.deleteFiles(backup);
		if (current.exists() && !current.renameTo(backup))
			throw new NavDatastoreException("Cannot keep " + current + " as " + backup, null);
		if (!unpacked.renameTo(current))
			throw new NavDatastoreException("Cannot move the new database to " + current, null);

		NavNSpireDatabase db = new NavNSpireDatabase(current);
		if (db.getNonTransactionalConnection() == null) {
			File fail = new File(dir, failName);
			FileUtils.deleteFiles(fail);
			current.renameTo(fail);
			backup.renameTo(current);
			throw new NavDatastoreException("Cannot open the database of " + zip, null);
		}
		return db;
	}

	private static void unzip(File zip, File dir) throws IOException
	{
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File f = new File(dir, entry.getName());
				if (!f.toPath().normalize().startsWith(dir.toPath()))
					throw new IOException("Zip entry outside its folder: " + entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					f.getParentFile().mkdirs();
					Files.copy(in, f.toPath());
				}
			}
		}
	}

	/**
	 * Creates the helper's data store folder again when it is missing.
	 */
	public static void recreateDBFolder(INavDataStoreHelper helper)
	{
		helper.getDatastoreDataDirectory().mkdirs();
	}

	public static boolean databaseFolderStructureExists(INavDataStoreHelper helper)
	{
		return new File(helper.getDatastoreDataDirectory(), helper.getDBName()).isDirectory();
	}
}
