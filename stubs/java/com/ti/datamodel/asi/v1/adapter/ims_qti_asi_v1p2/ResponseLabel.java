// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <response_label>; its content holds PCData and materials.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class ResponseLabel extends QtiElement implements IResponseLabel {
    public ResponseLabel() {
        super("response_label");
    }

    public String getIdentity() {
        return getAttribute("ident");
    }

    public void setIdentity(String value) {
        setAttribute("ident", value);
    }

    public List<Object> getContent() {
        return getChildren();
    }

    public String getResponseArea() {
        return getAttribute("rarea");
    }

    public void setResponseArea(String value) {
        setAttribute("rarea", value);
    }

    public void validateThis() throws LocalValidationException {
        require("ident");
    }
}
