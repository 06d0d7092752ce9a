package com.ti.eps.awt.imageEditor;

/**
 * What an AnnotationView shows: the annotation, the settings it is drawn with, and whether the
 * question takes more than one response.
 */
class AnnotationViewModel
{
	HotSpotAnnotation	m_hotSpotAnnotation;
	DeviceViewSettings	m_deviceViewSettings;
	boolean				m_multiResponse;

	AnnotationViewModel(HotSpotAnnotation annotation, DeviceViewSettings deviceViewSettings, boolean multiResponse)
	{
		m_hotSpotAnnotation = annotation;
		m_deviceViewSettings = deviceViewSettings;
		m_multiResponse = multiResponse;
	}
}
