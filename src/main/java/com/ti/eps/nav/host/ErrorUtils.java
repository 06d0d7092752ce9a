/*
 * Shows error and warning messages to the user in Swing dialogs. Each public entry point turns a
 * message id into text through MessageUtils, by plain lookup or by formatting with inserts, then
 * passes it to showStringError or showStringWarning. Those wrap the display in a Runnable that
 * runs directly on the event dispatch thread; on other threads it goes through invokeAndWait when
 * the caller should wait, or invokeLater when not. Errors use the private ErrorDialog, which has a
 * collapsible stack-trace area, and warnings use a JOptionPane. The owner frame comes from
 * NavCompLocator only when hasGui reports a configured GUI.
 */
package com.ti.eps.nav.host;

import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Class used to display error messages in dialog form with details and such.
 */
public final class ErrorUtils
{
	private static final Logger LOG = Logger.getLogger("errUtils");

	public static final void showError(String msgId, Throwable t)
	{
		showStringError(MessageUtils.lookupMessage(msgId), t, true);
	}

	public static final void showError(String msgId, Object insert, Throwable t)
	{
		showStringError(MessageUtils.formatMessage(msgId, insert), t,
			true);
	}

	/**
	 * Synchronized on the class, so only one exit path runs at a time. The dialog is always modal,
	 * so System.exit(1) runs only after the user dismisses it, or after a failed invokeAndWait has
	 * been logged.
	 */
	public static final synchronized void showErrorAndExit(String msgId, Object insert,
			Throwable t)
	{
		showStringError(MessageUtils.formatMessage(msgId, insert), t,
			true);
		System.exit(1);
	}
	
	public static final synchronized void showErrorAndExitCustomTitle(String msg, String title,
			Throwable t)
	{
		showStringError(msg, title, t,
			true);
		System.exit(1);
	}

	/**
	 * With modal false, a caller off the event dispatch thread returns at once. On that thread the
	 * dialog still runs inline and blocks, because ErrorDialog is always modal.
	 */
	public static final void showErrorAndProceed(String msgId, Object insert,
			Throwable t)
	{
		showStringError(MessageUtils.formatMessage(msgId, insert), t,
			false);
	}
	
	public static final void showError(String msgId, Object[] insert, Throwable t)
	{
		showStringError(MessageUtils.formatMessage(msgId, insert), t,
			true);
	}
	
	public static final void showWarning(String msgId)
	{
		showStringWarning(MessageUtils.lookupMessage(msgId), true);
	}

	public static final void showWarningAndProceed(String msgId,
			Object insert)
	{
		showStringWarning(MessageUtils.formatMessage(msgId, insert), false);
	}
	
	public static final void showWarning(String msgId, Object insert)
	{
		showStringWarning(MessageUtils.formatMessage(msgId, insert), true);
	}
	
	public static final void showWarning(String msgId, Object[] insert)
	{
		showStringWarning(MessageUtils.formatMessage(msgId, insert), true);
	}
	
	/**
	 * msg holds message text that has already been looked up.
	 */
	private static final void showStringError(String msg, Throwable t,
			boolean modal)
	{
		// A null title makes the Runnable fall back to the "error.title" message.
		showStringError(msg, null, t, modal);
	}

	private static final void showStringError(final String msg, final String title, 
			final Throwable t, boolean modal)
	{
		Runnable doRun = new Runnable()
		{
			public void run()
			{
				String titleActual = null != title ? title
											: MessageUtils
													.lookupMessage("error.title");
				JFrame frame = null;
				// getInstance is checked first; hasGui then covers a locator that exists but is
				// not yet configured.
				if (NavCompLocator.getInstance() != null
						&& hasGui())
				{
					frame = NavCompLocator.getInstance().getAppUtils()
						.getAppFrame();
				}
				ErrorDialog.showErrorDialog(frame, msg,
						throwableToString(t), titleActual);
			}
		};
		// invokeAndWait cannot be called from the event dispatch thread, so that case runs the
		// Runnable inline.
		if (SwingUtilities.isEventDispatchThread())
		{
			doRun.run();
		}
		else
		{
			try
			{
				if (modal)
				{
					SwingUtilities.invokeAndWait(doRun);
				}
				else
				{
					SwingUtilities.invokeLater(doRun);
				}
			}
			catch (Exception e)
			{
				// An interrupted or failed invokeAndWait is only logged, and the user sees no
				// message.
				LOG.log(Level.SEVERE, "can't notify user of error", e);
			}
		}
	}
	
