// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of an <item> (one question).
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IItem extends IMarshallableObject {
    String getIdentity();
    void setIdentity(String value);
    String getTitle();
    void setTitle(String value);
    IItemMetaData getItemMetaData();
    void setItemMetaData(IItemMetaData value);
    IPresentation getPresentation();
    void setPresentation(IPresentation value);
    List<IResponseProcessing> getResprocessing();
    List<IItemFeedback> getItemFeedback();
    List<IItemControl> getItemControl();
}
