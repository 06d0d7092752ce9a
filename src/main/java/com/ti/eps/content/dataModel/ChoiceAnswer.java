/*
 * Extends Answer with a correctness flag that takes part in equality, and adds a copy constructor
 * that duplicates the text, the flag and the ID.
 */
package com.ti.eps.content.dataModel;

/**
 * @jbg.object ignore = "yes"
 */
public class ChoiceAnswer extends Answer
{
    private static final long serialVersionUID = 1L;

    private boolean _correct;

    public ChoiceAnswer()
    {
        this("", false);
    }

    public ChoiceAnswer(ChoiceAnswer choiceAnswer)
    {
        this(choiceAnswer.getText(), choiceAnswer.getCorrect());
        // The delegated constructor leaves the ID empty, so the source's ID is copied afterwards;
        // setID uppercases it again, which leaves an ID already stored through setID unchanged.
        setID(choiceAnswer.getID());
    }

    public ChoiceAnswer(String text, boolean correct)
    {
        super(text);
        setCorrect(correct);
    }

    public ChoiceAnswer(String text, boolean correct, String id)
    {
        this(text, correct);
        setID(id);
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof ChoiceAnswer))
            return false;
        ChoiceAnswer dObj = (ChoiceAnswer) obj;
        // The flag is checked first, then Answer.equals compares the text and ID. This class keeps
        // Answer's hashCode, so choices that are equal still hash alike.
        if (getCorrect() != dObj.getCorrect())
            return false;
        return super.equals(obj);
    }

    public boolean getCorrect()
    {
        return _correct;
    }

    public void setCorrect(boolean correct)
    {
        this._correct = correct;
    }

    public String toString()
    {
        return super.toString() + " " + _correct;
    }
}
