package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The identity of an object on the workspace server, its type and its id.
 */
@XmlRootElement(name = "objectIdentity")
public class RestObjectIdentity extends BaseModel {

    private String objectType;
    private String id;

    @XmlElement(name = "objectType")
    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    @XmlElement(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
