/*
 * Holds one named piece of a matched fact and the exact text it covered. JAXB writes each property
 * as a same-named child of a factTag element.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A fact matched in a token.
 */
@XmlRootElement(name = "factTag")
public class FactTag extends BaseModel {

    private String name;
    /**
     * Null until set; JAXB leaves out the element of a null property when writing.
     */
    private String matchedText;

    @XmlElement(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement(name = "matchedText")
    public String getMatchedText() {
        return matchedText;
    }

    public void setMatchedText(String matchedText) {
        this.matchedText = matchedText;
    }
}
