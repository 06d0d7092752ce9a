// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <mattext>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IMaterialText;

public class MaterialText extends QtiElement implements IMaterialText {
    public MaterialText() {
        super("mattext");
    }

    public String getTextData() {
        return getText();
    }

    public void setTextData(String value) {
        setText(value);
    }
}
