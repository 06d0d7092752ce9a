// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <matimage>; its data keeps a CDATA section as written, "<![CDATA[...]]>".
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IMaterialImage;

public class MaterialImage extends QtiElement implements IMaterialImage {
    public MaterialImage() {
        super("matimage");
    }

    public String getUri() {
        return getAttribute("uri");
    }

    public void setUri(String value) {
        setAttribute("uri", value);
    }

    public String getImageData() {
        return getText();
    }

    public void setImageData(String value) {
        setText(value);
    }
}
