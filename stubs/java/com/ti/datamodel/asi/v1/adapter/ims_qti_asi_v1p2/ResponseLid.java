// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <response_lid>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IResponseLid;

public class ResponseLid extends Response implements IResponseLid {
    public ResponseLid() {
        super("response_lid");
    }

    public String getResponseCardinality() {
        return getAttribute("rcardinality");
    }

    public void setResponseCardinality(String value) {
        setAttribute("rcardinality", value);
    }

    public void setResponseTiming(Boolean value) {
        setFlag("rtiming", value);
    }
}
