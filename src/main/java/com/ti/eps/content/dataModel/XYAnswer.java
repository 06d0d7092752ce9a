/*
 * A choice answer that also carries a point on the question image; cloning and equality both take
 * that point into account.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.adapters.DataModelAdapter;

import java.awt.Point;

/**
 * A choice placed at a point of the question image.
 */
public class XYAnswer extends ChoiceAnswer
{
    private static final long serialVersionUID = 1L;
    private Point _location;

    public XYAnswer(String text, boolean correct, Point location)
    {
        super(text, correct);
        _location = location;
    }

    public Object clone() throws CloneNotSupportedException
    {
        XYAnswer clone = (XYAnswer) super.clone();
        // Point is mutable, so the clone gets its own copy; sharing one would let moving one
        // answer's point move the other's.
        clone._location = (Point) _location.clone();
        return clone;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof XYAnswer))
            return false;
        // Null-safe, so two answers without a location compare equal here.
        if (!DataModelAdapter.equals(getLocation(), ((XYAnswer) obj).getLocation()))
            return false;
        return super.equals(obj);
    }

    public Point getLocation()
    {
        return _location;
    }
}
