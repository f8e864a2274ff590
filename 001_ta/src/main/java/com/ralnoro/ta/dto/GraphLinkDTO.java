/*
 * Describes one link of a graph by its id, the ids of the nodes at its from and to ends, and
 * string attributes.
 */
package com.ralnoro.ta.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link between two nodes of a graph.
 */
public class GraphLinkDTO {

    private String id;
    private String fromId;
    private String toId;
    /**
     * A LinkedHashMap, so attributes come back in the order they were put; callers fill it through
     * getAttributes.
     */
    private Map<String, String> attributes = new LinkedHashMap<String, String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
