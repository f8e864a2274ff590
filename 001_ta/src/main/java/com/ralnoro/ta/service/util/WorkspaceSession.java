/*
 * Holds one session on a workspace server and gives its callers the file service plus SQL queries
 * and updates over a single data connection. Both the file service and the connection are created
 * on first use and then reused by every later call. Query and update failures come back as
 * ServiceException. close destroys the connection, the file service and then the session itself,
 * logging rather than throwing any error.
 */
package com.ralnoro.ta.service.util;

import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.ta.service.ServiceException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A session on a workspace server, with its file service and one data connection opened when
 * first needed; closing it destroys them all.
 */
public class WorkspaceSession implements Closeable {

    private static final Logger logger = Logger.getLogger(WorkspaceSession.class);

    private final WorkspaceServiceInterface workspaceService;
    /**
     * Null until files() first asks for it.
     */
    private FileServiceInterface fileService;
    /**
     * Null until the first query or update; then query, columns and update all share it.
     */
    private DataConnectionServiceInterface dataConnection;

    /**
     * Opens a session on the server of that logical name; an unknown name is a ServiceException.
     */
    public WorkspaceSession(WorkspaceFactoryServiceInterface factory, String serverName) throws ServiceException {
        // A null or blank name is rejected before the factory is asked.
        if (serverName == null || serverName.trim().isEmpty()) {
            throw new ServiceException("No workspace server is named.");
        }
        try {
            // Any failure from the factory, including an unknown name, becomes a ServiceException
            // that names the server.
            workspaceService = factory.newWorkspaceByLogicalName(serverName);
        } catch (Exception e) {
            throw new ServiceException("Unable to reach the workspace server " + serverName + ": " + e.getMessage(), e);
        }
    }

    public WorkspaceServiceInterface getWorkspaceService() {
        return workspaceService;
    }

    public FileServiceInterface files() throws Exception {
        if (fileService == null) {
            fileService = workspaceService.getFileService();
        }
        return fileService;
    }

    /**
     * Runs a query with its parameters and returns its rows, each as the text of its cells.
     */
    public List<List<String>> query(String sql, Object... parameters) throws ServiceException {
        try {
            // Each query gets its own dataset, which the inner finally destroys once its rows are
            // copied into plain lists.
            DatasetServiceInterface dataset = connection().executeQuery(sql, parameters);
            try {
                List<List<String>> rows = new ArrayList<List<String>>();
                // The rows come from a single viewNext call; each cell's content is kept as text
                // in column order.
                for (RowType row : dataset.viewNext().getRows()) {
                    List<String> values = new ArrayList<String>();
                    for (CellType cell : row.getRowData().getCells()) {
                        values.add(cell.getContent());
                    }
                    rows.add(values);
                }
                return rows;
            } finally {
                // Runs whether or not reading the rows fails, before the outer catch wraps the
                // error.
                dataset.destroy();
            }
        } catch (Exception e) {
            throw new ServiceException("Unable to read the project's tables: " + e.getMessage(), e);
        }
    }

    /**
     * The upper-case names of a table's columns; none when there is no such table.
     */
    public Set<String> columns(String schema, String table) throws ServiceException {
        Set<String> columns = new HashSet<String>();
        // Both sides are upper-cased, so schema and table names match whatever their case. A table
        // with no columns on record, or no such table, gives an empty set.
        for (List<String> row : query("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE UPPER(TABLE_SCHEMA) = UPPER(?) AND UPPER(TABLE_NAME) = UPPER(?)", schema, table)) {
            // Upper-casing means a column stored as "_topicid" is returned as "_TOPICID", so
            // callers must test membership with upper-case names.
            columns.add(row.get(0).toUpperCase());
        }
        return columns;
    }

    /**
     * Runs a statement that changes tables, with its parameters.
     */
    public int update(String sql, Object... parameters) throws ServiceException {
        try {
            // Returns whatever count the connection reports for the statement.
            return connection().executeUpdate(sql, parameters);
        } catch (Exception e) {
            throw new ServiceException("Unable to change the project's tables: " + e.getMessage(), e);
        }
    }

    private DataConnectionServiceInterface connection() throws Exception {
        if (dataConnection == null) {
            // The data service is asked for with a null argument, and the connection is kept for
            // the session's life.
            dataConnection = workspaceService.getDataService(null).createDataConnection(new CreateDataConnection());
        }
        return dataConnection;
    }

    @Override
    public void close() {
        // One try covers all three destroys, so an exception stops the ones after it and is only
        // logged. The fields are not cleared, so the session should not be used after close.
        try {
            if (dataConnection != null) {
                dataConnection.destroy();
            }
            if (fileService != null) {
                fileService.destroy();
            }
            workspaceService.destroy();
        } catch (Exception e) {
            logger.log(Level.ERROR, "Error, unable to cleanly destroy WIP services.", e);
        }
    }
}
