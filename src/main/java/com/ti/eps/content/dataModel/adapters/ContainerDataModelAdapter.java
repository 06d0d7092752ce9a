/*
 * Keeps child models in the order added and links each DataModelAdapter child back to this
 * container, the link setImage follows up to the document.
 */
package com.ti.eps.content.dataModel.adapters;

import com.ti.eps.content.dataModel.ContainerDataModel;
import com.ti.eps.content.dataModel.DataModel;

import java.util.Iterator;
import java.util.Vector;

public abstract class ContainerDataModelAdapter extends DataModelAdapter implements
    ContainerDataModel
{
    private static final long serialVersionUID = 1L;
    private Vector<DataModel> m_children = new Vector<DataModel>();

    public void addChild(DataModel child)
    {
        // Other DataModel implementations get no parent link; adding the same child twice lists it
        // twice.
        if (child instanceof DataModelAdapter)
            ((DataModelAdapter) child).m_parent = this;
        m_children.add(child);
    }

    public Iterator<DataModel> getChildIterator()
    {
        return m_children.iterator();
    }

    /**
     * @return the number of components (models that hold no children) below this one.
     */
    public int getTotalNumberItems()
    {
        int n = 0;
        // Containers recurse and every other child counts 1: a stack with cards of 3 and 2
        // components gives 5, and an empty card adds 0.
        for (DataModel child : m_children)
            n += child instanceof ContainerDataModelAdapter
                ? ((ContainerDataModelAdapter) child).getTotalNumberItems() : 1;
        return n;
    }
}
