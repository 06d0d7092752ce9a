// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of an <and> of conditions.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IAnd;

import java.util.List;

public class And extends QtiElement implements IAnd {
    public And() {
        super("and");
    }

    public List<Object> getContent() {
        return getChildren();
    }
}
