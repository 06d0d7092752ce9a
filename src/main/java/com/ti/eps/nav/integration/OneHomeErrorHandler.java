package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IErrorHandler;

import java.awt.Frame;

/**
 * Error handler whose dialogs belong to the given frame.
 */
public class OneHomeErrorHandler implements IErrorHandler
{
	private final Frame owner;

	public OneHomeErrorHandler(Frame owner)
	{
		this.owner = owner;
	}
}
