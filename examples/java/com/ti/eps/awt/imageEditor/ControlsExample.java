/*
 * Builds the editor frame on the Swing event thread: toolbars in an ExtendedToolBarPanel at the
 * top, a white panel with no layout manager holding one AnnotationView per hot spot, and a score
 * field with its check button at the bottom. The static s_views list and s_zoom factor are shared
 * by place, zoom and the label veto listener, and all three run only from event-thread code. The
 * zoom actions change s_zoom and call place on every view, which sizes and positions it from its
 * target point at the new factor.
 */
package com.ti.eps.awt.imageEditor;

import com.ti.eps.awt.DoubleNumberValidator;
import com.ti.eps.awt.ErrorUtilities;
import com.ti.eps.awt.buttons.ComboButton;
import com.ti.eps.awt.extendedToolBarPanel.ExtendedToolBarPanel;
import com.ti.eps.awt.screenUtilities.ScreenUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Example: an image question editor frame joining the controls of com.ti.eps.awt. The toolbars
 * that do not fit go behind the More button; double-click an annotation to edit its label (a label
 * another annotation has is vetoed); a score that is not a number shows the error dialog. The
 * other actions print a line naming them.
 */
public class ControlsExample
{
	/**
	 * Every view shown on the image panel; zoom re-places each one, and the label veto listener
	 * searches them for a label that is already taken.
	 */
	static final List<AnnotationView> s_views = new ArrayList<AnnotationView>();
	/**
	 * A cumulative factor: each Zoom in multiplies it by 1.5, so two clicks give 2.25, and each
	 * Zoom out divides it by 1.5.
	 */
	static float s_zoom = 1.0f;

	static Action action(String name, Runnable run)
	{
		// The name becomes the button text when toolBar wraps the action in a JButton.
		return new AbstractAction(name)
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				run.run();
			}
		};
	}

	/** An action that only shows that it ran, with a line on standard output. */
	static Action action(String name)
	{
		return action(name, () -> System.out.println(name + " ran"));
	}

	/**
	 * Actions are wrapped in JButtons; any other item must be a Component, or the cast throws
	 * ClassCastException.
	 */
	static JToolBar toolBar(Object... items)
	{
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		for (Object item : items)
			bar.add(item instanceof Action ? new JButton((Action) item) : (Component) item);
		return bar;
	}

	/**
	 * The zoom factor is set first, so the preferred size and target offset read next belong to
	 * the current zoom; the location puts the offset onto the scaled target, e.g. target (80, 60)
	 * at zoom 1.5 gives (120, 90) minus the offset.
	 */
	static void place(AnnotationView view)
	{
		view.setZoomFactor(s_zoom);
		view.setSize(view.getPreferredSize());
		Point target = view.getTargetPoint(), offset = view.getTargetOffset();
		view.setLocation(Math.round(target.x * s_zoom) - offset.x, Math.round(target.y * s_zoom) - offset.y);
	}

	static void zoom(float factor)
	{
		s_zoom *= factor;
		for (AnnotationView view : s_views)
			place(view);
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Image question");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			ComboButton shapes = new ComboButton();
			shapes.getDropButton().setToolTipText("Hot spot kind");
			for (String name : new String[] { "Point", "Correct", "Not correct" })
				shapes.addItem(action(name));
			ExtendedToolBarPanel toolBars = new ExtendedToolBarPanel();
			toolBars.add(toolBar(action("New"), action("Open"), action("Save")));
			toolBars.add(toolBar(shapes));
			toolBars.add(toolBar(action("Zoom in", () -> zoom(1.5f)), action("Zoom out", () -> zoom(1 / 1.5f))));
			toolBars.add(toolBar(action("Help")));
			toolBars.add(toolBar(new JButton(">>")), ExtendedToolBarPanel.MORE_TOOL_BAR);

			// With no layout manager, the bounds set by place are the only thing that positions
			// each view.
			JPanel image = new JPanel(null);
			image.setBackground(Color.WHITE);
			DeviceViewSettings settings = new DeviceViewSettings();
			// Vetoes a new label that another view already has; the view whose edit box sent the
			// event is skipped, so keeping a label unchanged passes, while renaming B to A throws.
			AnnotationChangeListener uniqueLabels = (PropertyChangeEvent e) -> {
				for (AnnotationView view : s_views)
					if (view.getLabel().equals(e.getNewValue()) && view.m_editBox != e.getSource())
						throw new PropertyVetoException("Label " + e.getNewValue() + " is taken", e);
			};
			HotSpotAnnotation[] annotations = { new CorrectHotSpotAnnotation(new Point(80, 60), "A", true),
					new IncorrectHotSpotAnnotation(new Point(220, 120), "B", true) };
			for (HotSpotAnnotation annotation : annotations)
			{
				AnnotationView view = new AnnotationView(annotation, settings, false);
				view.setLabelOnLeft(annotation instanceof IncorrectHotSpotAnnotation);
				view.addAnnotationChangeListener("Label", uniqueLabels);
				// Lays the view out again for an accepted label, once the label box is back.
				view.addAnnotationChangeListener("Label", e -> SwingUtilities.invokeLater(() -> place(view)));
				view.addMouseListener(new MouseAdapter()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.getClickCount() == 2)
							view.startEditing();
					}
				});
				view.addListners(view);
				s_views.add(view);
				image.add(view);
				// Placed after being added, so it appears at the current zoom from the start.
				place(view);
			}

			JTextField score = new JTextField(8);
			score.setDocument(new DoubleNumberValidator(score));
			JButton check = new JButton(action("Check score", () -> {
				try
				{
					// Only the parse matters: empty text, or any text that is not a complete
					// number, throws NumberFormatException and opens the error dialog with its
					// stack trace.
					Double.parseDouble(score.getText());
				}
				catch (NumberFormatException e)
				{
					ErrorUtilities.showStackTraceDialog(frame, "Score", e);
				}
			}));
			JPanel south = new JPanel();
			south.add(new JLabel("Score:"));
			south.add(score);
			south.add(check);

			frame.add(toolBars, BorderLayout.NORTH);
			frame.add(image, BorderLayout.CENTER);
			frame.add(south, BorderLayout.SOUTH);
			frame.setSize(420, 300);
			// Centred after setSize, so the final size is the one centred.
			ScreenUtilities.centerWindow(frame);
			frame.setVisible(true);
		});
	}
}
