/*
 * Stand-in for the comm proxy of the host program (not available): the host's view of the
 * handhelds connected to the classroom network.
 */
package com.ti.et.education.commproxy;

public interface ICommProxy
{
	void setTmpRootLocation(String tmpRoot);

	String getTmpRootLocation();

	INodeID[] getConnectedNodes();
}
