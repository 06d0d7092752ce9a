// Stand-in for the XML binder library (outside code): thrown by validateThis() when an element
// lacks an attribute or child that it requires.
package com.ti.xml.binder.bind;

public class LocalValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public LocalValidationException(String message) {
        super(message);
    }
}
