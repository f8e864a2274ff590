/*
 * Checks that the reserved concept names are keyed by upper-case language and matched exactly:
 * "FirstName" is found under "ENGLISH", "FIRSTNAME" is not, and "English" finds no set at all.
 */
package com.ralnoro.ta.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConceptReservedTermsTest {

    @Test
    public void reservedNamesAreFoundByUpperCaseLanguageAndExactName() {
        ConceptReservedTerms terms = new ConceptReservedTerms();
        assertTrue(terms.getLanguageReservedNameMap().get("ENGLISH").contains("FirstName"));
        assertFalse(terms.getLanguageReservedNameMap().get("ENGLISH").contains("FIRSTNAME"));
        assertNull(terms.getLanguageReservedNameMap().get("English"));
    }
}
