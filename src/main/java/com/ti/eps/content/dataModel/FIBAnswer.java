/*
 * Base for fill-in-the-blank answer fields, holding a character position, a field length, a
 * maximum character count and an uppercased ID. Each setter stores the new value and then reports
 * the old and new values through a PropertyChangeSupport, so registered listeners see every change
 * made through the setters. Subclasses add fields and extend getPropertiesAsString, which toString
 * wraps with the runtime class name.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.util.StringUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class FIBAnswer implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public static final String PROP_CHARPOSITION = "charPosition";
    public static final String PROP_FIELDLENGTH = "fieldLength";
    public static final String PROP_MAXCHARS = "maxChars";
    public static final String PROP_ID = "iD";
    private int _charPos;
    private int _fieldLength;
    private int _maxChars;
    private String _id;
    /**
     * Initialized with the field declaration, which runs before the constructor body, so the
     * setters called from the constructors already have a support object to fire through.
     * PropertyChangeSupport skips an event when the old and new values are equal and non-null.
     */
    PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

    public FIBAnswer()
    {
        this(0, 0, 0);
    }

    public FIBAnswer(int charPos, int fieldLength, int maxChars)
    {
        // Going through the setters fires change events, but no listener can be registered before
        // construction returns.
        setCharPosition(charPos);
        setFieldLength(fieldLength);
        setMaxChars(maxChars);
        _id = "";
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propSupport.addPropertyChangeListener(listener);
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        FIBAnswer clone = (FIBAnswer) super.clone();
        // The clone's listeners are its own, and its events name the clone.
        clone.propSupport = new PropertyChangeSupport(clone);
        return clone;
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        propSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public int getCharPosition()
    {
        return _charPos;
    }

    public int getFieldLength()
    {
        return _fieldLength;
    }

    /**
     * Unique ID if necessary
     * @return ID
     */
    public String getID()
    {
        return _id;
    }

    public int getMaxChars()
    {
        return _maxChars;
    }

    /**
     * Package-private so that subclasses in this package can append to it. With the defaults it
     * gives "charPosition= 0 fieldLength= 0 maxChars= 0 iD= " followed by the quotified ID.
     */
    String getPropertiesAsString()
    {
        StringBuilder s = new StringBuilder();
        s.append(PROP_CHARPOSITION + "= " + _charPos + " ");
        s.append(PROP_FIELDLENGTH + "= " + _fieldLength + " ");
        s.append(PROP_MAXCHARS + "= " + _maxChars + " ");
        s.append(PROP_ID + "= " + StringUtils.quotify(_id));
        return s.toString();
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propSupport.removePropertyChangeListener(listener);
    }

    public void setCharPosition(int charPos)
    {
        int oldCharPos = _charPos;
        _charPos = charPos;
        // The ints are boxed to Integer, so setting the current value again fires nothing.
        firePropertyChange(PROP_CHARPOSITION, oldCharPos, _charPos);
    }

    public void setFieldLength(int fieldLength)
    {
        int oldFieldLength = _fieldLength;
        _fieldLength = fieldLength;
        firePropertyChange(PROP_FIELDLENGTH, oldFieldLength, _fieldLength);
    }

    public void setID(String id)
    {
        String oldValue = _id;
        // A null id becomes an empty string instead of failing, unlike Answer.setID; setID("x1")
        // stores "X1".
        _id = id == null ? "" : id.toUpperCase();
        firePropertyChange(PROP_ID, oldValue, _id);
    }

    public void setMaxChars(int maxChars)
    {
        int oldMaxChars = _maxChars;
        _maxChars = maxChars;
        firePropertyChange(PROP_MAXCHARS, oldMaxChars, _maxChars);
    }

    public String toString()
    {
        return "[" + this.getClass().getSimpleName() + " " + getPropertiesAsString() + "]";
    }
}
