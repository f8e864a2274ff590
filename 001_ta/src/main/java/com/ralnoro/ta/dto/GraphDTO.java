package com.ralnoro.ta.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph of nodes and the links between them.
 */
public class GraphDTO {

    private List<NodeDTO> nodes = new ArrayList<NodeDTO>();
    private List<GraphLinkDTO> links = new ArrayList<GraphLinkDTO>();

    public List<NodeDTO> getNodes() {
        return nodes;
    }

    public List<GraphLinkDTO> getLinks() {
        return links;
    }
}
