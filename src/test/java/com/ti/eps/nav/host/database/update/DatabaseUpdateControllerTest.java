/*
 * Drives the singleton DatabaseUpdateController's update and backup dialogs through real Swing
 * windows. Before each test an AWT listener is added that counts down backupEnded when the
 * backing-up dialog closes, the dialogs are built on the event dispatch thread, and the update
 * dialog is posted to show. Tests find buttons by their message text and the name of their window,
 * post clicks with invokeLater, and after a backup wait on the latch and then list which of the
 * flow's dialogs are showing. The latch must be replaced before each backup starts.
 */
package com.ti.eps.nav.host.database.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseUpdateControllerTest
{
	/**
	 * Names the flow's dialog windows carry, as read by Window.getName.
	 */
	private static final String UPDATE = "dlgDatabaseUpdateDialog", WARNING = "dlgDatabaseWarningDialog",
		ERROR = "dlgDatabaseErrorDialog", BACKING_UP = "dlgBackingUpDatabaseDialog";
	/**
	 * Only windows with these names are counted by showingDialogs, so the file chooser and any
	 * other window are ignored.
	 */
	private static final List<String> FLOW = Arrays.asList(UPDATE, WARNING, ERROR, BACKING_UP);

	@TempDir
	Path dir;
	/**
	 * The singleton and its dialogs outlive each test; every test starts by showing the update
	 * dialog again.
	 */
	private final DatabaseUpdateController controller = DatabaseUpdateController.getInstance();
	/**
	 * Replaced on the test thread and counted down on the event dispatch thread by the listener,
	 * hence volatile.
	 */
	private volatile CountDownLatch backupEnded;
	/**
	 * The listener gets events from all windows and reacts only to the backing-up dialog being
	 * closed.
	 */
	private final AWTEventListener closedListener = e -> {
		if (e.getID() == WindowEvent.WINDOW_CLOSED && BACKING_UP.equals(((Window) e.getSource()).getName()))
			backupEnded.countDown();
	};

	@BeforeEach
	void openUpdateDialog() throws Exception
	{
		// The listener is added before any dialog shows, so no close event is missed.
		Toolkit.getDefaultToolkit().addAWTEventListener(closedListener, AWTEvent.WINDOW_EVENT_MASK);
		// initDialogs finishes on the event dispatch thread before showUpdateDialog is posted; the
		// show is posted and not awaited, so the test thread stays free to find and click buttons.
		onEdt(() -> { controller.initDialogs(); return null; });
		SwingUtilities.invokeLater(controller::showUpdateDialog);
	}

	@AfterEach
	void removeListener()
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(closedListener);
	}

	@Test
	void backupZipsTheWholeFolderIntoTheChosenNamePlusZip() throws Exception
	{
		// A small database folder with a nested file, an empty folder and a properties file, so
		// the zip must hold both nested and empty folders.
		Path db = dir.resolve("db");
		Files.createDirectories(db.resolve("seg0"));
		Files.createDirectories(db.resolve("tmp"));
		Files.writeString(db.resolve("service.properties"), "derby");
		Files.write(db.resolve("seg0/c10.dat"), new byte[] { 0, 1, 2, (byte) 255 });
		controller.setDataBasePath(db.toString());

		click(UPDATE, "Dialog.DatabaseUpdate.BackupButton");
		// The chosen name is backup; the archive is expected at backup.zip.
		save(dir.resolve("backup").toFile());
		// An empty list means the backup ended with no flow dialog showing, so no error dialog
		// came up.
		assertEquals(List.of(), afterBackup());

		try (ZipFile zip = new ZipFile(dir.resolve("backup.zip").toFile())) {
			List<String> names = new ArrayList<String>();
			for (ZipEntry entry : Collections.list(zip.entries()))
				names.add(entry.getName());
			Collections.sort(names);
			// Entry names are relative to the database folder, and folders appear as entries
			// ending in a slash, the empty tmp folder included.
			assertEquals(List.of("seg0/", "seg0/c10.dat", "service.properties", "tmp/"), names);
			assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 },
				zip.getInputStream(zip.getEntry("seg0/c10.dat")).readAllBytes());
			assertEquals("derby", new String(zip.getInputStream(zip.getEntry("service.properties")).readAllBytes()));
		}
	}

	@Test
	void failedBackupShowsTheErrorDialogAndRetrySucceedsOnceThePathsAreMended() throws Exception
	{
		// Neither the database folder nor the target folder exists yet.
		Path db = dir.resolve("db"), target = dir.resolve("missing");
		controller.setDataBasePath(db.toString());

		click(UPDATE, "Dialog.DatabaseUpdate.BackupButton");
		save(target.resolve("backup").toFile());
		assertEquals(List.of(ERROR), afterBackup()); // no database folder
		click(ERROR, "Dialog.DatabaseError.CancelButton");

		// The database now exists, but the target folder is still missing, so the second backup
		// fails too.
		Files.createDirectories(db);
		Files.writeString(db.resolve("service.properties"), "derby");
		click(UPDATE, "Dialog.DatabaseUpdate.BackupButton");
		save(target.resolve("backup").toFile());
		assertEquals(List.of(ERROR), afterBackup()); // the zip's folder is missing

		click(ERROR, "Dialog.DatabaseError.ChangeButton");
		// Change opens a file chooser; cancelling it must lead back to the error dialog, waited
		// for through its Retry button.
		JFileChooser chooser = await(JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(chooser::cancelSelection);
		await(ERROR, "Dialog.DatabaseError.RetryButton");

		Files.createDirectories(target);
		// Retry does not go through save(), so the latch is replaced here; the old one was already
		// counted down by the failed attempt and would let afterBackup return at once.
		backupEnded = new CountDownLatch(1);
		click(ERROR, "Dialog.DatabaseError.RetryButton");
		// Retry reuses the path chosen before, which now works because its folder exists, giving
		// missing/backup.zip.
		assertEquals(List.of(), afterBackup());
		try (ZipFile zip = new ZipFile(target.resolve("backup.zip").toFile())) {
			assertEquals("derby", new String(zip.getInputStream(zip.getEntry("service.properties")).readAllBytes()));
		}
	}

	@Test
	void updateLeadsToTheWarningWhoseUpdateEndsTheFlow() throws Exception
	{
		click(UPDATE, "Dialog.DatabaseUpdate.UpdateButton");
		// The update and warning dialogs use the same button key, so the window name decides which
		// button is clicked.
		click(WARNING, "Dialog.DatabaseUpdate.UpdateButton");
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 seconds until no flow dialog is showing.
		while (!showingDialogs().isEmpty() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(List.of(), showingDialogs());
	}

	/** Approves the file in the save chooser; the backup starts. */
	private void save(File file) throws Exception
	{
		// The latch is replaced before approving, so the close it counts belongs to the backup
		// this approval starts.
		JFileChooser chooser = await(JFileChooser.class, c -> true);
		backupEnded = new CountDownLatch(1);
		onEdt(() -> { chooser.setSelectedFile(file); return null; });
		SwingUtilities.invokeLater(chooser::approveSelection);
	}

	/** @return the flow's dialogs that show once the backing-up dialog has closed. */
	private List<String> afterBackup() throws Exception
	{
		// Fails if the backing-up dialog has not closed within 20 seconds.
		assertTrue(backupEnded.await(20, TimeUnit.SECONDS));
		return showingDialogs();
	}

	private List<String> showingDialogs() throws Exception
	{
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (Window w : Window.getWindows())
				if (w.isShowing() && FLOW.contains(w.getName()))
					names.add(w.getName());
			return names;
		});
	}

	private void click(String dialog, String key) throws Exception
	{
		SwingUtilities.invokeLater(await(dialog, key)::doClick);
	}

	private JButton await(String dialog, String key) throws Exception
	{
		// A button matches only if its text is the message for the key and its window has the
		// dialog's name.
		return await(JButton.class, b -> MessageUtils.lookupMessage(key).equals(b.getText())
			&& dialog.equals(SwingUtilities.getWindowAncestor(b).getName()));
	}

	private static <T extends Component> T await(Class<T> type, Predicate<T> test) throws Exception
	{
		// Polls every 50 ms for up to 20 seconds and searches only windows that are showing,
		// reading them on the event dispatch thread.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T found = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					T c = w.isShowing() ? find(w, type, test) : null;
					if (c != null)
						return c;
				}
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getSimpleName() + " shown");
	}

	/**
	 * Depth-first search; returns the first match, or null.
	 */
	private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test)
	{
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Runs the call through invokeAndWait and passes its result back in a one-element list,
	 * wrapping any checked exception.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception
	{
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}
}
