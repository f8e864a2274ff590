/*
 * Describes one graph node with an id, a display label and a list of key/value attributes, written
 * as a node element. GraphLink refers to nodes by this id. addAttribute wraps each pair in a new
 * Property and appends it, keeping duplicates and their order.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A node of a graph.
 */
@XmlRootElement(name = "node")
public class Node extends BaseModel {

    private String id;
    private String label;
    /**
     * Starts empty rather than null, so addAttribute and JAXB can append to it at once.
     */
    private List<Property> attributes = new ArrayList<Property>();

    @XmlElement(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlElement(name = "label")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @XmlElementWrapper(name = "attributes")
    @XmlElement(name = "attribute")
    public List<Property> getAttributes() {
        return attributes;
    }

    public void addAttribute(String key, String value) {
        Property attribute = new Property();
        attribute.setKey(key);
        attribute.setValue(value);
        attributes.add(attribute);
    }
}
