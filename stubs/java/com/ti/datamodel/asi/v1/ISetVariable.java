// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <setvar>.
package com.ti.datamodel.asi.v1;

public interface ISetVariable extends IMarshallableObject {
    String getContent();
    void setContent(String value);
}
