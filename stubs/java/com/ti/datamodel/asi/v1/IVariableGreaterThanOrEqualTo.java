// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <vargte>.
package com.ti.datamodel.asi.v1;

public interface IVariableGreaterThanOrEqualTo extends IMarshallableObject {
    String getResponseIdentity();
    void setResponseIdentity(String value);
    String getContent();
    void setContent(String value);
}
