/*
 * Replacement of the migration framework: converts the rows of one table from the source layout
 * to the target layout.
 */
package com.ralnoro.smu.webinfpltfm.wip;

import com.ralnoro.smu.webinfpltfm.DbException;

import java.util.Map;

public interface TableImporterInterface {

    void setImportProfile(ImportProfile importProfile);

    /**
     * @param sourceRow the source row, by upper-case column name
     * @return the row to insert into the target, by column name
     */
    Map<String, Object> convertRow(Map<String, Object> sourceRow) throws DbException;
}
