// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <qtimetadata> block.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IQtiMetaData extends IMarshallableObject {
    List<IQtiMetaDataField> getMetaDataFields();
}
