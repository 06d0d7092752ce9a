// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <response_label>; its content holds PCData and materials.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IResponseLabel extends IMarshallableObject {
    String getIdentity();
    void setIdentity(String value);
    List<Object> getContent();
    String getResponseArea();
    void setResponseArea(String value);
}
