/*
 * Stand-in for the NavNet native library (the classroom network stack to the students'
 * handhelds, not available). No native code: the handhelds are folders of this machine and
 * answer the host's requests from their files.
 *
 * The system property navnet.nodes.dir names the folder of the nodes, one subfolder per node,
 * named by the node's number (1, 2, ...; 0 is the host):
 *   type                the node type code as text, decimal or 0x hex (e.g. 15 or 0x0F)
 *   screen.svg          the SVG file the node sends for RQST_FOR_VAR (7), in messages of at most
 *                       the connection's max data length, then the 3 bytes 0,1,2
 *   frame1, frame2 ...  the screen frames the node sends in turn for RDY_FOR_DATA (4), each as the
 *                       handheld sends it: frame marker, RLE size, key size (4 bytes each,
 *                       big-endian), the RLE bytes, the key bytes; split into messages of at most
 *                       the max data length. After the last frame the node starts again at
 *                       frame1, as it does after RQST_CLEANUP (54).
 *   user                the user name of the student logged in at the handheld (none: nobody)
 *   files/              the handheld's files, in folders (the comm proxy stand-in sends, lists,
 *                       fetches and deletes them there)
 * A node without a folder does not connect. A read with no message waiting returns 0 at once
 * (timed out: nothing more will come).
 */
package com.ti.eps.navnet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavNet
{
	public static final String NODES_DIR_PROPERTY = "navnet.nodes.dir";
	private static final int MAX_DATA_LENGTH = 1024;
	private static final byte RDY_FOR_DATA = 4;
	private static final byte RQST_FOR_VAR = 7;
	private static final byte RQST_CLEANUP = 54;

	private static String logPath;
	// Next frame number of each node, by node folder
	private static final Map<File, Integer> nextFrame = new HashMap<File, Integer>();

	/**
	 * Keeps the log path given with -l (quoted or not); writes nothing.
	 * @return 0, or -1 when the command line names no log file
	 */
	public static int init(String cmdline)
	{
		int i = cmdline.indexOf("-l ");
		if (i < 0)
			return -1;
		String rest = cmdline.substring(i + 3).trim();
		logPath = rest.startsWith("\"") ? rest.substring(1, rest.indexOf('"', 1)) : rest.split(" ")[0];
		return 0;
	}

	public static String getLogPath()
	{
		return logPath;
	}

	/**
	 * The host is node 0.
	 */
	public static int getLocalNode(NodeHandle local)
	{
		local.node = 0;
		return 0;
	}

	/**
	 * @return the nodes that have a folder in the nodes folder, by number
	 */
	public static NodeHandle[] getNodes()
	{
		List<NodeHandle> nodes = new ArrayList<NodeHandle>();
		String dir = System.getProperty(NODES_DIR_PROPERTY);
		String[] names = dir == null ? null : new File(dir).list();
		for (String name : names == null ? new String[0] : names) {
			if (name.matches("[0-9]{1,9}") && Integer.parseInt(name) > 0 && new File(dir, name).isDirectory()) {
				NodeHandle h = new NodeHandle();
				h.node = Integer.parseInt(name);
				nodes.add(h);
			}
		}
		nodes.sort((a, b) -> a.node - b.node);
		return nodes.toArray(new NodeHandle[0]);
	}

	/**
	 * @return the node's folder, or null when the node is not on the network
	 */
	public static File getNodeFolder(NodeHandle node)
	{
		String dir = System.getProperty(NODES_DIR_PROPERTY);
		File f = dir == null || node.node <= 0 ? null : new File(dir, Integer.toString(node.node));
		return f != null && f.isDirectory() ? f : null;
	}

	public static int connect(NodeHandle node, int port, ConnectionHandle conn)
	{
		if (getNodeFolder(node) == null)
			return -1;
		conn.node = node;
		conn.pending.clear();
		return 1;
	}

	public static int getConnMaxDataLength(ConnectionHandle conn)
	{
		return conn.node == null ? -1 : MAX_DATA_LENGTH;
	}

	/**
	 * Sends a request to the node, which queues its answer.
	 * @return the number of bytes written, or -1 when the connection is closed or the node gone
	 */
	public static int write(ConnectionHandle conn, byte[] data, int length)
	{
		File folder = conn == null || conn.node == null ? null : getNodeFolder(conn.node);
		if (folder == null || length <= 0)
			return -1;
		try {
			if (data[0] == RQST_FOR_VAR) {
				queue(conn, Files.readAllBytes(new File(folder, "screen.svg").toPath()));
				conn.pending.add(new byte[] { 0, 1, 2 });
			} else if (data[0] == RDY_FOR_DATA) {
				synchronized (nextFrame) {
					Integer n = nextFrame.get(folder);
					File frame = new File(folder, "frame" + (n == null ? 1 : n));
					if (!frame.isFile())
						frame = new File(folder, "frame1");
					queue(conn, Files.readAllBytes(frame.toPath()));
					nextFrame.put(folder, Integer.parseInt(frame.getName().substring(5)) + 1);
				}
			} else if (data[0] == RQST_CLEANUP) {
				synchronized (nextFrame) {
					nextFrame.remove(folder);
				}
			}
		} catch (IOException e) {
			// the node has nothing to send: the host's read times out
		}
		return length;
	}

	private static void queue(ConnectionHandle conn, byte[] bytes)
	{
		for (int i = 0; i < bytes.length; i += MAX_DATA_LENGTH)
			conn.pending.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + MAX_DATA_LENGTH)));
	}

	/**
	 * Reads the next message of the node into buffer; size goes in as the buffer's capacity and
	 * comes back as the message's length.
	 * @return the message's length, 0 when none waits (timed out), -1 when the connection is closed
	 */
	public static int read(ConnectionHandle conn, int timeout, byte[] buffer, IntegerBox size)
	{
		if (conn == null || conn.node == null)
			return -1;
		byte[] msg = conn.pending.poll();
		if (msg == null)
			return 0;
		int n = Math.min(msg.length, Math.min(size.getValue(), buffer.length));
		System.arraycopy(msg, 0, buffer, 0, n);
		size.setValue(n);
		return n;
	}

	public static int disconnect(ConnectionHandle conn)
	{
		if (conn.node == null)
			return -1;
		conn.node = null;
		conn.pending.clear();
		return 1;
	}
}
