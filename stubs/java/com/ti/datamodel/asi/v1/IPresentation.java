// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <presentation>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IPresentation extends IMarshallableObject {
    List<Object> getContent();
}
