/*
 * Singleton factory that builds and hands out the services the host application needs: data store
 * helpers, the database service, file services, GUI utilities, model managers and the comm proxy.
 * Construction creates a current and a legacy data store helper and a temp root shared by the comm
 * proxy and file transfers. A config call must come next: it stores the app utils, configures the
 * helpers and resolves the database folder from settings.properties, then the user preference,
 * then the platform default. When no usable folder is found it falls back to a temporary folder
 * marked OFFLINE, or exits the application.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.exports.IErrorHandler;
import com.ti.eps.nav.exports.IFileServices;
import com.ti.eps.nav.exports.INavActionsFacade;
import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.exports.INavFactory;
import com.ti.eps.nav.exports.INavGuiUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.DBDataImporter;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.util.TempDir;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * NavNspireFactory Factory that will return access counterparts/services that are
 * needed by OneHome to give support to TI-Nav Facade.
 */
public class NavOneHomeFactory implements INavFactory {
    /**
     * Cached database service; getNavDataStoreService clears it when it has no non-transactional
     * connection, so the next call looks it up again.
     */
    private NavNSpireDatabase navNSpireDatabase;
    /**
     * Created on first use by getDBDataImporter, after the importer class has been configured with
     * the current data store helper.
     */
    private DBDataImporter sDataImporter;

    // Singleton instance
    private static INavFactory sNavOneHomeFactory;

    // Utilities interfaces
    private static NavDataStoreHelper sNavDataStoreHelper = null;
    /**
     * Marked as the legacy helper in iniDataStoreHelper; only the five-argument config configures
     * it.
     */
    private static NavDataStoreHelper sNavDataStoreLegacyHelper = null;
    /**
     * Created together with the factory in getInstance, and again by getNavActionsFacade if it is
     * ever null.
     */
    private static INavActionsFacade sNavActionsFacade;
    /**
     * Set by each config variant; until then getAppUtils returns null and getNavDataStoreService
     * does not look up the database.
     */
    private IAppUtils sAppUtils;
    private IFileServices sFileServices;
    private static volatile INavGuiUtils sNavGuiUtils;
    /**
     * Created by whichever of getHostModelManager or getHostModelManagerForTest runs first; the
     * other method then returns that same instance.
     */
    private static HostModelManager sHostModelManager;
    private static ParticipantStatusManager sParticipantStatusManager;
    private SelectionManager sSelectionManager;
    private static final Logger LOGGER = Logger.getLogger( NavOneHomeFactory.class.getName() );
    public static final byte DATA_TYPE_CODE_APPVAR = 26;
    public static final String DOCUMENT_EXTENSION = "tns";
    private static final String INI_FILE_NAME = "setup.ini";

    // Database Files
    private File dataStoreDirectory;
    /**
     * Always the platform default folder, set each time defineDataStoreDirectory runs.
     */
    private static File dataStoreLegacyDirectory;
    /**
     * Folder chosen from settings or preferences before any temp fallback;
     * createDBInMacNetworkDrive copies the temp database back under it.
     */
    private static File dataStoreDirectorySetInFile;
    /**
     * Passed to the helpers in config; it is never reassigned in this class.
     */
    private static DatabaseState databaseState = DatabaseState.ONLINE;
    /**
     * Set by getSetupIniFile when setup.ini has zero bytes.
     */
    private static boolean emptyIni = false;
    /**
     * Set by defineDataStoreDirectory when database.path is missing or blank in
     * settings.properties.
     */
    private static boolean emptyProps = false;
    /**
     * Directory of settings.properties; it ends with a separator so createSettingsPropertiesFile
     * appends the file name directly.
     */
    private static String settingsPropsFilePath = null;
    private static final String SETTINGS_PROPERTIES_FILE_NAME = "settings.properties";
    private static final String DATABASE_PROPERTY = "database.path";

    /**
     * Error status dialog; stays null until setErrorStatusDialog is called.
     */
    private IErrorHandler eH = null;


    /**
     * Returns the single instance of the INavFactory, creating it and the
     * actions facade on first use.
     *
     * @return Returns a INavFactory interface from
     * which any service provided by TI-NAv may be created from.
     */
    public static synchronized INavFactory getInstance() {
        // The check and creation run under the class lock, so concurrent first calls still build
        // only one factory and one actions facade.
        if (sNavOneHomeFactory == null) {
            sNavOneHomeFactory = new NavOneHomeFactory();
            sNavActionsFacade = new NavActionsFacade();
        }
        return sNavOneHomeFactory;
    }


