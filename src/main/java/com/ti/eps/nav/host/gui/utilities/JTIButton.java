/*
 * A JButton showing the given text; it adds no behaviour of its own.
 */
package com.ti.eps.nav.host.gui.utilities;

import javax.swing.JButton;

/**
 * The host's push button.
 */
public class JTIButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public JTIButton(String text)
	{
		super(text);
	}
}
