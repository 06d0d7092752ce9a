// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <qtimetadatafield> (fieldlabel, fieldentry).
package com.ti.datamodel.asi.v1;

public interface IQtiMetaDataField extends IMarshallableObject {
    String getLabel();
    void setLabel(String value);
    String getEntry();
    void setEntry(String value);
}
