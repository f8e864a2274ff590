/*
 * Replacement of the migration framework: how to reach one database of a migration.
 */
package com.ralnoro.smu.webinfpltfm.wip;

import com.ralnoro.smu.webinfpltfm.DbException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DbConfig {

    private final String url;
    private final String user;
    private final String password;

    public DbConfig(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Opens a new connection to the database.
     */
    public Connection getConnection(boolean autoCommit) throws DbException {
        try {
            Connection connection = DriverManager.getConnection(url, user, password);
            connection.setAutoCommit(autoCommit);
            return connection;
        } catch (SQLException e) {
            throw new DbException("Unable to connect to " + url + ".", e);
        }
    }
}
