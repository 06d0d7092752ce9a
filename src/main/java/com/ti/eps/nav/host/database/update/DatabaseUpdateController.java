/*
 * Coordinates the database-update dialogs through one shared instance that holds them, the parent
 * frame and the source and zip paths. Callers set the parent and the database path, then call
 * initDialogs. initDialogs must run before any show method, because finishDialogs reads all four
 * dialogs. Each show method disposes whichever dialogs are visible and then shows one. An approved
 * save choice stores a zip path and hands both paths to the backing-up dialog; retryZipTask
 * repeats that step with the stored paths.
 */
package com.ti.eps.nav.host.database.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class DatabaseUpdateController {
	
	// Instance of this controller
	private static DatabaseUpdateController instance;
	
	// Dialogs widths & heights (in pixels)
	protected static final int DLG_SMALL_WIDTH = 420;  
	protected static final int DLG_MEDIUM_WIDTH = 482;
	protected static final int DLG_LARGE_WIDTH = 500;
	protected static final int DLG_SMALL_HEIGHT = 160;
	protected static final int DLG_MEDIUM_HEIGHT = 225;
	protected static final int DLG_BIG_HEIGHT = 250;
	
	// Dialogs' margins
	protected static final Border DLG_MARGIN_BORDER = new EmptyBorder(20, 20, 20, 20);
	
	// Dialogs
	private DatabaseUpdateDialog updateDialog;
	private DatabaseWarningDialog warningDialog;
	private BackingUpDatabaseDialog backingUpDialog;
	private DatabaseErrorDialog errorDialog;
	private JFileChooser saveFileDialog;
	
	// Data fields
	private JFrame parent;
	private String sourcePath;
	private String zipPath;
	
	/**
	 * Creates the instance lazily; the method is synchronized so that two threads calling at once
	 * cannot each build their own.
	 */
	public static synchronized DatabaseUpdateController getInstance(){
		if( instance == null ) {
			instance = new DatabaseUpdateController();
		}
		return instance;
	}
	
	public void setParent(JFrame parent){
		this.parent = parent;
	}

	public void setDataBasePath(String dbPath){
		this.sourcePath = dbPath;
	}
	
	/**
	 * Call setParent first, because each dialog centres itself on the frame passed here.
	 */
	public void initDialogs(){
		// Initialize the dialogs
		this.updateDialog = new DatabaseUpdateDialog( this.parent );
		this.warningDialog = new DatabaseWarningDialog( this.parent );
		this.backingUpDialog = new BackingUpDatabaseDialog(this.parent);
		this.errorDialog = new DatabaseErrorDialog(this.parent);
	}
	
	public void showUpdateDialog(){
		// Close other dialogs
		finishDialogs();
		// Show updateDialog
		this.updateDialog.setVisible(true);
	}
	
	public void showWarningDialog(){
		// Close other dialogs
		finishDialogs();
		// Show warningDialog
		this.warningDialog.setVisible(true);
	}
	
	public void showErrorDialog(){
		// Close other dialogs
		finishDialogs();
		// Show errorDialog
		this.errorDialog.setVisible(true);
	}
	
	/**
	 * Disposing a dialog makes a modal dialog that is blocked in setVisible(true) return. The same
	 * dialog object can still be shown again later.
	 */
	public void finishDialogs(){
		// Close all dialogs
		if (this.updateDialog.isVisible())
			this.updateDialog.dispose();
		if (this.warningDialog.isVisible())
			this.warningDialog.dispose();
		if (this.backingUpDialog.isVisible())
			this.backingUpDialog.dispose();
		if (this.errorDialog.isVisible())
			this.errorDialog.dispose();
	}
	
	public void showBackingUpDialog(){
		// Close other dialogs
		finishDialogs();
		this.backingUpDialog.setVisible(true);
	}
	
	public void showSaveDialog(){
		saveFileDialog = getSaveFileDialog( );
		saveFileDialog.showSaveDialog(parent);
	}

	/**
	 * Builds a new chooser on every call. It lists only directories and files ending in ".zip", in
	 * any case, and the accept-all filter is turned off.
	 */
	public JFileChooser getSaveFileDialog( ) {

		final JFileChooser dialog = new JFileChooser();
		dialog.setAcceptAllFileFilterUsed(false);
		dialog.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return (f.getName().toLowerCase().endsWith(".zip") || f.isDirectory());
			}
			public String getDescription() {
				return "ZIP Files";
			}
		});
		dialog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Only an approved selection continues; a cancel fires CANCEL_SELECTION and leaves
				// the current dialog on screen.
				if (ae.getActionCommand().equals( JFileChooser.APPROVE_SELECTION )) {
					File file = dialog.getSelectedFile();
					// Make sure the extension of the file is ".zip"
					file = addZipExtension(file);
					zipPath = file.getAbsolutePath();
					backingUpDialog.setPaths(sourcePath, zipPath);
					showBackingUpDialog();
				}
			}
		});

		return dialog;
	}
	
	/**
	 * This check ignores case, as the file filter does: "backup" becomes "backup.zip", and
	 * "backup.ZIP" stays as it is.
	 */
	private File addZipExtension(File file){
		File f = file;
		if (!file.getAbsolutePath().toLowerCase().endsWith(".zip"))
			f = new File(file + ".zip");
		return f;
	}

	/**
	 * Until a file has been approved, zipPath is still null and is passed on as null.
	 */
	public void retryZipTask(){
		backingUpDialog.setPaths(sourcePath, zipPath);
		showBackingUpDialog();
	}

	 public static void main(String[] args){
		 DatabaseUpdateController contrl = DatabaseUpdateController.getInstance();
		 contrl.initDialogs();
		 contrl.setDataBasePath("C:/Users/sampleuser/AppData/Local/Texas Instruments/TI-Nspire Navigator/navNspireTSDB");
	     contrl.showUpdateDialog();
	}

}
