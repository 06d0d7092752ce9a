/*
 * Stand-in for the NavNet native library's node handle (not available): names one node of the
 * classroom network by its number (0 is the host).
 */
package com.ti.eps.navnet;

public class NodeHandle
{
	int node;

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NodeHandle && ((NodeHandle) o).node == node;
	}

	@Override
	public int hashCode()
	{
		return node;
	}
}
