package com.ti.eps.awt.imageEditor;

import java.awt.Font;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The font and the icon of each annotation type with which annotations are drawn, at a zoom
 * factor. The icon of a type is /res/icons/annotations/TYPE.gif.
 */
class DeviceViewSettings
{
	private static final String[]	TYPES	= { AnnotationView.CORRECT_TYPE, AnnotationView.NOT_CORRECT_TYPE,
			AnnotationView.HOT_SPOT_TYPE, AnnotationView.MULTI_RESPONSE_CORRECT_TYPE,
			AnnotationView.MULTI_RESPONSE_NOT_CORRECT_TYPE };

	private final Font					m_font		= new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	private final Map<String, ImageIcon>	m_resources	= new HashMap<String, ImageIcon>();

	DeviceViewSettings()
	{
		for (String type : TYPES)
		{
			m_resources.put(type, new ImageIcon(getClass().getResource("/res/icons/annotations/" + type + ".gif"), type));
		}
	}

	Font getFont()
	{
		return m_font;
	}

	Font getFont(float zoomFactor)
	{
		return m_font.deriveFont(m_font.getSize2D() * zoomFactor);
	}

	/**
	 * The icons by annotation type.
	 */
	Map<String, ImageIcon> getResources()
	{
		return m_resources;
	}

	ImageIcon getIcon(String type)
	{
		return m_resources.get(type);
	}

	ImageIcon getIcon(String type, float zoomFactor)
	{
		ImageIcon icon = getIcon(type);
		if (zoomFactor == 1.0f)
		{
			return icon;
		}
		int width = Math.max(1, Math.round(icon.getIconWidth() * zoomFactor));
		int height = Math.max(1, Math.round(icon.getIconHeight() * zoomFactor));
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH), type);
	}
}