    private void iniDataStoreHelper() {
        // Built from the app.slas.licDir system property plus a res folder, with a trailing
        // separator.
        settingsPropsFilePath = System.getProperty("app.slas.licDir") + File.separator + "res" + File.separator ;
        sNavDataStoreHelper = new NavDataStoreHelper();
        sNavDataStoreLegacyHelper = new NavDataStoreHelper();
        // Only this second helper is flagged as legacy; both are created before any other setup so
        // later steps can use sNavDataStoreHelper.
        sNavDataStoreLegacyHelper.setActiveLegacyDataStoreHelper(true);
    }

    public void setLaptopEnabled2PlatformManagement(boolean isLaptop) {
        // Forwards the flag to the platform management singleton;
        // setClassroomEdition2PlatformManagement does the same for the edition flag.
        PlatformManagementFactory.getInstance().setLaptopEnabled(isLaptop);
    }

    public void setClassroomEdition2PlatformManagement(boolean isClassroomEdition) {
        PlatformManagementFactory.getInstance().setClassroomEdition(isClassroomEdition);
    }

    /**
     * Private, so the only way to build the factory is through getInstance.
     */
    private NavOneHomeFactory() {
        this.iniDataStoreHelper();

        try {
            // A fresh temp folder whose path is given to both the comm proxy and file transfers,
            // so they share one tmp root.
            File tmpDir = FileUtils.createTmpFolder("TINav_");
            String tmpDirStr = tmpDir.getAbsolutePath();

            LOGGER.log(Level.INFO, "Using '" + tmpDirStr + "' as tmp root...");
            getCommProxy().setTmpRootLocation(tmpDirStr);

            FileUtils.setTransfersTmpRootLocation(tmpDir);

        } catch (Exception e) {
            // Failure is only logged; construction still completes and getTmpRootLocation returns
            // whatever the comm proxy holds.
            LOGGER.log(Level.SEVERE, "Unable to create a tmp folder to set as tmp root...!!!");
        }
    }


    /**
     * config calls this after storing the app utils, which readPropertyFromSettingsFile uses to
     * decode the value. It picks the folder, records it, then validates it, swapping in a temp
     * folder when it is unusable.
     */
    private void defineDataStoreDirectory() {
        // Reading the database value of the Settings.Properties File
        File settingsPropertiesFile = createSettingsPropertiesFile();
        // Null when the key is absent, the file can't be read or decoding throws; an empty or null
        // value marks the properties as empty.
        String databasePatInSettingPropFile = readPropertyFromSettingsFile(settingsPropertiesFile, DATABASE_PROPERTY);
        if (null == databasePatInSettingPropFile || databasePatInSettingPropFile.isEmpty())
            setEmptyProps(true);

        // If the settingsProperties file DB value is not empty, try to connect with it
        if (settingsPropertiesFile.exists() && null != databasePatInSettingPropFile && !databasePatInSettingPropFile.isEmpty()) {
            dataStoreDirectory = getDBFileFromAddress(databasePatInSettingPropFile);
        }
        else {
            // If the settingsProperties file DB value is empty or the file does not exists
            String patchFromUserPref = NavCompLocator.getInstance().getPropertyManager().getApplicationProps().getProperty(DATABASE_PROPERTY);

            // A non-blank user preference path is used as it is, otherwise the default location
            if (patchFromUserPref != null && !patchFromUserPref.isEmpty()) {
                dataStoreDirectory = getDBDirFromUserPref();
            }
            else {
                dataStoreDirectory = getDBDirFromDefault();
            }
        }

        // Recorded before any temp fallback, so it keeps the chosen location even when
        // dataStoreDirectory is later replaced.
        dataStoreDirectorySetInFile = dataStoreDirectory;
        // getDBDirFromDefault also creates the default folder when it is missing.
        dataStoreLegacyDirectory = getDBDirFromDefault();

        // Derby connection URLs separate attributes with ';', so a path containing one can't be
        // used; after the switch the checks below run on the temp folder.
        if (dataStoreDirectory.getAbsolutePath().contains(";")){
            LOGGER.log(Level.SEVERE, "The database path specified is not valid for Derby, it might include ';' or other no supported character");
            defineTempDBfolder();
        }

        if (dataStoreDirectory.exists()) {
            // The folder must be a directory and pass the write check, otherwise the temp folder
            // is used.
            if (dataStoreDirectory.isDirectory() && checkPermissions(dataStoreDirectory.getAbsolutePath())){
                // An existing database subfolder must be a folder and pass the permission check; a
                // missing one is accepted.
                File nav_nspire = new File(dataStoreDirectory.getAbsolutePath() + File.separator + sNavDataStoreHelper.getNavDBFolderName());
                if (nav_nspire.exists() && (!nav_nspire.isDirectory() || !checkPermissions(nav_nspire.getAbsolutePath()))) {
                    LOGGER.log(Level.SEVERE, nav_nspire+ " is invalid or is not accessible");
                    defineTempDBfolder();
                }
            } else {
                LOGGER.log(Level.SEVERE, dataStoreDirectory+ " is an invalid path or is not accessible");
                defineTempDBfolder();
            }
        } else {
            // If the path does not exists, we create it
            if (!dataStoreDirectory.mkdirs()){
                LOGGER.log(Level.SEVERE, "The path: "+dataStoreDirectory+ " cannot be created");
                defineTempDBfolder();
            }
        }
        LOGGER.log(Level.INFO, "Database location established to: " + dataStoreDirectory.toString());
    }



