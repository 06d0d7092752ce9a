/*
 * A fill-in-the-blank field answered by picking from a list of ChoiceAnswer objects, plus a flag
 * marking the list as default. Setting the choices relabels each ChoiceAnswer in the list by
 * position from Labels.LABELS and fires a change event. Copying, by constructor or by clone, gives
 * the copy its own Vector and its own choice objects, so edits to one answer's choices leave the
 * other's alone.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.adapters.DataModelAdapter;

import java.util.Objects;
import java.util.Vector;

/**
 *
 * @jbg.object
 */
public class FIBDropDownAnswer extends FIBAnswer
{
    private static final long serialVersionUID = 1L;
    public static final String PROP_CHOICES = "choices";
    public static final String PROP_ISDEFAULTLIST = "isDefaultList";
    private Vector<ChoiceAnswer> _choiceAnswers = null;
    private boolean _isDefaultList = false;

    public FIBDropDownAnswer()
    {
        this(0, 0, 0, null);
    }

    public FIBDropDownAnswer(FIBDropDownAnswer dropDownAnswer)
    {
        this(dropDownAnswer.getCharPosition(), dropDownAnswer.getFieldLength(),
            dropDownAnswer.getMaxChars(), null);
        setID(dropDownAnswer.getID());
        // Assigned directly, so no isDefaultList event fires while copying.
        this._isDefaultList = dropDownAnswer._isDefaultList;
        if (dropDownAnswer.getChoices() != null)
        {
            Vector<ChoiceAnswer> choices = new Vector<ChoiceAnswer>();
            for (int i = 0; i < dropDownAnswer.getChoices().size(); i++)
                choices.add(new ChoiceAnswer(dropDownAnswer.getChoices().get(i)));
            setChoices(choices);
        }
    }

    public FIBDropDownAnswer(int charPos, int fieldLength, int maxChars,
        Vector<ChoiceAnswer> choiceAnswers)
    {
        super(charPos, fieldLength, maxChars);
        setChoices(choiceAnswers);
    }

    public Object clone() throws CloneNotSupportedException
    {
        // FIBAnswer.clone has already given the clone its own change support, so only the choice
        // list still needs copying. ChoiceAnswer.clone returns Object, hence the cast on each
        // element.
        FIBDropDownAnswer clone = (FIBDropDownAnswer) super.clone();
        if (_choiceAnswers != null)
        {
            clone._choiceAnswers = new Vector<ChoiceAnswer>(_choiceAnswers.size());
            for (int i = 0; i < _choiceAnswers.size(); i++)
                clone._choiceAnswers.add((ChoiceAnswer)_choiceAnswers.get(i).clone());
        }
        return clone;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof FIBDropDownAnswer))
            return false;
        FIBDropDownAnswer dObj = (FIBDropDownAnswer) obj;
        // Compares every inherited and own field directly instead of calling a superclass equals,
        // which FIBAnswer does not define.
        if (getCharPosition() != dObj.getCharPosition())
            return false;
        if (getMaxChars() != dObj.getMaxChars())
            return false;
        if (getFieldLength() != dObj.getFieldLength())
            return false;
        if (getIsDefaultList() != dObj.getIsDefaultList())
            return false;
        if (!DataModelAdapter.equals(getID(), dObj.getID()))
            return false;
        if (!DataModelAdapter.equals(getChoices(), dObj.getChoices()))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Hashes the same six values that equals compares; the choices contribute through
        // Vector.hashCode over each element's Answer hash.
        return Objects.hash(getCharPosition(), getMaxChars(), getFieldLength(), getIsDefaultList(),
            getID(), getChoices());
    }

    /**
     * Gets the choices.
     * @return Returns a Vector
     * @hibernate.bag inverse = "true"
     * @hibernate.collection-key column = "choiceAnswerId"
     * @hibernate.collection-one-to-many class = "com.ti.eps.content.dataModel.ChoiceAnswer"
     */
    public Vector<ChoiceAnswer> getChoices()
    {
        return _choiceAnswers;
    }

    public boolean getIsDefaultList()
    {
        return _isDefaultList;
    }

    String getPropertiesAsString()
    {
        StringBuilder s = new StringBuilder();
        s.append(super.getPropertiesAsString());
        // The choices print through Vector.toString, which calls each ChoiceAnswer's toString: the
        // quoted ID, the quoted text and the correct flag.
        s.append(PROP_CHOICES + "= " + getChoices() + " ");
        s.append(PROP_ISDEFAULTLIST + "= " + getIsDefaultList());
        return s.toString();
    }

    /**
     * Sets the choices.
     * @param choices The choices to set
     */
    public void setChoices(Vector<ChoiceAnswer> choices)
    {
        Vector oldValue = _choiceAnswers;
        // The caller's Vector is stored, not copied, and its ChoiceAnswer objects are renamed in
        // place, so the caller's objects change too.
        _choiceAnswers = choices;
        // A null list is stored as it is and skips the relabeling.
        if(_choiceAnswers!=null)
        {
            int i = 0;
            // The counter advances only for ChoiceAnswer elements, so each one gets the next entry
            // of Labels.LABELS in order, uppercased by Answer.setID. A list longer than
            // Labels.LABELS throws ArrayIndexOutOfBoundsException.
            for (Object obj : _choiceAnswers)
                if (obj instanceof ChoiceAnswer)
                    (((ChoiceAnswer)obj)).setID(Labels.LABELS[i++] + "");
        }
        // When the same Vector is passed again, the old and new values are equal, so
        // PropertyChangeSupport fires no event.
        firePropertyChange(PROP_CHOICES, oldValue, _choiceAnswers);
    }

    /**
     * Sets the isDefaultList.
     * @param isDefaultList The isDefaultList to set
     */
    public void setIsDefaultList(boolean isDefaultList)
    {
        boolean oldValue = _isDefaultList;
        _isDefaultList = isDefaultList;
        firePropertyChange(PROP_ISDEFAULTLIST, oldValue, _isDefaultList);
    }

    public String toString()
    {
        return "[" + this.getClass().getSimpleName() + " " + getPropertiesAsString() + "]";
    }
}
