/*
 * Holds the columns that Concept and Category both map: project id, name, validation state and a
 * document count. It leaves the id and the rule list to the subclass. The rule text is read and
 * written through the subclass's getRules list, so the cascade and orphan removal of that list
 * decide what reaches the database.
 */
package com.ralnoro.ta.model;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * What concepts and categories share: a name in a project, rules and the outcome of their
 * validation.
 */
@MappedSuperclass
public abstract class RuleOwner {

    @Column(name = "PROJECT_ID")
    private String projectId;

    @Column(name = "NAME")
    private String name;

    @Column(name = "VALID")
    private boolean valid;

    /**
     * A new owner starts with validationNeeded true and valid false.
     */
    @Column(name = "VALIDATION_NEEDED")
    private boolean validationNeeded = true;

    @Column(name = "VALIDATION_MESSAGE", length = 4000)
    private String validationMessage;

    @Column(name = "NUM_DOCUMENTS")
    private int numDocuments;

    public abstract String getId();

    /**
     * Must return the persisted, mutable list, because setValue changes it in place.
     */
    protected abstract List<Rule> getRules();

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

    /**
     * The text of the rules, null when there are none.
     */
    public String getValue() {
        // Only the first rule counts; any further rules in the list are neither read nor changed
        // here.
        return getRules().isEmpty() ? null : getRules().get(0).getValue();
    }

    public void setValue(String value) {
        // null clears the whole list, and the subclasses' orphan removal deletes those rows. With
        // an empty list, a new Rule is added. Otherwise the first rule's text is overwritten, so
        // its id stays the same. For example, setValue("a") then setValue("b") leaves one row
        // holding "b".
        if (value == null) {
            getRules().clear();
        } else if (getRules().isEmpty()) {
            getRules().add(new Rule(value));
        } else {
            getRules().get(0).setValue(value);
        }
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
}
