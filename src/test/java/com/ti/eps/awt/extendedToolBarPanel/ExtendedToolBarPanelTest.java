/*
 * Lays out an ExtendedToolBarPanel that is too narrow for all its toolbars, then clicks its More
 * button and reads the popup that opens. Only the toolbars that did not fit may appear in the
 * popup, and a ComboButton appears there as a submenu. All Swing work runs on the event thread
 * through invokeAndWait, and close() shuts the popup and the frame after each test.
 */
package com.ti.eps.awt.extendedToolBarPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.awt.buttons.ComboButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExtendedToolBarPanelTest
{
	JFrame m_frame;

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Clearing the selected path closes the More popup that the test left open.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			m_frame.dispose();
		});
	}

	static AbstractAction action(String name)
	{
		return new AbstractAction(name)
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
			}
		};
	}

	/**
	 * The preferred width set here is what the panel measures when it decides which toolbars fit;
	 * the height is fixed at 24.
	 */
	static JToolBar toolBar(int width, JComponent item)
	{
		JToolBar bar = new JToolBar();
		bar.add(item);
		bar.setPreferredSize(new Dimension(width, 24));
		return bar;
	}

	/** The entries of a menu as their names, a submenu as name[entries]. */
	static List<String> entries(Component[] items)
	{
		// Recurses into submenus, so a submenu reads as its text followed by its own entries, for
		// example Edit[Cut, Copy].
		List<String> names = new ArrayList<String>();
		for (Component item : items)
			names.add(item instanceof JMenu ? ((JMenu) item).getText() + entries(((JMenu) item).getMenuComponents())
					: ((JMenuItem) item).getText());
		return names;
	}

	@Test
	void morePopupListsTheToolbarsThatDidNotFit() throws Exception
	{
		List<String> shown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			ExtendedToolBarPanel panel = new ExtendedToolBarPanel();
			panel.add(toolBar(100, new JButton(action("Open"))));
			panel.add(toolBar(100, new JButton(action("Save"))));
			ComboButton combo = new ComboButton();
			combo.getDropButton().setToolTipText("Edit");
			combo.addItem(action("Cut"));
			combo.addItem(action("Copy"));
			panel.add(toolBar(100, combo));
			panel.add(toolBar(40, new JButton(action("Help"))));
			JButton more = new JButton(">>");
			// Added under MORE_TOOL_BAR, this 30-pixel toolbar holds the button that opens the
			// overflow popup.
			panel.add(toolBar(30, more), ExtendedToolBarPanel.MORE_TOOL_BAR);

			m_frame = new JFrame();
			// With no layout manager, setBounds alone fixes the panel at 250 pixels wide.
			m_frame.getContentPane().setLayout(null);
			m_frame.getContentPane().add(panel);
			// 250 less the More button leaves 220: the first two toolbars fit, the last two do not.
			panel.setBounds(0, 0, 250, 30);
			m_frame.setSize(400, 100);
			m_frame.setVisible(true);
			// The layout runs before the click, so the overflow is known when the popup is built.
			// Open and Save use 200 of the 220 pixels; adding the combo would need 300, and even
			// Help alone would need 240.
			panel.doLayout();
			more.doClick();
			// The first element of the selected path is the popup that the click opened.
			shown.addAll(entries(((JComponent) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponents()));
		});
		// The submenu takes its name "Edit" from the drop button's tooltip, and its entries are
		// the combo's actions.
		assertEquals(List.of("Edit[Cut, Copy]", "Help"), shown);
	}
}
