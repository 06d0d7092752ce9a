// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of an <itemfeedback>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IItemFeedback;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class ItemFeedback extends QtiElement implements IItemFeedback {
    public ItemFeedback() {
        super("itemfeedback");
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

    public void validateThis() throws LocalValidationException {
        require("ident");
    }
}
