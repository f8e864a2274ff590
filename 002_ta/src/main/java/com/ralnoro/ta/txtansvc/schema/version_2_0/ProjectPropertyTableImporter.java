package com.ralnoro.ta.txtansvc.schema.version_2_0;

import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.smu.webinfpltfm.wip.TableImporterInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Imports the PROJECT_PROPERTY rows of a 1.0 database. Version 2.0 renamed the columns
 * PROPERTY_NAME and PROPERTY_VALUE to NAME and VALUE; rows already in the 2.0 layout pass as they are.
 */
public class ProjectPropertyTableImporter implements TableImporterInterface {

    private ImportProfile importProfile;

    @Override
    public void setImportProfile(final ImportProfile importProfile) {
        this.importProfile = importProfile;
    }

    @Override
    public Map<String, Object> convertRow(final Map<String, Object> sourceRow) {
        if (!sourceRow.containsKey("PROPERTY_NAME")) {
            return sourceRow;
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("PROJECT_ID", sourceRow.get("PROJECT_ID"));
        row.put("NAME", sourceRow.get("PROPERTY_NAME"));
        row.put("VALUE", sourceRow.get("PROPERTY_VALUE"));
        return row;
    }
}
