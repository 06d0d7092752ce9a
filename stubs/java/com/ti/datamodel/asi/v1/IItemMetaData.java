// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of an <itemmetadata>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IItemMetaData extends IMarshallableObject {
    List<IQtiMetaData> getQtiMetaData();
}
