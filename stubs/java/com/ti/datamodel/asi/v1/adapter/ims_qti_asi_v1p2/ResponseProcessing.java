// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <resprocessing>; its content is the respcondition list.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IResponseProcessing;

import java.util.List;

public class ResponseProcessing extends QtiElement implements IResponseProcessing {
    public ResponseProcessing() {
        super("resprocessing", "qticomment", "outcomes", "respcondition", "itemproc_extension");
    }

    public List<Object> getContent() {
        return list("respcondition");
    }
}
