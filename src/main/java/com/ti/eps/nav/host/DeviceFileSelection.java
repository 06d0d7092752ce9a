package com.ti.eps.nav.host;

/**
 * A file on a student's handheld chosen for collecting or deleting.
 */
public class DeviceFileSelection
{
}
