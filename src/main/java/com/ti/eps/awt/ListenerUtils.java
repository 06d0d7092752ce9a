package com.ti.eps.awt;

import java.awt.Component;
import java.awt.event.MouseListener;

/**
 * Helpers for sharing listeners between components.
 */
public class ListenerUtils
{
	/**
	 * Adds every mouse listener of one component to another, so that both report the same mouse
	 * events.
	 * 
	 * @param from
	 * @param to
	 */
	public static void copyMouseListeners(Component from, Component to)
	{
		for (MouseListener listener : from.getMouseListeners())
		{
			to.addMouseListener(listener);
		}
	}
}
