// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <section> (a card).
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IPresentationMaterial;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.ISection;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class Section extends QtiElement implements ISection {
    public Section() {
        super("section", "qticomment", "duration", "qtimetadata", "objectives", "sectioncontrol",
                "sectionprecondition", "sectionpostcondition", "rubric", "presentation_material",
                "outcomes_processing", "sectionproc_extension", "sectionfeedback", "selection_ordering",
                "reference");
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

    public List<IQtiMetaData> getQtiMetaData() {
        return list("qtimetadata");
    }

    public IPresentationMaterial getPresentationMaterial() {
        return (IPresentationMaterial) child("presentation_material");
    }

    public List<Object> getContent() {
        return getChildren();
    }

    public void validateThis() throws LocalValidationException {
        require("ident");
    }
}
