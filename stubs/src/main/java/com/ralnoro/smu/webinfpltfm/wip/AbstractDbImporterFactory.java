/*
 * Replacement of the migration framework: builds the importer for an import profile.
 */
package com.ralnoro.smu.webinfpltfm.wip;

import com.ralnoro.smu.webinfpltfm.DbException;

public abstract class AbstractDbImporterFactory {

    public abstract DbImporterInterface newDbImporter(ImportProfile importProfile) throws DbException;
}
