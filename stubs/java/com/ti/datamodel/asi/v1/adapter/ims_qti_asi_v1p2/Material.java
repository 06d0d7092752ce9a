// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <material>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IMaterial;

import java.util.List;

public class Material extends QtiElement implements IMaterial {
    public Material() {
        super("material");
    }

    public List<Object> getMaterials() {
        return getChildren();
    }
}
