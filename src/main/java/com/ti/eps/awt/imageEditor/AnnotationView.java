package com.ti.eps.awt.imageEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeSupport;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 *  Basic annotation with the ability to be attached to an image location
 */
class AnnotationView extends JComponent
{
	private static final long serialVersionUID = 1L;

	public static final String CORRECT_TYPE="Correct";
	public static final String NOT_CORRECT_TYPE="NotCorrect";
	public static final String HOT_SPOT_TYPE="HotSpot";
	public static final String MULTI_RESPONSE_NOT_CORRECT_TYPE="MultiRespNotCorrect";
	public static final String MULTI_RESPONSE_CORRECT_TYPE="MultiRespCorrect";
	
	
	// VetoableChangeSupport is used instead of PropertyChangeSupport because PropertyVetoException only works with VetoableChangeListener objects
	private final VetoableChangeSupport	m_listenerList	 = new VetoableChangeSupport(this);

	String			m_type 			=HOT_SPOT_TYPE;
	boolean 		m_includeLabels	=false;
	String			m_label;
	float			m_zoomFactor	=1.0f;
	boolean			m_labelOnLeft	=false;
	boolean			m_isEditing		=false;

	TargetLabel				m_targetLabel;
	AnnotationViewPointEditor		m_editBox;
	JLabel					m_labelBox;
	Map 					m_resources = null;

	AnnotationViewModel m_model;
	
	protected ContainerModificationListener m_containerModificationListener
								= new ContainerModificationListener();
		
	public AnnotationView(HotSpotAnnotation annotation, DeviceViewSettings deviceViewSettings, boolean multiResponse)
	{
		// Each model is expected to hold a non-null annotation and settings; the view reads both
		// without checks.
		this(new AnnotationViewModel(annotation,deviceViewSettings, multiResponse)); 
	}

	public AnnotationView(AnnotationViewModel model)
	{
		super();
				
		// Data model
		m_model = model;
		
		// User interface
		initUI();
		// Defaults
		setFont( m_model.m_deviceViewSettings.getFont() );
		setResources( m_model.m_deviceViewSettings.getResources() );
		setIncludeLabel(m_model.m_hotSpotAnnotation.isShowingLabel() );
		setLabel( m_model.m_hotSpotAnnotation.getLabel() );
		// Sets the type, and so the icon, from the annotation class. An annotation of any other
		// class keeps the current type.
		setMultiResponse(m_model.m_multiResponse);
		setZoomFactor(1.0f);
	}
	
	AnnotationViewModel getModel()
	{
		return m_model;
	}
	
	public void setMultiResponse(boolean multiResponse)
	{
		m_model.m_multiResponse = multiResponse;
		if (m_model.m_hotSpotAnnotation instanceof PointHotSpotAnnotation)
		{
			setType(AnnotationView.HOT_SPOT_TYPE);
		}
		else if (m_model.m_hotSpotAnnotation instanceof IncorrectHotSpotAnnotation)
		{
			if (this.isMultiResponse())
			{
				setType(AnnotationView.MULTI_RESPONSE_NOT_CORRECT_TYPE);
			}
			else
			{
				setType(AnnotationView.NOT_CORRECT_TYPE);
			}
		}
		else if (m_model.m_hotSpotAnnotation instanceof CorrectHotSpotAnnotation)
		{
			if (this.isMultiResponse())
			{
				setType(AnnotationView.MULTI_RESPONSE_CORRECT_TYPE);
			}
			else
			{
				setType(AnnotationView.CORRECT_TYPE);
			}
		}
	}
	
	public boolean isMultiResponse()
	{
		return m_model.m_multiResponse;
	}

	/**
	 * Paint the component on the graphics provided,
	 * filled with the background color of the view.
	 */
	public void paintComponent (Graphics g)
	{
		// Fills the whole area with the background colour whether or not the component is opaque.
		super.paintComponent(g);
		g.setColor(getBackground());
		g.fillRect(0,0,getWidth(), getHeight());
	}
	
