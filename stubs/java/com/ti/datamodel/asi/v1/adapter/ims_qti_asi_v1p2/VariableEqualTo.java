// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <varequal>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IVariableEqualTo;

public class VariableEqualTo extends Variable implements IVariableEqualTo {
    public VariableEqualTo() {
        super("varequal");
    }

    public Boolean getCaseSensitive() {
        return getFlag("case");
    }

    public void setCaseSensitive(Boolean value) {
        setFlag("case", value);
    }

    public Integer getIndex() {
        return getNumber("index");
    }

    public void setIndex(Integer value) {
        setNumber("index", value);
    }
}
