/*
 * Holds an answer's text and an uppercased ID, with value equality over both and a quoted form of
 * each for display; clone makes a field-by-field copy.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.adapters.DataModelAdapter;
import com.ti.eps.util.StringUtils;

import java.io.Serializable;
import java.util.Objects;

public class Answer implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    private String _text;
    private String _id;

    public Answer()
    {
        this("");
    }

    public Answer(String text)
    {
        _text = text;
        // A new answer starts with an empty ID, and only setID changes it afterwards.
        _id = "";
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof Answer))
            return false;
        Answer dObj = (Answer) obj;
        if (!DataModelAdapter.equals(getID(), dObj.getID()))
            return false;
        if (!DataModelAdapter.equals(getText(), dObj.getText()))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two values that equals compares, reading the text through getText, so a
        // null text hashes like an empty one.
        return Objects.hash(getID(), getText());
    }

    public String getID()
    {
        return _id;
    }

    /**
     * @return String
     */
    public String getText()
    {
        // A null text, as after setText(null), reads back as an empty string, though toString
        // still passes the raw field to quotify.
        if (_text == null)
            return "";
        return _text;
    }

    public void setID(String id)
    {
        // The ID is stored uppercased, so setID("b") stores "B"; a null id throws
        // NullPointerException here.
        _id = id.toUpperCase();
    }

    public void setText(String text)
    {
        this._text = text;
    }

    public String toString()
    {
        return StringUtils.quotify(_id) + " " + StringUtils.quotify(_text);
    }
}