	public void setBackground(Color bg)
	{
		super.setBackground( bg );
		m_targetLabel.setBackground( bg );
		m_labelBox.setBackground( bg );
	}
	
	public void setForeground(Color fg)
	{
		super.setForeground( fg );
		m_targetLabel.setForeground( fg );
		m_labelBox.setForeground( fg );
	}
	
	HotSpotAnnotation getHotSpotAnnotation()
	{
		return m_model.m_hotSpotAnnotation;
	}
	
	DeviceViewSettings getDeviceViewSettings()
	{
		return m_model.m_deviceViewSettings;
	}
	
	JComponent getTargetComponent()
	{
		return m_targetLabel;
	}

	JComponent getLabelComponent()
	{
		return m_labelBox;
	}

	/**
	 * Get the data model point associate with this viewable object
	 */
	Point getTargetPoint()
	{
		return getHotSpotAnnotation().getTargetPoint();
	}

	/**
	 * The target offset is the exact point inside the component that needs to
	 * be aligned with the target data model point.
	 */
	Point getTargetOffset()
	{
		Insets insets 	= getInsets();
		// The left inset plus half the icon width gives the x of the target point, and the top
		// inset plus half the height inside the insets its y; the target label paints its icon at
		// its own left edge. For example, a 16-wide icon with no insets gives 8. The icon must be
		// set before this is called.
		int nxOffset	= (m_targetLabel.getIcon().getIconWidth() + 2 * insets.left) ;
		int  nyOffset	= (getPreferredSize().height + insets.top - insets.bottom);
 
		Point offset = new Point(nxOffset/2, nyOffset/2);
		
		if (isLabelIncluded())
		{
			// A label box on the left pushes the target right by the label's width.
			if  (getLabelIndex() == 0) 
				offset.translate((int)m_labelBox.getPreferredSize().getWidth(), 0);
		}	

		return offset;
	}


	/**
	 * Build the target label, the label box and the label editor,
	 * and lay out the target label.
	 */
	void initUI()
	{

		// Initial Build of the UI widgets

		// Start with empty
		removeAll();
		
		m_targetLabel 	= new TargetLabel();
		
		// Cannot size, if nothing in it.
		m_labelBox 		= new JLabel("*"); 
		// The one-character text gives the box a real size. AnnotationViewPointEditor copies that
		// size for the editor.
		m_labelBox.setBorder( BorderFactory.createEmptyBorder(1, 2, 1, 2) );
		
		m_editBox = new AnnotationViewPointEditor();
		Border emptyBorder 			= BorderFactory.createEmptyBorder(0, 1, 0, 1);
		Border blackLineBorder 	= BorderFactory.createLineBorder(Color.black, 1);
		m_editBox.setBorder( BorderFactory.createCompoundBorder(blackLineBorder, emptyBorder) );

		// Layout the component
		setLayout( new FlowLayout(FlowLayout.LEFT,0,0) );
		// Installs the icon for the initial type before the target is added, because TargetLabel
		// sizes and paints from its icon.
		setIcon( m_model.m_deviceViewSettings.getIcon( m_type ));
		
		add(m_targetLabel);		
	}

	void setZoomFactor(float zoomFactor)
	{
		m_zoomFactor = zoomFactor;
		// Font and icon are both re-fetched for the new zoom so they scale together.
		setFont( m_model.m_deviceViewSettings.getFont(m_zoomFactor) );
		setIcon( m_model.m_deviceViewSettings.getIcon( m_type, m_zoomFactor ));
	}

