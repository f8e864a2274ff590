/*
 * Replacement of the migration framework: orders the tables of a profile so that each table
 * comes after the tables it depends on.
 */
package com.ralnoro.smu.webinfpltfm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Topology {

    private final List<TableProfile> nodes = new ArrayList<TableProfile>();

    /**
     * Orders the tables, parents first; a table named as a parent that is not in the list, or a
     * cycle, is a ConfigurationException.
     */
    public Topology(List<TableProfile> tableProfiles) throws ConfigurationException {
        Map<String, TableProfile> byName = new LinkedHashMap<String, TableProfile>();
        for (TableProfile tableProfile : tableProfiles) {
            byName.put(tableProfile.getName().toUpperCase(), tableProfile);
        }
        Map<String, Boolean> visiting = new LinkedHashMap<String, Boolean>();
        for (TableProfile tableProfile : tableProfiles) {
            visit(tableProfile, byName, visiting);
        }
    }

    private void visit(TableProfile tableProfile, Map<String, TableProfile> byName, Map<String, Boolean> visiting)
            throws ConfigurationException {
        String key = tableProfile.getName().toUpperCase();
        Boolean state = visiting.get(key);
        if (Boolean.FALSE.equals(state)) {
            return;
        }
        if (Boolean.TRUE.equals(state)) {
            throw new ConfigurationException("The tables depend on each other in a cycle through " + tableProfile.getName() + ".");
        }
        visiting.put(key, Boolean.TRUE);
        for (String parent : tableProfile.getParents()) {
            TableProfile parentProfile = byName.get(parent.toUpperCase());
            if (parentProfile == null) {
                throw new ConfigurationException("Table " + tableProfile.getName() + " depends on unknown table " + parent + ".");
            }
            visit(parentProfile, byName, visiting);
        }
        visiting.put(key, Boolean.FALSE);
        nodes.add(tableProfile);
    }

    public List<TableProfile> getNodes() {
        return nodes;
    }

    /**
     * Checks that each table of the list comes after its parents.
     */
    public void validate(List<TableProfile> orderedTables) throws ConfigurationException {
        List<String> seen = new ArrayList<String>();
        for (TableProfile tableProfile : orderedTables) {
            for (String parent : tableProfile.getParents()) {
                if (!seen.contains(parent.toUpperCase())) {
                    throw new ConfigurationException("Table " + tableProfile.getName() + " comes before its parent " + parent + ".");
                }
            }
            seen.add(tableProfile.getName().toUpperCase());
        }
    }
}
