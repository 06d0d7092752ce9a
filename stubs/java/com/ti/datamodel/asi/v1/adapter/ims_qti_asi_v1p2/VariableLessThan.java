// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <varlt>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IVariableLessThan;

public class VariableLessThan extends Variable implements IVariableLessThan {
    public VariableLessThan() {
        super("varlt");
    }
}
