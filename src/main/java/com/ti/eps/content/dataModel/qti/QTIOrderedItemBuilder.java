/*
 * Builds ASI for ordering items by reusing the base item builder: it forces response type 2 and
 * supplies a correct condition listing answer IDs in rank order.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory;
import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.OrderAnswer;

import java.util.List;
import java.util.Vector;

public class QTIOrderedItemBuilder extends QTIItemBuilder {
    /**
     * Construct the portion of ASI which specifies what is correct.
     */
    protected IConditionVariable BuildCorrectCondition(ComponentDataModel data) {
        IFactory factory = new Factory();
        IConditionVariable cond = factory.createConditionVariable();
        List<Object> content = cond.getContent();
        Vector<Answer> answers = data.getAnswers();

        if (answers != null) {
            // Ranks are taken as 1..n: for each position j+1 all answers are scanned, so ranks
            // [2,1,3] on A,B,C emit B, A, C; ranks outside 1..n are dropped and duplicate ranks
            // are emitted together.
            for (int j = 0; j < answers.size(); ++j) {
                for (int i = 0; i < answers.size(); ++i) {
                    OrderAnswer ans = (OrderAnswer) answers.get(i);
                    if (ans.getRank() == j + 1) {
                        IVariableEqualTo var = factory.createVariableEqualTo();
                        var.setResponseIdentity("1");
                        var.setContent(ans.getID());
                        var.setIndex(new Integer(ans.getRank()));
                        content.add(var);
                    }
                }
            }
        }
        return cond;
    }


    public void buildItem(ComponentDataModel data, IItem item) {
        // Set before delegating so the shared build runs with the ordered response type already in
        // the data model.
        data.setResponseType(2);
        super.buildItem(data, item);
    }
}
