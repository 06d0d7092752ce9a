/*
 * Gives the navigator a single access point to its components: an injected factory supplies most
 * of them, and the locator itself holds the service and property managers. config stores the
 * factory in a static field and marks the locator ready. Until then, every factory-backed getter,
 * getServiceManager and shutdown throw NavCompNotInitializedException. getPropertyManager skips
 * that check and loads the properties on first use. The single instance is created eagerly and
 * returned by getInstance.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.exports.IErrorHandler;
import com.ti.eps.nav.exports.IFileServices;
import com.ti.eps.nav.exports.INavDataStoreHelper;
import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.exports.INavFactory;
import com.ti.eps.nav.exports.INavGuiUtils;
import com.ti.eps.nav.host.ServiceManager;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.et.education.commproxy.ICommProxy;

import java.io.File;

public class NavCompLocator {
	private static INavFactory navFactory;
	/**
	 * Only a config call with a non-null factory sets this, and nothing clears it, so a later null
	 * config keeps the previous factory.
	 */
	private static boolean isConfigured = false;
	/**
	 * Null until initServices runs, and getServiceManager returns it as it is, so callers get null
	 * if that step was skipped.
	 */
	private ServiceManager serviceManager;
	private PropertyManager propManager;
	
	private static NavCompLocator instance = new NavCompLocator();
	/**
	 * The instance already exists once the class is loaded, so the synchronization only guards
	 * this read.
	 */
	public static synchronized NavCompLocator getInstance() {
		return instance;
	}
	private NavCompLocator(){}
	
	public static void config(INavFactory navFactory) {
		if (navFactory != null) {
			NavCompLocator.navFactory = navFactory;
			isConfigured = true;
		}
	}
	
	public void initServices(){
	// Each call replaces the manager with a new one.
	serviceManager = new ServiceManager();
	} 
	
	public static boolean isClassLinkApp() {
		return false;
	}
	
	public void shutdown(){
		// Goes through getAppUtils, so it throws when the locator has not been configured.
		instance.getAppUtils().shutDown();
    }
	
	
 	public  IFileServices getSuportedFilesService(){
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
	}
		return navFactory.getSupportedFilesService();
	}
	
	/**
	 * Returns an INavDataStoreService for the default data store
	 * @return
	 */
	public INavDataStoreService getNavDataStoreService(){
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getNavDataStoreService();
	}
	
	public INavDataStoreHelper getNavDataStoreHelper() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getNavDataStoreHelper();
	}
	
	/**
	 * Returns the helper for the legacy data store.
	 * @return
	 */
	public INavDataStoreHelper getNavDataStoreLegacyHelper() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getNavDataStoreLegacyHelper();
	}
	
	/**
	 * @return the current Data Directory
	 */
	public File getDBDirFromDefault() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getDBDirFromDefault();
	}
	
	public HostModelManager getHostModelManager(){
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
						}
		return navFactory.getHostModelManager();
	}
	
	public IErrorHandler getErrorHandler(){
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getErrorHandler();
	}

	public IErrorHandler getErrorStatusDialog(){
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getErrorStatusDialog();
	}

	
	public ICommProxy getCommProxy() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getCommProxy();
	}
	
	public IAppUtils getAppUtils() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getAppUtils();
	}
	
	public INavGuiUtils getGui() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getNavGuiUtils();
	}
	
	public ServiceManager getServiceManager() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return serviceManager;
	}

    public PropertyManager getPropertyManager(){
        // The property manager is fetched and loadAllProps is run only on this first call, once
        // per locator, and no config call is needed.
        if(propManager == null){
            propManager = PropertyManager.getInstance();
            propManager.loadAllProps();
        }
        return propManager;
    }
	
	public ParticipantStatusManager getParticipantStatusManager() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getParticipantStatusManager();
	}
	
	public SelectionManager getAppSelectionManager() {
		if (!isConfigured) {
			throw new NavCompNotInitializedException();
		}
		return navFactory.getAppSelectionManager();
	}
    
	
	/**
	 * This is an inner, non-static class, so it needs an enclosing locator, which is why only
	 * instance methods throw it. It is unchecked, so callers need no throws clause.
	 */
	private class NavCompNotInitializedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public NavCompNotInitializedException() {
			super("Component locator not initialized");
		}
	}
}
