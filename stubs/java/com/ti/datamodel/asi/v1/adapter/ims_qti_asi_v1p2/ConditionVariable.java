// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <conditionvar>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IConditionVariable;

import java.util.List;

public class ConditionVariable extends QtiElement implements IConditionVariable {
    public ConditionVariable() {
        super("conditionvar");
    }

    public List<Object> getContent() {
        return getChildren();
    }
}
