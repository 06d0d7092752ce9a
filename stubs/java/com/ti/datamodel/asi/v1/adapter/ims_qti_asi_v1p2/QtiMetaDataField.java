// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <qtimetadatafield> (fieldlabel, fieldentry).
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.xml.binder.bind.LocalValidationException;

public class QtiMetaDataField extends QtiElement implements IQtiMetaDataField {
    public QtiMetaDataField() {
        super("qtimetadatafield", "fieldlabel", "fieldentry");
    }

    public String getLabel() {
        return getChildText("fieldlabel");
    }

    public void setLabel(String value) {
        setChildText("fieldlabel", value);
    }

    public String getEntry() {
        return getChildText("fieldentry");
    }

    public void setEntry(String value) {
        setChildText("fieldentry", value);
    }

    public void validateThis() throws LocalValidationException {
        require("fieldlabel", "fieldentry");
    }
}
