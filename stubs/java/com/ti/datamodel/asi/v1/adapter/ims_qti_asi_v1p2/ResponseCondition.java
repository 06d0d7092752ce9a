// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the bound class of a <respcondition>.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.ISetVariable;
import com.ti.xml.binder.bind.LocalValidationException;

import java.util.List;

public class ResponseCondition extends QtiElement implements IResponseCondition {
    public ResponseCondition() {
        super("respcondition", "qticomment", "conditionvar", "setvar", "displayfeedback",
                "respcond_extension");
    }

    public String getTitle() {
        return getAttribute("title");
    }

    public void setTitle(String value) {
        setAttribute("title", value);
    }

    public IConditionVariable getConditionVariable() {
        return (IConditionVariable) child("conditionvar");
    }

    public void setConditionVariable(IConditionVariable value) {
        setChild(value, "conditionvar");
    }

    public List<ISetVariable> getVariableAssignments() {
        return list("setvar");
    }

    public void validateThis() throws LocalValidationException {
        require("conditionvar");
    }
}
