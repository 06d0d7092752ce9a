/*
 * Builds a split button out of a non-floating JToolBar that holds a default action button followed
 * by a drop-arrow button. addItem wraps each action in a popup menu item, and the first item added
 * also becomes the default button. Picking a menu item clears the toolbar and rebuilds it with
 * that item's action in front of the drop button. Text, text positions and the icon key are read
 * only when a default button is built, so set them before calling addItem.
 */
package com.ti.eps.awt.buttons;

import com.ti.eps.awt.ListenerUtils;
import com.ti.eps.awt.screenUtilities.OnScreenPopupMenu;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Implements an interactive button that toggles between different actions.
 * 
 */
public class ComboButton extends JComponent
{
  private static final long serialVersionUID = 1L;
  /**
   * A single popup holds every added menu item, and DropAction is what shows it.
   */
  final JPopupMenu          m_popupMenu      = new OnScreenPopupMenu("Select");
  protected String          m_text           = null;
  protected int             m_hTextPos       = SwingConstants.RIGHT;
  protected int             m_vTextPos       = SwingConstants.CENTER;
  protected JToolBar        m_actionPanel;
  protected JButton         m_dropButton;
  protected List<ComboButtonMenuItem> m_childMenuItems = new ArrayList<ComboButtonMenuItem>();
  /**
   * Key under which addToolbarItem looks up each action's icon, so changing it only affects
   * buttons built afterwards.
   */
  protected String          m_iconString     = "SmallIcon";
  protected Action          m_dropAction;

  /**
   * Menu item shown in the drop-down popup for one action.
   */
  public class ComboButtonMenuItem extends JMenuItem 
  {

    private static final long serialVersionUID = 1L;

    /**
     * @param action
     */
    public ComboButtonMenuItem(Action action)
    {
      super(action);
    }

  }
  
  /**
   * Replaces the default button with the action of the selected menu item.
   * 
   */
  protected class ComboButtonMenuItemSelectAction extends AbstractAction
  {
    private static final long serialVersionUID = 1L;

    public ComboButtonMenuItemSelectAction()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
      // removeAll also drops the drop button, so it is re-added after addDefaultButton has
      // inserted the new default at index 0.
      m_actionPanel.removeAll();
      JMenuItem menuItem = (JMenuItem) actionEvent.getSource();
      addDefaultButton(menuItem.getAction());
      m_actionPanel.add(m_dropButton);
      m_actionPanel.revalidate();
    }
  }

  /**
   * Displays a popup menu for users to select the large button
   * 
   */
  protected class DropAction extends AbstractAction
  {
    private static final long serialVersionUID = 1L;

    /**
     * @param name
     * @param icon
     */
    public DropAction(String name, Icon icon)
    {
      super(name, icon);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
      m_actionPanel.add(m_popupMenu);
      // Placing the popup at x 0 and y equal to the panel height puts its top-left corner at the
      // panel's bottom-left corner, just below the buttons.
      m_popupMenu.show(m_actionPanel, 0, m_actionPanel.getHeight());
    }
  }

  public ComboButton()
  {
    this("");
  }

  /**
   * @param text
   */
  public ComboButton(String text)
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBorder(BorderFactory.createEmptyBorder());
    m_actionPanel = new JToolBar();
    m_actionPanel.setRollover(true);
    m_actionPanel.setFloatable(false);
    m_actionPanel.setBorder(BorderFactory.createEmptyBorder());

    // Must run before the drop button is created, because that button is built from m_dropAction.
    createDropAction(text);
    m_dropButton = new JButton(m_dropAction);
    m_dropButton.setMargin(new Insets(4, 0, 4, 0));
    m_dropButton.setHorizontalTextPosition(JButton.LEFT);
    m_dropButton.setVerticalTextPosition(JButton.CENTER);
    add(m_actionPanel);
    m_actionPanel.add(m_dropButton);
  }

  /**
   * @param text
   */
  private void createDropAction(String text)
  {
    m_dropAction = new DropAction(text, new ImageIcon(getClass().getResource(
        "/res/icons/DownArrow.gif"), ""));
  }

  /**
   * @param name
   */
  public void setText(String name)
  {
    m_text = name;
  }
  
  /**
   * @param textPosition
   */
  public void setHorizontalTextPosition(int textPosition)
  {
    m_hTextPos = textPosition;
  }

  /**
   * @param textPosition
   */
  public void setVerticalTextPosition(int textPosition)
  {
    m_vTextPos = textPosition;
  }

  /**
   * @param action
   * @return
   */
  public JMenuItem addItem(Action action)
  {
    ComboButtonMenuItem menuItem = new ComboButtonMenuItem(action);
    ListenerUtils.copyMouseListeners(this, menuItem);
    // Each item gets its own select listener, so choosing it both rebuilds the default button and,
    // through the item's action, runs that action.
    menuItem.addActionListener(new ComboButtonMenuItemSelectAction());
    m_popupMenu.add(menuItem);
    m_childMenuItems.add(menuItem);
    // The count is 1 only while the drop button is the panel's sole child, which is the first
    // addItem call. After that, new items only join the popup.
    if (m_actionPanel.getComponentCount() == 1)
    {
      addDefaultButton(action);
    }
    return menuItem;
  }

  /**
   * Adds a button for the given action in front of the drop button.
   */
  private void addDefaultButton(Action action)
  {
    // The throwaway JToolBar only receives the button briefly. Adding the button to m_actionPanel
    // then moves it there, since a Swing component has one parent.
    JButton button = addToolbarItem(new JToolBar(), action);
    // m_text stays null unless setText was called, and then the button keeps the text from its
    // action.
    if (m_text != null)
    {
      button.setText(m_text);
      button.setHorizontalTextPosition(m_hTextPos);
      button.setVerticalTextPosition(m_vTextPos);
    }
    ListenerUtils.copyMouseListeners(this, button);
    m_actionPanel.add(button, 0);
  }
  /**
   * @param typeOfIcon
   */
  public void setIconString(String typeOfIcon)
  {
    m_iconString = typeOfIcon;
  }
  /**
   * @return the dropButton
   */
  public JButton getDropButton()
  {
    return m_dropButton;
  }
  /**
   * @return the childMenuItems
   */
  public List<ComboButtonMenuItem> getChildMenuItems()
  {
    return m_childMenuItems;
  }
  
  /**
   * @param toolbar
   * @param action
   * @return
   */
  protected JButton addToolbarItem(JToolBar toolbar, Action action)
  {
    String name = (String) action.getValue(Action.NAME);
    Icon icon = (Icon) action.getValue(m_iconString);
    JButton button = new JButton(name, icon);
    button.setHorizontalTextPosition(JButton.CENTER);
    button.setVerticalTextPosition(JButton.BOTTOM);
    if (icon != null)
    {
      // With hideActionText set, setAction below does not copy the action's name onto the button,
      // so an action with an icon shows as icon-only.
      button.putClientProperty("hideActionText", Boolean.TRUE);
    }
    button.setEnabled(action.isEnabled());
    button.setAction(action);
    // setAction replaces the icon with the action's own icon properties, so the icon found under
    // m_iconString is applied again here. For example, if the key is "SmallIcon" and the action
    // has no value under it, the icon is cleared.
    button.setIcon(icon);
    button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
    button.setMargin(new Insets(1, 1, 1, 1));
    toolbar.add(button);
    return button;
  }
}
