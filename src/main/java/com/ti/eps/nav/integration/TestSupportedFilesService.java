package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IFileServices;

/**
 * The file services used while the host program has configured none.
 */
public class TestSupportedFilesService implements IFileServices
{
}
