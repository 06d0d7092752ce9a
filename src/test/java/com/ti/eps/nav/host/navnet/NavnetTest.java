/*
 * Checks the navnet setup on six simulated nodes: setUp makes six empty numbered node folders and
 * points navnet.nodes.dir at them, so the comm proxy mux reports six connected nodes. The tests
 * check that init passes the log file path to NavNet, that each node handle maps to one cached
 * NavnetAddress numbered from 25600, how dotted address strings are parsed, and that socket
 * addresses refuse port 65536.
 */
package com.ti.eps.nav.host.navnet;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.nav.host.LoggerUtils;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NavnetTest
{
	@TempDir
	Path tmp;

	@BeforeEach
	void setUp()
	{
		for (int i = 1; i <= 6; i++)
			tmp.resolve("nodes").resolve(Integer.toString(i)).toFile().mkdirs();
		System.setProperty("navnet.nodes.dir", tmp.resolve("nodes").toString());
	}

	@AfterEach
	void tearDown()
	{
		System.clearProperty("navnet.nodes.dir");
	}

	private static NodeHandle handle(int index)
	{
		INodeID[] ids = CommProxyMux.getInstance().getConnectedNodes();
		// The test reads each node's handle as a NodeHandle, as NavnetAddress takes one.
		return (NodeHandle) ids[index].getHandle();
	}

	@Test
	void initPassesTheLogFilePath()
	{
		String home = System.getProperty("user.home");
		// The home folder name contains a space; the real value is put back in finally so later
		// tests keep it.
		System.setProperty("user.home", tmp.resolve("a home").toString());
		try {
			NavnetServiceManager.init();
			assertEquals(new File(LoggerUtils.getLogDir(), "navnetlog.csv").getAbsolutePath(), NavNet.getLogPath());
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void oneAddressPerNodeFrom25600() throws Exception
	{
		NavnetAddress[] a = new NavnetAddress[6];
		for (int i = 0; i < 6; i++) {
			a[i] = NavnetAddress.getByNodeHandle(handle(i));
			// Node index i gets address 25600 + i, so index 5 gets 25605.
			assertEquals(25600 + i, a[i].getAddress());
		}
		// Asking again for the same node returns the cached instance.
		assertSame(a[2], NavnetAddress.getByNodeHandle(handle(2)));
		// The dotted form is high byte then low byte: 100.5 is 100 * 256 + 5 = 25605, node 5's
		// address.
		assertSame(a[5], NavnetAddress.getByAddress("100.5"));
		// 256 does not fit in a byte, and a.b is not numeric; both are rejected.
		assertThrows(UnknownHostException.class, () -> NavnetAddress.getByAddress("256.1"));
		assertThrows(UnknownHostException.class, () -> NavnetAddress.getByAddress("a.b"));
	}

	@Test
	void socketAddressRefusesPort65536()
	{
		NavnetAddress a = NavnetAddress.getByNodeHandle(handle(0));
		// 65536 is one past the largest port number, 65535.
		assertThrows(IllegalArgumentException.class, () -> new NavnetSocketAddress(a, 65536));
	}
}
