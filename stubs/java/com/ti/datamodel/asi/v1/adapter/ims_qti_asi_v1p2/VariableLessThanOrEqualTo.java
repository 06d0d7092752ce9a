// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <varlte>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IVariableLessThanOrEqualTo;

public class VariableLessThanOrEqualTo extends Variable implements IVariableLessThanOrEqualTo {
    public VariableLessThanOrEqualTo() {
        super("varlte");
    }
}
