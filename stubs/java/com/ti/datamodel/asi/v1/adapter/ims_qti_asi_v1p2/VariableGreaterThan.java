// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <vargt>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IVariableGreaterThan;

public class VariableGreaterThan extends Variable implements IVariableGreaterThan {
    public VariableGreaterThan() {
        super("vargt");
    }
}
