// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <matimage>; its data keeps a CDATA section as written, "<![CDATA[...]]>".
package com.ti.datamodel.asi.v1;

public interface IMaterialImage extends IMarshallableObject {
    String getUri();
    void setUri(String value);
    String getImageData();
    void setImageData(String value);
}
