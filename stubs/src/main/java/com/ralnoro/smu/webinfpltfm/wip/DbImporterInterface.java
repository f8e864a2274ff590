/*
 * Replacement of the migration framework: copies the rows of a source database into a target database.
 */
package com.ralnoro.smu.webinfpltfm.wip;

import com.ralnoro.smu.webinfpltfm.DbException;

public interface DbImporterInterface {

    void importDb() throws DbException;
}
