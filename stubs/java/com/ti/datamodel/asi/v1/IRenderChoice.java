// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <render_choice>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IRenderChoice extends IMarshallableObject {
    List<Object> getContent();
    Boolean getShuffle();
    void setShuffle(Boolean value);
}
