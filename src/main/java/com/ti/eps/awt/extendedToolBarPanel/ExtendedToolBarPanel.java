package com.ti.eps.awt.extendedToolBarPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 *  This is a panel of inherits from the JPanel and is the entity
 *  that is operated on to accomplish a customized layout.
 *  
 *  This class is intended to work in conjunction with a 
 *  custom toolbar panel.
 *  
 *  This class has it's own' layout class. All this does is make a 'More' 
 *  button for the toolbars that cannot be shown because there is no room
 *  
 *  The actual layout of the panel is controlled by the layout class, ExtendedToolBarLayout.
 *  Toolbar panels add all of the toolbar composites and separators to this panel in the order 
 *  that they should be applied to a row when the display can handle that size.
 *  Annotate the component that is the 'MORE' button with "MORE_TOOL_BUTTON".
 */
public class ExtendedToolBarPanel extends JPanel implements ContainerListener
{
	/**
	 * Value must match ExtendedToolBarLayout.MORE_TOOL_BAR, because the layout only wires the More
	 * action when it receives this name.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String MORE_TOOL_BAR ="MORE_TOOL_BUTTON";
	protected Component m_moreToolButton =null;
	
	public ExtendedToolBarPanel()
	{
		super.setLayout( new ExtendedToolBarLayout(0,0) );
	}
	 
	/**
	 * Passing MORE_TOOL_BAR as the constraint records the More button. FlowLayout is not a
	 * LayoutManager2, so a String constraint reaches addLayoutComponent as the name.
	 */
	public void add(Component comp, Object constraints)
	{
		if (MORE_TOOL_BAR.equals(constraints) )
		{
			m_moreToolButton = comp;
		}
		super.add(comp,constraints);
	}
	
	/**
	 * When the More button is the only child, the panel reports 0x0 so it collapses. The same rule
	 * applies to the minimum and maximum sizes below.
	 */
	public Dimension getPreferredSize() 
	{
        Dimension size = super.getPreferredSize();
    
    	if (this.getComponentCount() == 1)
    	{
    		if (this.getComponent(0).equals(m_moreToolButton))
    			size = new Dimension (0,0);
    	}
    
        return size;
    }
	
	public Dimension getMinimumSize() 
	{
        Dimension size = super.getMinimumSize();
    
    	if (this.getComponentCount() == 1)
    	{
    		if (this.getComponent(0).equals(m_moreToolButton))
    			size = new Dimension (0,0);
    	}
    
        return size;
    }
    
    public Dimension getMaximumSize() 
    {
        Dimension size = super.getMaximumSize();
    
    	if (this.getComponentCount() == 1)
    	{
    		if (this.getComponent(0).equals(m_moreToolButton))
    			size = new Dimension (0,0);
    	}

        return size;
    }

	/**
	 * Hit-testing uses the parent's width and height instead of this panel's own size.
	 */
	public boolean contains(int x, int y)
	{
		Component parent = this.getParent();
		if (parent != null)
		{
			Rectangle bounds = parent.getBounds();;
			return x >= 0 && x < bounds.width
			&& y >= 0 && y < bounds.height;
		}
		return super.contains(x,y);
    }

	 public void componentAdded(ContainerEvent e)
	{
	 	Container parent = e.getContainer().getParent();
	 	if (parent != null)
	 	{
	 		parent.getParent().validate();
			parent.getParent().repaint();
	 	} 	 		
	}
	
	public void componentRemoved(ContainerEvent e)
	{
		Container parent = e.getContainer().getParent();
	 	if (parent != null)
	 	{
	 		parent.getParent().validate();
			parent.getParent().repaint();
	 	} 	 		
	}
	
