package com.ralnoro.ta.txtansvc.schema;

import com.ralnoro.util.UsageVersion;

/**
 * List of constants containing all of the Text Analytics database versions. Used for
 * detecting the version of the source database when migrating between different DB
 * versions.
 */
public class TxtansvcDbSchemaVersions {
    
    /**
     * This is a utility class, so it should not be instantiated outside of itself.
     */
    private
    TxtansvcDbSchemaVersions() {
        // Throws even when the constructor is reached through reflection, so no instance can ever
        // exist.
        throw new AssertionError();
    }
    
    /**
     * Database version 1.0.
     */
    public static final UsageVersion VERSION_1_0_0 = new UsageVersion(1, 0, 0);
    /**
     * The factory and the importer each list these versions separately. A new version must be
     * added in both places to be accepted.
     */
    public static final UsageVersion VERSION_2_0_0 = new UsageVersion(2, 0, 0);
    public static final UsageVersion VERSION_3_0_0 = new UsageVersion(3, 0, 0);
    public static final UsageVersion VERSION_4_0_0 = new UsageVersion(4, 0, 0);
    public static final UsageVersion VERSION_5_0_0 = new UsageVersion(5, 0, 0);
    public static final UsageVersion VERSION_6_0_0 = new UsageVersion(6, 0, 0);
}
