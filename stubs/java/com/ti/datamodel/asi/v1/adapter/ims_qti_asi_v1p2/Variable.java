// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the shared part of <varequal>, <vargt>, <vargte>, <varlt> and <varlte>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.xml.binder.bind.LocalValidationException;

public abstract class Variable extends QtiElement {
    protected Variable(String name) {
        super(name);
    }

    public String getResponseIdentity() {
        return getAttribute("respident");
    }

    public void setResponseIdentity(String value) {
        setAttribute("respident", value);
    }

    public String getContent() {
        return getText();
    }

    public void setContent(String value) {
        setText(value);
    }

    public void validateThis() throws LocalValidationException {
        require("respident");
    }
}
