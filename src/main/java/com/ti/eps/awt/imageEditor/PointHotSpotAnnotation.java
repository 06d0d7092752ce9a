package com.ti.eps.awt.imageEditor;

import java.awt.Point;

/**
 * A hot spot point of an image question.
 */
class PointHotSpotAnnotation extends HotSpotAnnotation
{
	PointHotSpotAnnotation(Point targetPoint, String label, boolean showingLabel)
	{
		super(targetPoint, label, showingLabel);
	}
}
