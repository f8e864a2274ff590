/*
 * A plain pair of strings, used for the attribute entries of Node and GraphLink. Either value may
 * stay null, and nothing enforces unique keys.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A key and its value.
 */
@XmlRootElement(name = "property")
public class Property extends BaseModel {

    private String key;
    private String value;

    @XmlElement(name = "key")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @XmlElement(name = "value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
