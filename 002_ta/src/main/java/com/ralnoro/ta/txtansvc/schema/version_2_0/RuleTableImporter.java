package com.ralnoro.ta.txtansvc.schema.version_2_0;

import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.smu.webinfpltfm.wip.TableImporterInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Imports the RULE rows of a 1.0 database. Version 1.0 named a rule's owner by OWNER_ID and
 * OWNER_TYPE ('CONCEPT' or 'CATEGORY'); version 2.0 has a CONCEPT_ID and a CATEGORY_ID column.
 */
public class RuleTableImporter implements TableImporterInterface {

    private ImportProfile importProfile;

    @Override
    public void setImportProfile(final ImportProfile importProfile) {
        this.importProfile = importProfile;
    }

    @Override
    public Map<String, Object> convertRow(final Map<String, Object> sourceRow) {
        boolean concept = "CONCEPT".equalsIgnoreCase(String.valueOf(sourceRow.get("OWNER_TYPE")));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("ID", sourceRow.get("ID"));
        row.put("CONCEPT_ID", concept ? sourceRow.get("OWNER_ID") : null);
        row.put("CATEGORY_ID", concept ? null : sourceRow.get("OWNER_ID"));
        row.put("VALUE", sourceRow.get("VALUE"));
        return row;
    }
}
