/*
 * A fill-in-the-blank field answered with text, holding a list of accepted strings and a
 * case-sensitivity flag. Setters fire change events through FIBAnswer's support, and equality and
 * hashing cover all inherited and own fields. getPropertiesAsString extends the base string, so
 * toString shows the flag and the list.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.adapters.DataModelAdapter;

import java.util.Objects;
import java.util.Vector;

/**
 * @jbg.object
 */
public class FIBTextAnswer extends FIBAnswer
{
    private static final long serialVersionUID = 1L;
    public static final String PROP_TEXTANSWERS = "textAnswers";
    public static final String PROP_CASESENSITIVE = "caseSensitive";
    private Vector<String> _textAnswers = null;
    private boolean _caseSensitive = false;

    public FIBTextAnswer()
    {
        this(0, 0, 0, null);
    }

    public FIBTextAnswer(FIBTextAnswer textAnswer)
    {
        // Builds the object with no answers first, then copies the ID, the list and the flag
        // through setters, so the copy gets its own Vector.
        this(textAnswer.getCharPosition(), textAnswer.getFieldLength(), textAnswer
            .getMaxChars(), null);
        setID(textAnswer.getID());
        if (textAnswer.getTextAnswers() != null)
        {
            Vector<String> textAnswers = new Vector<String>();
            // new String gives a separate String object with the same characters.
            for (int i = 0; i < textAnswer.getTextAnswers().size(); i++)
                textAnswers.add(new String(textAnswer.getTextAnswers().get(i)));
            setTextAnswers(textAnswers);
        }
        setCaseSensitive(textAnswer.getCaseSensitive());
    }

    public FIBTextAnswer(int charPos, int fieldLength, int maxChars,
        Vector<String> textAnswers)
    {
        super(charPos, fieldLength, maxChars);
        setTextAnswers(textAnswers);
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        FIBTextAnswer clone = (FIBTextAnswer) super.clone();
        // Vector.clone copies the list but shares the String elements, which cannot change, so the
        // clone's list can be edited on its own.
        if (_textAnswers != null)
            clone._textAnswers = (Vector<String>) _textAnswers.clone();

        return clone;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof FIBTextAnswer))
            return false;
        FIBTextAnswer dObj = (FIBTextAnswer) obj;
        // Compares each field directly; the case flag is part of equality, so two answers that
        // differ only in that flag are unequal.
        if (getCharPosition() != dObj.getCharPosition())
            return false;
        if (getMaxChars() != dObj.getMaxChars())
            return false;
        if (getFieldLength() != dObj.getFieldLength())
            return false;
        if (getCaseSensitive() != dObj.getCaseSensitive())
            return false;
        if (!DataModelAdapter.equals(getID(), dObj.getID()))
            return false;
        if (!DataModelAdapter.equals(getTextAnswers(), dObj.getTextAnswers()))
            return false;

        return true;
    }

    public int hashCode()
    {
        // Hashes the same six values that equals compares, the list through Vector.hashCode.
        return Objects.hash(getCharPosition(), getMaxChars(), getFieldLength(), getCaseSensitive(),
            getID(), getTextAnswers());
    }

    public boolean getCaseSensitive()
    {
        return _caseSensitive;
    }

    String getPropertiesAsString()
    {
        String SEPARATOR = " ";
        String EQUALS_WITH_TRAILING_SPACE = "= ";
        StringBuilder s = new StringBuilder();
        s.append(super.getPropertiesAsString());
        // The base string ends with the quotified ID, so a space is added before the flag. For a
        // case-sensitive field with answers "a" and "b", the tail reads "caseSensitive= true
        // textAnswers= [a, b]".
        s.append(SEPARATOR);
        s.append(PROP_CASESENSITIVE + EQUALS_WITH_TRAILING_SPACE + _caseSensitive + SEPARATOR);
        s.append(PROP_TEXTANSWERS + EQUALS_WITH_TRAILING_SPACE + _textAnswers);
        return s.toString();
    }

    /**
     * Accepted text answers for this field.
     * @jbg.method xmlMapping="{'collection','','java.lang.String'}"
     */
    public Vector<String> getTextAnswers()
    {
        return _textAnswers;
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        boolean oldValue = _caseSensitive;
        _caseSensitive = caseSensitive;
        firePropertyChange(PROP_CASESENSITIVE, oldValue, _caseSensitive);
    }

    public void setTextAnswers(Vector<String> textAnswers)
    {
        Vector<String> oldValue = _textAnswers;
        // The caller's Vector is stored, not copied, so later changes to it show up here without
        // any event.
        _textAnswers = textAnswers;
        firePropertyChange(PROP_TEXTANSWERS, oldValue, _textAnswers);
    }

    public String toString()
    {
        return "[" + this.getClass().getSimpleName() + " " + getPropertiesAsString() + "]";
    }
}
