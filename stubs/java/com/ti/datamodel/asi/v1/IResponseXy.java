// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <response_xy>.
package com.ti.datamodel.asi.v1;

public interface IResponseXy extends IMarshallableObject {
}
