/*
 * Supplies Mac paths and commands to NavPlatformManagement. Each directory getter returns the
 * superclass result when it is non-null. Otherwise it asks FileManager.findFolder for a system
 * folder, and falls back to a fixed path when that lookup throws FileNotFoundException. Help files
 * sit beside an install path derived from this class's code source. Files and URLs are both opened
 * with /usr/bin/open.
 */
package com.ti.eps.nav.host.platform.utils;

import com.apple.eio.FileManager;
import com.ti.eps.nav.host.MessageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.logging.Level;

/**
 * Mac platform implementation.
 */
class MacPlatformManager extends NavPlatformManagement
{
    private static final String DEFAULT_COMMON_FILES = "/Library/Application Support";

    @Override
    public int getMaxPathLength()
    {
        return 1024;
    }

    @Override
    public File getAppDataDirectory()
    {
        File result = super.getAppDataDirectory();
        if( null == result)
        {
           String prefix;
            
            try
            {
                // kUserDomain
                prefix = FileManager.findFolder( (short) -32763, KSMACFOLDERCODEAPPLICATIONSUPPORT, true);
                // The app subfolder path is appended to both the looked-up folder and the
                // fallback, so the result is app-specific either way.
                prefix += getAppSubfolderPath();
            }
            catch( FileNotFoundException fnfe )
            {
                logger.log( Level.SEVERE, fnfe.getMessage() );
                prefix = System.getProperty( "user.home" ) 
                        + DEFAULT_COMMON_FILES 
                        + getAppSubfolderPath();
            }
            result = new File( prefix );

            // mkdirs also creates missing parents; a failure is only logged, and the File is
            // returned even if it does not exist.
            if( !result.exists() )
            {
                if( !result.mkdirs() )
                {
                    logger.log( Level.SEVERE, "Unable to make app data dirs" );
                }
            }
        }
        
        return result;
    }
    
    @Override
    public File getDocumentsDirectory() {
        File result = super.getDocumentsDirectory();
        if (null == result) {
            String documentsPath;
            try {
                // kUserDomain
                documentsPath = FileManager.findFolder((short) -32763, KSMACFOLDERCODEDOCUMENTS, true);
            } catch (FileNotFoundException fnfe) {
                logger.log(Level.SEVERE, fnfe.getMessage());
                documentsPath = System.getProperty("user.home") + "/Documents";
            }
            File data = new File(documentsPath);

            String dir = getMyAppName();
            File dataDir = new File(data, dir);
            if (!dataDir.exists()) {
                // mkdir creates only the last level, so if the documents folder itself is missing,
                // only a severe message is logged and the path is still returned.
                if (!dataDir.mkdir()) {
                    logger.severe(MessageUtils.lookupMessage("error.dir.notfound") + " " + dataDir.getAbsolutePath()); // no exception thrown, continue but severe
                }
            }
            return dataDir;
        }
        return result;
    }
    
    @Override
    public File getExtAppDir()
    {
        File result = super.getExtAppDir();
        if( null == result)
        {
           String basedir;
            
            try
            {
                // kLocalDomain
                basedir = FileManager.findFolder( (short) -32765, KSMACFOLDERCODEAPPLICATIONSUPPORT, true);
            }
            catch( FileNotFoundException fnfe )
            {
                logger.log( Level.SEVERE, fnfe.getMessage() );
                // Here the fallback is the absolute /Library/Application Support and not a folder
                // under the user home as in getAppDataDirectory.
                basedir = DEFAULT_COMMON_FILES;
            }

            // With basedir "/Library/Application Support" and app name "X", this gives a path
            // ending in "/X/ext-apps" under that base.
            String prefix = MessageFormat.format( "{0}/TI Shared/{1}/ext-apps", basedir, getAppName());
            result = new File( prefix );
            // A missing ext-apps directory only draws a warning; it is not created.
            if( !result.exists() )
            {
                logger.warning( "extToolsDirectory doesn't exist: " + result);
            }
        }
        
        return result;
    }

    /**
     * On Mac the help root lies in the install path.
     */
    @Override
    public File getHelpRoot() 
    {
        String prefix = "";
        String app = getHelpFolderName();
        
        try 
        {
            prefix = getInstallPath();
        } catch (URISyntaxException ex) 
        {
            // prefix then stays empty, so the help folder name resolves against the working
            // directory.
            logger.log( Level.SEVERE, ex.getMessage() );
        }
        	   
        return new File( prefix, app );        
    }
    
    /**
     * Returns the absolute path that the application is installed to.
     * @return The absolute install path.
     */
    public static String getInstallPath()
        throws URISyntaxException
    {
        URI uri = MacPlatformManager.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        File f = new File(uri.getPath());
        // Goes two levels above the code location: for a jar at /A/B/lib/app.jar, the parent is
        // /A/B/lib and its parent is /A/B, giving "/A/B/".
        String installPath = f.getParentFile().getParent() + File.separatorChar;
        // Any %20 sequences left in the path are turned into spaces.
        installPath = installPath.replaceAll("%20", " ");

        return installPath;
    }

    /**
     * Mac includes an open command.
     */
    @Override
    protected String[] getExecFileOpenCmdArgs( String fileName )
    {
        return (new String[] { "/usr/bin/open", fileName });
    }

    @Override
    protected String[] getExecURLOpenCmdArgs( String uriString )
    {
        // same as opening a file
        return getExecFileOpenCmdArgs( uriString );
    }

    @Override
    public String getPlatformName()
    {
        return "Mac";
    }

    @Override
    public String toString()
    {
        return ("Mac " + super.toString());
    }

    @Override
    public String getCommandKeyName()
    {
        // On Mac, command shortcuts use the meta modifier name.
        return "meta";
    }
}
