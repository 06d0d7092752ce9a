package com.ti.eps.content.dataModel;

/**
 * Thrown when a package was written in a file format this version cannot read.
 */
public class EDCCompatabilityException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EDCCompatabilityException()
    {
        super("Unsupported file format");
    }
}
