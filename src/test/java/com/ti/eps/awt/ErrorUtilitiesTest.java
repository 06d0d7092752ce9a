/*
 * Opens the stack trace dialog for an exception with 40 frames. It checks the dialog's title and
 * that its message lists only the first 26 frames, followed by a "  ..." line.
 */
package com.ti.eps.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ErrorUtilitiesTest
{
	/**
	 * Searches the component tree depth first and returns the first JOptionPane it finds, or null
	 * if there is none.
	 */
	static JOptionPane optionPane(Component component)
	{
		if (component instanceof JOptionPane)
			return (JOptionPane) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				if (optionPane(child) != null)
					return optionPane(child);
		return null;
	}

	@Test
	void dialogShowsAtMost26StackFrames() throws Exception
	{
		Exception error = new IllegalStateException("Broken");
		StackTraceElement[] frames = new StackTraceElement[40];
		StringBuilder expected = new StringBuilder("Broken\n\nStack Trace:\n");
		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = new StackTraceElement("a.B", "m" + i, "B.java", i + 1);
			if (i < 26)
				expected.append("  a.B.m" + i + "(B.java:" + (i + 1) + ")\n");
		}
		expected.append("  ...\n\n");
		error.setStackTrace(frames);

		// The dialog is shown through invokeLater, so this thread stays free to find and close it
		// even if the call does not return until the dialog closes.
		SwingUtilities.invokeLater(() -> ErrorUtilities.showStackTraceDialog(null, "Error", error));
		JDialog dialog = null;
		// Polls every 100 ms, at most 100 times, for a JDialog that is showing.
		for (int wait = 0; dialog == null && wait < 100; wait++)
		{
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					dialog = (JDialog) window;
		}
		JOptionPane pane = optionPane(dialog);
		// The title and message are read after disposing; disposing does not clear them.
		SwingUtilities.invokeAndWait(dialog::dispose);

		assertEquals("Error", dialog.getTitle());
		assertEquals(expected.toString(), pane.getMessage());
	}
}
