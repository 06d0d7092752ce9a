/*
 * Interface of one question: its metadata, question text, an image with its labels, answers with
 * their response type, feedback and hint, and the switches for hint, feedback and scoring.
 * QTIItemBuilder reads these getters to write one QTI item, and ComponentDataModelAdapter holds
 * the values. s_idList supplies the answer IDs in answer order.
 */
package com.ti.eps.content.dataModel;

import java.awt.Image;
import java.util.Vector;

/**
 * A component: one question with its text, image, answers, feedback and metadata.
 */
public interface ComponentDataModel extends DataModel
{
    /** Identities of the choices, in choice order */
    String[] s_idList = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");

    /** Question types (item type, written as qmd_questiontype) */
    String TYPE_MULTIPLE_CHOICE = "Multiple Choice";
    /**
     * The item type is written verbatim as the qmd_questiontype metadata field, so these exact
     * strings are what the saved file holds.
     */
    String TYPE_MULTIPLE_CHOICE_ON_IMAGE = "Multiple Choice On Image";
    String TYPE_ORDERED = "Ordered";
    String TYPE_FILL_IN_THE_BLANK = "Fill In The Blank";
    String TYPE_CONNECT_POINTS = "Connect Points";

    void setTitle(String title);

    void setTitleUserSpecified(boolean titleUserSpecified);

    String getItemType();

    void setItemType(String itemType);

    void setAuthor(String author);

    void setCopyrightOwner(String copyrightOwner);

    String getCopyrightYear();

    void setCopyrightYear(String copyrightYear);

    String getCurriculumObj();

    void setCurriculumObj(String curriculumObj);

    String getDate();

    void setDate(String date);

    String getGradeLevel();

    void setGradeLevel(String gradeLevel);

    String getNote();

    void setNote(String note);

    String getRubric();

    void setRubric(String rubric);

    String getSource();

    void setSource(String source);

    Vector<String> getTopic();

    void setTopic(Vector<String> topic);

    String getVersion();

    void setVersion(String version);

    boolean getComplete();

    void setComplete(boolean complete);

    Vector<String> getKeywords();

    void setKeywords(Vector<String> keywords);

    String getQuestionText();

    void setQuestionText(String questionText);

    Image getImage();

    void setImage(Image image);

    String getQuestionImageFile();

    void setQuestionImageFile(String questionImageFile);

    Vector<ImageLabel> getQuestionImageLabels();

    void setQuestionImageLabels(Vector<ImageLabel> labels);

    int getImageFilter();

    void setImageFilter(int imageFilter);

    /**
     * QTIItemBuilder.buildItem puts the image before the question text only when this is 1; any
     * other value puts it after.
     */
    int getImagePosition();

    void setImagePosition(int imagePosition);

    /** 0 single choice, 1 multiple choice, 2 ordered */
    int getResponseType();

    /**
     * QTIItemBuilder maps 0 to Single and 1 to Multiple cardinality; every other value, such as 2,
     * becomes Ordered.
     */
    void setResponseType(int responseType);

    /** Answer, FIBAnswer or ConnectPointsAnswer objects, as the item type takes */
    Vector getAnswers();

    /**
     * When the item is built, each answer's ID is overwritten with the s_idList entry at its
     * index, so the third answer becomes C.
     */
    void setAnswers(Vector answers);

    String getCorrectFeedback();

    void setCorrectFeedback(String feedback);

    String getIncorrectFeedback();

    void setIncorrectFeedback(String feedback);

    String getHint();

    void setHint(String hint);

    boolean getShowHint();

    void setShowHint(boolean showHint);

    boolean getShowFeedback();

    void setShowFeedback(boolean showFeedback);

    /**
     * True writes a score of 1 into the Correct condition, false writes 0.
     */
    boolean getScore();

    void setScore(boolean score);
}
