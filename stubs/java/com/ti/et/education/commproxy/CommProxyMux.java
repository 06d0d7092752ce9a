/*
 * Stand-in for the comm proxy multiplexer of the host program (not available): the connected
 * nodes are the handhelds of the NavNet stand-in (the subfolders of the folder named by the
 * system property navnet.nodes.dir), each with the type code of its file "type".
 */
package com.ti.et.education.commproxy;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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
