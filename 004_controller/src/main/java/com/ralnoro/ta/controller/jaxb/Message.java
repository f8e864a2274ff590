/*
 * Carries one message left for a project as flat strings: an id, a type, a category, the message
 * text and the creation time. All five are plain get/set pairs with no checking. The text sits in
 * a message element nested inside the message root element.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A message a task left for a project.
 */
@XmlRootElement(name = "message")
public class Message extends BaseModel {

    private String id;
    private String type;
    private String category;
    private String message;
    /**
     * Kept as already formatted text, so nothing here parses or checks the time.
     */
    private String dateCreated;

    @XmlElement(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlElement(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @XmlElement(name = "category")
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @XmlElement(name = "message")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @XmlElement(name = "dateCreated")
    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
