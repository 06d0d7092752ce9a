/*
 * Shows a modal, non-closable "backing up" dialog with an indeterminate progress bar, and starts a
 * ZipTask over two stored paths whenever it is made visible. The caller stores the source and zip
 * paths with setPaths and then calls setVisible. The task is started before the base call because
 * setVisible(true) on a modal dialog does not return until the dialog is hidden.
 */
package com.ti.eps.nav.host.database.update;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class BackingUpDatabaseDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	// Data fields
	private JPanel innerPanel;
	private JLabel labelInstruction1;
	private JProgressBar progressBar;
	private String sourcePath;
	private String zipPath;
	
	public BackingUpDatabaseDialog(JFrame parent) {
		super(parent);
		this.initGui();
		setLocationRelativeTo(parent);
	}

	private void initGui() {
		
		setName("dlgBackingUpDatabaseDialog");
		setTitle(MessageUtils.lookupMessage("Dialog.DatabaseBackingUp.Title"));
		// The close box does nothing, so the dialog only goes away when other code hides or
		// disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setModal(true);
		
		this.innerPanel = new JPanel();
		this.labelInstruction1 = new JLabel(MessageUtils.lookupMessage("Dialog.DatabaseBackingUp.Text1"));
		this.progressBar = new JProgressBar();
		// Indeterminate mode keeps the bar animating without a percentage, since no progress value
		// is ever set.
		this.progressBar.setIndeterminate(true);
		this.progressBar.setPreferredSize(new Dimension(60,20));
		
		add(this.innerPanel);
		this.innerPanel.setLayout(new BoxLayout(this.innerPanel, BoxLayout.Y_AXIS));
		setPreferredSize(new Dimension(DatabaseUpdateController.DLG_MEDIUM_WIDTH, DatabaseUpdateController.DLG_SMALL_HEIGHT));
		this.innerPanel.setBorder(DatabaseUpdateController.DLG_MARGIN_BORDER);
		this.labelInstruction1.setAlignmentX(Component.RIGHT_ALIGNMENT);
		this.innerPanel.add(this.labelInstruction1);
		this.innerPanel.add(Box.createVerticalGlue());
		this.innerPanel.add(this.progressBar);
		pack();
	}
	
	/**
	 * Must be called before setVisible; otherwise the ZipTask receives null for any path not yet
	 * set.
	 */
	public void setPaths(String sourcePath, String zipPath){
		this.sourcePath = sourcePath;
		this.zipPath = zipPath;
	}
	
	@Override
	public void setVisible(boolean visible){
		new ZipTask(this.sourcePath, this.zipPath).execute();
		super.setVisible(visible);
	}
	
	 public static void main(String[] args){
		 new BackingUpDatabaseDialog(null).setVisible(true);
	}

}
