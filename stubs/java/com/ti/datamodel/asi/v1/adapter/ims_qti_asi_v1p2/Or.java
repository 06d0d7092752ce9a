// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of an <or> of conditions.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IOr;

import java.util.List;

public class Or extends QtiElement implements IOr {
    public Or() {
        super("or");
    }

    public List<Object> getContent() {
        return getChildren();
    }
}
