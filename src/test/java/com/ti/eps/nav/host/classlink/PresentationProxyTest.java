/*
 * Exercises PresentationProxy against node folders in a temporary directory: the navnet.nodes.dir
 * property points at them, and each numbered folder holds a type file, frame files and perhaps a
 * screen.svg. Proxies get their device id from the comm proxy's connected-node list after
 * NavCompLocator is set up with NavOneHomeFactory. After each operation, success or failure alike,
 * a test checks that the proxy reports no device connection and that the static connection counter
 * is back at its value from setUp.
 */
package com.ti.eps.nav.host.classlink;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.navnet.IntegerBox;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PresentationProxyTest
{
	@TempDir
	Path nodes;
	/**
	 * Snapshot of PresentationProxy's static connection counter; a test that ends with a different
	 * value left a connection open.
	 */
	int connectionsBefore;

	@BeforeEach
	void setUp()
	{
		// The node folders are found through this property, so it is set before the locator is set
		// up and cleared again in tearDown.
		System.setProperty("navnet.nodes.dir", nodes.toString());
		NavCompLocator.config(NavOneHomeFactory.getInstance());
		connectionsBefore = PresentationProxy.connections;
	}

	@AfterEach
	void tearDown()
	{
		System.clearProperty("navnet.nodes.dir");
	}

	private File node(int number, String type, byte[]... frames) throws Exception
	{
		// A node folder is named by its number and holds a type file and frame1, frame2 and so on,
		// numbered from 1.
		File dir = nodes.resolve(Integer.toString(number)).toFile();
		dir.mkdirs();
		Files.writeString(new File(dir, "type").toPath(), type);
		for (int i = 0; i < frames.length; i++)
			Files.write(new File(dir, "frame" + (i + 1)).toPath(), frames[i]);
		return dir;
	}

	private static byte[] bytes(int n, int seed)
	{
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 7 + seed);
		return b;
	}

	private static byte[] frame(int marker, byte[] rle, byte[] key)
	{
		// Frame layout: a 4-byte big-endian marker, the RLE length, the key length, then the RLE
		// and key bytes; bytes(10, 1) with bytes(1, 2) make a 23-byte frame.
		return ByteBuffer.allocate(12 + rle.length + key.length).putInt(marker).putInt(rle.length)
				.putInt(key.length).put(rle).put(key).array();
	}

	/** A proxy for a connected node, its id taken from the comm proxy as the program does. */
	private PresentationProxy proxy(int index)
	{
		INodeID[] ids = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		PresentationProxy p = new PresentationProxy();
		p.setDeviceID(ids[index]);
		return p;
	}

	private void assertFrame(int rc, byte[] f, ByteArrayOutputStream rle, ByteArrayOutputStream key, IntegerBox type)
	{
		// Decodes the expected frame the same way frame() built it, then requires a return code of
		// 1, the marker as the type, and matching RLE and key bytes.
		ByteBuffer b = ByteBuffer.wrap(f);
		int marker = b.getInt();
		byte[] r = new byte[b.getInt()];
		byte[] k = new byte[b.getInt()];
		b.get(r).get(k);
		assertEquals(1, rc);
		assertEquals(marker, type.getValue());
		assertArrayEquals(r, rle.toByteArray());
		assertArrayEquals(k, key.toByteArray());
	}

	@Test
	void svgFileIsWrittenUpToTheMarkerAndAFileThatCannotBeMadeFails() throws Exception
	{
		byte[] svg = bytes(2500, 3);
		Files.write(new File(node(1, "15"), "screen.svg").toPath(), svg);
		File out = nodes.resolve("out.svg").toFile();
		PresentationProxy p = proxy(0);

		// Success gives a positive return and a byte-for-byte copy of the node's screen.svg.
		assertTrue(p.getSVGFile(out.getPath(), new ByteArrayOutputStream()) > 0);
		assertArrayEquals(svg, Files.readAllBytes(out.toPath()));
		assertFalse(p.isDeviceConnected());
		assertEquals(connectionsBefore, PresentationProxy.connections);

		// The folder named missing does not exist, so the output file cannot be created; the call
		// returns -1 and still releases its connection.
		assertEquals(-1, p.getSVGFile(nodes.resolve("missing/out.svg").toString(), new ByteArrayOutputStream()));
		assertFalse(p.isDeviceConnected());
		assertEquals(connectionsBefore, PresentationProxy.connections);
	}

	@Test
	void framesSpanningSeveralReads() throws Exception
	{
		// RLE over three reads with the key bytes behind it in the last one; RLE filling the first
		// read exactly; key bytes over two reads
		byte[][] frames = { frame(PresentationProxy.KEY_FRAME, bytes(3000, 1), bytes(5, 2)),
				frame(PresentationProxy.DELTA_FRAME, bytes(1024 - 12, 3), bytes(30, 4)),
				frame(PresentationProxy.COMPKEY_FRAME, bytes(100, 5), bytes(2000, 6)) };
		// With the 12-byte header the second frame is 12 + 1012 = 1024 bytes, the exact-fill case
		// named above; the first is 3017 and the third 2112 bytes.
		node(1, "15", frames);
		PresentationProxy p = proxy(0);

		assertTrue(p.startPresentationData() > 0);
		for (int i = 0; i < frames.length; i++) {
			ByteArrayOutputStream rle = new ByteArrayOutputStream();
			ByteArrayOutputStream key = new ByteArrayOutputStream();
			IntegerBox type = new IntegerBox();
			// The second frame is fetched with getPresentationData and the others with
			// getNextPresentationData, so both calls are checked within one started session.
			int rc = i == 1 ? p.getPresentationData(rle, key, type) : p.getNextPresentationData(rle, key, type, 0);
			assertFrame(rc, frames[i], rle, key, type);
		}
		p.endPresentationData();
		assertFalse(p.isDeviceConnected());
		assertEquals(connectionsBefore, PresentationProxy.connections);
	}

	@Test
	void clenupSendsCleanupAndDisconnects() throws Exception
	{
		// Only the first of the node's two frames is read before the session ends.
		byte[] first = frame(PresentationProxy.KEY_FRAME, bytes(10, 1), bytes(1, 2));
		node(1, "15", first, frame(PresentationProxy.DELTA_FRAME, bytes(4, 3), new byte[0]));
		PresentationProxy p = proxy(0);
		p.getPresentationData(new ByteArrayOutputStream(), new ByteArrayOutputStream(), new IntegerBox());
		p.endPresentationData();

		assertTrue(p.clenup() > 0);
		assertFalse(p.isDeviceConnected());
		assertEquals(connectionsBefore, PresentationProxy.connections);
		// the node has ended its presentation: it starts again at its first frame
		ByteArrayOutputStream rle = new ByteArrayOutputStream();
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		IntegerBox type = new IntegerBox();
		// Had clenup not ended the node's presentation, this read would serve the delta frame;
		// getting the first frame again proves that it did.
		assertFrame(p.getPresentationData(rle, key, type), first, rle, key, type);
		p.endPresentationData();
	}

	@Test
	void checkConnectionAndColorFromNodeData() throws Exception
	{
		// Node 1's type is written in hexadecimal and node 2's in decimal; only node 1 counts as a
		// color node.
		node(1, "0x0F");
		node(2, "12");
		PresentationProxy color = proxy(0);

		assertTrue(color.checkConnection() > 0);
		assertFalse(color.isDeviceConnected());
		assertTrue(color.isColorNode());
		assertFalse(proxy(1).isColorNode());
	}

	@Test
	void unknownNodeIsNotResponsive() throws Exception
	{
		File dir = node(1, "15");
		PresentationProxy p = proxy(0);
		p.startPresentationData();
		// Removing the folder after the session starts makes the node unknown, so the next read
		// throws instead of returning a code.
		Files.delete(new File(dir, "type").toPath());
		Files.delete(dir.toPath());

		assertThrows(NodeNotResponsiveException.class,
				() -> p.getPresentationData(new ByteArrayOutputStream(), new ByteArrayOutputStream(), new IntegerBox()));
		assertFalse(p.isDeviceConnected());
		assertEquals(connectionsBefore, PresentationProxy.connections);
	}

	@Test
	void truncatedHeaderAndNegativeSizeFail() throws Exception
	{
		// Setting byte 4, the top byte of the RLE length, to 0xFF turns length 8 into 0xFF000008,
		// which is -16777208 as a signed int.
		byte[] negative = frame(PresentationProxy.KEY_FRAME, bytes(8, 1), new byte[0]);
		negative[4] = (byte) 0xFF;
		// The first frame stops after eight bytes, before its key length, so its header is cut
		// short.
		node(1, "15", new byte[] { 0, 0, 0, PresentationProxy.KEY_FRAME, 0, 0, 0, 8 }, negative);
		PresentationProxy p = proxy(0);

		// Each of the two calls must return -1 and leave no connection behind.
		for (int i = 0; i < 2; i++) {
			assertEquals(-1, p.getPresentationData(new ByteArrayOutputStream(), new ByteArrayOutputStream(), new IntegerBox()));
			assertFalse(p.isDeviceConnected());
			assertEquals(connectionsBefore, PresentationProxy.connections);
		}
	}
}
