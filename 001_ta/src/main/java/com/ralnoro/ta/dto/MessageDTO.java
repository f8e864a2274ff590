/*
 * Carries one message as a mutable bean with an id, a type, a category, its text and a creation
 * date.
 */
package com.ralnoro.ta.dto;

import java.util.Date;

/**
 * A message a task left for a project.
 */
public class MessageDTO {

    private String id;
    /**
     * Type and category are free strings; no values are checked here.
     */
    private String type;
    private String category;
    private String message;
    /**
     * The setter and getter pass the same Date instance through, so changing a returned date
     * changes this message.
     */
    private Date dateCreated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
