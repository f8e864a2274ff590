/*
 * Carries a concept between layers as a mutable bean: its rule text, flags, priority, validation
 * state and document count. The parent and children references form a tree that callers assemble
 * themselves, because setting a parent does not add to that parent's children.
 */
package com.ralnoro.ta.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A concept with its rules (value), its parent and its children.
 */
public class ConceptDTO {

    private String id;
    private String projectId;
    private String name;
    private String value;
    /**
     * A new concept starts enabled, unlike the other flags, which start false.
     */
    private boolean enabled = true;
    private boolean preDefined;
    /**
     * Starts false, so a new concept reads as invalid until a caller sets it.
     */
    private boolean valid;
    private boolean validationNeeded;
    private String validationMessage;
    private int numDocuments;
    /**
     * Defaults to 10 when never set; no range is checked.
     */
    private int priority = 10;
    private boolean caseSensitive;
    private boolean hasInvalidChild;
    /**
     * Holds the parent object, not its id; together with the children list, this makes parent and
     * child refer to each other.
     */
    private ConceptDTO parent;
    /**
     * Created empty with no setter, so children are added to the list that getChildren returns.
     */
    private List<ConceptDTO> children = new ArrayList<ConceptDTO>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPreDefined() {
        return preDefined;
    }

    public void setPreDefined(boolean preDefined) {
        this.preDefined = preDefined;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValidationNeeded() {
        return validationNeeded;
    }

    public void setValidationNeeded(boolean validationNeeded) {
        this.validationNeeded = validationNeeded;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * Returns the flag as it was set; it is not computed from the children list.
     */
    public boolean hasInvalidChild() {
        return hasInvalidChild;
    }

    public void setHasInvalidChild(boolean hasInvalidChild) {
        this.hasInvalidChild = hasInvalidChild;
    }

    public ConceptDTO getParent() {
        return parent;
    }

    public void setParent(ConceptDTO parent) {
        this.parent = parent;
    }

    public List<ConceptDTO> getChildren() {
        return children;
    }
}
