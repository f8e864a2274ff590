/*
 * Replacement of the migration framework: the SQL commands run on the target database before and
 * after a table's rows are imported.
 */
package com.ralnoro.smu.webinfpltfm.schema;

import java.util.List;

public interface PrePostCommandsInterface {

    List<String> getPreCommands();

    List<String> getPostCommands();
}
