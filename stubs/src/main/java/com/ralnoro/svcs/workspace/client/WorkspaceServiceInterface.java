/*
 * Stand-in for the workspace server client: one workspace session, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

public interface WorkspaceServiceInterface {

    FileServiceInterface getFileService() throws Exception;

    /**
     * The data service of the session; the argument names a data source, null for the default one.
     */
    DataServiceInterface getDataService(String dataSourceName) throws Exception;

    LanguageServiceInterface getLanguageService() throws Exception;

    void destroy() throws Exception;
}
