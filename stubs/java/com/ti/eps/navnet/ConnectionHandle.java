/*
 * Stand-in for the NavNet native library's connection handle (not available): filled by
 * NavNet.connect; holds the messages the node has sent and the host has not read yet.
 */
package com.ti.eps.navnet;

import java.util.ArrayDeque;
import java.util.Deque;

public class ConnectionHandle
{
	NodeHandle node;
	final Deque<byte[]> pending = new ArrayDeque<byte[]>();
}
