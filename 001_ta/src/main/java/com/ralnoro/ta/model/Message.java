/*
 * Persists one timestamped note of a given severity and category with free text up to 4000
 * characters. Project holds these in a list that it sorts by dateCreated.
 */
package com.ralnoro.ta.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A message a task left for a project.
 */
@Entity
@Table(name = "MESSAGE")
public class Message {

    public enum Type {
        INFO, WARNING, ERROR
    }

    /**
     * Assigned a uuid2 string on persist, so it is null until the message is saved.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Column(name = "ID")
    private String id;

    @Enumerated(EnumType.STRING)
    @Column(name = "TYPE")
    private Type type;

    @Column(name = "CATEGORY")
    private String category;

    @Column(name = "TEXT", length = 4000)
    private String text;

    @Column(name = "DATE_CREATED")
    private Date dateCreated = new Date();

    /**
     * Used by JPA only; the public constructor is how code creates a message.
     */
    protected Message() {
    }

    public Message(Type type, String category, String text) {
        this.type = type;
        this.category = category;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }

    public Date getDateCreated() {
        return dateCreated;
    }
}