    /**
     * Returns true only when the folder looks writable: on Mac by read and write flags, elsewhere
     * by actually creating a probe file. Any exception gives false.
     */
    private boolean checkPermissions(String path)
    {
        boolean validPath = false;
        try {
            // On Mac only read/write access is checked; elsewhere a test file is created
            if (PlatformManagementFactory.isMac()) {
                File file = new File(path);
                if (file.canRead() && file.canWrite()){
                    validPath =true;
                }
            } else {
                File file = new File(path+File.separator+"tmpFile.txt");
                if (file.createNewFile()) {
                    // The probe file is removed at once so the check leaves nothing behind.
                    file.delete();
                    validPath =true;
                 }
             }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Access denied to database folder");
        }
        return validPath;
    }

    /*
     * Define the temp database folder in circumstancies whe We are not able to write a file
     * in user's set database folder
     *
     * */

    private void defineTempDBfolder() {
        try {
            // getDBDirFromTempFolder also assigns dataStoreDirectory itself and sets the helper's
            // state to OFFLINE.
            dataStoreDirectory = getDBDirFromTempFolder();
        }
        catch (IOException e) {
            LOGGER.severe("Error defining temporart database folder");
        }

        // A temp folder that could not be made counts as one that can't be used.
        if (dataStoreDirectory == null || !(dataStoreDirectory.canRead() && dataStoreDirectory.canWrite())) {
            // The dialog offers a single Exit button and its answer is not read; the application
            // exits either way.
            Object[] options = { MessageUtils.lookupMessage("action.exit.text") };
            JOptionPane.showOptionDialog(null,MessageUtils.lookupMessage("error.databaseconnection.cannotestablish"),MessageUtils.lookupMessage("error.databaseconnection.lost"),JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,null,options, null );
            LOGGER.log(Level.SEVERE,"Unable to connect or create the DB!! Cannot read or wirte on specifed location or the location is invalid.");
            LOGGER.log(Level.SEVERE, "Exiting the app!!");
            System.exit(0);
        }
    }

    @Override
    public boolean isEmptyIni() {
        return emptyIni;
    }

    public static void setEmptyIni(boolean emptyIni) {
        NavOneHomeFactory.emptyIni = emptyIni;
    }

    @Override
    public boolean isEmptyProps() {
        return emptyProps;
    }

    public static void setEmptyProps(boolean emptyProps) {
        NavOneHomeFactory.emptyProps = emptyProps;
    }

