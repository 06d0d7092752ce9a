/*
 * Parses items whose choices are hotspots on an image, replacing only answer extraction and image
 * lookup while the inherited parseItem still runs metadata, image, text, answers, feedback and
 * scoring in that order. Each hotspot response label becomes an XYAnswer holding the label's
 * concatenated text and an x,y point read from its character data. The inherited
 * parseResponseProcessing then marks answers whose IDs appear in the Correct condition. The image
 * is sought inside the hotspot renderer, and question text met before it moves the image position
 * below the text.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialImage;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IRenderHotspot;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.XYAnswer;
import com.ti.xml.binder.bind.PCData;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Parses a QTI multiple-choice-on-image item and fills a ComponentDataModel Object
 */
public class QTIMCOnImageItemParser extends QTIItemParser {

    /**
     * Extract the answers portion from the Presentation object and put it in the given data model.
     * 
     * @param pres The presentation object from the ASI parser
     * @param resprocessing The response processing object from the parser
     * @param data The data model to store the information in
     */
    protected void getAnswers(IPresentation pres, IResponseProcessing resprocessing, ComponentDataModel data) {
        // Answers go through parseResponseProcessing before being stored, so label identities must
        // match the values in the Correct condition.
        Vector<Answer> answers = new Vector<Answer>();
        List<Object> resp_list = pres.getContent();

        for (Object o : resp_list) {
            if (o instanceof IResponseLid) {
                IResponseLid lid = (IResponseLid) o;
                // Single maps to 0, Multiple to 1, anything else to 2; each response_lid
                // overwrites the value, so the last one wins.
                if (lid.getResponseCardinality().equals("Single")) {
                    data.setResponseType(0);
                } else if (lid.getResponseCardinality().equals("Multiple")) {
                    data.setResponseType(1);
                } else {
                    data.setResponseType(2);
                }
                Object rend = lid.getQuestionRenderer();
                // Only hotspot renderers yield answers; a response_lid with any other renderer
                // adds nothing.
                if (rend instanceof IRenderHotspot) {
                    IRenderHotspot spot = (IRenderHotspot) rend;
                    List<Object> content = spot.getContent();
                    for (Object responseLabel : content) {
                        if (responseLabel instanceof IResponseLabel) {
                            // Each label starts with empty text at point (0,0), which remain if it
                            // has no material text or no coordinate data.
                            String desc = "";
                            int x = 0;
                            int y = 0;
                            IResponseLabel label = (IResponseLabel) responseLabel;
                            List<Object> mats = label.getContent();
                            for (Object m : mats) {
                                if (m instanceof IMaterial) {
                                    IMaterial matContainer = (IMaterial) m;
                                    List<Object> materials = matContainer.getMaterials();
                                    for (Object mat : materials) {
                                        if (mat instanceof IMaterialText) {
                                            IMaterialText matText = (IMaterialText) mat;
                                            String s = matText.getTextData();
                                            if (s != null) {
                                                // Several text materials in one label are joined in
                                                // order, e.g. "Red" then " circle" gives "Red
                                                // circle"; null text is skipped.
                                                desc = desc.concat(s);
                                            }
                                        }
                                    }
                                } else if (m instanceof PCData) {
                                    PCData pcData = (PCData) m;
                                    String location = pcData.getChars();
                                    // The data is read as "x,y": " 120, 45 " splits to ["120", "
                                    // 45"], giving x=120 and y=45; values past the second are
                                    // ignored, fewer than two keep (0,0), and a non-integer part
                                    // throws NumberFormatException out of this method.
                                    String[] args = location.trim().split(",");
                                    if (args.length >= 2) {
                                        x = Integer.parseInt(args[0].trim());
                                        y = Integer.parseInt(args[1].trim());
                                    }
                                }
                            }
                            // Uses the two-argument factory, so subclasses can change the answer
                            // type; the base one-argument version is not called here.
                            Answer a = makeAnswerObject(desc, new Point(x, y));
                            a.setID(label.getIdentity());
                            answers.add(a);
                        }
                    }
                }
            }
        }
        // When parseItem could not read a resprocessing it passes null, and every answer stays
        // incorrect as constructed.
        if (resprocessing != null) {
            parseResponseProcessing(resprocessing, answers);
        }
        data.setAnswers(answers);
    }

    /**
     * Get the URI of the image from the given presentation object.
     * 
     * @param pres The presentation object to look at.
     * @param data The data model to store the data in.
     * @exception QTIParsingException
     */
    protected void getImage(IPresentation pres, ComponentDataModel data) throws QTIParsingException {
        Iterator<Object> contents = pres.getContent().iterator();

        String uri = "";
        // Position 1 means no text came before the image; it drops to 0 once any text precedes it.
        boolean top = true;
        boolean found = false;
        boolean gotText = false;

        // The scan stops at the first image; if none exists the uri stays empty and no image info
        // is read.
        while (contents.hasNext() && !found) {
            Object c = contents.next();
            // Unlike the base version, the image is looked for inside the hotspot renderer, and a
            // response_lid itself does not count as text.
            if (c instanceof IResponseLid) {
                IResponseLid lid = (IResponseLid) c;
                Object rend = lid.getQuestionRenderer();
                if (rend instanceof IRenderHotspot) {
                    IRenderHotspot spot = (IRenderHotspot) rend;
                    Iterator<Object> spotIterator = spot.getContent().iterator();
                    while (spotIterator.hasNext() && !found) {
                        Object next = spotIterator.next();
                        if (next instanceof IMaterial) {
                            IMaterial m = (IMaterial) next;
                            Iterator<Object> children = m.getMaterials().iterator();

                            while (children.hasNext() && !found) {
                                Object o = children.next();
                                if (o instanceof IMaterialText) {
                                    gotText = true;
                                } else if (o instanceof IMaterialImage) {
                                    // Text seen earlier, at top level or inside the renderer,
                                    // places the image below it.
                                    if (gotText) {
                                        top = false;
                                    }
                                    IMaterialImage image = (IMaterialImage) o;
                                    uri = image.getUri();
                                    // Fills the image labels and filter; a QTIParsingException
                                    // from SVG reading propagates to parseItem.
                                    getImageInfo(image, data);
                                    found = true;
                                }
                            }
                        }
                    }
                }
            } else if (c instanceof IMaterial) {
                // Top-level materials only set the text flag here; an image placed directly at top
                // level is never picked up.
                IMaterial m = (IMaterial) c;
                List<Object> children = m.getMaterials();
                for (Object o : children) {
                    if (o instanceof IMaterialText) {
                        gotText = true;
                    }
                }
            }
        }
        data.setImagePosition(top ? 1 : 0);
        data.setQuestionImageFile(uri);
    }

    /**
     * Create an XYAnswer object and assign the given values.
     * 
     * @param value Answer value String.
     * @param location Location for the answer.
     */
    protected Answer makeAnswerObject(String value, Point location) {
        // Answers start not correct; parseResponseProcessing later sets the flag on matching IDs.
        return new XYAnswer(value, false, location);
    }
}
