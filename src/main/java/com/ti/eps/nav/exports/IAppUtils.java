package com.ti.eps.nav.exports;

import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

import javax.swing.JFrame;

/**
 * Utility methods that are specific to the NAV application.
 */
public interface IAppUtils
{

	/**
	 * @return whether the application is running in interactive shell mode.
	 */
	boolean isRunningInteractiveShell();

	/**
	 * Sets the state of whether the application has been iconified or not.
	 * @param iconified true if iconified, false otherwise.
	 */
	void setIconified(boolean iconified);

	/**
	 * @return whether the application is currently iconified.
	 */
	boolean isIconified();

	/**
	 * @return whether the application is in the shutting down process.
	 */
	boolean isShuttingDown();

	/**
	 * Performs an orderly shut down of the application.
	 */
	void shutDown();

	/**
	 * Locations of the documents, application data and temporary directories used by the
	 * application.
	 */
	public File getDocumentsDirectory();

	public File getAppDataDirectory();

	public File getTmpDir();

	/**
	 * Returns the user-visible name of the app, appropriate for use in
	 * messages.
	 */
	public String getAppName();

	/**
	 * Access to the platform and resource management services and the software description.
	 */
	public IPlatformManagement getPlatformManagement();

	public TISoftware getTISoftware();

	/**
	 * @return the NAV application main window.
	 */
	public JFrame getAppFrame();

	/**
	 * Are we in the initializing process.
	 */
	public Boolean isAppInitializing();

	/**
	 * Do any string encoding needed.
	 * @param str The string we want encoded.
	 * @return The string encoded.
	 */
	public String getEncodedUTF8(String str);

	/**
	 * Do any string decoding needed.
	 * @param str The string we want to decoded.
	 * @return The string decoded.
	 */
	public String getDecodedUTF8(String str);

	/**
	 * Resource management service used by the application.
	 */
	public IResourceManagement getResourceManagement();

}
