package com.ti.eps.content.dataModel;

/**
 * A node of the content tree: a document, a stack, a card or a component (question).
 */
public interface DataModel
{
    String getGUID();

    void setGUID(String guid);

    String getTitle();

    String getAuthor();

    String getCopyrightOwner();
}
