/*
 * Turns one component into a QTI item built from the factory's model objects. buildItem runs the
 * protected steps in a fixed order: metadata, then image and text in the order the image position
 * asks, then the answers, which also stamp each answer object with its letter ID, then the Correct
 * condition built from those IDs, the feedback and the item control. Subclasses change a question
 * type's output by overriding single steps, and every node is created through m_factory.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IItemControl;
import com.ti.datamodel.asi.v1.IItemFeedback;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialImage;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.IRenderChoice;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.ISetVariable;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory;
import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.utilities.SVGWriter;

import java.awt.Image;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Builds the QTI item of a multiple choice component; the builders of the other question types
 * override its steps. What it writes is what QTIItemParser reads.
 */
public class QTIItemBuilder {

    /**
     * Factory of the IMS QTI ASI 1.2 model classes; subclasses create their nodes through the same
     * instance.
     */
    protected IFactory m_factory = new Factory();

    /**
     * The values as one CSV text that QTIItemParser.getCSVFields reads back: each value quoted,
     * with backslash before a quote or backslash, e.g. a and b"c give "a","b\"c".
     */
    public static String getFieldAsString(Iterator it) {
        // An empty iterator returns an empty string, which addMetaDataField then skips.
        StringBuffer buf = new StringBuffer();
        while (it.hasNext()) {
            if (buf.length() > 0) {
                buf.append(',');
            }
            buf.append('"');
            // Backslashes are escaped before quotes; in the other order the backslash added before
            // a quote would itself be doubled, turning b"c into b\\"c instead of b\"c.
            // String.valueOf turns a null value into the text null.
            buf.append(String.valueOf(it.next()).replace("\\", "\\\\").replace("\"", "\\\""));
            buf.append('"');
        }
        return buf.toString();
    }

    /**
     * Adds a metadata field; null or empty entries add none.
     */
    protected void addMetaDataField(String label, String entry, List metaList) {
        // Null and empty entries are dropped, so the file has no field for them rather than an
        // empty one.
        if (entry != null && !entry.equals("")) {
            IQtiMetaDataField field = m_factory.createQtiMetaDataField();
            field.setLabel(label);
            field.setEntry(entry);
            metaList.add(field);
        }
    }

    /**
     * Fills the item: title and identity, metadata, presentation, response processing with the
     * "Correct" condition and the score, feedback and the hint and feedback switches. The metadata
     * is built first and the correct condition last, as the subclasses rely on the answer IDs set
     * on the way.
     */
    public void buildItem(ComponentDataModel component, IItem item) {
        item.setTitle(component.getTitle());
        item.setIdentity(component.getGUID());
        item.setItemMetaData(BuildQTIMetaData(component));

        IPresentation presentation = m_factory.createPresentation();
        // Position 1 puts the image material first; any other value, 0 included, puts the text
        // first.
        if (component.getImagePosition() == 1) {
            addImageToPresentation(presentation, component);
            addTextToPresentation(presentation, component);
        } else {
            addTextToPresentation(presentation, component);
            addImageToPresentation(presentation, component);
        }
        // Comes after image and text in both orders, and sets the answer IDs that
        // BuildCorrectCondition reads, so it must run before the condition below is built.
        addAnswersToPresentation(presentation, component);
        item.setPresentation(presentation);

        IResponseProcessing processing = m_factory.createResponseProcessing();
        IResponseCondition condition = m_factory.createResponseCondition();
        condition.setTitle("Correct");
        // Uses the IDs just stamped on the answers; built before them, it would read whatever IDs
        // the answers held earlier.
        condition.setConditionVariable(BuildCorrectCondition(component));
        ISetVariable score = m_factory.createSetVariable();
        // The score goes on the Correct condition: 1 when the component is scored, else 0.
        score.setContent(component.getScore() ? "1" : "0");
        condition.getVariableAssignments().add(score);
        processing.getContent().add(condition);
        item.getResprocessing().add(processing);

        // Feedback identities are Correct, Incorrect and Hint; empty texts add no feedback
        // element.
        addFeedback(item, "Correct", component.getCorrectFeedback());
        addFeedback(item, "Incorrect", component.getIncorrectFeedback());
        addFeedback(item, "Hint", component.getHint());

        IItemControl control = m_factory.createItemControl();
        control.setHintSwitch(Boolean.valueOf(component.getShowHint()));
        control.setFeedbackSwitch(Boolean.valueOf(component.getShowFeedback()));
        item.getItemControl().add(control);
    }

    private void addFeedback(IItem item, String identity, String text) {
        if (text != null && !text.equals("")) {
            IItemFeedback feedback = m_factory.createItemFeedback();
            feedback.setIdentity(identity);
            feedback.getContent().add(makeTextMaterial(text));
            item.getItemFeedback().add(feedback);
        }
    }

    private IMaterial makeTextMaterial(String text) {
        IMaterial material = m_factory.createMaterial();
        IMaterialText materialText = m_factory.createMaterialText();
        materialText.setTextData(text);
        material.getMaterials().add(materialText);
        return material;
    }

