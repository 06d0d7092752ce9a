/*
 * A fill-in-the-blank field with a numeric answer, holding a number and a tolerance, a minimum and
 * a maximum with inclusive flags, and an isRange switch. Every setter fires a change event through
 * FIBAnswer's support, and equality and hashing cover all inherited and own fields. It does not
 * extend getPropertiesAsString, so its toString shows only the base properties under the name
 * FIBNumberAnswer.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.adapters.DataModelAdapter;

import java.util.Objects;

public class FIBNumberAnswer extends FIBAnswer
{
    private static final long serialVersionUID = 1L;
    public static final String PROP_ISRANGE = "isRange";
    public static final String PROP_NUMBER = "number";
    public static final String PROP_TOLERANCE = "tolerance";
    public static final String PROP_RANGEMIN = "rangeMin";
    public static final String PROP_RANGEMAX = "rangeMax";
    public static final String PROP_MININCLUSIVE = "minInclusive";
    public static final String PROP_MAXINCLUSIVE = "maxInclusive";
    private boolean _isRange;
    private double _number;
    private double _tolerance;
    private double _rangeMin;
    private double _rangeMax;
    private boolean _minInclusive;
    private boolean _maxInclusive;

    public FIBNumberAnswer()
    {
        // Defaults every value to zero or false, with both bounds inclusive.
        this(0, 0, 0, false, 0.0, 0.0, 0.0, 0.0, true, true);
    }

    public FIBNumberAnswer(FIBNumberAnswer numberAnswer)
    {
        this(numberAnswer.getCharPosition(), numberAnswer.getFieldLength(),
            numberAnswer.getMaxChars(), numberAnswer.getIsRange(), numberAnswer
                .getNumber(), numberAnswer.getTolerance(), numberAnswer.getRangeMin(),
            numberAnswer.getRangeMax(), numberAnswer.getMinInclusive(), numberAnswer
                .getMaxInclusive());
        // The delegated constructor leaves the ID empty, so the source's ID is copied afterwards.
        setID(numberAnswer.getID());
    }

    public FIBNumberAnswer(int charPos, int fieldLength, int maxChars, boolean isRange,
        double number, double tolerance, double rangeMin, double rangeMax)
    {
        // Both bounds default to inclusive when the flags are left out.
        this(charPos, fieldLength, maxChars, isRange, number, tolerance, rangeMin,
            rangeMax, true, true);
    }

    public FIBNumberAnswer(int charPos, int fieldLength, int maxChars, boolean isRange,
        double number, double tolerance, double rangeMin, double rangeMax,
        boolean minInclusive, boolean maxInclusive)
    {
        super(charPos, fieldLength, maxChars);
        // Each value goes through its setter in turn, firing an event that nothing can receive
        // yet, since no listener can be added before construction returns.
        setIsRange(isRange);
        setNumber(number);
        setTolerance(tolerance);
        setRangeMin(rangeMin);
        setRangeMax(rangeMax);
        setMinInclusive(minInclusive);
        setMaxInclusive(maxInclusive);
    }

    public Object clone() throws CloneNotSupportedException
    {
        // All own fields are primitives, so FIBAnswer.clone, which gives the copy fresh change
        // support, is enough.
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof FIBNumberAnswer))
            return false;
        FIBNumberAnswer dObj = (FIBNumberAnswer) obj;
        if (getCharPosition() != dObj.getCharPosition())
            return false;
        if (getMaxChars() != dObj.getMaxChars())
            return false;
        if (getFieldLength() != dObj.getFieldLength())
            return false;
        if (getIsRange() != dObj.getIsRange())
            return false;
        if (getMaxInclusive() != dObj.getMaxInclusive())
            return false;
        if (getMinInclusive() != dObj.getMinInclusive())
            return false;
        // Doubles must match exactly: a number computed as 0.1 + 0.2 differs from one set to 0.3.
        if (getNumber() != dObj.getNumber())
            return false;
        if (getRangeMax() != dObj.getRangeMax())
            return false;
        if (getRangeMin() != dObj.getRangeMin())
            return false;
        if (getTolerance() != dObj.getTolerance())
            return false;
        if (!DataModelAdapter.equals(getID(), dObj.getID()))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Hashes the same eleven values that equals compares, boxing the doubles and booleans.
        return Objects.hash(getCharPosition(), getMaxChars(), getFieldLength(), getIsRange(),
            getMaxInclusive(), getMinInclusive(), getNumber(), getRangeMax(), getRangeMin(),
            getTolerance(), getID());
    }

    public boolean getIsRange()
    {
        return _isRange;
    }

    public boolean getMaxInclusive()
    {
        return _maxInclusive;
    }

    public boolean getMinInclusive()
    {
        return _minInclusive;
    }

    public double getNumber()
    {
        return _number;
    }

    public double getRangeMax()
    {
        return _rangeMax;
    }

    public double getRangeMin()
    {
        return _rangeMin;
    }

    public double getTolerance()
    {
        return _tolerance;
    }

    public void setIsRange(boolean isRange)
    {
        boolean oldValue = _isRange;
        _isRange = isRange;
        // The boolean is boxed, and PropertyChangeSupport skips the event when the value does not
        // change.
        firePropertyChange(PROP_ISRANGE, oldValue, _isRange);
    }

    public void setMaxInclusive(boolean maxInclusive)
    {
        boolean oldValue = _maxInclusive;
        _maxInclusive = maxInclusive;
        firePropertyChange(PROP_MAXINCLUSIVE, oldValue, _maxInclusive);
    }

    public void setMinInclusive(boolean minInclusive)
    {
        boolean oldValue = _minInclusive;
        // The inclusive flags are kept apart from the bounds, so changing a bound leaves its flag
        // as it was.
        _minInclusive = minInclusive;
        firePropertyChange(PROP_MININCLUSIVE, oldValue, _minInclusive);
    }

    public void setNumber(double number)
    {
        double oldValue = _number;
        _number = number;
        // The doubles are boxed to Double, so resetting the current value, such as 2.5 to 2.5,
        // fires nothing.
        firePropertyChange(PROP_NUMBER, oldValue, _number);
    }

    public void setRangeMax(double max)
    {
        double oldValue = _rangeMax;
        _rangeMax = max;
        firePropertyChange(PROP_RANGEMAX, oldValue, _rangeMax);
    }

    public void setRangeMin(double min)
    {
        double oldValue = _rangeMin;
        _rangeMin = min;
        // Min and max are set independently, and each fires its own event.
        firePropertyChange(PROP_RANGEMIN, oldValue, _rangeMin);
    }

    public void setTolerance(double tolerance)
    {
        double oldValue = _tolerance;
        _tolerance = tolerance;
        firePropertyChange(PROP_TOLERANCE, oldValue, _tolerance);
    }
}
