/*
 * Persists where a project reads its documents: a kind plus an open set of named string settings.
 * The settings live in a side table keyed by name, so adding a new setting needs no schema change.
 */
package com.ralnoro.ta.model;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Where a project's documents come from: a table (library, table, column) or a folder.
 */
@Entity
@Table(name = "DATA_SOURCE")
public class DataSource {

    /**
     * Stored by constant name (EnumType.STRING), so renaming a constant leaves existing rows
     * unreadable while reordering them is harmless.
     */
    public enum Type {
        TABLE, DIRECTORY
    }

    /**
     * Filled with a generated uuid2 string when the entity is persisted, so it is null on a new
     * instance until then.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Column(name = "ID")
    private String id;

    @Enumerated(EnumType.STRING)
    @Column(name = "TYPE")
    private Type type;

    /**
     * One DATA_SOURCE_PROPERTY row per entry, keyed by NAME; each value holds at most 4000
     * characters.
     */
    @ElementCollection
    @CollectionTable(name = "DATA_SOURCE_PROPERTY", joinColumns = @JoinColumn(name = "DATA_SOURCE_ID"))
    @MapKeyColumn(name = "NAME")
    @Column(name = "VALUE", length = 4000)
    private Map<String, String> properties = new HashMap<String, String>();

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Returns null when no setting of that name has been stored.
     */
    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }
}