	/**
	 * Enable or disable this component and pass the state on to
	 * the child components.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		m_targetLabel.setEnabled(enabled);
		m_editBox.setEnabled(enabled);
		m_labelBox.setEnabled(enabled);
	}
	
	public void setFont(Font f)
	{
		super.setFont(f);
		// The child components are not always present
		if (m_editBox != null)
			m_editBox.setFont(f);
		if (m_labelBox != null)
			m_labelBox.setFont(f);
	}

	/**
	 * Set the collection of resources containing various cursors and icons.
	 */
	void setResources(Map resources)
	{
		this.m_resources = resources;
	}
		
	protected Map getResources()
	{
		return m_resources;
	}
	
	void startEditing()
	{
		if (isLabelIncluded() )
		{
			// The swap is deferred to the event thread, so isEditing stays false until the
			// Runnable runs.
			SwingUtilities.invokeLater( 
					new Runnable()
					{
						public void run()
						{
							// Swap the label box for the editor
							m_isEditing = true;
							remove(m_labelBox);
							add(m_editBox,getLabelIndex());
							m_editBox.setText(getLabel());
							m_editBox.selectAll();
							m_editBox.grabFocus();
							m_editBox.revalidate();
							m_editBox.repaint();
							repaint();
						}
					});
		}
	}

	void stopEditing()
	{
		m_isEditing = false;
		remove( m_editBox );
		// Puts the label box back at the same index the editor held, unless an empty label hid it.
		if (isLabelIncluded())
			add(m_labelBox, getLabelIndex() );
		revalidate();
		repaint();
	}

	boolean isEditing()
	{
		return m_isEditing;
	}
	
	void objectCreated()
	{
		// Increment the label
		if (isLabelIncluded() )
		{
			// Uses the first character only. For example, 'C' becomes 'D', '3' becomes '4', 'Z'
			// becomes 'A' and '9' becomes '1'.
			char [] labelChars = {getLabel().charAt(0)};
			// Wraps the letter 'Z' around to 'A'
			if (labelChars[0]=='Z') 
				labelChars[0] = 'A';
			// Increments reverts back to 1 if given a '9'
			else if (labelChars[0]=='9') 
				labelChars[0]='1';
			else 
				labelChars[0]++;
			setLabel(new String(labelChars) );	
		}
	}

	/**
	 *  Set the label displayed by the annotation.
	 */
	void setLabel(String label)
	{
		// A null or empty label is stored as given, but it hides the label box and shows a space
		// so the box still has a size.
		m_label = label;
		if (label == null || label.equals("") ) 
		{
			label = " ";
			setIncludeLabel(false);
		}
		m_labelBox.setText(label);
		repaint();
	}

	void setLabelOnLeft(boolean onLeft)
	{
		m_labelOnLeft = onLeft;
		// Cause the display to update the placement of the label box
		setIncludeLabel(isLabelIncluded());
	}
	
	/**
	 *  Return the index of the label box within this component
	 */
	 protected int getLabelIndex()
	 {
		 // Index 0 puts the label left of the target label; index 1 puts it right.
		 return m_labelOnLeft ? 0 : 1;
	 }
	 
	/**
	 *  Return the character label at this annotation
	 */
	String getLabel()
	{
		return m_label;
	}

	/**
	 *  Display the character label at this annotation
	 */
	void setIncludeLabel(boolean includeLabel)
	{
		m_includeLabels = includeLabel;
		if (m_includeLabels)
		{
			add(m_labelBox, getLabelIndex());
		}	
		else
			remove(m_labelBox);
		repaint();
	}

	/**
	 *  Return whether the character label is displayed at this annotation
	 */
	boolean isLabelIncluded()
	{
		return m_includeLabels;
	}

	/*
	 * Get the annotation type.
	 * A type selects a set of colors, icons and fonts.
	 */
	protected String getType()
	{
		return m_type;
	}

	/*
	 * Set the annotation type.
	 * A type selects a set of colors, icons and fonts.
	 */
	protected void setType(String type)
	{
		m_type = type;
		setIcon(m_model.m_deviceViewSettings.getIcon( m_type, m_zoomFactor ));
	}
	
