package com.ti.eps.awt.imageEditor;

import java.awt.Point;

/**
 * A point that is not a correct answer.
 */
class IncorrectHotSpotAnnotation extends HotSpotAnnotation
{
	IncorrectHotSpotAnnotation(Point targetPoint, String label, boolean showingLabel)
	{
		super(targetPoint, label, showingLabel);
	}
}
