/*
 * Persists one node of a category tree. The parent link and the name-ordered children map the same
 * PARENT_ID column from both sides. The rules are held through a CATEGORY_ID join column.
 * RuleOwner supplies the shared project, name, rule-text and validation columns by reading the
 * list that getRules returns.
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
 * A category of a project: its rule, its place in the project's category tree and the outcome of
 * its last validation.
 */
@Entity
@Table(name = "CATEGORY")
public class Category extends RuleOwner {

    @Id
    @Column(name = "ID")
    private String id;

    @ManyToOne
    @JoinColumn(name = "PARENT_ID")
    private Category parent;

    /**
     * This is the inverse side of the parent link, so adding a category here alone writes no
     * PARENT_ID; setParent must be called on the child. With orphan removal, taking a child out of
     * this list deletes it, and the cascade carries that down its own children.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("name")
    private List<Category> children = new ArrayList<Category>();

    /**
     * Rule has no back reference, so this side writes CATEGORY_ID into the RULE table.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "CATEGORY_ID")
    private List<Rule> rules = new ArrayList<Rule>();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Category getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    public List<Category> getChildren() {
        return children;
    }

    @Override
    protected List<Rule> getRules() {
        return rules;
    }
}
