/*
 * Pairs a label's text with a java.awt.Point position. clone copies the Point as well, and equals
 * compares the text and, when both labels have one, the coordinate.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.adapters.DataModelAdapter;

import java.awt.Point;
import java.io.Serializable;
import java.util.Objects;

public class ImageLabel implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    private String _text;
    private Point _coordinate;

    public ImageLabel()
    {
        this("", new Point(0, 0));
    }

    public ImageLabel(String text, Point coordinate)
    {
        setText(text);
        setCoordinate(coordinate);
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        ImageLabel clone = (ImageLabel) super.clone();
        // Point is mutable, so the clone gets its own copy; clone requires a non-null coordinate.
        clone._coordinate = (Point) _coordinate.clone();
        return clone;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj instanceof ImageLabel)
        {
            ImageLabel dObj = (ImageLabel) obj;
            if (!DataModelAdapter.equals(_text, dObj.getText()))
                return false;
            Point dCoordinate = dObj.getCoordinate();
            // The coordinates are compared only when both are set, so a label with a null
            // coordinate equals any label with the same text.
            if (_coordinate != null && dCoordinate != null)
                if (!_coordinate.equals(dCoordinate))
                    return false;
            return true;
        }
        return false;
    }

    /**
     * From the text alone, since a label without a coordinate equals one with any.
     */
    public int hashCode()
    {
        return Objects.hashCode(_text);
    }

    /**
     * @return Returns the coordinate.
     */
    public Point getCoordinate()
    {
        return _coordinate;
    }

    /**
     * @return Returns the text.
     */
    public String getText()
    {
        return _text;
    }

    /**
     * @param coordinate The coordinate to set.
     */
    public void setCoordinate(Point coordinate)
    {
        // Stores the caller's Point, not a copy, so moving that Point moves this label too.
        _coordinate = coordinate;
    }

    public void setText(String text)
    {
        this._text = text;
    }
}
