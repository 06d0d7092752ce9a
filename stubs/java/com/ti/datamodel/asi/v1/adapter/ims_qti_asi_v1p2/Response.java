// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the shared part of <response_lid>, <response_str>, <response_num> and <response_xy>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IMarshallableObject;
import com.ti.xml.binder.bind.LocalValidationException;

public abstract class Response extends QtiElement {
    private static final String[] RENDERERS = { "render_choice", "render_hotspot", "render_slider",
            "render_fib", "render_extension" };

    protected Response(String name) {
        super(name);
    }

    public String getIdentity() {
        return getAttribute("ident");
    }

    public void setIdentity(String value) {
        setAttribute("ident", value);
    }

    public IMarshallableObject getQuestionRenderer() {
        return child(RENDERERS);
    }

    public void setQuestionRenderer(IMarshallableObject value) {
        setChild(value, RENDERERS);
    }

    public void validateThis() throws LocalValidationException {
        require("ident");
    }
}
