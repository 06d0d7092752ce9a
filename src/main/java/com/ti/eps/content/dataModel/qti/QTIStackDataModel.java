/*
 * Converts between a stack of cards and components and a questestinterop document. unmarshall
 * reads each assessment element into the stack's GUID and title, each ISection under it into a
 * QTICardDataModel and each IItem into a ComponentDataModelAdapter filled by the parser that
 * parserFor picks from the item's qmd_questiontype metadata. marshall goes the other way: it
 * writes one section per card through writeSection, which picks a builder for each component
 * through builderFor. builderFor covers the same types as parserFor except multiple choice on
 * image, for which it throws IOException.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.ISection;
import com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory;
import com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.QtiDocument;
import com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.QtiElement;
import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.DataModel;
import com.ti.eps.content.dataModel.StackDataModel;
import com.ti.eps.content.dataModel.adapters.ComponentDataModelAdapter;
import com.ti.eps.content.dataModel.adapters.ContainerDataModelAdapter;
import com.ti.eps.content.dataModel.utilities.GUIDGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A stack written as and read from a QTI document (qti.xml): the stack is the assessment, each
 * card a section (QTICardDataModel) and each component an item, built and parsed by the builder
 * and parser of its question type.
 */
public class QTIStackDataModel extends ContainerDataModelAdapter implements StackDataModel {

    private static final long serialVersionUID = 1L;

    /**
     * Reads a questestinterop document into a stack.
     */
    public static StackDataModel unmarshall(InputStream in) throws IOException, QTIParsingException {
        // Children that are not QtiElements, or not named assessment, are skipped; if there are
        // several assessments, the last one's ident and title win, while the cards of all of them
        // go into the one stack.
        QtiElement root = QtiDocument.read(in);
        QTIStackDataModel stack = new QTIStackDataModel();
        for (Object assessment : root.getChildren()) {
            if (assessment instanceof QtiElement && ((QtiElement) assessment).getName().equals("assessment")) {
                stack.setGUID(((QtiElement) assessment).getAttribute("ident"));
                stack.setTitle(((QtiElement) assessment).getAttribute("title"));
                for (Object section : ((QtiElement) assessment).getChildren()) {
                    // Sections are recognised by their type, not by an element name.
                    if (section instanceof ISection) {
                        QTICardDataModel card = new QTICardDataModel();
                        // The card takes its attributes from the section before its components are
                        // added.
                        card.updateDataModel((ISection) section);
                        stack.addChild(card);
                        for (Object item : ((ISection) section).getContent()) {
                            if (item instanceof IItem) {
                                ComponentDataModel component = new ComponentDataModelAdapter();
                                // A missing or unknown question type throws QTIParsingException,
                                // so the whole read fails rather than skipping the item.
                                parserFor(getQuestionType((IItem) item)).parseItem((IItem) item, component);
                                card.addChild(component);
                            }
                        }
                    }
                }
            }
        }
        return stack;
    }

    /**
     * Only the first qtimetadata block is searched, and the first field labelled qmd_questiontype
     * wins; returns null when the item has no metadata, no blocks or no such field.
     */
    private static String getQuestionType(IItem item) {
        IItemMetaData metaData = item.getItemMetaData();
        if (metaData != null && metaData.getQtiMetaData().size() > 0) {
            for (IQtiMetaDataField field : metaData.getQtiMetaData().get(0).getMetaDataFields()) {
                if ("qmd_questiontype".equals(field.getLabel())) {
                    return field.getEntry();
                }
            }
        }
        return null;
    }

    /**
     * A new parser is made on each call; type is the receiver of no call, so null simply matches
     * nothing and reaches the exception.
     */
    static IQTIItemParser parserFor(String type) throws QTIParsingException {
        if (ComponentDataModel.TYPE_MULTIPLE_CHOICE.equals(type)) {
            return new QTIItemParser();
        } else if (ComponentDataModel.TYPE_MULTIPLE_CHOICE_ON_IMAGE.equals(type)) {
            return new QTIMCOnImageItemParser();
        } else if (ComponentDataModel.TYPE_ORDERED.equals(type)) {
            return new QTIOrderedItemParser();
        } else if (ComponentDataModel.TYPE_FILL_IN_THE_BLANK.equals(type)) {
            return new QTIFIBItemParser();
        } else if (ComponentDataModel.TYPE_CONNECT_POINTS.equals(type)) {
            return new QTIConnectPointsItemParser();
        }
        throw new QTIParsingException("Unknown question type " + type);
    }

    /**
     * Throws IOException rather than QTIParsingException so the error passes straight through
     * marshall's signature.
     */
    static QTIItemBuilder builderFor(String type) throws IOException {
        if (ComponentDataModel.TYPE_MULTIPLE_CHOICE.equals(type)) {
            return new QTIItemBuilder();
        } else if (ComponentDataModel.TYPE_ORDERED.equals(type)) {
            return new QTIOrderedItemBuilder();
        } else if (ComponentDataModel.TYPE_FILL_IN_THE_BLANK.equals(type)) {
            return new QTIFIBItemBuilder();
        } else if (ComponentDataModel.TYPE_CONNECT_POINTS.equals(type)) {
            return new QTIConnectPointsItemBuilder();
        }
        throw new IOException("No QTI builder for question type " + type);
    }

    /**
     * Writes qti.xml: one section per given card with its components, or one section for the
     * given components. Models without a GUID get one first. incRespLog is unused: the model holds
     * no response log.
     */
    public void marshall(ArrayList<? extends DataModel> components, OutputStream out, boolean incRespLog)
            throws IOException {
        // getGUID below relies on this running first, so the ident attribute is never left unset.
        GUIDGenerator.guidify(this);
        QtiElement assessment = new QtiElement("assessment");
        assessment.setAttribute("ident", getGUID());
        assessment.setAttribute("title", getTitle());
        for (DataModel model : components) {
            GUIDGenerator.guidify(model);
            if (model instanceof CardDataModel) {
                // Cards passed here must be QTICardDataModel instances; any other CardDataModel
                // fails the cast.
                writeSection(assessment, (QTICardDataModel) model, ((CardDataModel) model).getChildIterator());
            }
        }
        // Only the first element is tested. If it is a component, every element is cast to
        // ComponentDataModel in writeSection. If it is a card, any components in the list are not
        // written. An empty list gives an assessment with no sections.
        if (components.size() > 0 && components.get(0) instanceof ComponentDataModel) {
            QTICardDataModel card = new QTICardDataModel();
            // This section exists only in the document; the card is not added to the stack.
            card.setComplete(true);
            GUIDGenerator.guidify(card);
            writeSection(assessment, card, components.iterator());
        }
        // Wrapping the assessment in questestinterop matches the root under which unmarshall looks
        // for assessments.
        QtiElement root = new QtiElement("questestinterop");
        root.getChildren().add(assessment);
        // Nothing reaches out before this call, so a failure in builderFor leaves the stream
        // untouched.
        QtiDocument.write(root, out);
    }

    private void writeSection(QtiElement assessment, QTICardDataModel card, Iterator<?> components)
            throws IOException {
        IFactory factory = new Factory();
        ISection section = factory.createSection();
        // Section attributes come from the card before the items are appended, mirroring the order
        // in unmarshall.
        card.updateQTIModel(section);
        while (components.hasNext()) {
            ComponentDataModel component = (ComponentDataModel) components.next();
            IItem item = factory.createItem();
            builderFor(component.getItemType()).buildItem(component, item);
            section.getContent().add(item);
        }
        // The section is attached only after all its items are built, so a failing builder never
        // leaves a partial section in the assessment.
        assessment.getChildren().add(section);
    }
}
