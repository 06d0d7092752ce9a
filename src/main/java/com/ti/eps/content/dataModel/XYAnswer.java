package com.ti.eps.content.dataModel;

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

    public Point getLocation()
    {
        return _location;
    }
}
