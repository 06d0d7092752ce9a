package com.ti.eps.awt.imageEditor;

import java.awt.Point;

/**
 * A point that is a correct answer.
 */
class CorrectHotSpotAnnotation extends HotSpotAnnotation
{
	CorrectHotSpotAnnotation(Point targetPoint, String label, boolean showingLabel)
	{
		super(targetPoint, label, showingLabel);
	}
}
