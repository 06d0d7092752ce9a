package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IItemControl;
import com.ti.datamodel.asi.v1.IItemFeedback;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMarshallableObject;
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
import com.ti.datamodel.asi.v1.IResponseNumber;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.IResponseString;
import com.ti.datamodel.asi.v1.IResponseXy;
import com.ti.datamodel.asi.v1.ISetVariable;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.adapters.DocumentDataModelAdapter;
import com.ti.eps.content.dataModel.utilities.SVGParsingException;
import com.ti.eps.content.dataModel.utilities.SVGReader;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Parses a QTI item and fills a ComponentDataModel Object.
 */
public class QTIItemParser implements IQTIItemParser {

    /**
     * Split the given CSV string into fields.
     */
    protected static Vector<String> getCSVFields(String entry) throws QTIParsingException {
        // A string with no quote at all is wrapped in quotes, so it becomes one field with its
        // commas kept: a,b gives ["a,b"], not ["a","b"].
        if (entry.indexOf('"') < 0) {
            entry = "\"" + entry + "\"";
        }
        char[] chars = entry.toCharArray();
        Vector<String> result = new Vector<String>();
        StringBuffer buf = new StringBuffer();
        boolean inside = false;
        // Quotes switch between inside and outside a field. Outside, a comma ends the current
        // field and every other character is dropped. For example "x" , "y" gives ["x","y"].
        for (int i = 0; i < chars.length; ++i) {
            switch (chars[i]) {
            case ',':
                if (inside) {
                    buf.append(chars[i]);
                } else {
                    result.add(buf.toString());
                    buf.setLength(0);
                }
                break;

            // Inside quotes a backslash copies the next character as is, so \" keeps a quote and
            // \\ keeps a backslash. A backslash outside quotes, or as the last character, throws.
            case '\\':
                if (inside) {
                    ++i;
                    if (i < chars.length) {
                        buf.append(chars[i]);
                    } else
                        throw new QTIParsingException("CSV Parsing problem - backslash at end");
                } else
                    throw new QTIParsingException("CSV Parsing problem - backslash outside of field.");
                break;

            case '"':
                inside = !inside;
                break;

            default:
                if (inside) {
                    buf.append(chars[i]);
                }
                break;
            }
        }
        // The last field is added only when it is non-empty. So "a","" gives ["a"], and an empty
        // entry gives an empty vector.
        if (buf.length() > 0) {
            result.add(buf.toString());
        }
        return result;
    }

    /**
     * Parse the given metadata field, assuming that it represents a vector of values.
     * 
     * @param field The field to parse
     */
    static Vector<String> getFieldAsVector(IQtiMetaDataField field) throws QTIParsingException {
        String s = null;
        Vector<String> v;
        // An empty tool version selects a plain comma split with no quote handling. String.split
        // also drops trailing empty strings. Any other version goes through the CSV parser.
        String version = DocumentDataModelAdapter.s_toolversion;

        if (field.getEntry() != null) {
            if (version.equals("")) {
                String[] list = field.getEntry().split(",");
                v = new Vector<String>(list.length);

                for (String s1 : list) {
                    v.add(s1);
                }
            } else {
                v = getCSVFields(field.getEntry());
            }
        } else {
            // A field with no entry yields an empty vector, never null.
            v = new Vector<String>();
        }
        return v;
    }

    /**
     * Set the score property in the given data model from the set_variable assignments.
     */
    protected void determineIfScored(IResponseProcessing res, ComponentDataModel data) {
        if (res == null) {
            return;
        }
        // Every element of the content is assumed to be an IResponseCondition; any other type
        // fails the cast.
        List<IResponseCondition> conds = (List) res.getContent();

        for (IResponseCondition cond : conds) {
            if (cond.getTitle().equals("Correct")) {
                List<ISetVariable> assign = (List) cond.getVariableAssignments();

                // Each assignment in each "Correct" condition overwrites the score, so the last
                // one wins. "0" means not scored and any other text means scored. With no
                // assignments the score is left as it was.
                for (ISetVariable a : assign) {
                    String s = a.getContent();
                    if (s.equals("0")) {
                        data.setScore(false);
                    } else {
                        data.setScore(true);
                    }
                }
            }
        }
    }

