package com.ti.eps.nav.host;

import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the user-visible texts of the host in the bundle com/ti/eps/nav/host/messages.
 * An unknown key gives back the key itself.
 */
public final class MessageUtils
{
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ti.eps.nav.host.messages");

	public static String lookupMessage(String key)
	{
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String formatMessage(String key, Object insert)
	{
		return formatMessage(key, new Object[] { insert });
	}

	public static String formatMessage(String key, Object[] inserts)
	{
		return MessageFormat.format(lookupMessage(key), inserts);
	}

	/**
	 * @return the key code of the first character of the key's text, or 0 for an unknown key.
	 */
	public static int lookupMnemonic(String key)
	{
		String text = lookupMessage(key);
		if (text.equals(key) || text.isEmpty())
			return KeyEvent.VK_UNDEFINED;
		return KeyEvent.getExtendedKeyCodeForChar(text.charAt(0));
	}

	private MessageUtils()
	{
	}
}
