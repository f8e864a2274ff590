/*
 * Describes one term of a project: its numeric key, text, role, document count and weights, plus a
 * parent term and child terms. The children nest as term elements inside a children wrapper. The
 * parent and children links are set separately: addChild only appends and never sets the child's
 * parent.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A term of a project, with its parent and children.
 */
@XmlRootElement(name = "term")
public class Term extends BaseModel {

    /**
     * key, weight and absoluteWeight are boxed, so they can be absent and a null one is left out
     * of the XML. The primitive numDocuments is always written and reads 0 when never set.
     */
    private Integer key;
    private String value;
    private String role;
    private int numDocuments;
    private Double weight;
    private Double absoluteWeight;
    private Term parent;
    private List<Term> children = new ArrayList<Term>();

    @XmlElement(name = "key")
    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    @XmlElement(name = "value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @XmlElement(name = "role")
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @XmlElement(name = "numDocuments")
    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    @XmlElement(name = "weight")
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    @XmlElement(name = "absoluteWeight")
    public Double getAbsoluteWeight() {
        return absoluteWeight;
    }

    public void setAbsoluteWeight(Double absoluteWeight) {
        this.absoluteWeight = absoluteWeight;
    }

    @XmlElement(name = "parent")
    public Term getParent() {
        return parent;
    }

    public void setParent(Term parent) {
        this.parent = parent;
    }

    @XmlElementWrapper(name = "children")
    @XmlElement(name = "term")
    public List<Term> getChildren() {
        return children;
    }

    /**
     * Appends without checking for duplicates or for the child already being present.
     */
    public void addChild(Term child) {
        children.add(child);
    }
}
