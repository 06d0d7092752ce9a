package com.ti.eps.nav.exports;

/**
 * The file types the host program supports for sending and collecting.
 */
public interface IFileServices
{
}
