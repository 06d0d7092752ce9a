// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of an <itemmetadata>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaData;

import java.util.List;

public class ItemMetaData extends QtiElement implements IItemMetaData {
    public ItemMetaData() {
        super("itemmetadata", "qtimetadata");
    }

    public List<IQtiMetaData> getQtiMetaData() {
        return list("qtimetadata");
    }
}
