/*
 * Checks that schema versions compare part by part, and that parsing and printing agree with the
 * VERSION constants.
 */
package com.ralnoro.ta.txtansvc.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.util.UsageVersion;

import org.junit.Test;

public class TxtansvcDbSchemaVersionsTest {

    @Test
    public void versionsAreOrderedByTheirParts() {
        assertTrue(TxtansvcDbSchemaVersions.VERSION_1_0_0.compareTo(TxtansvcDbSchemaVersions.VERSION_2_0_0) < 0);
        assertTrue(TxtansvcDbSchemaVersions.VERSION_6_0_0.compareTo(TxtansvcDbSchemaVersions.VERSION_5_0_0) > 0);
        // 5.10.0 sorts before 6.0.0 because the first parts, 5 and 6, decide before the second
        // part 10 is compared.
        assertTrue(new UsageVersion(5, 10, 0).compareTo(TxtansvcDbSchemaVersions.VERSION_6_0_0) < 0);
        // valueOf("6.0.0") equals the constant, and toString gives the same text back.
        assertEquals(0, UsageVersion.valueOf("6.0.0").compareTo(TxtansvcDbSchemaVersions.VERSION_6_0_0));
        assertEquals("6.0.0", TxtansvcDbSchemaVersions.VERSION_6_0_0.toString());
    }
}
