// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of an <itemfeedback>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IItemFeedback extends IMarshallableObject {
    String getIdentity();
    void setIdentity(String value);
    List<Object> getContent();
}
