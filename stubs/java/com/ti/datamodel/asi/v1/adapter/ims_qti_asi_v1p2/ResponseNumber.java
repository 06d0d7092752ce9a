// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <response_num>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IResponseNumber;

public class ResponseNumber extends Response implements IResponseNumber {
    public ResponseNumber() {
        super("response_num");
    }
}
