/*
 * Replacement of the migration framework: copies every table of the profile from the source to
 * the target database, parents first, through the table importer registered for a table where
 * there is one, and runs each table's pre and post commands on the target. Tables the source does
 * not have are left empty. All is committed at the end, or nothing.
 */
package com.ralnoro.smu.webinfpltfm.wip;

import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.TableProfile;
import com.ralnoro.smu.webinfpltfm.schema.PrePostCommandsInterface;
import com.ralnoro.util.UsageVersion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractDbImporter implements DbImporterInterface {

    private List<UsageVersion> supportedDbSchemaVersions = new ArrayList<UsageVersion>();
    private List<TableProfile> tables = new ArrayList<TableProfile>();
    private Map<String, PrePostCommandsInterface> prePostCommands = Collections.emptyMap();
    private ImportProfile importProfile;

    protected abstract Map<String, TableImporterInterface> getTableImporters(ImportProfile importProfile) throws DbException;

    public void setSupportedDbSchemaVersions(List<UsageVersion> supportedDbSchemaVersions) {
        this.supportedDbSchemaVersions = supportedDbSchemaVersions;
    }

    public void setTables(List<TableProfile> tables) {
        this.tables = tables;
    }

    public List<TableProfile> getImportTables() {
        return tables;
    }

    public void setPrePostCommands(Map<String, PrePostCommandsInterface> prePostCommands) {
        this.prePostCommands = prePostCommands;
    }

    public void setImportProfile(ImportProfile importProfile) {
        this.importProfile = importProfile;
    }

    @Override
    public void importDb() throws DbException {
        boolean supported = false;
        for (UsageVersion version : supportedDbSchemaVersions) {
            supported |= version.compareTo(importProfile.getSourceSchemaVersion()) == 0;
        }
        if (!supported) {
            throw new DbException("Schema version " + importProfile.getSourceSchemaVersion() + " is not supported.");
        }
        Map<String, TableImporterInterface> tableImporters = getTableImporters(importProfile);

        Connection source = importProfile.getSourceDbConfig().getConnection(true);
        Connection target = null;
        try {
            target = importProfile.getDbConfig().getConnection(false);
            for (TableProfile table : tables) {
                String name = table.getName().toUpperCase(Locale.US);
                PrePostCommandsInterface commands = prePostCommands.get(name);
                if (commands != null) {
                    execute(target, commands.getPreCommands());
                }
                if (hasTable(source, name)) {
                    copyRows(source, target, name, tableImporters.get(name));
                }
                if (commands != null) {
                    execute(target, commands.getPostCommands());
                }
            }
            target.commit();
        } catch (SQLException e) {
            rollback(target);
            throw new DbException("Unable to import the database: " + e.getMessage(), e);
        } catch (DbException e) {
            rollback(target);
            throw e;
        } finally {
            close(source);
            close(target);
        }
    }

    private static boolean hasTable(Connection connection, String name) throws SQLException {
        ResultSet tablesFound = connection.getMetaData().getTables(null, null, name, null);
        try {
            return tablesFound.next();
        } finally {
            tablesFound.close();
        }
    }

    private static void copyRows(Connection source, Connection target, String name, TableImporterInterface importer)
            throws SQLException, DbException {
        Statement select = source.createStatement();
        try {
            ResultSet rows = select.executeQuery("SELECT * FROM " + name);
            ResultSetMetaData meta = rows.getMetaData();
            while (rows.next()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i).toUpperCase(Locale.US), rows.getObject(i));
                }
                if (importer != null) {
                    row = importer.convertRow(row);
                }
                insert(target, name, row);
            }
        } finally {
            select.close();
        }
    }

    private static void insert(Connection target, String name, Map<String, Object> row) throws SQLException {
        StringBuilder columns = new StringBuilder();
        StringBuilder markers = new StringBuilder();
        for (String column : row.keySet()) {
            columns.append(columns.length() == 0 ? "" : ", ").append(column);
            markers.append(markers.length() == 0 ? "?" : ", ?");
        }
        PreparedStatement insert = target.prepareStatement(
                "INSERT INTO " + name + " (" + columns + ") VALUES (" + markers + ")");
        try {
            int i = 1;
            for (Object value : row.values()) {
                insert.setObject(i++, value);
            }
            insert.executeUpdate();
        } finally {
            insert.close();
        }
    }

    private static void execute(Connection connection, List<String> commands) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            for (String command : commands) {
                statement.execute(command);
            }
        } finally {
            statement.close();
        }
    }

    private static void rollback(Connection connection) {
        try {
            if (connection != null) {
                connection.rollback();
            }
        } catch (SQLException e) {
            // the failure that led here is the one reported
        }
    }

    private static void close(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            // nothing more to release
        }
    }
}
