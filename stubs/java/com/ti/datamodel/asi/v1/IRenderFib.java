// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <render_fib>.
package com.ti.datamodel.asi.v1;

public interface IRenderFib extends IMarshallableObject {
    void setFibType(String value);
    Integer getColumns();
    void setColumns(Integer value);
    Integer getMaxchars();
    void setMaxchars(Integer value);
}
