/*
 * Stand-in for the host program's software description used by its upgrade check (not
 * available); only the type is used.
 */
package com.ti.et.utils.upgrade.software;

public class TISoftware
{
}
