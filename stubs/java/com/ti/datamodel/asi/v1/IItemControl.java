// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the type of an <itemcontrol>.
package com.ti.datamodel.asi.v1;

public interface IItemControl extends IMarshallableObject {
    Boolean getHintSwitch();
    void setHintSwitch(Boolean value);
    Boolean getFeedbackSwitch();
    void setFeedbackSwitch(Boolean value);
}
