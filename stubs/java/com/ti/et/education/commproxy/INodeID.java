/*
 * Stand-in for the comm proxy's node identity (not available): one connected handheld.
 */
package com.ti.et.education.commproxy;

public interface INodeID
{
	/**
	 * @return the node's NavNet handle (a com.ti.eps.navnet.NodeHandle)
	 */
	Object getHandle();

	byte getNodeTypeCode();

	@Override
	boolean equals(Object o);
}
