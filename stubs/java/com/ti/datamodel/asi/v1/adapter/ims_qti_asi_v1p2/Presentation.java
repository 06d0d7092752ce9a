// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <presentation>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IPresentation;

import java.util.List;

public class Presentation extends QtiElement implements IPresentation {
    public Presentation() {
        super("presentation");
    }

    public List<Object> getContent() {
        return getChildren();
    }
}
