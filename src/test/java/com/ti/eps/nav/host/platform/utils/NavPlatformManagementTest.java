/*
 * Checks that getInstance chooses the platform manager from os.name, the Mac one for "Mac OS X"
 * and the Windows one for other names, and that the Mac one builds its folders under user.home.
 * Both properties are changed only inside the try and put back in finally, so other tests in this
 * JVM see the real values.
 */
package com.ti.eps.nav.host.platform.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NavPlatformManagementTest
{
	@Test
	void macManagerOnMacOsWindowsManagerOnEveryOtherSystem(@TempDir Path home)
	{
		String os = System.getProperty("os.name");
		String userHome = System.getProperty("user.home");
		try {
			System.setProperty("user.home", home.toString());
			System.setProperty("os.name", "Mac OS X");
			NavPlatformManagement mac = NavPlatformManagement.getInstance();
			assertEquals("Mac", mac.getPlatformName());
			// the Mac folders come from the file manager
			File appData = mac.getAppDataDirectory();
			assertEquals(home.resolve("Library/Application Support/Texas Instruments/TI-Nspire Navigator").toFile(), appData);
			assertTrue(appData.isDirectory());
			assertEquals(home.resolve("Documents/TI-Nspire Navigator").toFile(), mac.getDocumentsDirectory());

			// Linux shows that a name other than Windows also gets the Windows manager.
			for (String other : new String[] { "Linux", "Windows 11" }) {
				System.setProperty("os.name", other);
				assertEquals("Win", NavPlatformManagement.getInstance().getPlatformName(), other);
			}
		} finally {
			System.setProperty("os.name", os);
			System.setProperty("user.home", userHome);
		}
	}
}
