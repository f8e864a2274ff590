/*
 * Stand-in for the workspace server client: a connection to the server's tables, as this program calls it.
 * The parameters are values for the statement's ? markers.
 */
package com.ralnoro.svcs.workspace.client;

public interface DataConnectionServiceInterface {

    DatasetServiceInterface executeQuery(String query, Object... parameters) throws Exception;

    int executeUpdate(String statement, Object... parameters) throws Exception;

    void destroy() throws Exception;
}
