/*
 * Replacement of the migration framework: one table of the migration profile, the tables it
 * depends on and the commands run around its import.
 */
package com.ralnoro.smu.webinfpltfm;

import com.ralnoro.smu.webinfpltfm.schema.PrePostCommandsInterface;

import java.util.ArrayList;
import java.util.List;

public class TableProfile {

    private final String name;
    private final List<String> parents = new ArrayList<String>();
    private PrePostCommandsInterface prePostCommands;

    public TableProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The names of the tables whose rows this table's rows refer to.
     */
    public List<String> getParents() {
        return parents;
    }

    public PrePostCommandsInterface getPrePostCommands() {
        return prePostCommands;
    }

    public void setPrePostCommands(PrePostCommandsInterface prePostCommands) {
        this.prePostCommands = prePostCommands;
    }
}
