// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <render_hotspot>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IRenderHotspot;

import java.util.List;

public class RenderHotspot extends QtiElement implements IRenderHotspot {
    public RenderHotspot() {
        super("render_hotspot");
    }

    public List<Object> getContent() {
        return getChildren();
    }

    public void setShowDraw(Boolean value) {
        setFlag("showdraw", value);
    }
}
