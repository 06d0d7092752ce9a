/*
 * Supplies application-wide services for the navigator when it runs under the One Home host: a new
 * temp folder made at construction, a lazily checked documents folder, a fixed app name and the
 * platform-management handle. The constructor creates the temp folder and then stores the
 * platform-management instance in a static field. The static documents-folder check later reads
 * that field, so getDocumentsDirectory relies on an already constructed instance. Most other
 * interface methods return fixed values such as false, null or a new frame, or do nothing.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Implementation for Navigator Application Utilities under one home 
 */
class AppUtils implements IAppUtils {

    private final static Logger LOGGER = Logger.getLogger("app");
    private static final String DEFAULT_APPNAME = "TI-Nspire One Home";
    /**
     * Used only in the app data path; it is built from DEFAULT_APPNAME, not from the name that
     * getAppName returns.
     */
    final static String APP_SUBFOLDER = "/Texas Instruments/" + DEFAULT_APPNAME;
    private File tiTmpDir = null;

    /**
     * Null until getDocumentsDirectory is first called, then cached after the folder passes its
     * check.
     */
    File tiDocumentsDir = null;
    /**
     * Shared by all instances, and each construction replaces it; checkDocumentsDirectory and
     * getPlatformManagement both read it.
     */
    public static IPlatformManagement platformManagement = null;

    public AppUtils() {
        this.tiTmpDir = checkTmpDirectory();
        // getAppName already returns the constant here, because instance field initializers run
        // before the constructor body.
        platformManagement = PlatformManagementFactory.getInstance(getAppName(), null);
    }

    @Override
    public File getDocumentsDirectory() {
        // The check runs only on the first call, so later calls return the cached folder even if
        // it has since become unwritable.
        if (this.tiDocumentsDir == null) {
            this.tiDocumentsDir = checkDocumentsDirectory();
        }
        return this.tiDocumentsDir;
    }

    @Override
    public File getAppDataDirectory() {
        String path = System.getProperty("user.home") + "\\Application Data" + APP_SUBFOLDER;
        return new File(path);
    }

    private final String APP_NAME = "TI-Nspire Navigator";

    /**
     * @return The name of the app.
     */
    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public JFrame getAppFrame() {
        // Each call makes a new frame that is not shown, so callers never share a window.
        return new JFrame();
    }

    @Override
    public boolean isRunningInteractiveShell() {
        return false;
    }

    @Override
    public boolean isIconified() {
        return false;
    }

    @Override
    public void setIconified(boolean icomified) {
    }

    /**
     * Checks that the documents and data directories are accessible, exiting the
     * application with an error dialog if not.
     *
     * @return The directory where user-related files are to be stored.
     */
    private static File checkDocumentsDirectory() {

        // Reads the static handle that the constructor set.
        File documentsDir = platformManagement.getTIDocumentsDirectory();
        if (documentsDir == null || !documentsDir.exists()
                || !documentsDir.canWrite()) {
            // When the folder is null there is no path to print, so the message shows a looked-up
            // default-location text instead.
            JOptionPane.showOptionDialog(null, MessageUtils.formatMessage(
                    "error.startup.cantAccessDataDir", documentsDir == null ? MessageUtils
                    .lookupMessage("defaultlocationForSavingDocuments")
                    : documentsDir.getAbsolutePath()), MessageUtils
                    .lookupMessage("error.dir.launchErrorTitle"),
                    JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"OK"}, null);
            // Because of this exit, the method only returns a folder that existed and was writable
            // at the time of the check.
            System.exit(1);
        }

        // The property manager's data folder must pass the same test, and a failure reuses the
        // same message and title keys.
        File dataDir = PropertyManager.getDataDirectory();
        if (!dataDir.exists() || !dataDir.canWrite()) {
            JOptionPane.showOptionDialog(null, MessageUtils.formatMessage(
                    "error.startup.cantAccessDataDir", dataDir
                    .getAbsolutePath()), MessageUtils
                    .lookupMessage("error.dir.launchErrorTitle"),
                    JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"OK"}, null);
			System.exit(1);
        }

        return documentsDir;
    }

    /**
     * Get the instance of the PlatformManager.
     *
     * @return the platform management instance
     */
    @Override
    public IPlatformManagement getPlatformManagement() {
        return platformManagement;
    }

    @Override
    public boolean isShuttingDown() {
        return false;
    }

    @Override
    public File getTmpDir() {

        return this.tiTmpDir;
    }

    /**
     * @return a newly created temporary folder
     */
    private File checkTmpDirectory() {
        // Each instance makes its own new folder, named with the N2O- prefix.
        File file = FileUtils.createTmpFolder("N2O-");
        LOGGER.finer("set tmp folder:" + file + " to use as a temp directory");
        return file;
    }

    @Override
    public void shutDown() {
    }

    @Override
    public TISoftware getTISoftware() {
        return null;
    }

    @Override
    public Boolean isAppInitializing() {
        return false;
    }

    public boolean willNavAppClose() {
        return false;
    }

    @Override
    public String getDecodedUTF8(String str) {
        return null;
    }

    @Override
    public String getEncodedUTF8(String str) {
        return null;
    }

	@Override
	public IResourceManagement getResourceManagement() {
		return null;
	}
	


}
