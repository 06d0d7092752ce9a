// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <material>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IMaterial extends IMarshallableObject {
    List<Object> getMaterials();
}
