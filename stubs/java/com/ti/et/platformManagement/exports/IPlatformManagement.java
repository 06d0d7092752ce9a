/*
 * Stand-in for the host program's platform management service (not available).
 */
package com.ti.et.platformManagement.exports;

import java.io.File;

public interface IPlatformManagement
{
	File getTIDocumentsDirectory();

	String getLegacyNavDBPath();

	String getLegacyC2CDBPath();
}
