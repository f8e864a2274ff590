/*
 * Describes one graph node by its id, label and string attributes.
 */
package com.ralnoro.ta.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of a graph.
 */
public class NodeDTO {

    private String id;
    private String label;
    /**
     * A LinkedHashMap with no setter, so attributes are added through getAttributes and keep their
     * insertion order.
     */
    private Map<String, String> attributes = new LinkedHashMap<String, String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
