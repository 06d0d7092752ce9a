package com.ti.eps.awt.screenUtilities;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Helpers for placing windows on the screen.
 */
public class ScreenUtilities
{
	/**
	 * Centres the window in the usable area of the screen (the screen less task bars).
	 * 
	 * @param window
	 */
	public static void centerWindow(Window window)
	{
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		window.setLocation(screen.x + (screen.width - window.getWidth()) / 2,
				screen.y + (screen.height - window.getHeight()) / 2);
	}
}
