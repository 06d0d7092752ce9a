// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <render_hotspot>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IRenderHotspot extends IMarshallableObject {
    List<Object> getContent();
    void setShowDraw(Boolean value);
}
