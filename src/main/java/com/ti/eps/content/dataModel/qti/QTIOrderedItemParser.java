package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.OrderAnswer;

import java.util.List;
import java.util.Vector;

/**
 * Parses a QTI ordering item and fills a ComponentDataModel Object.
 */
public class QTIOrderedItemParser extends QTIItemParser {
    /**
     * Answers start at rank 0 until response processing assigns a rank; a rank of 0 means no
     * matching value was found.
     */
    protected Answer makeAnswerObject(String value) {
        return new OrderAnswer(value, 0);
    }


    /**
     * Determine what order the answers are in, based on the response
     * processing information from the ASI parser.
     * 
     * @param r The response processing object from the parser.
     * @param answers The list of answers from the parser.
     */
    protected void parseResponseProcessing(IResponseProcessing r, Vector answers) {
        // There is no null check; getAnswers calls this only when processing is present.
        List<IResponseCondition> conditions = (List) r.getContent();
        for (IResponseCondition cond : conditions) {
            if (cond.getTitle().equals("Correct")) {
                IConditionVariable var = cond.getConditionVariable();
                List<IVariableEqualTo> values = (List) var.getContent();
                // The rank is the value's position in the list, starting at 1. It still advances
                // when an ID matches no answer, which leaves a gap, and each "Correct" condition
                // starts again at 1.
                int rank = 1;
                for (IVariableEqualTo val : values) {
                    String s = val.getContent();
                    for (int j = 0; j < answers.size(); ++j) {
                        OrderAnswer answer = (OrderAnswer) answers.get(j);
                        if (answer.getID().equals(s)) {
                            answer.setRank(rank);
                        }
                    }
                    ++rank;
                }
            }
        }
    }
}
