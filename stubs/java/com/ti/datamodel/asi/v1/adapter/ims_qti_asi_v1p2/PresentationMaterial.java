// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <presentation_material>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IPresentationMaterial;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class PresentationMaterial extends QtiElement implements IPresentationMaterial {
    public PresentationMaterial() {
        super("presentation_material", "qticomment", "flow_mat");
    }

    public List<Object> getFlowMaterial() {
        return list("flow_mat");
    }

    public void validateThis() throws LocalValidationException {
        require("flow_mat");
    }
}
