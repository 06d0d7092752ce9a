package com.ti.eps.nav.host.session;

import com.ti.et.education.commproxy.INodeID;

/**
 * One user logged in to the class session from a handheld.
 */
public class UserSession
{
	private final int handle;
	private final String userName;
	private final INodeID nodeID;

	public UserSession(int handle, String userName, INodeID nodeID)
	{
		this.handle = handle;
		this.userName = userName;
		this.nodeID = nodeID;
	}

	public int getHandle()
	{
		return handle;
	}

	public String getUserName()
	{
		return userName;
	}

	public INodeID getNodeID()
	{
		return nodeID;
	}
}
