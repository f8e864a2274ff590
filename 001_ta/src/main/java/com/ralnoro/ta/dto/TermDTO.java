/*
 * Carries one term as a mutable bean with a key, a text value, a role, a document count and two
 * weights, plus parent and children references for a tree that the caller builds.
 */
package com.ralnoro.ta.dto;

import java.util.List;

/**
 * A term of a project, with its parent and children.
 */
public class TermDTO {

    /**
     * Boxed, so a term can have no key until one is set.
     */
    private Integer key;
    private String value;
    private String role;
    private int numDocuments;
    /**
     * The two weights are set separately; nothing here derives the absolute weight from the
     * weight.
     */
    private Double weight;
    private Double absoluteWeight;
    private TermDTO parent;
    /**
     * Starts null rather than empty, so callers must check for null or call setChildren before
     * adding to it.
     */
    private List<TermDTO> children;

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getAbsoluteWeight() {
        return absoluteWeight;
    }

    public void setAbsoluteWeight(Double absoluteWeight) {
        this.absoluteWeight = absoluteWeight;
    }

    public TermDTO getParent() {
        return parent;
    }

    public void setParent(TermDTO parent) {
        this.parent = parent;
    }

    public List<TermDTO> getChildren() {
        return children;
    }

    public void setChildren(List<TermDTO> children) {
        this.children = children;
    }
}
