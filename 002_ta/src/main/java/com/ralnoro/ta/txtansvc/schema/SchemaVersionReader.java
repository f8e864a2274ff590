/*
 * Reads every VERSION row of the SCHEMA_VERSION table and returns the highest, by UsageVersion's
 * ordering, or null when the table has no rows. Any SQLException, including one for a missing
 * table, becomes a DbException.
 */
package com.ralnoro.ta.txtansvc.schema;

import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.util.UsageVersion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads the schema version that a database records in its SCHEMA_VERSION table.
 */
public class SchemaVersionReader {

    /**
     * @return the highest version recorded, or null when there is none
     */
    public UsageVersion getSchemaVersion(final Connection connection) throws DbException {
        UsageVersion version = null;
        try {
            Statement statement = connection.createStatement();
            try {
                ResultSet rows = statement.executeQuery("SELECT VERSION FROM SCHEMA_VERSION");
                while (rows.next()) {
                    UsageVersion rowVersion = UsageVersion.valueOf(rows.getString(1));
                    // Versions are compared rather than taken in row order, so rows "1.0", "2.0"
                    // and "1.5" give 2.0.
                    if (version == null || rowVersion.compareTo(version) > 0) {
                        version = rowVersion;
                    }
                }
            } finally {
                // Closing the statement also closes its result set.
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException("Unable to read the schema version.", e);
        }
        return version;
    }
}
