/*
 * Checked exception that wraps the cause of an SVG read failure.
 */
package com.ti.eps.content.dataModel.utilities;

public class SVGParsingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SVGParsingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
