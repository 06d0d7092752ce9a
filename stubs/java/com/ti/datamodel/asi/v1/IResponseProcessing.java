// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <resprocessing>; its content is the respcondition list.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IResponseProcessing extends IMarshallableObject {
    List<Object> getContent();
}
