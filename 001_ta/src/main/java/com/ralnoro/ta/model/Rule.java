/*
 * Persists one rule's text. It is owned by a Concept or a Category through a join column that the
 * owner writes.
 */
package com.ralnoro.ta.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The rules of a concept or a category.
 */
@Entity
@Table(name = "RULE")
public class Rule {

    /**
     * Assigned a uuid2 string on persist.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Column(name = "ID")
    private String id;

    /**
     * Mapped as a LOB, so the text has no 4000-character limit, unlike the other text columns in
     * the model.
     */
    @Lob
    @Column(name = "VALUE")
    private String value;

    /**
     * Used by JPA only.
     */
    protected Rule() {
    }

    public Rule(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
