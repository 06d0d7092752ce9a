// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <setvar>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.ISetVariable;

public class SetVariable extends QtiElement implements ISetVariable {
    public SetVariable() {
        super("setvar");
    }

    public String getContent() {
        return getText();
    }

    public void setContent(String value) {
        setText(value);
    }
}
