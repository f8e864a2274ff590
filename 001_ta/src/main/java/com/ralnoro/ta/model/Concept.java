/*
 * Persists one node of a concept tree in the same way Category does, with a CONCEPT_ID join column
 * for its rules. It adds four settings of its own: an enabled flag, a predefined flag, a
 * case-sensitivity flag and an integer priority. The project, name, rule-text and validation
 * columns come from RuleOwner through getRules.
 */
package com.ralnoro.ta.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * A concept of a project: its rules, its place in the project's concept tree and the outcome of
 * its last validation.
 */
@Entity
@Table(name = "CONCEPT")
public class Concept extends RuleOwner {

    @Id
    @Column(name = "ID")
    private String id;

    @ManyToOne
    @JoinColumn(name = "PARENT_ID")
    private Concept parent;

    /**
     * This is the inverse side of the parent link, so setParent on the child is what stores
     * PARENT_ID. Removing a concept from this list deletes it and, through the cascade, its
     * descendants.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("name")
    private List<Concept> children = new ArrayList<Concept>();

    /**
     * Rule has no back reference, so CONCEPT_ID is written from this side; the rules table carries
     * both this column and CATEGORY_ID.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "CONCEPT_ID")
    private List<Rule> rules = new ArrayList<Rule>();

    /**
     * A new concept starts enabled.
     */
    @Column(name = "ENABLED")
    private boolean enabled = true;

    /**
     * A new concept starts with this false, and the flag changes only through setPreDefined.
     */
    @Column(name = "PRE_DEFINED")
    private boolean preDefined;

    /**
     * A new concept starts at 10 until setPriority changes it.
     */
    @Column(name = "PRIORITY")
    private int priority = 10;

    @Column(name = "CASE_SENSITIVE")
    private boolean caseSensitive;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Concept getParent() {
        return parent;
    }

    public void setParent(Concept parent) {
        this.parent = parent;
    }

    public List<Concept> getChildren() {
        return children;
    }

    @Override
    protected List<Rule> getRules() {
        return rules;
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
}