    /**
     * Determine whether the hint and feedback are displayed.
     */
    protected void determineShowHintFeedback(IItem item, ComponentDataModel data) {
        boolean hint = false;
        boolean feedback = false;
        List<IItemControl> controls = item.getItemControl();

        if (controls != null) {
            for (IItemControl icontrol : controls) {
                // One control with a switch on is enough to enable it. A null switch counts as
                // off.
                if (icontrol.getHintSwitch() == Boolean.TRUE) {
                    hint = true;
                }
                if (icontrol.getFeedbackSwitch() == Boolean.TRUE) {
                    feedback = true;
                }
            }
        }
        data.setShowHint(hint);
        data.setShowFeedback(feedback);
    }

    /**
     * Extract the answers portion from the Presentation object and put it in the given data model.
     * 
     * @param pres The presentation object from the ASI parser
     * @param resprocessing The response processing object from the parser
     * @param data The data model to store the information in
     */
    protected void getAnswers(IPresentation pres, IResponseProcessing resprocessing, ComponentDataModel data) {
        Vector<Answer> answers = new Vector<Answer>();
        List<Object> resp_list = pres.getContent();

        for (Object o : resp_list) {
            if (o instanceof IResponseLid) {
                IResponseLid lid = (IResponseLid) o;
                // Single maps to 0, Multiple to 1, anything else to 2. With several response lids
                // the last one sets the type, while answers build up across all of them.
                if (lid.getResponseCardinality().equals("Single")) {
                    data.setResponseType(0);
                } else if (lid.getResponseCardinality().equals("Multiple")) {
                    data.setResponseType(1);
                } else {
                    data.setResponseType(2);
                }

                Object renderer = lid.getQuestionRenderer();
                if (renderer instanceof IRenderChoice) {
                    IRenderChoice choice = (IRenderChoice) renderer;
                    List<Object> content = choice.getContent();

                    for (Object o2 : content) {
                        if (o2 instanceof IResponseLabel) {
                            IResponseLabel lab = (IResponseLabel) o2;
                            List<Object> mat = lab.getContent();

                            // One answer is made per material inside a label, so a label with two
                            // materials gives two answers with the same ID. Only text pieces are
                            // joined; other material kinds are skipped.
                            for (Object o3 : mat) {
                                if (o3 instanceof IMaterial) {
                                    String value = "";
                                    IMaterial material = (IMaterial) o3;
                                    List<Object> mats = material.getMaterials();

                                    for (Object o4 : mats) {
                                        if (o4 instanceof IMaterialText) {
                                            IMaterialText matText = (IMaterialText) o4;
                                            String s = matText.getTextData();
                                            if (s != null) {
                                                value = value.concat(s);
                                            }
                                        }
                                    }
                                    Answer a = makeAnswerObject(value);
                                    a.setID(lab.getIdentity());
                                    answers.add(a);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Correctness is marked only after every answer exists. The answer type comes from
        // makeAnswerObject, which subclasses override.
        if (resprocessing != null) {
            parseResponseProcessing(resprocessing, answers);
        }
        data.setAnswers(answers);
    }

    /**
     * Get the hint and feedback values from the parser.
     * 
     * @param feedback The list of feedback items from the parser.
     * @param data the data model to store the values in.
     */
    protected void getHintsAndFeedback(List<IItemFeedback> feedback, ComponentDataModel data) {
        // For each material only the first child is used, and it must be text. A repeated identity
        // overwrites the earlier value, and unknown identities are ignored.
        for (IItemFeedback f : feedback) {
            List<IMaterial> m = (List) f.getContent();

            for (IMaterial imat : m) {
                IMaterialText text = (IMaterialText) imat.getMaterials().get(0);
                if (f.getIdentity().equals("Correct")) {
                    data.setCorrectFeedback(text.getTextData());
                } else if (f.getIdentity().equals("Incorrect")) {
                    data.setIncorrectFeedback(text.getTextData());
                } else if (f.getIdentity().equals("Hint")) {
                    data.setHint(text.getTextData());
                }
            }
        }
    }

    /**
     * Pulls out the image from the Presentation object and puts it in the given data model
     * 
     * @param pres presentation object from the ASI parser
     * @param data ComponentDataModel to store the information in.
     */
    protected void getImage(IPresentation pres, ComponentDataModel data) throws QTIParsingException {
        // Only the first image among the top-level materials is used. Its position is top (1)
        // unless text or a response element comes before it, which gives 0. With no image, the URI
        // is "" and the position stays 1.
        Iterator<Object> contents = pres.getContent().iterator();

        String uri = "";
        boolean top = true;
        boolean found = false;
        boolean gotText = false;

        while (contents.hasNext() && !found) {
            Object c = contents.next();

            if (c instanceof IMaterial) {
                IMaterial m = (IMaterial) c;
                Iterator<Object> children = m.getMaterials().iterator();

                while (children.hasNext() && !found) {
                    Object o = children.next();
                    if (o instanceof IMaterialText) {
                        gotText = true;
                    } else if (o instanceof IMaterialImage) {
                        if (gotText) {
                            top = false;
                        }
                        IMaterialImage image = (IMaterialImage) o;
                        uri = image.getUri();
                        getImageInfo(image, data);
                        found = true;
                    }
                }
            } else if (c instanceof IResponseLid || c instanceof IResponseXy || c instanceof IResponseString || c instanceof IResponseNumber) {
                gotText = true;
            }
        }

        data.setImagePosition(top ? 1 : 0);
        data.setQuestionImageFile(uri);
    }

    /**
     * Get information about a particular image.
     * 
     * @param image The image to get the information from.
     */
    protected void getImageInfo(IMaterialImage image, ComponentDataModel data) throws QTIParsingException {
        int filter = 0;
        String imageText = image.getImageData();

        // With no image data the filter is reset to 0 and the labels are left untouched.
        if (imageText == null) {
            data.setImageFilter(filter);
            return;
        }

        final String START = "<![CDATA[";
        final String END = "]]>";

        // Only data wrapped in CDATA is read as SVG. Anything else keeps filter 0.
        if (imageText.startsWith(START) && imageText.endsWith(END)) {
            StringBuffer buf = new StringBuffer(imageText.substring(START.length(), imageText.length() - END.length()));

            // delete the doctype declaration if present
            int doctype = buf.indexOf("<!DOCTYPE");
            // If there is no doctype, doctype is -1 and indexOf then searches from the start. The
            // doctype >= 0 check stops that match from being deleted.
            int gt = buf.indexOf(">", doctype);
            if (doctype >= 0 && gt >= 0) {
                buf.delete(doctype, gt + 1);
            }

            try {
                // A fresh label list replaces any earlier one, so labels from a previous image
                // never carry over. The reader fills it and returns the filter value.
                data.setQuestionImageLabels(new Vector<>());
                filter = SVGReader.getSVGInfo(buf.toString(), data.getQuestionImageLabels());
            } catch (SVGParsingException e) {
                throw new QTIParsingException("Unable to read image information.  SVG Parsing Problem", e);
            }
        }
        data.setImageFilter(filter);
    }

    /**
     * Get the meta data from the given ASI meta data object and put it in the given data model.
     * 
     * @param data The ASI meta data object from the parser.
     * @param dm The data model to store the meta-data in.
     * @exception QTIParsingException
     */
    protected void getMetaData(IItemMetaData data, ComponentDataModel dm) throws QTIParsingException {
        List<IQtiMetaData> list = data.getQtiMetaData();

        // An item with no metadata is rejected before any field is read.
        if (list == null || list.size() == 0) {
            throw new QTIParsingException("No metadata present");
        }

        // Only the first metadata block is read; later blocks are ignored.
        IQtiMetaData meta = list.get(0);
        List<IQtiMetaDataField> fields = meta.getMetaDataFields();

        String copyrightOwner = null;
        Iterator<IQtiMetaDataField> fieldIterator = fields.iterator();

        // Any runtime failure while reading fields, such as a null label, is rethrown as a
        // QTIParsingException. Unknown labels are skipped.
        try {
            while (fieldIterator.hasNext()) {
                IQtiMetaDataField f = fieldIterator.next();

                String label = f.getLabel();
                if (label.equals("qmd_questiontype")) {
                    dm.setItemType(f.getEntry());
                } else if (label.equals("author")) {
                    dm.setAuthor(f.getEntry());
                } else if (label.equals("copyrightOwner")) {
                    dm.setCopyrightOwner(f.getEntry());
                } else if (label.equals("copyrightYear")) {
                    dm.setCopyrightYear(f.getEntry());
                } else if (label.equals("date")) {
                    dm.setDate(f.getEntry());
                } else if (label.equals("gradeLevel")) {
                    dm.setGradeLevel(f.getEntry());
                } else if (label.equals("note")) {
                    dm.setNote(f.getEntry());
                } else if (label.equals("rubric")) {
                    dm.setRubric(f.getEntry());
                } else if (label.equals("source")) {
                    dm.setSource(f.getEntry());
                } else if (label.equals("topic")) {
                    dm.setTopic(getFieldAsVector(f));
                } else if (label.equals("version")) {
                    dm.setVersion(f.getEntry());
                } else if (label.equals("complete")) {
                    // Boolean.valueOf gives true only for "true" in any case; null or other text
                    // gives false.
                    dm.setComplete(Boolean.valueOf(f.getEntry()));
                } else if (label.equals("curriculumObjectives")) {
                    dm.setCurriculumObj(f.getEntry());
                } else if (label.equals("keywords")) {
                    dm.setKeywords(getFieldAsVector(f));
                }
            }
        } catch (Exception e) {
            throw new QTIParsingException("Internal Error - " + e.getMessage(), e);
        }
    }

    /**
     * Pull out the question text body from the ASI data and stick it in the given data model.
     * 
     * @param pres The ASI presentation data,
     * @param data The data model to store the information in.
     */
    protected void getText(IPresentation pres, ComponentDataModel data) {
        // Only materials directly under the presentation count, so text inside response labels is
        // not part of the question text. Pieces are joined in document order.
        String value = "";
        List<Object> resp = pres.getContent();

        for (Object a : resp) {
            if (a instanceof IMaterial) {
                IMaterial material = (IMaterial) a;
                List<Object> mats = material.getMaterials();

                for (Object m : mats) {
                    if (m instanceof IMaterialText) {
                        IMaterialText mat = (IMaterialText) m;
                        String s = mat.getTextData();
                        if (s != null) {
                            value = value.concat(s);
                        }
                    }
                }
            }
        }
        data.setQuestionText(value);
    }

    /**
     * Create an Answer object.
     * 
     * @param value String value of the answer.
     * @return Answer generated answer object.
     */
    protected Answer makeAnswerObject(String value) {
        return new ChoiceAnswer(value, false);
    }

    /**
     * Fill the given ComponentDataModel from an IItem object returned by the ASI parser.
     * 
     * @param item IItem object returned by the parser.
     * @param dm The data model to fill.
     * @exception QTIParsingException
     */
    public void parseItem(IItem item, ComponentDataModel dm) throws QTIParsingException {
        dm.setTitle(item.getTitle());
        dm.setTitleUserSpecified(true);
        dm.setGUID(item.getIdentity());
        // Metadata is read first; if it throws, nothing else is filled in.
        getMetaData(item.getItemMetaData(), dm);
        getImage(item.getPresentation(), dm);
        getText(item.getPresentation(), dm);
        IResponseProcessing processing = null;
        // A missing or empty response-processing list, or an element of another type, leaves
        // processing null. The steps below all accept null.
        try {
            processing = item.getResprocessing().get(0);
        } catch (Exception e) {
        }
        getAnswers(item.getPresentation(), processing, dm);
        getHintsAndFeedback(item.getItemFeedback(), dm);
        determineShowHintFeedback(item, dm);
        determineIfScored(processing, dm);
    }

    /**
     * For each answer determine if it is the correct answer.
     * 
     * @param r The response processing object from the parser.
     * @param answers The list of answers from the ASI parser.
     */
    protected void parseResponseProcessing(IResponseProcessing r, Vector<Answer> answers) {
        if (r == null) {
            return;
        }
        List<IResponseCondition> conditions = (List) r.getContent();

        // Every value in a "Correct" condition marks each answer with that ID, and values matching
        // no answer are ignored. All answers must be ChoiceAnswer or the cast fails.
        for (IResponseCondition cond : conditions) {
            if (cond.getTitle().equals("Correct")) {
                IConditionVariable var = cond.getConditionVariable();
                List<IVariableEqualTo> values = (List) var.getContent();

                for (IVariableEqualTo val : values) {
                    String s = val.getContent();

                    for (int j = 0; j < answers.size(); j++) {
                        ChoiceAnswer answer = (ChoiceAnswer) answers.get(j);
                        if (answer.getID().equals(s)) {
                            answer.setCorrect(true);
                        }
                    }
                }
            }
        }
    }
}