	/*
	 * Set current icon.
	 */
	protected void setIcon(ImageIcon icon)
	{
		m_targetLabel.setIcon(icon);
		repaint();;
	}
	
	/**
	 *  Look up an icon in the resources by name.
	 */
	protected ImageIcon getIcon(String name)
	{
		ImageIcon icon = null;
		
		if (m_resources == null)
			return icon;
		
		Object obj = m_resources.get(name);
		if (obj != null && obj instanceof ImageIcon)
			icon = (ImageIcon)obj;
		
		return icon;
	}

	void addAnnotationChangeListener(String propName, AnnotationChangeListener l)
	{
		// Removing first keeps a repeated registration to a single entry.
		removeAnnotationChangeListener(propName, l);
		m_listenerList.addVetoableChangeListener(propName, l);
	}
	
	void removeAnnotationChangeListener(String propName, AnnotationChangeListener l)
	{
		m_listenerList.removeVetoableChangeListener(propName, l);
	}

	void fireLabelChanged(Object source
						,Object oldObject
						,Object newObject) throws PropertyVetoException
	{
		AnnotationChangeEvent e = new AnnotationChangeEvent
									(source, "Label", oldObject, newObject);
		// A veto by any listener comes back to the caller as PropertyVetoException.
		m_listenerList.fireVetoableChange( e );
	}

	
	/**
	 * Everything is a JComponent or it's container is a JComponent.
	 * Add the annotation view listeners to container and all contained components..
	 * @param container
	 */
	void addListners( Component container )
	{
		// Attaches to each Container in the tree, so children added later get the listeners
		// through ContainerModificationListener.
		if (container  instanceof Container)
		{
			Container subLevel = (Container)container; 
			
			subLevel.removeContainerListener( m_containerModificationListener );
			subLevel.addContainerListener( m_containerModificationListener );

			for( int nIndx=0; nIndx < subLevel.getComponentCount(); nIndx++)
				addListners( subLevel.getComponent(nIndx) );
			
			// The view itself already owns these mouse listeners, so only descendants receive
			// copies.
			if (container == this)
				return;

			// Add the mouse and mouse motion listeners of this view to the component.
			for (int nIndx=0; nIndx < getMouseListeners().length; nIndx++)
			{
				// Remove-then-add keeps each listener on a component once across repeated calls.
				container.removeMouseListener( getMouseListeners()[nIndx]);				
				container.addMouseListener( getMouseListeners()[nIndx]);
			}	

			for (int nIndx=0; nIndx < getMouseMotionListeners().length; nIndx++)
			{
				container.removeMouseMotionListener( getMouseMotionListeners()[nIndx]);				
				container.addMouseMotionListener( getMouseMotionListeners()[nIndx]);
			}	
			
		}	
	}

	public void removeListners( Component container )
	{
		if (container  instanceof Container)
		{
			Container subLevel = (Container)container; 

			subLevel.removeContainerListener( m_containerModificationListener );

			for( int nIndx=0; nIndx < subLevel.getComponentCount(); nIndx++)
				removeListners( subLevel.getComponent(nIndx) );
	
			// Remove the mouse and mouse motion listeners of this view from the component.
			for (int nIndx=0; nIndx < getMouseListeners().length; nIndx++)
			{
				container.removeMouseListener( getMouseListeners()[nIndx]);				
			}	

			for (int nIndx=0; nIndx < getMouseMotionListeners().length; nIndx++)
			{
				container.removeMouseMotionListener( getMouseMotionListeners()[nIndx]);				
			}	
			
		}	
	}
	
	/**
	 * Simple listener
	 */
	protected class ContainerModificationListener implements ContainerListener
	{
		public void componentAdded(ContainerEvent e)
		{
			addListners( e.getChild() );
		}
		
		public void componentRemoved(ContainerEvent e)
		{
			removeListners( e.getChild() );
		}
	}
	
