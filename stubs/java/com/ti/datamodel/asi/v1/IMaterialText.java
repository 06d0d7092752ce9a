// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <mattext>.
package com.ti.datamodel.asi.v1;

public interface IMaterialText extends IMarshallableObject {
    String getTextData();
    void setTextData(String value);
}
