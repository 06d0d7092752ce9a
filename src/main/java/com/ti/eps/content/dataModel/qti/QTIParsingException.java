package com.ti.eps.content.dataModel.qti;

/**
 * Thrown when a QTI document cannot be read into the data model.
 */
public class QTIParsingException extends Exception {
    private static final long serialVersionUID = 1L;

    public QTIParsingException(String message) {
        super(message);
    }

    public QTIParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