	/**
	 * Builds menu entries for a component's buttons, recursing into containers. A childless
	 * component that is not a button becomes a separator. A button without an Action adds nothing.
	 */
	protected void addButtonsToMenu(JPopupMenu pmenu, JComponent component)
	{
		if (component instanceof com.ti.eps.awt.buttons.ComboButton)
		{
			com.ti.eps.awt.buttons.ComboButton cb = (com.ti.eps.awt.buttons.ComboButton) component;
			javax.swing.JMenu menuSuper = new javax.swing.JMenu(cb.getDropButton().getToolTipText());
			pmenu.add(menuSuper);
			MouseListener[] ml = cb.getDropButton().getMouseListeners();
			for( int nIndx=0; nIndx < java.lang.reflect.Array.getLength(ml); nIndx++)
				menuSuper.addMouseListener( ml[nIndx] );
			
			List<? extends JMenuItem> comboMenuItems = cb.getChildMenuItems();
			Iterator<? extends JMenuItem> el = comboMenuItems.iterator();
			while (el.hasNext())
			{
				JMenuItem comboMenuItem = el.next();
				Action svaction = comboMenuItem.getAction();
				JMenuItem jmiExtended = new JMenuItem(svaction);
				// For some strange reason the LongDescription Attribute does not transfer
				jmiExtended.getAccessibleContext().setAccessibleDescription((String)svaction.getValue("LongDescription"));
				MouseListener[] itemMouseListeners = comboMenuItem.getMouseListeners();
				// Skips as many of the source's leading mouse listeners as the new item already
				// has, so that they are not added twice.
				int nMenuSize = java.lang.reflect.Array.getLength(jmiExtended.getMouseListeners());
				for( int nIndxM =  nMenuSize; nIndxM < java.lang.reflect.Array.getLength(itemMouseListeners); nIndxM++)
					jmiExtended.addMouseListener( itemMouseListeners[nIndxM] );
				// Some of the listeners are doubled up so just add the ones you need.
				ActionListener[] al = comboMenuItem.getActionListeners();
			    for( int nIndxAL=0; nIndxAL < java.lang.reflect.Array.getLength(al); nIndxAL++)
				{
			    	// JMenuItem(Action) already registers the action as an ActionListener, so
			    	// copying it again would fire it twice.
			    	if (al[nIndxAL] ==  svaction)
			    	{}	// This one is dupicated from the action applied above
			    	else
			    		jmiExtended.addActionListener( al[nIndxAL] );
				}
				menuSuper.add(jmiExtended);
			}
		}
		else if (component instanceof javax.swing.JButton)
		{
			JButton btn = (JButton)component;
			Action svaction = btn.getAction();
			if (svaction != null)
			{
				JMenuItem jmi = pmenu.add(svaction);
							
				// For some strange reason the LongDescription Attribute does not transfer
				jmi.getAccessibleContext().setAccessibleDescription((String)btn.getAction().getValue("LongDescription"));
				
				MouseListener[] ml = btn.getMouseListeners();
				for( int nIndx=0; nIndx < java.lang.reflect.Array.getLength(ml); nIndx++)
					jmi.addMouseListener( ml[nIndx] );
			}
		}
		else
		{
			// Applies to containers(non button JComponents) and seperators
			if (component.getComponentCount() > 0)
			{
				for (int ii=0; ii<component.getComponentCount(); ii++)
				{
					// Every child is cast to JComponent, so a plain AWT child would throw
					// ClassCastException.
					JComponent jcomp = (JComponent)component.getComponent(ii);
					addButtonsToMenu(pmenu, jcomp);
				}
			}
			else
			{
				pmenu.addSeparator();
			}
		}
	}
	
	protected class MoreActionListener implements ActionListener
	{
		ExtendedToolBarLayout m_layout = null;
		
		public MoreActionListener(ExtendedToolBarLayout layout)
		{
			super();
			m_layout = layout;
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			// Reads the Vector built by the latest layout pass. Only JToolBar entries become menu
			// entries; other hidden components are ignored.
			Vector invisibleVector = m_layout.getUnshownComponents();
			
			com.ti.eps.awt.screenUtilities.OnScreenPopupMenu popupMenu = new com.ti.eps.awt.screenUtilities.OnScreenPopupMenu("More Toolbars");

			Iterator el = invisibleVector.iterator();
			while (el.hasNext())
			{
				JComponent jcomp = (JComponent)el.next();
				if (jcomp instanceof JToolBar)
				{
					JToolBar toolbar = (JToolBar)jcomp;
					
					addButtonsToMenu(popupMenu,toolbar);
				}
			}
			JComponent jcomp =(JComponent) e.getSource();
			jcomp.add(popupMenu);
			
			// Show at the base of the source component, in its own coordinates
	        popupMenu.show(jcomp, 0, jcomp.getHeight());
		}
	}
	
