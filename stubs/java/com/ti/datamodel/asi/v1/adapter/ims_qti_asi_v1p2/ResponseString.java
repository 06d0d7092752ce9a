// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <response_str>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IResponseString;

public class ResponseString extends Response implements IResponseString {
    public ResponseString() {
        super("response_str");
    }
}
