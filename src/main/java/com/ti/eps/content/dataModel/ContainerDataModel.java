package com.ti.eps.content.dataModel;

import java.util.Iterator;

/**
 * A data model that holds other data models: a document holds stacks, a stack cards, a card
 * components.
 */
public interface ContainerDataModel extends DataModel
{
    Iterator<DataModel> getChildIterator();

    void addChild(DataModel child);
}
