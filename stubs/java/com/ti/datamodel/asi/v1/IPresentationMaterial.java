// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <presentation_material>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IPresentationMaterial extends IMarshallableObject {
    List<Object> getFlowMaterial();
}
