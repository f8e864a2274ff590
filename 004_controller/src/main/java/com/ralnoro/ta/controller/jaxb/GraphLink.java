/*
 * Describes one directed link of a Graph, naming its end nodes by id and carrying free-form
 * key/value attributes. The attribute list starts empty and is filled through addAttribute, which
 * wraps each pair in a new Property. Duplicate keys are all kept, in insertion order.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A link between two nodes of a graph.
 */
@XmlRootElement(name = "graphLink")
public class GraphLink extends BaseModel {

    private String id;
    /**
     * fromId and toId are plain node id strings; they are never resolved to Node objects.
     */
    private String fromId;
    private String toId;
    private List<Property> attributes = new ArrayList<Property>();

    @XmlElement(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlElement(name = "fromId")
    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    @XmlElement(name = "toId")
    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    @XmlElementWrapper(name = "attributes")
    @XmlElement(name = "attribute")
    public List<Property> getAttributes() {
        return attributes;
    }

    /**
     * Builds the Property from the two strings and appends it; null keys or values are accepted as
     * given.
     */
    public void addAttribute(String key, String value) {
        Property attribute = new Property();
        attribute.setKey(key);
        attribute.setValue(value);
        attributes.add(attribute);
    }
}
