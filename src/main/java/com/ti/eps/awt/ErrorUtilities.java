package com.ti.eps.awt;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class ErrorUtilities
{
	final static int MAX_STACK_DISPLAY = 25;
	
	/**
	 * Shows an error dialog with the throwable's message and its stack trace.
	 * 
	 * @param frame
	 * @param title
	 * @param e
	 */
	public static void showStackTraceDialog(Frame frame, String title, Throwable e)
	{
		StackTraceElement[] stackTrace = e.getStackTrace();
		StringBuffer buffer = new StringBuffer();
		// With no message, the throwable's toString is shown instead.
		if (e.getMessage() == null)
		{
			buffer.append(e);
		}
		else
		{
			buffer.append(e.getMessage());
		}
		buffer.append("\n\nStack Trace:\n");
		// Frames at indices 0 to MAX_STACK_DISPLAY are shown, so at most 26 appear before "...".
		// The "..." is added even when exactly 26 frames exist.
		for (int i=0; i<stackTrace.length; i++)
		{
			buffer.append("  "+stackTrace[i]+"\n");
			if (i == MAX_STACK_DISPLAY)
			{
				buffer.append("  ...\n");
				break;
			}
		}
		buffer.append("\n");
		JOptionPane.showMessageDialog(frame, buffer.toString(), title, JOptionPane.ERROR_MESSAGE);
	}

}
