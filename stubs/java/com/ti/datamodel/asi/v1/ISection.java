// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <section> (a card).
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface ISection extends IMarshallableObject {
    String getIdentity();
    void setIdentity(String value);
    String getTitle();
    void setTitle(String value);
    List<IQtiMetaData> getQtiMetaData();
    IPresentationMaterial getPresentationMaterial();
    List<Object> getContent();
}
