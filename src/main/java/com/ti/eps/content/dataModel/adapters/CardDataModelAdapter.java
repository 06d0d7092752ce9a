package com.ti.eps.content.dataModel.adapters;

import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ImageLabel;

import java.util.Vector;

/**
 * The fields of a card: text, learning tool and the image file with its labels.
 */
public class CardDataModelAdapter extends ContainerDataModelAdapter implements CardDataModel
{
    private static final long serialVersionUID = 1L;
    private String m_learningTool = "";
    private String m_text = "";

    public String getImageFile()
    {
        return m_imageFile;
    }

    public void setImageFile(String imageFile)
    {
        m_imageFile = imageFile;
    }

    /**
     * @return the live list of labels shown on the image.
     */
    public Vector<ImageLabel> getImageLabels()
    {
        return m_imageLabels;
    }

    public String getLearningTool()
    {
        return m_learningTool;
    }

    public void setLearningTool(String learningTool)
    {
        m_learningTool = learningTool;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text;
    }
}
