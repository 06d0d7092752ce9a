/*
 * Stores the question-only fields on top of DataModelAdapter, with empty strings and vectors,
 * response type 0 and false switches as defaults. The question image file and labels live in the
 * inherited m_imageFile and m_imageLabels, which DataModelAdapter.setImage also writes. Getters
 * hand out the stored vectors themselves, so changes made through them change the model.
 */
package com.ti.eps.content.dataModel.adapters;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ImageLabel;

import java.util.Vector;

/**
 * The fields of a component (question).
 */
public class ComponentDataModelAdapter extends DataModelAdapter implements ComponentDataModel
{
    private static final long serialVersionUID = 1L;
    private String m_itemType = "";
    private Vector<String> m_keywords = new Vector<String>();
    private String m_questionText = "";
    /**
     * The default 0 is built as Single cardinality by QTIItemBuilder.
     */
    private int m_responseType;
    /**
     * Raw Vector because it holds whichever answer class the item type needs; QTIItemBuilder casts
     * each entry to Answer, and to ChoiceAnswer when building the correct condition.
     */
    private Vector m_answers = new Vector();
    private String m_correctFeedback = "";
    private String m_incorrectFeedback = "";
    private String m_hint = "";
    private boolean m_showHint;
    private boolean m_showFeedback;
    private boolean m_score;

    public String getItemType()
    {
        return m_itemType;
    }

    public void setItemType(String itemType)
    {
        m_itemType = itemType;
    }

    public Vector<String> getKeywords()
    {
        return m_keywords;
    }

    public void setKeywords(Vector<String> keywords)
    {
        m_keywords = keywords;
    }

    public String getQuestionText()
    {
        return m_questionText;
    }

    public void setQuestionText(String questionText)
    {
        m_questionText = questionText;
    }

    /**
     * Reads the inherited m_imageFile, the field setImage fills with the document's file name, so
     * giving a component that sits under a document a new image changes this value too.
     */
    public String getQuestionImageFile()
    {
        return m_imageFile;
    }

    public void setQuestionImageFile(String questionImageFile)
    {
        m_imageFile = questionImageFile;
    }

    public Vector<ImageLabel> getQuestionImageLabels()
    {
        return m_imageLabels;
    }

    /**
     * The given vector replaces the old one and is held as it is.
     */
    public void setQuestionImageLabels(Vector<ImageLabel> labels)
    {
        m_imageLabels = labels;
    }

    public int getResponseType()
    {
        return m_responseType;
    }

    public void setResponseType(int responseType)
    {
        m_responseType = responseType;
    }

    public Vector getAnswers()
    {
        return m_answers;
    }

    /**
     * The vector is kept as given; building the item later rewrites the IDs of the answer objects
     * in it.
     */
    public void setAnswers(Vector answers)
    {
        m_answers = answers;
    }

    public String getCorrectFeedback()
    {
        return m_correctFeedback;
    }

    public void setCorrectFeedback(String feedback)
    {
        m_correctFeedback = feedback;
    }

    public String getIncorrectFeedback()
    {
        return m_incorrectFeedback;
    }

    public void setIncorrectFeedback(String feedback)
    {
        m_incorrectFeedback = feedback;
    }

    public String getHint()
    {
        return m_hint;
    }

    public void setHint(String hint)
    {
        m_hint = hint;
    }

    public boolean getShowHint()
    {
        return m_showHint;
    }

    public void setShowHint(boolean showHint)
    {
        m_showHint = showHint;
    }

    public boolean getShowFeedback()
    {
        return m_showFeedback;
    }

    public void setShowFeedback(boolean showFeedback)
    {
        m_showFeedback = showFeedback;
    }

    public boolean getScore()
    {
        return m_score;
    }

    public void setScore(boolean score)
    {
        m_score = score;
    }
}
