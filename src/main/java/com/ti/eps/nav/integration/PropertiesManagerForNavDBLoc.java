package com.ti.eps.nav.integration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Reads and writes a single properties file used for the Nav database location.
 */
class PropertiesManagerForNavDBLoc {

    private static final Logger LOGGER = Logger.getLogger(PropertiesManagerForNavDBLoc.class.getName());
    private File adminFile;
    Properties adminProps;

    /**
     *  Constructor will receive a File object to be used to read its content as properties
     */
    public PropertiesManagerForNavDBLoc(File adminFile) {
        this.adminFile = adminFile;
        this.adminProps = new Properties();
        this.loadAdminProps();
    }


    /**
     * Loads the Admin props file in the properties manager file object
     */
    private void loadAdminProps() {
        // A missing file leaves the properties empty.
        if(!this.adminFile.exists())
            return;

            FileInputStream propsToLoadFrom = null;
            try {

                propsToLoadFrom = new FileInputStream(this.adminFile);
                adminProps.load(propsToLoadFrom);

            } catch (IOException e) {
                // Properties read before the error stay loaded.
                LOGGER.severe("Error loading adminProps file");
            } finally {
                try {
                    if(null != propsToLoadFrom){
                        propsToLoadFrom.close();
                    }
                } catch (IOException e) {
                    LOGGER.warning("Error closing FileInputStream in loadAdminProps");
                }
            }
    }

    /**
     *  Saves the current content of adminProps in a file at location 'adminFile'
     */
    public void saveAppProperties() {

        FileOutputStream propsToSaveInto = null;
        // Written to a file beside it first, which replaces the old file only once it is complete,
        // so a failed write leaves the old file as it was.
        File propFile = new File(this.adminFile.getPath() + ".tmp");
        try {
            propsToSaveInto = new FileOutputStream(propFile);
            // Properties.store writes ISO-8859-1 with escapes and adds a comment line and a
            // timestamp line.
            this.adminProps.store(propsToSaveInto, "-----Comments-----");
            propsToSaveInto.close();
            Files.move(propFile.toPath(), this.adminFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

        } catch (IOException ioe){
            LOGGER.severe("Error saving adminProps file");
        } finally {
            try {
                if(null != propsToSaveInto){
                    propsToSaveInto.close();
                }
            } catch (IOException e) {
                LOGGER.warning("Error closing FileOutputStream in saveAppProperties");
            }
        }
    }

    /**
     * Getter for the adminProps
     */
    public Properties getAdminProps() {
        return adminProps;
    }


    /**
     * Setter for a single property
     * @param propName Name of the property to be set
     * @param propValue Value of the property
     */
    public void setProperty(String propName, String propValue) {

        // A null value removes the key, since Properties cannot hold null values.
        if (propValue == null)
            this.adminProps.remove(propName);
        else
            this.adminProps.setProperty(propName, propValue);
    }


    /**
     * Getter for a single property
     * @param propName Name of the property to retrieve its value
     */
    public String getProperty(String propName) {
        // null when the key is absent.
        return this.adminProps.getProperty(propName);
    }
}
