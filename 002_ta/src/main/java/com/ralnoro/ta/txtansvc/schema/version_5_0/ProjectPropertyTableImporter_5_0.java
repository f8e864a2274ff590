package com.ralnoro.ta.txtansvc.schema.version_5_0;

import com.ralnoro.ta.txtansvc.schema.version_2_0.ProjectPropertyTableImporter;

import java.util.Map;

/**
 * Imports the PROJECT_PROPERTY rows of a database older than 6.0 (the 1.0 layout is converted
 * first, as {@link ProjectPropertyTableImporter} does). Up to 5.0 a yes/no property value was
 * stored as 'Y' or 'N'; version 6.0 stores "true" or "false".
 */
public class ProjectPropertyTableImporter_5_0 extends ProjectPropertyTableImporter {

    @Override
    public Map<String, Object> convertRow(final Map<String, Object> sourceRow) {
        Map<String, Object> row = super.convertRow(sourceRow);
        Object value = row.get("VALUE");
        if ("Y".equals(value)) {
            row.put("VALUE", "true");
        } else if ("N".equals(value)) {
            row.put("VALUE", "false");
        }
        return row;
    }
}