	/**
	 * Returns an empty string for a null throwable, so ErrorDialog shows no details button.
	 */
	public static String throwableToString( Throwable t )
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		if( null != t )
			t.printStackTrace(pw);
		// Closing flushes the PrintWriter, so the StringWriter holds the whole trace before it is
		// read.
		pw.close();
		return sw.toString();
	}


	/**
	 * Displays a user notification of a warning.
	 * 
	 * @param msg
	 *            warning message to display.
	 */
	private static final void showStringWarning(final String msg, boolean modal)
	{
		Runnable doRun = new Runnable()
		{
			public void run()
			{
				String title = MessageUtils.lookupMessage("warning.title");
				// If hasGui is false, the message box has no owner and is centred on the screen.
				JOptionPane.showMessageDialog(hasGui() ? NavCompLocator.getInstance()
						.getAppUtils().getAppFrame() : null, msg, title,
						JOptionPane.WARNING_MESSAGE);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
		{
			doRun.run();
		}
		else
		{
			try
			{
				if (modal)
				{
					SwingUtilities.invokeAndWait(doRun);
				}
				else
				{
					SwingUtilities.invokeLater(doRun);
				}
			}
			catch (Exception e)
			{
				LOG.log(Level.SEVERE, "can't notify user of error", e);
			}
		}
	}
	
	/**
	 * The locator's getters throw until it is configured: there is no app (frame) yet then.
	 */
	private static boolean hasGui()
	{
		try
		{
			// Any RuntimeException means no GUI, including a NullPointerException when getInstance
			// returns null.
			return NavCompLocator.getInstance().getGui() != null;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	private ErrorUtils()
	{
	}
	
	private static class ErrorDialog extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Both labels are looked up once per dialog and swapped by actionPerformed as the details
		 * area toggles.
		 */
		private final String moreDetails = MessageUtils.lookupMessage("error.moreDetails");
		private final String lessDetails = MessageUtils.lookupMessage("error.lessDetails");
		
		private final JOptionPane optionPane;
		private final JButton detailsButton;
		private final JScrollPane detailsScrollPane;
		
		private final Action closeAction;
		private boolean detailsHidden = true;
		
		
		// -- Construction ---------------------------------------------------
		
		private ErrorDialog( Frame owner, String summary, String details, String title )
		{
			super(owner, title, true);
			JLabel label = new JLabel(summary);
			// One action serves both the OK button and the Escape key binding below; either one
			// disposes the dialog.
			closeAction = new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed( ActionEvent e )
				{
					dispose();
				}
			};
			closeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0));
			closeAction.putValue(Action.NAME, MessageUtils.lookupMessage("error.ok"));
			
			JButton okButton = new JButton(closeAction);
			// Makes Enter press OK.
			getRootPane().setDefaultButton(okButton);
			
			detailsButton = new JTIButton(moreDetails);
			detailsButton.addActionListener(this);
			detailsButton.setMnemonic(MessageUtils.lookupMnemonic("error.details.mnemonic"));
			
			Object[] buttons = null;
			// Example: throwableToString(null) gives "", so only the OK button is offered.
			if( null != details && 0 != details.length() )
				buttons = new Object[]{ okButton, detailsButton };
			else
				buttons = new Object[]{ okButton };
			
			// The buttons are passed as components, so their own listeners handle clicks rather
			// than the option pane's value.
			optionPane = new JOptionPane(label, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,
				null, buttons);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(optionPane);
			
			// Six rows by fifty columns, hidden until the details button is first pressed.
			JTextArea detailsArea = new JTextArea(6, 50);
			detailsArea.setEditable(false);
			detailsArea.setText(details);
			// Moves the caret to the start so the view opens at the top of the trace.
			detailsArea.setCaretPosition(0);
			detailsScrollPane = new JScrollPane(detailsArea);
			detailsScrollPane.setVisible(false);
			detailsScrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 5, 5, 5),
				detailsScrollPane.getBorder()));
			getContentPane().add(detailsScrollPane, BorderLayout.SOUTH);
			
			ActionMap actionMap = getRootPane().getActionMap();
			// Ancestor-of-focused-component scope lets Escape close the dialog whichever child has
			// focus.
			InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put((KeyStroke)closeAction.getValue(Action.ACCELERATOR_KEY),
				"ESCAPE");
			actionMap.put("ESCAPE", closeAction);
		}
		
		
		// -- ActionListener -------------------------------------------------
		
		public void actionPerformed( ActionEvent e )
		{
			// Only detailsButton registers this listener, so each event toggles the area; pack
			// then grows or shrinks the dialog to fit.
			detailsHidden = !detailsHidden;
			detailsScrollPane.setVisible(!detailsHidden);
			detailsButton.setText(detailsHidden ? moreDetails : lessDetails);
			pack();
		}
		
		
		// -- statics --------------------------------------------------------
		
		public static void showErrorDialog( Frame owner, String summary, String details, String title )
		{
			ErrorDialog dlg = new ErrorDialog(owner, summary, details, title);
			dlg.pack();
			dlg.setLocationRelativeTo(owner);
			// With a null owner, Swing gives the dialog a shared hidden owner frame. Setting that
			// frame's icon gives the dialog an icon instead of the default one.
			if (null == owner && NavCompLocator.getInstance() != null
					&& hasGui())
			{
				//manually set the icon.
				Image icon = null;
				if (NavCompLocator.isClassLinkApp()) 
				{
					icon = NavCompLocator.getInstance().getGui().createImageIcon("classLinkAppIcon32.png").getImage();
				} else 
				{
					icon = NavCompLocator.getInstance().getGui().createImageIcon("splash.image.icon").getImage();
				}
				if(dlg.getOwner() instanceof Frame)
				{
					((Frame)dlg.getOwner()).setIconImage(icon);
				}
			}
			
			// Blocks until closeAction disposes the dialog, because it was built as modal.
			dlg.setVisible(true);
		}
	
	} // End inner class
}
