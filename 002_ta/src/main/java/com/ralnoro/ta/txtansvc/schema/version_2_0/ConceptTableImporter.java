package com.ralnoro.ta.txtansvc.schema.version_2_0;

import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.smu.webinfpltfm.wip.TableImporterInterface;

import java.util.Map;

/**
 * Imports the CONCEPT rows of a 1.0 database. Version 2.0 stored ENABLED and VALID as BOOLEAN
 * instead of the 'Y'/'N' text of 1.0, and added PRIORITY (10 for an imported concept),
 * CASE_SENSITIVE (false) and VALIDATION_NEEDED (true).
 */
public class ConceptTableImporter implements TableImporterInterface {

    private ImportProfile importProfile;

    @Override
    public void setImportProfile(final ImportProfile importProfile) {
        this.importProfile = importProfile;
    }

    @Override
    public Map<String, Object> convertRow(final Map<String, Object> sourceRow) {
        sourceRow.put("ENABLED", CategoryTableImporter.fromYN(sourceRow.get("ENABLED")));
        sourceRow.put("VALID", CategoryTableImporter.fromYN(sourceRow.get("VALID")));
        sourceRow.put("PRIORITY", Integer.valueOf(10));
        sourceRow.put("CASE_SENSITIVE", Boolean.FALSE);
        sourceRow.put("VALIDATION_NEEDED", Boolean.TRUE);
        return sourceRow;
    }
}