	protected class ExtendedToolBarLayout extends FlowLayout
	{
		private static final long serialVersionUID = 1L;
		public static final String MORE_TOOL_BAR ="MORE_TOOL_BUTTON";
		protected Vector<Component> m_unshownComponents	= new Vector<Component>();
		
		/**
		 * Method used to control the layout of buttons and combo buttons
		 *
		 */
		public ExtendedToolBarLayout(int hgap, int vgap)
		{
			super( FlowLayout.LEFT, hgap,vgap );
		}
		
		Vector<Component> getUnshownComponents()
		{
			return m_unshownComponents;
		} 
		/**
		 * This is used to determine the toolbar that is used when the more button
		 * is pushed
		 */

		public void addLayoutComponent(String name, Component comp)
		{
			synchronized (comp.getTreeLock())
			{
				if (MORE_TOOL_BAR.equals(name) )
				{
					JButton moreButton = getMoreButton(comp);
					if (moreButton != null)
					{
						moreButton.addActionListener(new MoreActionListener(this));
					}
				}
			}
			// The constraint name is only used to attach the More action; FlowLayout keeps no
			// per-component state.
			super.removeLayoutComponent(comp);
		}
		
		protected JButton getMoreButton(Component comp)
		{
			JButton returnValue =null;
			if (comp instanceof JToolBar)
			{
				Component childComp = comp;
				// Follows the first child at each level until a JButton is found.
				while (childComp != null)
				{
					if (childComp instanceof JButton)
					{
						returnValue = (JButton) childComp;
						break;
					}
					if (childComp instanceof Container)
					{
						Container contain = (Container)childComp;
						childComp = contain.getComponent(0);					}
				}
			}
			
			return returnValue;
		}

		public void removeLayoutComponent(Component comp)
		{
			synchronized (comp.getTreeLock())
			{
				// Forgetting the More button makes layoutContainer fall back to plain FlowLayout.
				if (comp==m_moreToolButton)
					m_moreToolButton = null;
			}
			super.removeLayoutComponent(comp);
		}
	
		/*
		 *  Extends the basic method of the FlowLayout to control he layout of sub components
		 */
		public void layoutContainer(Container target)
		{
			if (m_moreToolButton== null)
			{
				super.layoutContainer(target);
				return;
			}
				
			synchronized (target.getTreeLock())
			{
				Insets insets = target.getInsets();
				int moreButtonSize = (int)m_moreToolButton.getPreferredSize().getWidth();
				// Room left after reserving space for the More button. For example, width 500,
				// zero insets and gaps, and a 30-wide button give 470.
				int maxwidth	= target.getWidth() - (insets.left + insets.right + getHgap()*2) - moreButtonSize; 
				int nmembers 	= target.getComponentCount();
				int x 	= 0;

				// A new Vector each pass, so the list reflects the current width.
				m_unshownComponents = new Vector<Component>();
				
				for (int i = 0 ; i < nmembers ; i++)
				{
					Component m = target.getComponent(i);
					
					if (m ==  m_moreToolButton )
					{
						continue;
					}
					else if (!m.isVisible())
					{
						continue;
					}
					Dimension d = m.getPreferredSize();
				
					// Once one component fails to fit, every later one is hidden too, even a
					// narrower one. This keeps the shown row in add order.
					if ( (x+d.width) <= maxwidth && m_unshownComponents.size()==0)
					{
						m.setSize(d.width, d.height);
						m.setLocation(x, 0);
						if (x > 0)
							x += getHgap();
						x += d.width;
					}
					else
					{	
						m_unshownComponents.add(m);
						// Hidden components stay children but get zero size.
						m.setSize(0, 0);
					}
				}
				if (m_unshownComponents.size()>0)
				{
					m_moreToolButton.setSize((int)m_moreToolButton.getPreferredSize().getWidth(),
											(int)m_moreToolButton.getPreferredSize().getHeight());
					// The More button sits right after the reserved width, and only while
					// something is hidden.
					m_moreToolButton.setLocation(maxwidth,0);
				}
				else
				{
					m_moreToolButton.setSize(0,0);
				}
				
			}	
		}	
	}
}
