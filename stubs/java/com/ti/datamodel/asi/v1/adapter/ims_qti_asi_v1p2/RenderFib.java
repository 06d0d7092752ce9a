// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <render_fib>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IRenderFib;

public class RenderFib extends QtiElement implements IRenderFib {
    public RenderFib() {
        super("render_fib");
    }

    public void setFibType(String value) {
        setAttribute("fibtype", value);
    }

    public Integer getColumns() {
        return getNumber("columns");
    }

    public void setColumns(Integer value) {
        setNumber("columns", value);
    }

    public Integer getMaxchars() {
        return getNumber("maxchars");
    }

    public void setMaxchars(Integer value) {
        setNumber("maxchars", value);
    }
}
