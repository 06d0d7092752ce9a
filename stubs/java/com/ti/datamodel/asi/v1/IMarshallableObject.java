// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of every bound QTI element.
package com.ti.datamodel.asi.v1;

import com.ti.xml.binder.bind.LocalValidationException;

public interface IMarshallableObject {
    /** Checks that this element has the attributes and children it requires. */
    void validateThis() throws LocalValidationException;
}
