package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.nav.exports.INavGuiUtils;
import com.ti.eps.nav.host.MessageUtils;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the host's images from the folder com/ti/eps/nav/host/images.
 */
public class GuiUtils implements INavGuiUtils
{
	private static final String IMAGES = "/com/ti/eps/nav/host/images/";

	/**
	 * @return the icon, or null when there is no such image.
	 */
	@Override
	public ImageIcon createImageIcon(String name)
	{
		URL url = GuiUtils.class.getResource(IMAGES + MessageUtils.lookupMessage(name));
		return url == null ? null : new ImageIcon(url);
	}
}
