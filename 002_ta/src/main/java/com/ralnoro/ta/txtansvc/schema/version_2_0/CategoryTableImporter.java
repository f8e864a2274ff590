package com.ralnoro.ta.txtansvc.schema.version_2_0;

import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.smu.webinfpltfm.wip.TableImporterInterface;

import java.util.Map;

/**
 * Imports the CATEGORY rows of a 1.0 database. Version 2.0 stored VALID as a BOOLEAN instead of
 * the 'Y'/'N' text of 1.0, and added VALIDATION_NEEDED: an imported category needs validation.
 */
public class CategoryTableImporter implements TableImporterInterface {

    private ImportProfile importProfile;

    @Override
    public void setImportProfile(final ImportProfile importProfile) {
        this.importProfile = importProfile;
    }

    @Override
    public Map<String, Object> convertRow(final Map<String, Object> sourceRow) {
        sourceRow.put("VALID", fromYN(sourceRow.get("VALID")));
        sourceRow.put("VALIDATION_NEEDED", Boolean.TRUE);
        return sourceRow;
    }

    /**
     * 'Y' is true, any other value false, null stays null.
     */
    static Boolean fromYN(final Object value) {
        return value == null ? null : Boolean.valueOf("Y".equalsIgnoreCase(value.toString().trim()));
    }
}
