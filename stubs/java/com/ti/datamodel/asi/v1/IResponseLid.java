// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <response_lid>.
package com.ti.datamodel.asi.v1;

public interface IResponseLid extends IMarshallableObject {
    String getIdentity();
    void setIdentity(String value);
    IMarshallableObject getQuestionRenderer();
    void setQuestionRenderer(IMarshallableObject value);
    String getResponseCardinality();
    void setResponseCardinality(String value);
    void setResponseTiming(Boolean value);
}
