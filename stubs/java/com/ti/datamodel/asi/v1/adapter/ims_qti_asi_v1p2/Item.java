// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of an <item> (one question).
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IItemControl;
import com.ti.datamodel.asi.v1.IItemFeedback;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class Item extends QtiElement implements IItem {
    public Item() {
        super("item", "qticomment", "duration", "itemmetadata", "objectives", "itemcontrol",
                "itemprecondition", "itempostcondition", "itemrubric", "rubric", "presentation",
                "resprocessing", "itemproc_extension", "itemfeedback", "reference");
    }

    public String getIdentity() {
        return getAttribute("ident");
    }

    public void setIdentity(String value) {
        setAttribute("ident", value);
    }

    public String getTitle() {
        return getAttribute("title");
    }

    public void setTitle(String value) {
        setAttribute("title", value);
    }

    public IItemMetaData getItemMetaData() {
        return (IItemMetaData) child("itemmetadata");
    }

    public void setItemMetaData(IItemMetaData value) {
        setChild(value, "itemmetadata");
    }

    public IPresentation getPresentation() {
        return (IPresentation) child("presentation");
    }

    public void setPresentation(IPresentation value) {
        setChild(value, "presentation");
    }

    public List<IResponseProcessing> getResprocessing() {
        return list("resprocessing");
    }

    public List<IItemFeedback> getItemFeedback() {
        return list("itemfeedback");
    }

    public List<IItemControl> getItemControl() {
        return list("itemcontrol");
    }

    public void validateThis() throws LocalValidationException {
        require("ident");
    }
}
