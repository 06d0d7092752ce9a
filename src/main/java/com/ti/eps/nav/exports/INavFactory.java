/*
 * Declares the single access point from which NAV components obtain their services: the data store
 * service and helpers, file and error services, comm proxy, GUI and app utilities, actions facade,
 * model and participant managers, and selection manager. It also declares lookups of data store
 * folders and creation of the settings file.
 */
package com.ti.eps.nav.exports;

import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.et.education.commproxy.ICommProxy;

import java.io.File;

/**
 * Factory for the services the NAV components use: data store, helpers, actions facade, comm
 * proxy, GUI utilities and error handling.
 */
public interface INavFactory
{
	boolean isEmptyIni();

	boolean isEmptyProps();

	File getDBDirFromDefault();

	void createDBInMacNetworkDrive();

	File getDataStoreDirectory();

	File getDataStoreLegacyDirectory();

	File getDataStoreDirectorySetInFile();

	File createSettingsPropertiesFile();

	String getTmpRootLocation();

	/**
	 * Two separate getters return the data store service; callers choose by name.
	 */
	INavDataStoreService getNavDataStoreService();

	INavDataStoreService getExistingNavDataStoreService();

	IFileServices getSupportedFilesService();

	IErrorHandler getErrorHandler();

	INavDataStoreHelper getNavDataStoreHelper();

	INavDataStoreHelper getNavDataStoreLegacyHelper();

	ICommProxy getCommProxy();

	IAppUtils getAppUtils();

	INavGuiUtils getNavGuiUtils();

	/**
	 * Declared to throw any Exception, so a failed replacement must be handled by the caller.
	 */
	void replaceDataStore(File newdbzip) throws Exception;

	INavActionsFacade getNavActionsFacade();

	HostModelManager getHostModelManager();

	HostModelManager getHostModelManagerForTest();

	ParticipantStatusManager getParticipantStatusManager();

	SelectionManager getAppSelectionManager();

	/**
	 * Any IErrorHandler can be installed here and is then returned by getErrorStatusDialog.
	 */
	void setErrorStatusDialog(IErrorHandler statusDialog);

	IErrorHandler getErrorStatusDialog();
}
