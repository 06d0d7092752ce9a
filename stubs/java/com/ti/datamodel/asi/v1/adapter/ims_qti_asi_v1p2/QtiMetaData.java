// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <qtimetadata> block.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class QtiMetaData extends QtiElement implements IQtiMetaData {
    public QtiMetaData() {
        super("qtimetadata", "vocabulary", "qtimetadatafield");
    }

    public List<IQtiMetaDataField> getMetaDataFields() {
        return list("qtimetadatafield");
    }

    public void validateThis() throws LocalValidationException {
        require("qtimetadatafield");
    }
}
