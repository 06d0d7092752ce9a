// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of an <itemcontrol>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IItemControl;

public class ItemControl extends QtiElement implements IItemControl {
    public ItemControl() {
        super("itemcontrol");
    }

    public Boolean getHintSwitch() {
        return getFlag("hintswitch");
    }

    public void setHintSwitch(Boolean value) {
        setFlag("hintswitch", value);
    }

    public Boolean getFeedbackSwitch() {
        return getFlag("feedbackswitch");
    }

    public void setFeedbackSwitch(Boolean value) {
        setFlag("feedbackswitch", value);
    }
}
