// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <flow_mat>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IFlowMaterial extends IMarshallableObject {
    List<Object> getMaterialsFlow();
}
