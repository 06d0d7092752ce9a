/*
 * Stand-in for the comm proxy multiplexer of the host program (not available): the connected
 * nodes are the handhelds of the NavNet stand-in (the subfolders of the folder named by the
 * system property navnet.nodes.dir), each with the type code of its file "type", the user named in
 * its file "user" and its files in its folder "files".
 */
package com.ti.et.education.commproxy;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public class CommProxyMux implements ICommProxy
{
	private static final CommProxyMux instance = new CommProxyMux();
	private String tmpRoot;

	public static ICommProxy getInstance()
	{
		return instance;
	}

	@Override
	public void setTmpRootLocation(String tmpRoot)
	{
		this.tmpRoot = tmpRoot;
	}

	@Override
	public String getTmpRootLocation()
	{
		return tmpRoot;
	}

	@Override
	public INodeID[] getConnectedNodes()
	{
		NodeHandle[] handles = NavNet.getNodes();
		INodeID[] nodes = new INodeID[handles.length];
		for (int i = 0; i < handles.length; i++) {
			byte type = 0;
			try {
				File f = new File(NavNet.getNodeFolder(handles[i]), "type");
				type = Integer.decode(new String(Files.readAllBytes(f.toPath()), "UTF-8").trim()).byteValue();
			} catch (IOException | RuntimeException e) {
				// no readable type code: 0
			}
			nodes[i] = new NodeID(handles[i], type);
		}
		return nodes;
	}

	/**
	 * @return the file at path in the node's folder, or null when the node is gone
	 */
	private static Path path(INodeID node, String path)
	{
		File folder = NavNet.getNodeFolder((NodeHandle) node.getHandle());
		return folder == null ? null : folder.toPath().resolve(path);
	}

	@Override
	public String getLoggedInUser(INodeID node)
	{
		Path user = path(node, "user");
		try {
			return user == null || !Files.isRegularFile(user) ? null : Files.readString(user).trim();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public boolean sendFile(INodeID node, File file, String folder)
	{
		Path target = path(node, "files/" + folder + "/" + file.getName());
		try {
			if (target == null)
				return false;
			Files.createDirectories(target.getParent());
			Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String[] listFiles(INodeID node)
	{
		Path files = path(node, "files");
		if (files == null)
			return null;
		try (Stream<Path> all = Files.walk(files)) {
			return all.filter(Files::isRegularFile).map(p -> files.relativize(p).toString().replace(File.separatorChar, '/'))
					.sorted().toArray(String[]::new);
		} catch (IOException e) {
			return new String[0];
		}
	}

	@Override
	public boolean getFile(INodeID node, String path, File target)
	{
		Path source = path(node, "files/" + path);
		try {
			if (source == null || !Files.isRegularFile(source))
				return false;
			Files.copy(source, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean deleteFile(INodeID node, String path)
	{
		Path file = path(node, "files/" + path);
		try {
			return file != null && Files.deleteIfExists(file);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * One connected node: its NavNet handle and type code.
	 */
	private static final class NodeID implements INodeID
	{
		private final NodeHandle handle;
		private final byte type;

		NodeID(NodeHandle handle, byte type)
		{
			this.handle = handle;
			this.type = type;
		}

		@Override
		public Object getHandle()
		{
			return handle;
		}

		@Override
		public byte getNodeTypeCode()
		{
			return type;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof NodeID && ((NodeID) o).handle.equals(handle) && ((NodeID) o).type == type;
		}

		@Override
		public int hashCode()
		{
			return handle.hashCode();
		}
	}
}
