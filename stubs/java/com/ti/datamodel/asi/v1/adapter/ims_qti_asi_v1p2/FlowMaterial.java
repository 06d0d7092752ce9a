// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <flow_mat>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IFlowMaterial;

import java.util.List;

public class FlowMaterial extends QtiElement implements IFlowMaterial {
    public FlowMaterial() {
        super("flow_mat");
    }

    public List<Object> getMaterialsFlow() {
        return getChildren();
    }
}
