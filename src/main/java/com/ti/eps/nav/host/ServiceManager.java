package com.ti.eps.nav.host;

/**
 * Holds the host's running services; created by NavCompLocator.initServices.
 */
public class ServiceManager
{
}
