// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <render_choice>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IRenderChoice;

import java.util.List;

public class RenderChoice extends QtiElement implements IRenderChoice {
    public RenderChoice() {
        super("render_choice");
    }

    public List<Object> getContent() {
        return getChildren();
    }

    public Boolean getShuffle() {
        return getFlag("shuffle");
    }

    public void setShuffle(Boolean value) {
        setFlag("shuffle", value);
    }
}
