// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of an <and> of conditions.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IAnd extends IMarshallableObject {
    List<Object> getContent();
}
