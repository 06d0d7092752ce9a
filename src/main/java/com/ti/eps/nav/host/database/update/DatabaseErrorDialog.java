/*
 * Shows a modal error dialog with an icon, two message lines and three buttons, and each button
 * hands control back to the shared DatabaseUpdateController. Cancel returns to the update dialog,
 * and the location button opens the controller's save-file chooser so a new zip path can be
 * picked. Retry runs the backup again with the last paths the controller stored. The close box
 * does nothing, so the controller's finishDialogs is what disposes this dialog.
 */
package com.ti.eps.nav.host.database.update;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DatabaseErrorDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	// Controller
	private DatabaseUpdateController controller;
	
	// Dialogs Components
	private JPanel innerPanel;
	private JPanel textPanel;
	private JPanel buttonPanel;
	private JPanel imagePanel;
	private JLabel labelInstruction1;
	private JLabel labelInstruction2;
	private JLabel labelImage;
	private JButton cancelButton;
	private JButton locationButton;
	private JButton retryButton;
	private ImageIcon img1 = null;
	
	public DatabaseErrorDialog(JFrame parent) {
		super(parent);
		// Get the controller
		this.controller = DatabaseUpdateController.getInstance();
		this.initGui();
		this.configurateActions();
		setLocationRelativeTo(parent);
	}
	
	private void initGui() {
		setName("dlgDatabaseErrorDialog");
		setTitle(MessageUtils.lookupMessage("Dialog.DatabaseError.Title"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setModal(true);
		// Create the inner panels
		this.innerPanel = new JPanel();
		this.innerPanel = new JPanel();
		this.textPanel = new JPanel();
		this.buttonPanel = new JPanel();
		this.imagePanel = new JPanel();
		// Create the labels
		this.labelInstruction1 = new JLabel(MessageUtils.lookupMessage("Dialog.DatabaseError.Text1"));
		this.labelInstruction2 = new JLabel(MessageUtils.lookupMessage("Dialog.DatabaseError.Text2"));
		// Create the needed buttons
		this.cancelButton = new JButton(MessageUtils.lookupMessage("Dialog.DatabaseError.CancelButton"));
		this.locationButton = new JButton(MessageUtils.lookupMessage("Dialog.DatabaseError.ChangeButton"));
		this.retryButton = new JButton(MessageUtils.lookupMessage("Dialog.DatabaseError.RetryButton"));
		// Add the image
		img1 = new ImageIcon(getClass().getResource(MessageUtils.lookupMessage("Dialog.DatabaseError.Icon")));
	       labelImage = new JLabel(img1);
	       labelImage.setSize(img1.getIconWidth(), img1.getIconHeight());
		// Add the inner panel to the dialog content
		add(this.innerPanel);
		// A preferred size is set on the dialog itself, so the later pack() sizes the window to
		// 482 by 225 pixels rather than to the content's own size.
		setPreferredSize(new Dimension(DatabaseUpdateController.DLG_MEDIUM_WIDTH, DatabaseUpdateController.DLG_MEDIUM_HEIGHT));
		// Configurate the inner panel
		this.innerPanel.setLayout(new BorderLayout());
		this.innerPanel.setBorder(DatabaseUpdateController.DLG_MARGIN_BORDER);
		// Configurate the text panel layout
		this.textPanel.setLayout(new BoxLayout(this.textPanel, BoxLayout.Y_AXIS));
		// Configurate the button panel properties
		this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		// Configurate the image panel
		this.imagePanel.setLayout(new BorderLayout());
		this.imagePanel.setBorder(new EmptyBorder(0, 0, 0, 20));
		this.imagePanel.add(this.labelImage, BorderLayout.PAGE_START);
		// The icon column sits at the leading edge, pinned to its top by PAGE_START. The text
		// fills the centre, and the buttons run right-aligned along the bottom, 10 pixels below
		// the text.
		this.innerPanel.add(this.imagePanel, BorderLayout.LINE_START);
		// Add the needed fields to the text panel
		this.textPanel.add(this.labelInstruction1);
		this.textPanel.add(Box.createRigidArea(new Dimension(0,20)));
		this.textPanel.add(this.labelInstruction2);
		// Add the text panel to the inner panel
		this.innerPanel.add(this.textPanel, BorderLayout.CENTER);
		// Add the buttons to the button panel
		this.buttonPanel.add(this.cancelButton);
		this.buttonPanel.add(this.locationButton);
		this.buttonPanel.add(this.retryButton);
		// Add the button panel
		this.innerPanel.add(this.buttonPanel, BorderLayout.PAGE_END);
		// Adjust dialog size to fit inner panel
		pack();
	}
	
	private void configurateActions() {
		this.cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// showUpdateDialog first disposes this dialog, because it is visible, and then
				// shows the update dialog.
				controller.showUpdateDialog();
			}
		});
		
		this.locationButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only an approved file choice moves on, to the backing-up dialog; cancelling the
				// chooser leaves this dialog open.
				controller.showSaveDialog();
			}
		});
		
		this.retryButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reuses the source and zip paths the controller last stored, so the same backup
				// target is tried again.
				controller.retryZipTask();
			}
		});
	}
	
	 public static void main(String[] args){
		 new DatabaseErrorDialog(null).setVisible(true);
	}

}
