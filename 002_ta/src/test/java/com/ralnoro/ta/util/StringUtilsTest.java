/*
 * Tests three text helpers used when building submitted code: safe names, dataset references and
 * category rule text.
 */
package com.ralnoro.ta.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void safeNameReplacesEachRunOfOtherCharacters() {
        // The double space and the hyphen each become a single underscore: "my  report-2" gives
        // "my_report_2".
        assertEquals("my_report_2", StringUtils.buildSafeName("my  report-2"));
    }

    @Test
    public void datasetReferenceJoinsLibrefAndName() {
        assertEquals("work.t1", StringUtils.generateFullyQualifiedDatasetRef("work", "t1"));
    }

    @Test
    public void mcatRuleJoinsLinesKeepingSpacesInQuotes() {
        // Spaces around "=" and the outer spaces are dropped and the CRLF line break is removed,
        // while the space inside the quoted "x y" is kept.
        assertEquals("a=\"x y\"b", StringUtils.fixRuleValueForMcat("  a = \"x y\"\r\nb  "));
    }
}
