// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of a <respcondition>.
package com.ti.datamodel.asi.v1;

import java.util.List;

public interface IResponseCondition extends IMarshallableObject {
    String getTitle();
    void setTitle(String value);
    IConditionVariable getConditionVariable();
    void setConditionVariable(IConditionVariable value);
    List<ISetVariable> getVariableAssignments();
}
