/*
 * Checks that MessageUtils fills inserts into its message texts, falls back to the key itself for
 * an unknown key, and prints every text that has no placeholder exactly as stored.
 */
package com.ti.eps.nav.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class MessageUtilsTest
{
	@Test
	void formatMessagePutsTheInsertsIntoTheText()
	{
		// The insert holds backslashes and a single quote, and both must come out unchanged in the
		// formatted text.
		String text = "Cannot access C:\\Users\\o'neil\\Documents. Make sure that the folder exists and that you may write to it.";
		assertEquals(text, MessageUtils.formatMessage("error.startup.cantAccessDataDir", "C:\\Users\\o'neil\\Documents"));
		assertEquals(text, MessageUtils.formatMessage("error.startup.cantAccessDataDir",
			new Object[] { "C:\\Users\\o'neil\\Documents" }));
		// An unknown key comes back as itself, and formatMessage returns it unchanged, inserts
		// ignored.
		assertEquals("no.such.key", MessageUtils.lookupMessage("no.such.key"));
		assertEquals("no.such.key", MessageUtils.formatMessage("no.such.key", "x"));
	}

	@Test
	void everyTextReadsTheSameThroughFormatMessage()
	{
		// Any key may go through formatMessage (ErrorUtils.showError with an insert), so a quote
		// or brace must not be lost there.
		ResourceBundle bundle = ResourceBundle.getBundle("com.ti.eps.nav.host.messages");
		for (String key : Collections.list(bundle.getKeys())) {
			String text = MessageUtils.lookupMessage(key);
			// Texts with a {0} placeholder are left out; for each other key MessageFormat must
			// print the stored text unchanged, which a lone quote or brace would break.
			if (!text.contains("{0}"))
				assertEquals(text, new MessageFormat(text).format(new Object[0]), key);
		}
	}
}
