/*
 * Stand-in for the workspace server: a plain local server that lets the program's code run. Each
 * logical server name has a root folder on this machine; the data service runs the SQL it is sent
 * on one H2 database in which each libref is a schema; submitted code is recorded, not run.
 */
package com.ralnoro.svcs.workspace.client.local;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class LocalWorkspaceFactory implements WorkspaceFactoryServiceInterface {

    private final Map<String, File> serverRoots = new HashMap<String, File>();
    private final Map<String, List<String>> submittedCode = new HashMap<String, List<String>>();
    private String datasetsUrl;

    /**
     * The servers, each logical name with its root folder.
     */
    public void setServerRoots(Properties roots) {
        for (String name : roots.stringPropertyNames()) {
            serverRoots.put(name, new File(roots.getProperty(name)).getAbsoluteFile());
            submittedCode.put(name, new ArrayList<String>());
        }
    }

    /**
     * The JDBC URL of the H2 database that holds the servers' tables.
     */
    public void setDatasetsUrl(String datasetsUrl) {
        this.datasetsUrl = datasetsUrl;
    }

    /**
     * Creates a schema for each libref the servers offer.
     */
    public void setLibrefs(String[] librefs) throws SQLException {
        Connection connection = openDatasets();
        try {
            Statement statement = connection.createStatement();
            for (String libref : librefs) {
                statement.execute("CREATE SCHEMA IF NOT EXISTS " + libref.trim());
            }
        } finally {
            connection.close();
        }
    }

    @Override
    public WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) throws Exception {
        File root = serverRoots.get(logicalName);
        if (root == null) {
            throw new IllegalArgumentException("No workspace server is known by the name " + logicalName + ".");
        }
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IllegalStateException("Unable to create the root folder " + root + ".");
        }
        return new LocalWorkspace(this, root, submittedCode.get(logicalName));
    }

    /**
     * The code lines submitted to that server since the program started.
     */
    public List<String> getSubmittedCode(String logicalName) {
        return submittedCode.get(logicalName);
    }

    Connection openDatasets() throws SQLException {
        return DriverManager.getConnection(datasetsUrl, "sa", "");
    }
}
