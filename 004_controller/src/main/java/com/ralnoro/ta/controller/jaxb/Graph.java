/*
 * Gathers nodes and the links between them into one graph element, each list inside its own
 * wrapper element (graphLinks/graphLink, nodes/node). Nodes and links are kept as separate flat
 * lists. Links refer to nodes only through id strings, and nothing here checks that those ids
 * exist among the nodes.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A graph of nodes and the links between them.
 */
@XmlRootElement(name = "graph")
public class Graph extends BaseModel {

    private List<GraphLink> graphLinks = new ArrayList<GraphLink>();
    private List<Node> nodes = new ArrayList<Node>();

    @XmlElementWrapper(name = "graphLinks")
    @XmlElement(name = "graphLink")
    public List<GraphLink> getGraphLinks() {
        // Returns the live list, so JAXB can fill it when reading, and items added by addGraphLink
        // show up when writing.
        return graphLinks;
    }

    @XmlElementWrapper(name = "nodes")
    @XmlElement(name = "node")
    public List<Node> getNodes() {
        return nodes;
    }

    public void addGraphLink(GraphLink link) {
        graphLinks.add(link);
    }

    public void addNode(Node node) {
        nodes.add(node);
    }
}
