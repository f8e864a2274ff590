/*
 * Stand-in for the workspace server client: the data service of a session, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;

public interface DataServiceInterface {

    DataConnectionServiceInterface createDataConnection(CreateDataConnection request) throws Exception;

    void destroy() throws Exception;
}
