package com.ti.eps.nav.host.navnet;

import com.ti.eps.nav.host.LoggerUtils;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * The manager is the entry point for starting the NavNet service.
 */
public class NavnetServiceManager
{
    protected final static Logger LOGGER = Logger.getLogger( "NavnetServiceManager" );
    
    private static ArrayList<NodeHandle> knownNodeHandles = new ArrayList();

    public static void init() 
    {
        initNavnet();
    }
    
    /**
     * Initialization point of navnet.
     */
    private static void initNavnet()
    {
        System.out.flush();

        int logLevel = 2;
        int navStackDebugLevel = 5;

        File f = new File( LoggerUtils.getLogDir(), "navnetlog.csv" );

        // Example: -c 2 -d 5 -l "<log dir>/navnetlog.csv". The path is quoted so spaces in it
        // survive.
        String cmdline = "-c " + logLevel + " -d " + navStackDebugLevel + " -l \"" + f.getAbsolutePath() + "\"";
        int result;

        // A negative result is logged and thrown, so the caller does not go on without NavNet.
        if ( ( result = NavNet.init( cmdline ) ) < 0 )
        {
            // Failure occurred!
            LOGGER.severe( "NavNet.init failed with return code: " + result );
            throw new IllegalStateException( "NavNet.init failed with return code: " + result );
        }
        System.out.flush();
    }
}
