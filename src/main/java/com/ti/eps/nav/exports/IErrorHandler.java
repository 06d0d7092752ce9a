package com.ti.eps.nav.exports;

/**
 * Reports errors of the NAV components to the user.
 */
public interface IErrorHandler
{
}
