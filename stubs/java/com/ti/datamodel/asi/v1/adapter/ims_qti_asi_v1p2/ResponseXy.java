// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <response_xy>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IResponseXy;

public class ResponseXy extends Response implements IResponseXy {
    public ResponseXy() {
        super("response_xy");
    }
}
