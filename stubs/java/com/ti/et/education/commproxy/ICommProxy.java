/*
 * Stand-in for the comm proxy of the host program (not available): the host's view of the
 * handhelds connected to the classroom network, and the file transfers to and from them.
 */
package com.ti.et.education.commproxy;

import java.io.File;

public interface ICommProxy
{
	void setTmpRootLocation(String tmpRoot);

	String getTmpRootLocation();

	INodeID[] getConnectedNodes();

	/**
	 * @return the user name of the student logged in at the node, or null
	 */
	String getLoggedInUser(INodeID node);

	/**
	 * Puts a copy of the file into the folder of the node's files.
	 * @return whether the file arrived
	 */
	boolean sendFile(INodeID node, File file, String folder);

	/**
	 * @return the paths ("folder/name") of the node's files, or null when the node is gone
	 */
	String[] listFiles(INodeID node);

	/**
	 * Copies the node's file at path ("folder/name") to target.
	 * @return whether the file was fetched
	 */
	boolean getFile(INodeID node, String path, File target);

	/**
	 * @return whether the node's file at path was deleted
	 */
	boolean deleteFile(INodeID node, String path);
}
