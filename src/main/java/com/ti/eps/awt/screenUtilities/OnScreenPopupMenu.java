package com.ti.eps.awt.screenUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

/**
 * A popup menu that moves itself back onto the screen when it would be shown past an edge.
 */
public class OnScreenPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = 1L;

	public OnScreenPopupMenu(String label)
	{
		super(label);
	}

	/**
	 * Shows the menu at x, y of the invoker, shifted left or up as far as needed to keep it whole
	 * on the invoker's screen.
	 */
	public void show(Component invoker, int x, int y)
	{
		Point origin = invoker.getLocationOnScreen();
		Rectangle screen = invoker.getGraphicsConfiguration().getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(invoker.getGraphicsConfiguration());
		Dimension size = getPreferredSize();
		int right = screen.x + screen.width - insets.right;
		int bottom = screen.y + screen.height - insets.bottom;
		int sx = Math.max(screen.x + insets.left, Math.min(origin.x + x, right - size.width));
		int sy = Math.max(screen.y + insets.top, Math.min(origin.y + y, bottom - size.height));
		super.show(invoker, sx - origin.x, sy - origin.y);
	}
}
