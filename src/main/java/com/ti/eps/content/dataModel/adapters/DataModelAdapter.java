/*
 * Base of the content tree nodes: it stores identity, descriptive metadata and the image with its
 * file name and labels, all starting from empty values. ContainerDataModelAdapter.addChild sets
 * the parent link, and setImage follows that link up to the enclosing DocumentDataModelAdapter to
 * register the image and learn its file name. The getters return the stored objects themselves,
 * vectors included.
 */
package com.ti.eps.content.dataModel.adapters;

import com.ti.eps.content.dataModel.DataModel;
import com.ti.eps.content.dataModel.ImageLabel;

import java.awt.Image;
import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the fields that cards and components share: identity, metadata and image.
 */
public abstract class DataModelAdapter implements DataModel, Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    /**
     * No default, so the GUID is null until set; QTIItemBuilder writes it as the item identity.
     */
    private String m_guid;
    private String m_title = "";
    private boolean m_titleUserSpecified;
    private String m_author = "";
    private String m_copyrightOwner = "";
    private String m_copyrightYear = "";
    private String m_curriculumObj = "";
    private String m_date = "";
    private String m_gradeLevel = "";
    private String m_note = "";
    private String m_rubric = "";
    private String m_source = "";
    private Vector<String> m_topic = new Vector<String>();
    private String m_version = "";
    private boolean m_complete;
    private Image m_image;
    /**
     * Protected so the card and component adapters can expose it under their own names,
     * getImageFile and getQuestionImageFile.
     */
    protected String m_imageFile = "";
    private int m_imageFilter;
    /**
     * The default 1 places the image before the text.
     */
    private int m_imagePosition = 1;
    protected Vector<ImageLabel> m_imageLabels = new Vector<ImageLabel>();
    /**
     * Package-private so ContainerDataModelAdapter.addChild can set it; null for a model never
     * added to a container.
     */
    DataModelAdapter m_parent;

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(Object a, Object b)
    {
        // Two nulls give true, a null against a value gives false; otherwise the first argument's
        // equals decides.
        if (a == null)
            return b == null;
        return a.equals(b);
    }

    public String getGUID()
    {
        return m_guid;
    }

    public void setGUID(String guid)
    {
        m_guid = guid;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    public void setTitleUserSpecified(boolean titleUserSpecified)
    {
        m_titleUserSpecified = titleUserSpecified;
    }

    public String getAuthor()
    {
        return m_author;
    }

    public void setAuthor(String author)
    {
        m_author = author;
    }

    public String getCopyrightOwner()
    {
        return m_copyrightOwner;
    }

    public void setCopyrightOwner(String copyrightOwner)
    {
        m_copyrightOwner = copyrightOwner;
    }

    public String getCopyrightYear()
    {
        return m_copyrightYear;
    }

    public void setCopyrightYear(String copyrightYear)
    {
        m_copyrightYear = copyrightYear;
    }

    public String getCurriculumObj()
    {
        return m_curriculumObj;
    }

    public void setCurriculumObj(String curriculumObj)
    {
        m_curriculumObj = curriculumObj;
    }

    public String getDate()
    {
        return m_date;
    }

    public void setDate(String date)
    {
        m_date = date;
    }

    public String getGradeLevel()
    {
        return m_gradeLevel;
    }

    public void setGradeLevel(String gradeLevel)
    {
        m_gradeLevel = gradeLevel;
    }

    public String getNote()
    {
        return m_note;
    }

    public void setNote(String note)
    {
        m_note = note;
    }

    public String getRubric()
    {
        return m_rubric;
    }

    public void setRubric(String rubric)
    {
        m_rubric = rubric;
    }

    public String getSource()
    {
        return m_source;
    }

    public void setSource(String source)
    {
        m_source = source;
    }

    public Vector<String> getTopic()
    {
        return m_topic;
    }

    public void setTopic(Vector<String> topic)
    {
        m_topic = topic;
    }

    public String getVersion()
    {
        return m_version;
    }

    public void setVersion(String version)
    {
        m_version = version;
    }

    public boolean getComplete()
    {
        return m_complete;
    }

    public void setComplete(boolean complete)
    {
        m_complete = complete;
    }

    public Image getImage()
    {
        return m_image;
    }

    /**
     * Sets the image; once the model belongs to a document, an image the document does not know
     * yet is registered there under a fresh file name, which becomes this model's image file. No
     * image (null) leaves no image file.
     */
    public void setImage(Image image)
    {
        m_image = image;
        DataModelAdapter model = m_parent;
        // Walks up the parents: for a component on a card in a stack in a document it passes the
        // card and the stack and stops at the document; a model outside any document ends with
        // null.
        while (model != null && !(model instanceof DocumentDataModelAdapter))
            model = model.m_parent;
        // Null clears the file name whether or not the model is attached, while a non-null image
        // on a model outside a document keeps the previous file name. addResource returns the
        // existing name for an image the document already holds, so setting the same image twice
        // keeps one file.
        if (image == null)
            m_imageFile = "";
        else if (model != null)
            m_imageFile = ((DocumentDataModelAdapter) model).addResource(image);
    }

    public int getImageFilter()
    {
        return m_imageFilter;
    }

    /**
     * The filter is passed unchanged to SVGWriter.createSVG when the item's image data is built.
     */
    public void setImageFilter(int imageFilter)
    {
        m_imageFilter = imageFilter;
    }

    /**
     * @return 1 when the image comes before the text, 0 when after it.
     */
    public int getImagePosition()
    {
        return m_imagePosition;
    }

    public void setImagePosition(int imagePosition)
    {
        m_imagePosition = imagePosition;
    }
}
