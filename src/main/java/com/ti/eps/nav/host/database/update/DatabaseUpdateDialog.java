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

/**
 * First dialog of the flow. Update leads to the warning dialog, and Backup opens the save chooser
 * so the database is zipped first.
 */
public class DatabaseUpdateDialog extends JDialog {
	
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
	private JButton updateButton;
	private JButton backupButton;
	private ImageIcon img1 = null;
	
	
	public DatabaseUpdateDialog(JFrame parent) {
		super(parent);
		// Get the controller
		this.controller = DatabaseUpdateController.getInstance();
		this.initGui();
		this.configurateActions();
		setLocationRelativeTo(parent);
	}
	
	private void initGui() {
		setName("dlgDatabaseUpdateDialog");
		setTitle(MessageUtils.lookupMessage("Dialog.DatabaseUpdate.Title"));
		// The close button does nothing, so the user has to pick Update or Backup.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setModal(true);
		// Create the inner panels
		this.innerPanel = new JPanel();
		this.textPanel = new JPanel();
		this.buttonPanel = new JPanel();
		this.imagePanel = new JPanel();
		// Create the labels
		this.labelInstruction1 = new JLabel(MessageUtils.lookupMessage("Dialog.DatabaseUpdate.Text1"));
		this.labelInstruction2 = new JLabel(MessageUtils.lookupMessage("Dialog.DatabaseUpdate.Text2"));
		// Create the needed buttons
		this.updateButton = new JButton(MessageUtils.lookupMessage("Dialog.DatabaseUpdate.UpdateButton"));
		this.backupButton = new JButton(MessageUtils.lookupMessage("Dialog.DatabaseUpdate.BackupButton"));
		// Add the image
		img1 = new ImageIcon(getClass().getResource(MessageUtils.lookupMessage("Dialog.DatabaseUpdate.Icon")));
	       labelImage = new JLabel(img1);
	       labelImage.setSize(img1.getIconWidth(), img1.getIconHeight());
	       
		// Add the inner panel to the dialog content
		add(this.innerPanel);
		// The preferred size is set before pack(), so the dialog is 482 x 250 pixels. That is 25
		// pixels taller than the error dialog.
		setPreferredSize(new Dimension(DatabaseUpdateController.DLG_MEDIUM_WIDTH, DatabaseUpdateController.DLG_BIG_HEIGHT));
		// Configurate the inner panel
		this.innerPanel.setLayout(new BorderLayout());
		this.innerPanel.setBorder(DatabaseUpdateController.DLG_MARGIN_BORDER);
		// Configurate the text panel layout
		this.textPanel.setLayout(new BoxLayout(this.textPanel, BoxLayout.Y_AXIS));
		// Configurate the button panel properties
		this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// Leaves a 10 pixel gap between the text and the buttons.
		this.buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		// Configurate the image panel
		this.imagePanel.setLayout(new BorderLayout());
		// Leaves a 20 pixel gap between the icon and the text.
		this.imagePanel.setBorder(new EmptyBorder(0, 0, 0, 20));
		// PAGE_START pins the icon to the top of its column.
		this.imagePanel.add(this.labelImage, BorderLayout.PAGE_START);
		this.innerPanel.add(this.imagePanel, BorderLayout.LINE_START);
		// Add the needed fields to the text panel
		this.textPanel.add(this.labelInstruction1);
		this.textPanel.add(Box.createRigidArea(new Dimension(0,20)));
		this.textPanel.add(this.labelInstruction2);
		// Add the text panel to the inner panel
		this.innerPanel.add(this.textPanel, BorderLayout.CENTER);
		// Add the buttons to the button panel
		this.buttonPanel.add(this.updateButton);
		this.buttonPanel.add(this.backupButton);
		// Add the button panel
		this.innerPanel.add(this.buttonPanel, BorderLayout.PAGE_END);
		// Adjust dialog size to fit inner panel
		pack();
	}
	
	
	private void configurateActions() {
		this.updateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// showWarningDialog disposes this dialog before the warning is shown.
				controller.showWarningDialog();
			}
		});
		
		this.backupButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Approving a file in the chooser disposes this dialog and shows the backup
				// progress dialog.
				controller.showSaveDialog();
			}
		});
	}
	
	 public static void main(String[] args){
		 new DatabaseUpdateDialog(null).setVisible(true);
	}

}
