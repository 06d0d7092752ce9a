/*
 * Supplies Windows paths and commands to NavPlatformManagement. Each directory getter returns the
 * superclass result when it is non-null. Otherwise it builds a path from user.home, from Swing's
 * file system view, or from a fixed Common Files prefix. Files and URLs are both opened through
 * rundll32 with url.dll's FileProtocolHandler. open() tries java.awt.Desktop first and calls the
 * superclass open only when that throws. Help is found next to the code location.
 */
package com.ti.eps.nav.host.platform.utils;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.Desktop;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.swing.filechooser.FileSystemView;

/**
 * Platform manager implementation for Windows environments.
 */
class WindowsPlatformManager extends NavPlatformManagement
{
    private static final String DEFAULT_COMMON_FILES = "/Program Files/Common Files";
    
    @Override
    public int getMaxPathLength()
    {
        return 255;
    }

    @Override
    public File getAppDataDirectory()
    {
        File result = super.getAppDataDirectory();
        if( null == result)
        {
            // Unlike the Mac version, this path is not created or checked here.
            String prefix = System.getProperty( "user.home" )
                          + "\\Application Data"
                          + getAppSubfolderPath();
            result = new File(prefix);
        }
        
        return result;
    }    
    
    /**
     * Gets the documents directory for the application, located under the
     * file system view's default directory.
     *
     * @return current valid working documents directory
     */
    @Override
    public File getDocumentsDirectory() {
        File result = super.getDocumentsDirectory();
        if (null == result) {
            result = FileSystemView.getFileSystemView().getDefaultDirectory();
            String dir = getMyAppName();
            File dataDir = new File(result, dir);
            if (!dataDir.exists()) {
                // mkdirs also creates missing parents; a failure is only logged, and the path is
                // returned anyway.
                if (!dataDir.mkdirs()) {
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
            // The base has no drive letter, so Windows resolves it against the current drive. For
            // app "X" this gives /Program Files/Common Files/.../X/ext-apps.
            String prefix = MessageFormat.format( "{0}/TI Shared/{1}/ext-apps", DEFAULT_COMMON_FILES, getAppName());
            result = new File( prefix );
            if( !result.exists() )
            {
                logger.warning( "extToolsDirectory doesn't exist: " + result);
            }
        }
        
        return result;
    }

    @Override
    protected String[] getExecURLOpenCmdArgs( String uriString )
    {
        // Passing the URI as its own array element hands it to rundll32 as one argument, with no
        // shell quoting.
        return new String[]{ "rundll32.exe", "url.dll,FileProtocolHandler", uriString };
    }

    // Opens the file with the desktop's application for it, and falls back to the default open
    // only if something is thrown here.
    @Override
    public void open( File f )
    {
        // Set by either catch block, so the fallback runs only when Desktop.open threw.
        boolean throwable = false;
        try
        {
            logger.log(Level.INFO, "About to call Desktop.open()");
            Desktop.getDesktop().open( f );
        } catch( Exception e )
        {
            throwable = true;
            logger.log(Level.INFO, "Exception while calling Desktop.open(), " + e.getMessage());
        }
        catch( Error er)
        {
            // Errors from the desktop layer are caught as well, so the fallback still runs.
            logger.log(Level.INFO, "Error while calling Desktop.open(), " + er.getMessage());
            throwable = true;
        }

        if( throwable )
        {
            super.open( f );
        }
    }
    
    @Override
    protected String[] getExecFileOpenCmdArgs( String fileName )
    {
        // opened through the shell's file association handler
        return (new String[]{ "rundll32.exe", "url.dll,FileProtocolHandler", fileName }); 
    }

    @Override
    public String getPlatformName()
    {
        return "Win";
    }
 
    @Override
    public String toString()
    {
        return ("Win " + super.toString());
    }

    @Override
    public String getCommandKeyName()
    {
        return "ctrl";
    }

    /**
     * On Windows the help root lies in the directory containing the application's code location.
     */
    @Override
    public File getHelpRoot() 
    {
        URL u = WindowsPlatformManager.class.getProtectionDomain().getCodeSource().getLocation();
        File file = null;
        String parentPath = "";
        try
        {
            file = new File( u.toURI().getPath() );
            // Goes one level above the code location, unlike Mac's two. A jar at
            // C:\app\lib\nav.jar gives "C:\app\lib\".
            parentPath = file.getParentFile().getAbsolutePath() + File.separatorChar;
        }
        catch (URISyntaxException ex)
        {
            // leave parentPath ""
        }
        
        // If the URI failed to parse, parentPath is "", and the help folder name resolves relative
        // to the working directory.
        File fileHelp = new File( parentPath);
        return new File( fileHelp, getHelpFolderName() );
  }   
    
    
}
