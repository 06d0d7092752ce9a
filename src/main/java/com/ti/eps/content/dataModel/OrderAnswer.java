package com.ti.eps.content.dataModel;

/**
 * An answer of an ordering question with its place in the correct order (1 is first).
 */
public class OrderAnswer extends Answer
{
    private static final long serialVersionUID = 1L;
    private int _rank;

    public OrderAnswer(String text, int rank)
    {
        super(text);
        _rank = rank;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof OrderAnswer))
            return false;
        if (getRank() != ((OrderAnswer) obj).getRank())
            return false;
        return super.equals(obj);
    }

    public int getRank()
    {
        return _rank;
    }

    public void setRank(int rank)
    {
        _rank = rank;
    }
}
