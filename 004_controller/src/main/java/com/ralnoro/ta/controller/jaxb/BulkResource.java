/*
 * Names one resource of a bulk operation by its type and id; BulkResult extends it with the
 * outcome for that resource.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A resource of a bulk operation: its type and its id.
 */
@XmlRootElement(name = "resource")
public class BulkResource extends BaseModel {

    /**
     * The three kinds of resource that a bulk operation can name, written in the XML as their
     * constant names.
     */
    @XmlEnum(String.class)
    public enum ResourceType {
        PROJECT, CONCEPT, CATEGORY
    }

    /**
     * Both fields stay null until set, and JAXB leaves null elements out of the XML.
     */
    private ResourceType resourceType;
    private String resourceId;

    @XmlElement(name = "resourceType")
    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    @XmlElement(name = "resourceId")
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
