package com.ti.eps.nav.exports;

import javax.swing.ImageIcon;

/**
 * GUI resources of the NAV components.
 */
public interface INavGuiUtils
{
	/**
	 * @param name an image file name, or a message key whose value is one.
	 */
	ImageIcon createImageIcon(String name);
}
