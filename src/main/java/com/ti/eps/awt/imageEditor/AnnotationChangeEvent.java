package com.ti.eps.awt.imageEditor;

import java.beans.PropertyChangeEvent;

/**
 * A change to one property of an annotation.
 */
class AnnotationChangeEvent extends PropertyChangeEvent
{
	private static final long serialVersionUID = 1L;

	AnnotationChangeEvent(Object source, String propertyName, Object oldValue, Object newValue)
	{
		super(source, propertyName, oldValue, newValue);
	}
}