    /**
     * The metadata fields that QTIItemParser.getMetaData reads, in one qtimetadata block.
     */
    protected IItemMetaData BuildQTIMetaData(ComponentDataModel component) {
        IItemMetaData metaData = m_factory.createItemMetaData();
        IQtiMetaData qtiMetaData = m_factory.createQtiMetaData();
        List<IQtiMetaDataField> fields = qtiMetaData.getMetaDataFields();
        addMetaDataField("qmd_questiontype", component.getItemType(), fields);
        addMetaDataField("author", component.getAuthor(), fields);
        addMetaDataField("copyrightOwner", component.getCopyrightOwner(), fields);
        addMetaDataField("copyrightYear", component.getCopyrightYear(), fields);
        addMetaDataField("date", component.getDate(), fields);
        addMetaDataField("gradeLevel", component.getGradeLevel(), fields);
        addMetaDataField("note", component.getNote(), fields);
        addMetaDataField("rubric", component.getRubric(), fields);
        addMetaDataField("source", component.getSource(), fields);
        // Topics become one CSV entry, e.g. algebra and geometry give "algebra","geometry"; no
        // topics give an empty entry and so no field.
        addMetaDataField("topic", getFieldAsString(component.getTopic().iterator()), fields);
        addMetaDataField("version", component.getVersion(), fields);
        // Boolean.toString never returns an empty string, so the complete field is always written,
        // as true or false.
        addMetaDataField("complete", Boolean.toString(component.getComplete()), fields);
        addMetaDataField("curriculumObjectives", component.getCurriculumObj(), fields);
        addMetaDataField("keywords", getFieldAsString(component.getKeywords().iterator()), fields);
        metaData.getQtiMetaData().add(qtiMetaData);
        return metaData;
    }

    /**
     * The question text as one material.
     */
    protected void addTextToPresentation(IPresentation p, ComponentDataModel component) {
        String text = component.getQuestionText();
        if (text != null && !text.equals("")) {
            p.getContent().add(makeTextMaterial(text));
        }
    }

    /**
     * One response lid (identity "1") whose choices are the answers, identified in order by
     * s_idList.
     */
    protected void addAnswersToPresentation(IPresentation p, ComponentDataModel component) {
        IResponseLid lid = m_factory.createResponseLid();
        lid.setIdentity("1");
        int type = component.getResponseType();
        // 0 gives Single, 1 Multiple, and every other value, such as 2 or -1, Ordered.
        lid.setResponseCardinality(type == 0 ? "Single" : type == 1 ? "Multiple" : "Ordered");
        IRenderChoice choice = m_factory.createRenderChoice();
        // Shuffling is off so the choices appear in stored order, the same order their letter IDs
        // follow.
        choice.setShuffle(Boolean.FALSE);
        Vector answers = component.getAnswers();
        for (int i = 0; i < answers.size(); i++) {
            Answer answer = (Answer) answers.get(i);
            // Overwrites the ID on the component's own answer object with the letter at its index,
            // so the first answer is A and the third C, whatever ID they held before.
            answer.setID(ComponentDataModel.s_idList[i]);
            IResponseLabel label = m_factory.createResponseLabel();
            label.setIdentity(answer.getID());
            label.getContent().add(makeTextMaterial(answer.getText()));
            choice.getContent().add(label);
        }
        lid.setQuestionRenderer(choice);
        p.getContent().add(lid);
    }

    /**
     * The question image, when the component names an image file, as one material.
     */
    protected void addImageToPresentation(IPresentation p, ComponentDataModel component) {
        String file = component.getQuestionImageFile();
        // No image file means no material, and addImageInfo then never runs for this component.
        if (file != null && !file.equals("")) {
            IMaterial material = m_factory.createMaterial();
            IMaterialImage image = m_factory.createMaterialImage();
            addImageInfo(image, component);
            // The URI is the document's file name for the image, such as image2.png from
            // DocumentDataModelAdapter.addResource.
            image.setUri(file);
            material.getMaterials().add(image);
            p.getContent().add(material);
        }
    }

    /**
     * The image size, fit and labels as SVG in CDATA, as QTICardDataModel.addImageInfo writes
     * them; size 0 when the component holds no image.
     */
    protected void addImageInfo(IMaterialImage data, ComponentDataModel component) {
        Image image = component.getImage();
        // AWT Image reports -1 for a size not yet known, and that value is passed on as it is.
        int w = image == null ? 0 : image.getWidth(null);
        int h = image == null ? 0 : image.getHeight(null);
        String svg = SVGWriter.createSVG(component.getQuestionImageLabels(),
                component.getQuestionImageFile(), w, h, component.getImageFilter());
        // Wrapped in CDATA so the SVG's markup travels as text inside the image data rather than
        // as XML elements.
        data.setImageData("<![CDATA[" + svg + "]]>");
    }

    /**
     * One equality on response "1" per correct choice.
     */
    protected IConditionVariable BuildCorrectCondition(ComponentDataModel component) {
        IConditionVariable condition = m_factory.createConditionVariable();
        Vector answers = component.getAnswers();
        for (int i = 0; i < answers.size(); i++) {
            // Every answer here must be a ChoiceAnswer (XYAnswer is one); any other answer class
            // throws ClassCastException.
            ChoiceAnswer answer = (ChoiceAnswer) answers.get(i);
            // Only correct choices add an equality: with A and C correct and B wrong the condition
            // holds two equalities, A and C; with none correct it stays empty.
            if (answer.getCorrect()) {
                IVariableEqualTo equal = m_factory.createVariableEqualTo();
                equal.setResponseIdentity("1");
                equal.setContent(answer.getID());
                condition.getContent().add(equal);
            }
        }
        return condition;
    }
}
