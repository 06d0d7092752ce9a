/*
 * Drives the error and warning dialogs of ErrorUtils through real Swing windows. Each test calls
 * ErrorUtils on a thread of its own and expects that call to keep running until the dialog's OK
 * button is clicked, which close() then checks with a join. awaitDialog polls the open windows on
 * the event dispatch thread until a showing JDialog has the wanted title. find searches a
 * component tree depth-first, and onEdt runs a call on the event dispatch thread and hands its
 * result back to the test thread.
 */
package com.ti.eps.nav.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ErrorUtilsTest
{
	/**
	 * Details button labels for the collapsed and expanded states, taken from the message bundle
	 * so the test does not hang on their wording.
	 */
	private static final String MORE = MessageUtils.lookupMessage("error.moreDetails"),
		LESS = MessageUtils.lookupMessage("error.lessDetails");

	@Test
	void showErrorShowsTheSummaryAndTheDetailsButtonTogglesTheStackTrace() throws Exception
	{
		// The caller thread is joined only in close(), after OK has been clicked, so the test
		// needs showError to keep running until then.
		Thread caller = new Thread(() -> ErrorUtils.showError("error.startup.cantAccessDataDir", "/home/t/Documents",
			new IllegalStateException("boom")));
		caller.start();
		JDialog dialog = awaitDialog(MessageUtils.lookupMessage("error.title"));
		// The label starts with the message text with the folder put in; String.valueOf turns a
		// label with no text into "null" so that startsWith never meets a null.
		assertNotNull(find(dialog, JLabel.class, l -> String.valueOf(l.getText()).startsWith("Cannot access /home/t/Documents.")));
		JButton details = find(dialog, JButton.class, b -> MORE.equals(b.getText()));
		assertEquals(KeyEvent.VK_D, details.getMnemonic());
		// The dialog's only text area holds the stack trace, and the container two levels above it
		// is the part that the details button hides and shows; it starts hidden.
		JTextArea trace = find(dialog, JTextArea.class, a -> true);
		assertTrue(trace.getText().startsWith("java.lang.IllegalStateException: boom"));
		assertFalse(trace.getParent().getParent().isVisible());

		// The click runs through invokeAndWait, so the checks after it see the dialog as it stands
		// once the click is handled.
		onEdt(() -> { details.doClick(); return null; });
		// isShowing, unlike isVisible, also needs every ancestor to be visible, so it proves the
		// trace really appears inside the open dialog.
		assertTrue(trace.getParent().getParent().isShowing());
		assertEquals(LESS, details.getText());
		onEdt(() -> { details.doClick(); return null; });
		assertFalse(trace.getParent().getParent().isVisible());
		assertEquals(MORE, details.getText());

		close(dialog, caller);
	}

	@Test
	void withoutAThrowableThereIsNoDetailsButton() throws Exception
	{
		// With a null throwable the dialog has a summary label but no details button.
		Thread caller = new Thread(() -> ErrorUtils.showError("error.databaseconnection.cannotestablish", null));
		caller.start();
		JDialog dialog = awaitDialog(MessageUtils.lookupMessage("error.title"));
		assertNotNull(find(dialog, JLabel.class, l -> "Cannot connect to or create the database.".equals(l.getText())));
		assertNull(find(dialog, JButton.class, b -> MORE.equals(b.getText())));
		close(dialog, caller);
	}

	@Test
	void aWarningBeforeTheStartShowsAnOwnerlessDialog() throws Exception
	{
		// No other window is opened first, so showWarning must be able to show its dialog without
		// one.
		Thread caller = new Thread(() -> ErrorUtils.showWarning("error.databaseconnection.cannotestablish"));
		caller.start();
		JDialog dialog = awaitDialog(MessageUtils.lookupMessage("warning.title"));
		assertNotNull(find(dialog, JLabel.class, l -> "Cannot connect to or create the database.".equals(l.getText())));
		close(dialog, caller);
	}

	/**
	 * OK is clicked asynchronously; the join then waits up to 10 seconds, and the assertion fails
	 * if the ErrorUtils call has not returned once the dialog closed.
	 */
	private static void close(JDialog dialog, Thread caller) throws Exception
	{
		JButton ok = find(dialog, JButton.class, b -> MessageUtils.lookupMessage("error.ok").equals(b.getText()));
		SwingUtilities.invokeLater(ok::doClick);
		caller.join(10000);
		assertFalse(caller.isAlive());
	}

	private static JDialog awaitDialog(String title) throws Exception
	{
		// Polls every 50 ms for up to 20 seconds and reads the window list on the event dispatch
		// thread each time.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			JDialog found = onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
						return (JDialog) w;
				return null;
			});
			if (found != null)
				return found;
		}
		throw new AssertionError("No dialog " + title + " shown");
	}

	/**
	 * Returns the first match in depth-first order, or null when nothing matches; the predicate is
	 * tested only on components of the wanted type.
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
	 * The lambda cannot assign a local, so the result travels through a one-element list; a
	 * checked exception is wrapped and reaches the caller through invokeAndWait.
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
