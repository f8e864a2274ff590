/*
 * Builds the importer for a Text Analytics database migration. newDbImporter first finds the
 * target schema version: it takes it from the import profile or, if the profile has none, reads it
 * from the database with readSchemaVersionFromDatabase and stores it back in the profile. It then
 * requires a target version of exactly 6.0.0 and a source version equal to one of 1.0.0 through
 * 6.0.0. Only then does it return a TxtansvcDbImporter bound to the same profile; any failed check
 * throws DbException.
 */
package com.ralnoro.ta.txtansvc.schema;

import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.wip.AbstractDbImporterFactory;
import com.ralnoro.smu.webinfpltfm.wip.DbImporterInterface;
import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.ta.txtansvc.schema.version_6_0.TxtansvcDbImporter;
import com.ralnoro.util.UsageVersion;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * A factory for {@link DbImporterInterface} implementations.
 */
public class TxtansvcDbImporterFactory extends AbstractDbImporterFactory {
    
    private static final Logger LOGGER = Logger.getLogger(TxtansvcDbImporterFactory.class);

    /**
     * This method changes the profile it is given, because a target version read from the database
     * is stored in it. A later call with the same profile therefore skips the database read.
     */
    @Override
    public DbImporterInterface newDbImporter(final ImportProfile importProfile) throws DbException {

        // Read the schema version from the database, if necessary
        UsageVersion targetDbSchemaVersion = importProfile.getTargetSchemaVersion();
        if (null == importProfile.getTargetSchemaVersion()) {
            
            targetDbSchemaVersion = readSchemaVersionFromDatabase(
                            importProfile.getDbConfig().getConnection(true));
            // A null result means the reader could not work out a version, and every later check
            // needs one.
            if (null == targetDbSchemaVersion) {
                throw new DbException("Unable to determine schema version for the "
                                + "target database.");
            }
            // Caching the version here means the import itself sees the same target version that
            // was checked below.
            importProfile.setTargetSchemaVersion(targetDbSchemaVersion);
        }

        // Check the foreign db schema version
        UsageVersion foreignDbSchemaVersion = importProfile.getSourceSchemaVersion();

        // Check the (target) TA DB Version (needs to be 6.0.0)
        if (0 != TxtansvcDbSchemaVersions.VERSION_6_0_0
                        .compareTo(targetDbSchemaVersion)) {
            // Only an exact match with 6.0.0 passes, because compareTo must return 0. A 5.0.0
            // target is rejected here even though 5.0.0 is an accepted source version.
            throw new DbException("Unable to import records into "
                            + "the database whose schema version is "
                            + targetDbSchemaVersion.toString()
                            + " since this database migration "
                            + "utility is intended for use with a "
                            + "database whose schema version is "
                            + TxtansvcDbSchemaVersions.VERSION_6_0_0.toString() + ".");
        }

        // Check the (foreign) source DB Version
        if (!(0 == TxtansvcDbSchemaVersions.VERSION_1_0_0
                        .compareTo(foreignDbSchemaVersion)
                        || 0 == TxtansvcDbSchemaVersions.VERSION_2_0_0
                                        .compareTo(foreignDbSchemaVersion)
                        || 0 == TxtansvcDbSchemaVersions.VERSION_3_0_0
                                        .compareTo(foreignDbSchemaVersion)
                        || 0 == TxtansvcDbSchemaVersions.VERSION_4_0_0
                                        .compareTo(foreignDbSchemaVersion)
                        || 0 == TxtansvcDbSchemaVersions.VERSION_5_0_0
                                        .compareTo(foreignDbSchemaVersion)
                        || 0 == TxtansvcDbSchemaVersions.VERSION_6_0_0
                                        .compareTo(foreignDbSchemaVersion))) {
            // Reached when the source version compares unequal to all six constants, for example
            // 7.0.0.
            throw new DbException("An implementation is not available to migrate "
                            + "from a database whose schema version is "
                            + foreignDbSchemaVersion.toString() + ".");
        }

        // One importer class serves every accepted source version; it picks version-specific table
        // importers itself from the profile's source version.
        TxtansvcDbImporter dbImporter = new TxtansvcDbImporter();
        dbImporter.setImportProfile(importProfile);

        return (dbImporter);
    }

    /**
     * Reads the schema version from the target database.
     * 
     * @param connection A connection to the target database.
     * @return A {@link UsageVersion}.
     * @throws DbException DbException.
     */
    public UsageVersion
                    readSchemaVersionFromDatabase(final Connection connection)
                                    throws DbException {
        // A new reader is created on each call, so no state is kept between reads.
        SchemaVersionReader schemaVersionReader = new SchemaVersionReader();
        UsageVersion usageVersion = schemaVersionReader.getSchemaVersion(connection);
        // This also logs when the result is null, so "null" appears in the log before the caller
        // throws.
        LOGGER.info("Database schema version is: " + usageVersion);

        // May return null; newDbImporter turns that into a DbException.
        return (usageVersion);
    }
}
