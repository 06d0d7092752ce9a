/*
 * Builds the QTI item parts for fill-in-the-blank components by overriding the metadata,
 * presentation and correct-condition hooks of QTIItemBuilder. BuildQTIMetaData gives each answer a
 * 1-based ID, and the presentation and scoring builders below read those IDs as response
 * identities. The question text is cut at each answer's character position, so text material
 * alternates with one response element per blank. The correct condition compares text answers with
 * equal-to tests (ORed when several are accepted), checks number answers against a lower and an
 * upper bound, and compares drop-downs with the ID of their correct choice.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IOr;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IRenderChoice;
import com.ti.datamodel.asi.v1.IRenderFib;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseNumber;
import com.ti.datamodel.asi.v1.IResponseString;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.datamodel.asi.v1.IVariableGreaterThan;
import com.ti.datamodel.asi.v1.IVariableGreaterThanOrEqualTo;
import com.ti.datamodel.asi.v1.IVariableLessThan;
import com.ti.datamodel.asi.v1.IVariableLessThanOrEqualTo;
import com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.FIBAnswer;
import com.ti.eps.content.dataModel.FIBDropDownAnswer;
import com.ti.eps.content.dataModel.FIBNumberAnswer;
import com.ti.eps.content.dataModel.FIBTextAnswer;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QTIFIBItemBuilder extends QTIItemBuilder
{

    /**
     * Builds the QTI Metadata needed for the qtiMetadata field for the getItem child
     * 
     * @param component
     */
    @Override
    protected IItemMetaData BuildQTIMetaData(ComponentDataModel component) {
        // Starts from the base metadata; the additions below assume it holds at least one QTI
        // metadata block, since they read get(0).
        IItemMetaData qtiMetaData = super.BuildQTIMetaData(component);

        Iterator it = component.getAnswers().iterator();
        // IDs count every answer, whatever its type, so a text, a number and a drop-down answer in
        // that order get "1", "2" and "3".
        int answerCount = 1;

        FIBDropDownAnswer dropDownAnswer = null;

        StringBuffer fibNum = new StringBuffer("");
        boolean numberOrToleranceFound = false;
        List metaDataFields;
        while (it.hasNext()) {
            FIBAnswer a = (FIBAnswer) it.next();
            // This overwrites the answer's ID in place; addTextToPresentation and
            // BuildCorrectCondition read it back as the response identity, so they depend on these
            // values.
            a.setID(answerCount + "");
            if (a instanceof FIBNumberAnswer) {
                FIBNumberAnswer numAnswer = (FIBNumberAnswer) a;
                numberOrToleranceFound = true;

                // Builds a comma-separated list with one entry per number answer, in answer order;
                // a range answer then a tolerance answer give "range(<number>),tolerance".
                if (fibNum.length() > 0) {
                    fibNum.append(",");
                }

                if (numAnswer.getIsRange()) {
                    fibNum.append("range(" + numAnswer.getNumber() + ")");
                } else {
                    fibNum.append("tolerance");
                }
            }
            else if (a instanceof FIBDropDownAnswer) {
                FIBDropDownAnswer tempFDD = (FIBDropDownAnswer) a;
                // Only default-list drop-downs are kept, and if several exist the last one wins.
                if (tempFDD.getIsDefaultList()) {
                    dropDownAnswer = tempFDD;
                }
            }
            answerCount++;
        }

        /**
         * Check for FIB Metadata(numberInfo and defaultListInfo)
         */
        // Add fibNum info to metadata
        if (numberOrToleranceFound && fibNum.length() > 0) {
            new Factory();
            metaDataFields = qtiMetaData.getQtiMetaData().get(0).getMetaDataFields();
            // Appends the number summary to the first metadata block under the key "fibNumInfo".
            addMetaDataField("fibNumInfo", fibNum.toString(), metaDataFields);
        }

        if (dropDownAnswer != null) {
            new Factory();
            metaDataFields = qtiMetaData.getQtiMetaData().get(0).getMetaDataFields();
            // Records which drop-down blank holds the default list by its answer ID.
            addMetaDataField("fibDefaultResponseLid", dropDownAnswer.getID(), metaDataFields);
        }

        return qtiMetaData;
    }

    @Override
    protected void addTextToPresentation(IPresentation attachedObject, ComponentDataModel component) {
        // every text break creates a new material object
        IFactory factory = new Factory();
        // Marks the end of the question text already emitted; text up to each blank's position is
        // written before that blank's response.
        int lastAnswerPosition = 0;
        int currentAnswerPosition = 0;
        String ques = component.getQuestionText();
        if (component.getAnswers() != null) {
            Iterator i = component.getAnswers().iterator();
            while (i.hasNext()) {
                FIBAnswer fibAnswer = (FIBAnswer) i.next();
                // Positions are expected in ascending order within the question text. A position
                // not greater than the last emits no text, so two blanks at the same spot sit next
                // to each other, and a position past the text's end makes substring throw.
                currentAnswerPosition = fibAnswer.getCharPosition();
                if (currentAnswerPosition > lastAnswerPosition) {
                    IMaterial material = factory.createMaterial();
                    IMaterialText text = factory.createMaterialText();
                    // For "Paris is in ." with a blank at 12, this emits "Paris is in " and the
                    // blank follows; the "." is added after the loop.
                    text.setTextData(ques.substring(lastAnswerPosition, currentAnswerPosition));
                    lastAnswerPosition = currentAnswerPosition;
                    material.getMaterials().add(text);
                    attachedObject.getContent().add(material);
                }

                // the response for each FIB type
                if (fibAnswer instanceof FIBTextAnswer) {
                    IResponseString responseString = factory.createResponseString();
                    responseString.setIdentity(fibAnswer.getID());

                    IRenderFib renderFib = factory.createRenderFib();
                    // Text blanks render as a String fill-in field sized by the answer's field
                    // length and character limit.
                    renderFib.setFibType("String");
                    renderFib.setColumns(new Integer(((FIBTextAnswer) fibAnswer).getFieldLength()));
                    renderFib.setMaxchars(new Integer(((FIBTextAnswer) fibAnswer).getMaxChars()));

                    responseString.setQuestionRenderer(renderFib);
                    attachedObject.getContent().add(responseString);
                }
                else if (fibAnswer instanceof FIBNumberAnswer) {
                    IResponseNumber responseNumber = factory.createResponseNumber();
                    responseNumber.setIdentity(fibAnswer.getID());

                    IRenderFib renderFib = factory.createRenderFib();
                    // Number blanks use the same field settings but with the Decimal type.
                    renderFib.setFibType("Decimal");

                    renderFib.setColumns(new Integer(fibAnswer.getFieldLength()));
                    renderFib.setMaxchars(new Integer(fibAnswer.getMaxChars()));

                    responseNumber.setQuestionRenderer(renderFib);
                    attachedObject.getContent().add(responseNumber);
                }
                else if (fibAnswer instanceof FIBDropDownAnswer) {
                    IResponseLid responseLid = factory.createResponseLid();
                    responseLid.setIdentity(fibAnswer.getID());
                    // Drop-downs allow one selection, and their choices keep the stored order
                    // because shuffling is off.
                    responseLid.setResponseCardinality("Single");

                    IRenderChoice renderChoice = factory.createRenderChoice();
                    renderChoice.setShuffle(new Boolean(false));
                    
                    int counter = 0;
                    Iterator j = ((FIBDropDownAnswer) fibAnswer).getChoices().iterator();
                    while (j.hasNext()) {
                        ChoiceAnswer choice = (ChoiceAnswer) j.next();
                        // Choice IDs are reassigned from s_idList by position, which
                        // BuildCorrectCondition later matches; a list with more choices than
                        // s_idList holds throws ArrayIndexOutOfBoundsException.
                        choice.setID(ComponentDataModel.s_idList[counter]);
                        counter++;

                        IResponseLabel responseLabel = factory.createResponseLabel();
                        responseLabel.setIdentity(choice.getID());
                        
                        IMaterial itemMaterial = factory.createMaterial();
                        IMaterialText itemMaterialText = factory.createMaterialText();
                        itemMaterialText.setTextData(choice.getText());
                        itemMaterial.getMaterials().add(itemMaterialText);
                        responseLabel.getContent().add(itemMaterial);

                        renderChoice.getContent().add(responseLabel);
                    }

                    responseLid.setQuestionRenderer(renderChoice);
                    attachedObject.getContent().add(responseLid);
                }
            }
        }

        /* add any text remainding at the end */
        if (lastAnswerPosition < ques.length()) {
            IMaterial material = factory.createMaterial();
            IMaterialText text = factory.createMaterialText();
            text.setTextData(ques.substring(lastAnswerPosition));
            material.getMaterials().add(text);
            attachedObject.getContent().add(material);
        }
    }

    /**
     * Adds the answers to the presentation; fill-in-the-blank responses are added with the text instead
     * 
     * @param attachedObject
     *            the presentation
     * @param component
     *            the component being added
     */
    @Override
    protected void addAnswersToPresentation(IPresentation attachedObject, ComponentDataModel component) {
    }

    @Override
    protected IConditionVariable BuildCorrectCondition(ComponentDataModel component) {
        IFactory factory = new Factory();

        IConditionVariable correctCondition = factory.createConditionVariable();
        // conditionContent is the same list as correctCondition.getContent(), so items added
        // through either name land in the condition itself.
        List conditionContent = correctCondition.getContent();

        Vector answers = component.getAnswers();
        for (int i = 0; i < answers.size(); i++) {
            FIBAnswer fibAnswer = (FIBAnswer) answers.get(i);

            if (fibAnswer instanceof FIBTextAnswer) {
                FIBTextAnswer textAnswer = (FIBTextAnswer) fibAnswer;

                List conditionParent;
                // Several accepted texts are grouped under an OR so any one of them scores; a
                // single text is added directly, and an empty list adds nothing.
                if (textAnswer.getTextAnswers().size() > 1) {
                    // add the OR if there is more than 1 answer
                    IOr qOr = factory.createOr();
                    conditionContent.add(qOr);
                    conditionParent = qOr.getContent();
                }
                else {
                    conditionParent = correctCondition.getContent();
                }

                for (String acceptedText : textAnswer.getTextAnswers()) {
                    IVariableEqualTo rEqual = factory.createVariableEqualTo();
                    rEqual.setResponseIdentity(textAnswer.getID());
                    // Each alternative carries the answer's case-sensitivity flag.
                    rEqual.setCaseSensitive(new Boolean(textAnswer.getCaseSensitive()));
                    rEqual.setContent(acceptedText);
                    conditionParent.add(rEqual);
                }
            }
            else if (fibAnswer instanceof FIBNumberAnswer) {
                FIBNumberAnswer numberAnswer = (FIBNumberAnswer) fibAnswer;

                // use greater than and less than
                IVariableGreaterThanOrEqualTo qVarGT = null;
                IVariableGreaterThan qVarGTExc = null;
                // A range lower bound is inclusive (>=) or exclusive (>) according to
                // getMinInclusive.
                if (numberAnswer.getIsRange()) {
                    if (numberAnswer.getMinInclusive()) {
                        qVarGT = factory.createVariableGreaterThanOrEqualTo();
                        qVarGT.setResponseIdentity(numberAnswer.getID());
                        qVarGT.setContent(numberAnswer.getRangeMin() + "");
                    }
                    else {
                        qVarGTExc = factory.createVariableGreaterThan();
                        qVarGTExc.setResponseIdentity(numberAnswer.getID());
                        qVarGTExc.setContent(numberAnswer.getRangeMin() + "");
                    }
                }
                else {
                    qVarGT = factory.createVariableGreaterThanOrEqualTo();
                    qVarGT.setResponseIdentity(numberAnswer.getID());

                    // Adjust number by any tolerance
                    BigDecimal numberWithTolerance = new BigDecimal(Double.toString(numberAnswer.getNumber())).subtract(new BigDecimal(Double.toString(numberAnswer
                            .getTolerance())));
                    qVarGT.setContent(numberWithTolerance.doubleValue() + "");
                }

                IVariableLessThan qVarLTExc = null;
                IVariableLessThanOrEqualTo qVarLT = null;
                // The upper bound mirrors the lower: a range uses <= or < by getMaxInclusive,
                // otherwise number plus tolerance with <=.
                if (numberAnswer.getIsRange()) {
                    if (numberAnswer.getMaxInclusive()) {
                        qVarLT = factory.createVariableLessThanOrEqualTo();
                        qVarLT.setResponseIdentity(numberAnswer.getID());
                        qVarLT.setContent(numberAnswer.getRangeMax() + "");
                    }
                    else {
                        qVarLTExc = factory.createVariableLessThan();
                        qVarLTExc.setResponseIdentity(numberAnswer.getID());
                        qVarLTExc.setContent(numberAnswer.getRangeMax() + "");
                    }
                }
                else {
                    qVarLT = factory.createVariableLessThanOrEqualTo();
                    qVarLT.setResponseIdentity(numberAnswer.getID());

                    // Adjust number by any tolerance
                    BigDecimal numberWithTolerance = new BigDecimal(Double.toString(numberAnswer.getNumber())).add(new BigDecimal(Double.toString(numberAnswer
                            .getTolerance())));
                    qVarLT.setContent(numberWithTolerance.doubleValue() + "");
                }

                // Exactly one variable of each pair is set in every branch, so each number answer
                // adds one lower-bound and one upper-bound entry to the condition.
                correctCondition.getContent().add(qVarGT != null ? qVarGT : qVarGTExc);
                correctCondition.getContent().add(qVarLT != null ? qVarLT : qVarLTExc);
            }
            else if (fibAnswer instanceof FIBDropDownAnswer) {
                FIBDropDownAnswer dropAnswer = (FIBDropDownAnswer) fibAnswer;
                IVariableEqualTo rEqual = factory.createVariableEqualTo();
                rEqual.setResponseIdentity(dropAnswer.getID());

                // The last correct choice wins when several are marked; if none is, the equal-to
                // test gets no content.
                Iterator goodDrop = dropAnswer.getChoices().iterator();
                while (goodDrop.hasNext()) {
                    ChoiceAnswer drop = (ChoiceAnswer) goodDrop.next();
                    if (drop.getCorrect()) {
                        rEqual.setContent(drop.getID());
                    }
                }
                correctCondition.getContent().add(rEqual);
            }
        }

        return correctCondition;
    }

}
