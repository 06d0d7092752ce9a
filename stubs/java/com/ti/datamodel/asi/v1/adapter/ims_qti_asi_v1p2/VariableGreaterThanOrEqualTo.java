// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <vargte>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IVariableGreaterThanOrEqualTo;

public class VariableGreaterThanOrEqualTo extends Variable implements IVariableGreaterThanOrEqualTo {
    public VariableGreaterThanOrEqualTo() {
        super("vargte");
    }
}
