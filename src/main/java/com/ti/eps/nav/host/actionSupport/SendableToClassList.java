package com.ti.eps.nav.host.actionSupport;

/**
 * A class to which files can be sent.
 */
public class SendableToClassList
{
}
