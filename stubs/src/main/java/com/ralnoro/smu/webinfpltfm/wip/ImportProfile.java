/*
 * Replacement of the migration framework: what one migration copies, from which database and
 * schema version to which.
 */
package com.ralnoro.smu.webinfpltfm.wip;

import com.ralnoro.smu.webinfpltfm.TableProfile;
import com.ralnoro.util.UsageVersion;

import java.util.List;

public class ImportProfile {

    private final DbConfig sourceDbConfig;
    private final DbConfig dbConfig;
    private final UsageVersion sourceSchemaVersion;
    private UsageVersion targetSchemaVersion;
    private List<TableProfile> tableProfiles;

    /**
     * @param targetSchemaVersion null to have it read from the target database
     */
    public ImportProfile(DbConfig sourceDbConfig, UsageVersion sourceSchemaVersion, DbConfig targetDbConfig,
            UsageVersion targetSchemaVersion) {
        this.sourceDbConfig = sourceDbConfig;
        this.sourceSchemaVersion = sourceSchemaVersion;
        this.dbConfig = targetDbConfig;
        this.targetSchemaVersion = targetSchemaVersion;
    }

    public DbConfig getSourceDbConfig() {
        return sourceDbConfig;
    }

    /**
     * The target database.
     */
    public DbConfig getDbConfig() {
        return dbConfig;
    }

    public UsageVersion getSourceSchemaVersion() {
        return sourceSchemaVersion;
    }

    public UsageVersion getTargetSchemaVersion() {
        return targetSchemaVersion;
    }

    public void setTargetSchemaVersion(UsageVersion targetSchemaVersion) {
        this.targetSchemaVersion = targetSchemaVersion;
    }

    public List<TableProfile> getTableProfiles() {
        return tableProfiles;
    }

    public void setTableProfiles(List<TableProfile> tableProfiles) {
        this.tableProfiles = tableProfiles;
    }
}
