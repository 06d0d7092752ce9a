package com.ti.eps.content.dataModel.adapters;

import com.ti.eps.content.dataModel.DocumentDataModel;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

/**
 * The images of a document with their file names, the tool that wrote it, and the progress
 * events of marshall.
 */
public abstract class DocumentDataModelAdapter extends ContainerDataModelAdapter implements
    DocumentDataModel
{
    private static final long serialVersionUID = 1L;
    /** Name of the progress events; the new value is the percentage done, a Float 0..100 */
    public static final String PROP_MARSHALL_PROGRESS = "marshallProgress";
    /** Tool name and version written into the manifest of a document made here */
    public static final String TOOL_NAME = "EPS";
    public static final String TOOL_VERSION = "1.0";
    /** Version of the tool that wrote the document read last; "" when it named none */
    public static String s_toolversion = "";
    protected HashMap<Image, String> m_resourceToFilenameMap = new HashMap<Image, String>();
    protected HashMap<String, Image> m_filenameToResourceMap = new HashMap<String, Image>();
    private String m_toolname = TOOL_NAME;
    private String m_toolversion = TOOL_VERSION;
    private PropertyChangeSupport m_progressSupport = new PropertyChangeSupport(this);

    /**
     * The listener gets a PROP_MARSHALL_PROGRESS event at each step of marshall.
     */
    public void addMarshallProgressListener(PropertyChangeListener listener)
    {
        m_progressSupport.addPropertyChangeListener(listener);
    }

    protected void fireMarshallProgressEvent(Object source, float percent)
    {
        m_progressSupport.firePropertyChange(new PropertyChangeEvent(source,
            PROP_MARSHALL_PROGRESS, null, percent));
    }

    /**
     * @return the file name of the image, or "" when the document does not know it.
     */
    public String resourceFilename(Image image)
    {
        String name = m_resourceToFilenameMap.get(image);
        return name == null ? "" : name;
    }

    /**
     * Registers an image under a fresh file name (image1.png, image2.png, ...) unless the
     * document knows it already.
     * @return the image's file name.
     */
    public String addResource(Image image)
    {
        String name = resourceFilename(image);
        for (int i = m_filenameToResourceMap.size() + 1; name.equals(""); i++)
        {
            if (!m_filenameToResourceMap.containsKey("image" + i + ".png"))
            {
                name = "image" + i + ".png";
                m_resourceToFilenameMap.put(image, name);
                m_filenameToResourceMap.put(name, image);
            }
        }
        return name;
    }

    public Object[] getAllImages()
    {
        return m_resourceToFilenameMap.keySet().toArray();
    }

    public Image getImageByName(String name)
    {
        return m_filenameToResourceMap.get(name);
    }

    public String getToolname()
    {
        return m_toolname;
    }

    public void setToolname(String toolname)
    {
        m_toolname = toolname;
    }

    public String getToolversion()
    {
        return m_toolversion;
    }

    /**
     * Also sets s_toolversion, which the item parsers read.
     */
    public void setToolversion(String toolversion)
    {
        m_toolversion = toolversion;
        s_toolversion = toolversion;
    }
}
