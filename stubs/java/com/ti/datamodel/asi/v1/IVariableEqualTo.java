// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <varequal>.
package com.ti.datamodel.asi.v1;

public interface IVariableEqualTo extends IMarshallableObject {
    String getResponseIdentity();
    void setResponseIdentity(String value);
    String getContent();
    void setContent(String value);
    Boolean getCaseSensitive();
    void setCaseSensitive(Boolean value);
    Integer getIndex();
    void setIndex(Integer value);
}
