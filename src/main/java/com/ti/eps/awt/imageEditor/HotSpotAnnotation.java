package com.ti.eps.awt.imageEditor;

import java.awt.Point;

/**
 * A labelled point on an image. The subclass tells what kind of point it is.
 */
abstract class HotSpotAnnotation
{
	private final Point		m_targetPoint;
	private final String	m_label;
	private final boolean	m_showingLabel;

	HotSpotAnnotation(Point targetPoint, String label, boolean showingLabel)
	{
		m_targetPoint = targetPoint;
		m_label = label;
		m_showingLabel = showingLabel;
	}

	Point getTargetPoint()
	{
		return m_targetPoint;
	}

	String getLabel()
	{
		return m_label;
	}

	boolean isShowingLabel()
	{
		return m_showingLabel;
	}
}