	/*
	 *  OneCharacterDocument limits its text to a maximum number of characters, one by default.
	 */
	class OneCharacterDocument extends DefaultStyledDocument
	{
		private static final long serialVersionUID = 1L;

		int maxCharacters;

		public OneCharacterDocument()
		{
			this(1);
		}
		
		OneCharacterDocument(int maxChar)
		{
			super();
			maxCharacters = maxChar;
		}
		
		public void insertString(int iOffset, String szString, AttributeSet as) throws BadLocationException
		{
			// Rejects the whole insertion when the total would exceed the limit, so a
			// two-character paste into an empty field inserts nothing. A rejected newline does not
			// beep; Enter is handled by the key listener instead.
			if ((getLength() + szString.length()) <= maxCharacters)
				super.insertString(iOffset, szString, as);
			else
				if (szString.compareTo("\n") != 0)
					Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 *  This class allows the editing of the label from the target.
	 */
	class AnnotationViewPointEditor extends JTextPane 
	{
		private static final long serialVersionUID = 1L;

		public AnnotationViewPointEditor()
		{
			super();
			setBorder( BorderFactory.createEmptyBorder() );

			// Limit the display to a single character
			setDocument( new OneCharacterDocument());
			
			// Successful changes are reported to annotation view
			addKeyListener( new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					// Enter accepts the edit; character 27 (Escape) discards it.
					if (e.getKeyChar() == '\n')
						acceptLabel();
					else if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
						rejectLabel();
				}
			});
			
			/*  Loosing the focus will cause acceptance of the new text.
			 */
			addFocusListener( new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
					// Only while editing: removing the editor after Escape also takes its focus.
					if (m_isEditing)
						acceptLabel();
				}
			});
		}

		/**
		 * Takes on the dimensions of the label box.
		 */
		public Dimension getPreferredSize()
		{
			// Matching the label box size keeps the layout unchanged when the two are swapped.
			return m_labelBox.getPreferredSize();
		}

		void acceptLabel()
		{
			String oldVal = getLabel();
			setLabel( getText() );
			String newVal = getLabel();

			try
			{
				fireLabelChanged( this
							,oldVal
							,newVal);
			}
			catch( PropertyVetoException pve)
			{
				// Roll back; a refused empty label leaves the label box shown.
				setLabel(oldVal);
				setIncludeLabel(true);
				// After a veto the old label is restored and editing reopens, since startEditing
				// posts the swap again.
				stopEditing();
				startEditing();
				return;
			}
			// Accepted
			stopEditing();
		}
		
		void rejectLabel()
		{
			stopEditing();
		}		
	}	

  class TargetLabel extends JComponent
	{
		private static final long serialVersionUID = 1L;

		ImageIcon m_targetImage = null;
	  	      
		public TargetLabel()
		{ 
			super(); 
			setOpaque(false);
		} 
	  
	  public void setIcon(ImageIcon icon)
	  {
		  m_targetImage = icon;
	  }

	  public ImageIcon getIcon()
	  {
		  return m_targetImage;
	  }

	  public void paintComponent (Graphics g)
	  {
		  super.paintComponent(g);
		  // Centres the icon vertically; m_targetImage must be non-null here and in
		  // getPreferredSize.
		  int y = ((getHeight()/2) -((m_targetImage.getIconHeight())/2));
		  m_targetImage.paintIcon(this,g,0,y);
	  }
	  
	  public Dimension getPreferredSize()
	  {
		  int h = m_targetImage.getIconHeight();
		  int mh = (int)m_labelBox.getPreferredSize().getHeight();
		  
		  // Height is the taller of the icon and the label box, so target and label line up in one
		  // row.
		  if (h > mh)
		  {
			  h = h;
		  }
		  else
		  {
			  h = mh;
		  }

		  int w = m_targetImage.getIconWidth();
		  
		  return new Dimension(w,h);

	  }
  }

}
