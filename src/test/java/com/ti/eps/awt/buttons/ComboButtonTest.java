/*
 * Checks that a ComboButton lists every added action in its popup, in the order added. The first
 * action is shown as the default button beside the drop button, and choosing another menu item
 * makes that action the default without adding components.
 */
package com.ti.eps.awt.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class ComboButtonTest
{
	/**
	 * Returns a named action that does nothing, which is enough to be listed in the menu and
	 * clicked.
	 */
	static Action action(String name)
	{
		return new AbstractAction(name)
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
			}
		};
	}

	@Test
	void choosingAnActionMakesItTheDefaultButton()
	{
		ComboButton combo = new ComboButton();
		Action point = action("Point"), correct = action("Correct"), incorrect = action("Incorrect");
		combo.addItem(point);
		combo.addItem(correct);
		combo.addItem(incorrect);

		List<Action> listed = new ArrayList<Action>();
		for (Component item : combo.m_popupMenu.getComponents())
			listed.add(((JMenuItem) item).getAction());
		assertEquals(List.of(point, correct, incorrect), listed);
		// The two components are the default button and the drop button. The fields are reached
		// directly because the test shares their package.
		assertEquals(2, combo.m_actionPanel.getComponentCount());
		assertSame(point, ((JButton) combo.m_actionPanel.getComponent(0)).getAction());

		// Index 2 is the third action added, "Incorrect".
		combo.getChildMenuItems().get(2).doClick();

		assertEquals(2, combo.m_actionPanel.getComponentCount());
		assertSame(incorrect, ((JButton) combo.m_actionPanel.getComponent(0)).getAction());
		assertSame(combo.getDropButton(), combo.m_actionPanel.getComponent(1));
	}
}