    /**
     * Scans the file line by line for the first line whose trimmed text starts with name=, takes
     * the rest of the line, trimmed, UTF-8 decodes it through the app utils (keeping the raw value
     * when decoding gives null) and expands environment variables with parsePath. Example:
     * database.path=%APPDATA%\TI becomes the APPDATA value followed by \TI. Returns null when no
     * line matches or any exception is thrown.
     */
    private String readPropertyFromSettingsFile(File file, String propertyName)
    {
        String line;
        String propValue = "";
        String returnValue = null;

        String lookingFor = propertyName + "=";
        
        // try-with-resources closes the reader and stream even when a line fails to parse.
        try (FileInputStream fStream = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fStream, "UTF-8"))) {
            while((line = br.readLine())!= null)
            {
                if (line.trim().startsWith(lookingFor, 0)) {
                    propValue = line.substring(lookingFor.length(), line.length()).trim();
                    String decodedProp = getAppUtils().getDecodedUTF8(propValue);
                    if (null == decodedProp)
                        returnValue = parsePath(propValue);
                    else returnValue = parsePath(decodedProp);
                    // Only the first matching line is used; later duplicates are ignored.
                    break;
                }
            }
        } catch (Exception e) {
            LOGGER.severe("Error: " + e.getMessage());        }

        return returnValue;
    }

    /**
     * Splits the path on the platform separator, passes each segment through
     * readPathFromEnviromentVar and rejoins them. A segment whose variable is unset (null) is kept
     * as written. Example on Windows: %APPDATA%\TI gives segments %APPDATA% and TI, becoming
     * <APPDATA value>\TI\ before the trailing separator is cut.
     */
    private String parsePath(String pathValue){
        StringBuffer returnValue=new StringBuffer("");
        String enviromentVar="";
        // The separator is escaped with a backslash because split takes a regex: a bare Windows
        // backslash would be an invalid pattern.
        String[] values = pathValue.split("\\" + File.separator);
        for (int i=0;i< values.length;i++ ){
            enviromentVar=readPathFromEnviromentVar(values[i]);
            if (enviromentVar==null){
                returnValue=returnValue.append(values[i]).append(File.separator);
            }
            else returnValue=returnValue.append(enviromentVar).append(File.separator);
        }
        // Drops the separator appended after the last segment; an empty input yields an empty
        // string.
        return returnValue.substring(0, returnValue.length() - 1);
    }

    /**
     * If the segment contains a variable reference (%NAME% on Windows, $NAME on Mac), returns
     * System.getenv of the segment with every % or $ removed; otherwise returns the segment
     * unchanged. Returns null when the variable is unset and an empty string when an exception is
     * thrown.
     */
    private String readPathFromEnviromentVar(String enviromentVar){
        String returnValue = enviromentVar;
        try {
            String regex = "(%[^%]*%)";
            if(PlatformManagementFactory.isMac())
                regex = "(\\$[^(\\$)]*)";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(returnValue);

            while(matcher.find()) {
                String value = "";
                if(PlatformManagementFactory.isMac()) {
                    value = enviromentVar.replaceAll("\\$", "") ;
                }
                else
                    value = enviromentVar.replaceAll("%", "") ;
                returnValue = System.getenv(value);
            }
        }
        catch (Exception e) {
            LOGGER.severe("Error: " + e.getMessage());
            returnValue = "";
        }

        return returnValue;
    }

    /**
     * @deprecated As this method uses legacy multiplatform setup file and creeates another properties file
     */
    @Deprecated
    public void getSetupIniFile(){
        // Looks for setup.ini one folder above the folder holding the code location. Example:
        // classes in /app/lib/nav.jar give /app/lib, whose parent /app holds /app/setup.ini.
        URL jarLocation = NavOneHomeFactory.class.getProtectionDomain().getCodeSource().getLocation();
        FileInputStream fStream = null;
        PropertiesManagerForNavDBLoc props = null, defaultProps = null;
        File iniFile = null;
        String databasePatInSettingPropFile = "";
        try {
            File file = new File(jarLocation.toURI().getPath());
            String iniPath = file.getParentFile().getAbsolutePath() + File.separatorChar;

            File appdataFolder = new File(iniPath).getParentFile();
            iniFile = new File(appdataFolder.getAbsolutePath() + File.separator + INI_FILE_NAME);

            fStream = new FileInputStream(iniFile);
            // A first read of -1 means the file has no bytes, which marks the ini as empty.
            int firstByte = fStream.read();

            if (firstByte == -1) {
                setEmptyIni(true);
            }

            fStream.close();
        }
        catch (URISyntaxException e) {
            LOGGER.severe(e.toString());
        }
        catch (Exception e) {
            // A missing or unreadable ini is only logged; the checks below then treat it as
            // absent.
            LOGGER.info("setup.ini file not found!!");
        }

        File settingsPropertiesFile = createSettingsPropertiesFile();

        // The ini's DATABASE_PATH key is read with the same line parser as settings.properties,
        // including environment variable expansion.
        databasePatInSettingPropFile = readPropertyFromSettingsFile(iniFile, "DATABASE_PATH");

        props = new PropertiesManagerForNavDBLoc(settingsPropertiesFile);

        // A blank value or a missing ini stores an empty database.path in settings.properties.
        if ((null != databasePatInSettingPropFile && databasePatInSettingPropFile.isEmpty()) || !iniFile.exists()) {
            props.setProperty(DATABASE_PROPERTY, "");
            props.saveAppProperties();
        }

        // A non-blank value overwrites settings.properties with a single database.path line
        // holding the value as Properties loaded it from the ini. dataStoreDirectory is taken from
        // the parsed value.
        if (iniFile != null && (iniFile.exists() && databasePatInSettingPropFile != null && !databasePatInSettingPropFile.isEmpty())) {

            defaultProps = new PropertiesManagerForNavDBLoc(iniFile);

            String dbPath = DATABASE_PROPERTY + "=" + defaultProps.getProperty("DATABASE_PATH");
            FileOutputStream out;
            try {
                out = new FileOutputStream(settingsPropertiesFile);
                out.write(dbPath.getBytes());
                out.close();
            } catch (IOException e) {
                LOGGER.severe("Error setting Admin.properties file from iniFile");
            }
            dataStoreDirectory = getDBFileFromAddress(databasePatInSettingPropFile);
        } else {
            // With no usable ini value the directory is left null, so getDataStoreDirectory falls
            // back to a temp folder.
            dataStoreDirectory = null;
        }
    }

    private File getDBFileFromAddress(String dataStorePath) {
        // Wraps the path as given, with no decoding or expansion.
        return new File(dataStorePath);
    }

    @Override
    public File getDBDirFromDefault() {
        File dataStoreDirectory=null;
        if (PlatformManagementFactory.isMac()){
            String path = PlatformManagementFactory.getInstance().getTIDataDirectory().toString();
            dataStoreDirectory = new File(path);
        }
        else {
            String path = PlatformManagementFactory.getInstance().getLclSetAppDataTIFolder();
            dataStoreDirectory = new File(path);
        }

        if (dataStoreDirectory.exists()) {
            LOGGER.info("DB path already exists. Continue loading...");
        } else {
            LOGGER.info("The database path: " + dataStoreDirectory + "  does NOT exist. Will create it.");
            //If the folders do not exists we create them
            if (dataStoreDirectory.mkdirs()){
                LOGGER.info("DB path was created successfully.");
            }else{
                LOGGER.severe("DB path creation FAILED.");
            }
        }
        return dataStoreDirectory;
    }

    private File getDBDirFromUserPref() {
        // Read from the PropertyManager singleton; null or blank values are filtered out by the
        // caller in defineDataStoreDirectory.
        String path = PropertyManager.getInstance().getApplicationProps().getProperty(DATABASE_PROPERTY);
        // The preference value is UTF-8 decoded before use, like values from settings.properties;
        // a null decoding keeps the raw value.
        String fixedPath = getAppUtils().getDecodedUTF8(path);
        return new File(fixedPath == null ? path : fixedPath);
    }

    @Override
    public void createDBInMacNetworkDrive() {
        File subFolderDestination;
        try {
            defineTempDBfolder();
            NavNSpireDatabase.getExistingNavNspireDatabase(sNavDataStoreHelper);
            subFolderDestination = new File(dataStoreDirectorySetInFile.getAbsolutePath() +
                                            File.separator + getNavDataStoreHelper().getNavDBFolderName());
            FileUtils.copyFiles(dataStoreDirectory, subFolderDestination);
        }
        catch (IOException e) {
            LOGGER.severe("Error when creating database in a mac network drive");
            LOGGER.severe(e.getMessage());
        }
        defineDataStoreDirectory();
        getInstance().getNavDataStoreHelper().setDatabaseState(DatabaseState.ONLINE);
    }

    private File getDBDirFromTempFolder() throws IOException {
        // A new temp directory each call, marked for deletion when the JVM exits.
        TempDir tempFolder = new TempDir();
        tempFolder.create();
        dataStoreDirectory = tempFolder.getDirectory();
        dataStoreDirectory.deleteOnExit();
        // OFFLINE stays on the helper until createDBInMacNetworkDrive sets it back to ONLINE.
        sNavDataStoreHelper.setDatabaseState(DatabaseState.OFFLINE);
        return dataStoreDirectory;
    }

    @Override
    public File getDataStoreDirectory() {
        // A null folder, as getSetupIniFile can leave, triggers the temp fallback, which may exit
        // the application.
        if(dataStoreDirectory == null){
            defineTempDBfolder();
        }
        return dataStoreDirectory;
    }

    @Override
    public File getDataStoreLegacyDirectory() {
        return dataStoreLegacyDirectory;
    }

    @Override
    public File getDataStoreDirectorySetInFile() {
        return dataStoreDirectorySetInFile;
    }

    @Override
    public File createSettingsPropertiesFile() {
        // A failed create is only logged and the file object is still returned, so callers check
        // exists where it matters.
        File settingsPropertiesFile = new File (settingsPropsFilePath + SETTINGS_PROPERTIES_FILE_NAME);

        if (!settingsPropertiesFile.exists()) {
            try {
                settingsPropertiesFile.createNewFile();
            } catch (IOException e) {
                LOGGER.severe("Cannot create setting.properties file!");
            }
        }
        return settingsPropertiesFile;
    }

    @Override
    public String getTmpRootLocation(){
        return getCommProxy().getTmpRootLocation();
    }

    @Override
    public INavDataStoreService getNavDataStoreService() {
        // The lookup waits until config has supplied the app utils; after that the result is
        // cached.
        if (navNSpireDatabase == null && sAppUtils!=null){
            navNSpireDatabase = NavNSpireDatabase.getExistingNavNspireDatabase(sNavDataStoreHelper);
        }
        if (null != navNSpireDatabase){

            // A database without a non-transactional connection is dropped and null returned; the
            // next call retries the lookup.
            if (navNSpireDatabase.getNonTransactionalConnection()==null)
                {navNSpireDatabase=null;}
        }
        return navNSpireDatabase;
    }

    @Override
    public INavDataStoreService getExistingNavDataStoreService() {
        // The lookup runs when the helper reports no folder structure; otherwise the cached
        // service, possibly null, is returned.
        if (!NavNSpireDatabase.databaseFolderStructureExists(sNavDataStoreHelper)){
            navNSpireDatabase = NavNSpireDatabase.getExistingNavNspireDatabase(sNavDataStoreHelper);
        }
        return navNSpireDatabase;
    }

    /**
     * Order matters: the app utils are stored before the helper and directory steps that use them,
     * and file services are set last.
     */
    public void config(final HashMap<String, String> dataStoreCfg, final IAppUtils utils, final IFileServices fileServices, boolean openInternal) {
        this.sAppUtils = utils;
        sNavDataStoreHelper.config(dataStoreCfg, this.sAppUtils, openInternal, databaseState);
        defineDataStoreDirectory();
        this.sFileServices = fileServices;
    }



    public void config(final HashMap<String, String> dataStoreCfg, final HashMap<String, String> legacyDataStoreCfg, final IAppUtils utils, final IFileServices fileServices, boolean openInternal) {
        // The legacy helper is configured first with its own settings, then the main config runs.
        sNavDataStoreLegacyHelper.config(legacyDataStoreCfg,utils, openInternal, databaseState);

        this.config(dataStoreCfg, utils, fileServices, openInternal);
    }

    /**
     * This variant neither resolves the database folder nor sets file services, so
     * getSupportedFilesService returns the test service and getDataStoreDirectory may fall back to
     * a temp folder.
     */
    public void config(final HashMap<String, String> dataStoreCfg, final IAppUtils utils, boolean openInternal) {
        this.sAppUtils = utils;
        sNavDataStoreHelper.config(dataStoreCfg, this.sAppUtils, openInternal, databaseState);
    }

    public DBDataImporter getDBDataImporter() {
        if(sDataImporter == null){
            // The importer class is configured with the helper before the first instance is built.
            DBDataImporter.config(sNavDataStoreHelper);
            sDataImporter = new DBDataImporter();
        }
        return sDataImporter;
    }

    @Override
    public IFileServices getSupportedFilesService() {
        IFileServices service = null;

        if (sFileServices == null) {
            // Without configured file services a test service is returned; it is not cached, so
            // each call builds a new one.
            service = new TestSupportedFilesService();
        }
        else {
            service = sFileServices;
        }

        return  service;
    }

    @Override
    public IErrorHandler getErrorHandler() {
        // Each call builds a new handler with a new Frame.
        return new OneHomeErrorHandler(new Frame());
    }

    @Override
    public synchronized INavDataStoreHelper getNavDataStoreHelper() {
        // The constructor already creates the helper; this only covers it being null.
        if (sNavDataStoreHelper == null) {
            sNavDataStoreHelper = new NavDataStoreHelper();
        }
        return sNavDataStoreHelper;
    }

    @Override
    public synchronized INavDataStoreHelper getNavDataStoreLegacyHelper() {
        return sNavDataStoreLegacyHelper;
    }

    @Override
    public ICommProxy getCommProxy() {
        return CommProxyMux.getInstance();
    }

    @Override
    public IAppUtils getAppUtils() {
        return sAppUtils;
    }

    @Override
    public INavGuiUtils getNavGuiUtils() {
        if(sNavGuiUtils == null) {
            sNavGuiUtils = new GuiUtils();
        }

        return sNavGuiUtils;
    }

    /**
     * If a database file is transferred, this method should be called so it replaces the existing one.
     * @param newdbzip new db zip that we want to use as our current database.
     * @throws Exception
     */
    @Override
    public void replaceDataStore(File newdbzip) throws Exception {

        // Requires a cached database service; its replaceDatabase result becomes the new cached
        // service, using the helper's main, backup and fail names. A garbage collection is then
        // requested.
        navNSpireDatabase = navNSpireDatabase.replaceDatabase(newdbzip, sNavDataStoreHelper.getDBName(), sNavDataStoreHelper.getBackupDBName(),
                sNavDataStoreHelper.getFailDBName());
        System.gc();
    }

    /**
     * Service Facade to access all Nav Actions
     */
    @Override
    public synchronized INavActionsFacade getNavActionsFacade() {
        if(sNavActionsFacade == null) {
            sNavActionsFacade = new NavActionsFacade();
        }
        return sNavActionsFacade;
    }

    @Override
    public synchronized HostModelManager getHostModelManager() {
        if(sHostModelManager== null) {
            // Needs config to have set the app utils; the database service passed may be null if
            // it has no connection.
            sHostModelManager = new HostModelManager(getAppUtils().getDocumentsDirectory(),getNavDataStoreService());
        }
        return sHostModelManager;
    }

    @Override
    public synchronized HostModelManager getHostModelManagerForTest() {
        if(sHostModelManager== null) {
            // The test variant passes true but shares the field, so it only takes effect if called
            // first.
            sHostModelManager = new HostModelManager(getAppUtils().getDocumentsDirectory(),getNavDataStoreService(),true);
        }
        return sHostModelManager;
    }

    @Override
    public synchronized ParticipantStatusManager getParticipantStatusManager() {
        if(sParticipantStatusManager == null) {
            sParticipantStatusManager = new ParticipantStatusManager();
        }
        return sParticipantStatusManager;
    }
    @Override
    public SelectionManager getAppSelectionManager() {
        if(sSelectionManager == null) {
            sSelectionManager = SelectionManager.getAppSelectionManager();
        }
        return sSelectionManager;
    }

    public String getLegacyDBPath(){
        String path = "";
        // On Mac the C2C path is always used; elsewhere the Nav path is returned unless a file
        // exists there, in which case the C2C path is returned.
        if (PlatformManagementFactory.isMac()){
            path = getLecacyC2CDBPath();
        } else {
            path = getLegacyNavDBPath();
            File legacyDB = new File(path);
            if (legacyDB.exists()) {
                path=getLecacyC2CDBPath();
            }
        }
        return  path;
    }

    public String getLegacyNavDBPath() {
        return getAppUtils().getPlatformManagement().getLegacyNavDBPath();
    }

    public String getLecacyC2CDBPath() {
        return getAppUtils().getPlatformManagement().getLegacyC2CDBPath();
    }

    /**
     * set the error status dialog
     * @param statusDialog
     */
    @Override
    public void setErrorStatusDialog(IErrorHandler statusDialog){
        eH = statusDialog;
    }

    /**
     * get the error status dialog. return can be null.
     */
    @Override
    public IErrorHandler getErrorStatusDialog(){
        // A missing handler is only logged; callers must handle the null.
        if (eH == null){
            LOGGER.severe("No error handler found!");
        }

        return eH;
    }
}
