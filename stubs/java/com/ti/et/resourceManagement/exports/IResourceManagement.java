/*
 * Stand-in for the resource management service of the host program (not available); only the
 * type is used.
 */
package com.ti.et.resourceManagement.exports;

public interface IResourceManagement
{
}
