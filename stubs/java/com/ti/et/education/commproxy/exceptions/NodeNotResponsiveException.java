/*
 * Stand-in for the comm proxy's exception for a handheld that does not answer (not available).
 */
package com.ti.et.education.commproxy.exceptions;

public class NodeNotResponsiveException extends Exception
{
	private static final long serialVersionUID = 1L;
}
