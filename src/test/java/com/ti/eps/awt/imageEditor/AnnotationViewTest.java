/*
 * Edits an annotation's label in place through its edit box. Escape must discard the typed text,
 * Enter must commit it, and a listener's veto must leave the old label in both the model and the
 * shown label box. Each edit waits for the event thread to finish, so the assertions see the
 * completed state.
 */
package com.ti.eps.awt.imageEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnnotationViewTest
{
	/**
	 * The frame holds the view so that the editor can be shown and take the focus; close()
	 * disposes of it after the test.
	 */
	JFrame			m_frame;
	AnnotationView	m_view;

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_frame.dispose());
	}

	/** Starts editing (a veto leaves it open), types the label and releases the key in the editor. */
	void edit(String label, char key) throws Exception
	{
		if (!m_view.isEditing())
			SwingUtilities.invokeAndWait(() -> m_view.startEditing());
		// The editor takes the focus, as when a user edits.
		for (int wait = 0; !m_view.m_editBox.isFocusOwner() && wait < 50; wait++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			m_view.m_editBox.setText(label);
			// Enter is sent for '\n' and Escape for any other character. Only a KEY_RELEASED event
			// is dispatched, with no key press before it.
			m_view.m_editBox.dispatchEvent(new KeyEvent(m_view.m_editBox, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, key == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_ESCAPE, key));
		});
		// The sleep and the empty invokeAndWait let any work queued by the key handling run before
		// the caller asserts.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	void editsTheLabelInPlaceAndRollsBackAVeto() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			m_view = new AnnotationView(new CorrectHotSpotAnnotation(new Point(20, 20), "A", true),
					new DeviceViewSettings(), true);
			// Vetoes any change of "Label" to "B", which the second edit below attempts.
			m_view.addAnnotationChangeListener("Label", e -> {
				if ("B".equals(e.getNewValue()))
					throw new PropertyVetoException("B is taken", e);
			});
			m_frame = new JFrame();
			m_frame.add(m_view);
			m_frame.pack();
			m_frame.setVisible(true);
		});
		assertEquals(AnnotationView.MULTI_RESPONSE_CORRECT_TYPE, m_view.getType());

		// Character 27 is Escape, so "C" is dropped and the label stays "A".
		edit("C", (char) 27);
		assertEquals("A", m_view.getLabel());

		edit("B", '\n');
		assertEquals("A", m_view.getLabel());
		// After the veto, both the model and the shown label box keep "A".
		assertEquals("A", m_view.m_labelBox.getText());

		edit("D", '\n');
		assertEquals("D", m_view.getLabel());
		assertEquals("D", m_view.m_labelBox.getText());
		// A commit that is not vetoed closes the editor.
		assertFalse(m_view.isEditing());
	}
}
