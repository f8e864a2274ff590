/*
 * Carries a concept and the text to test it on, under the root element conceptTest; links and
 * version come from BaseModel.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A concept to test and the text to test it on.
 */
@XmlRootElement(name = "conceptTest")
public class ConceptTest extends BaseModel {

    /**
     * With no import, Concept resolves to the jaxb Concept in this package, not to a model class.
     */
    private Concept concept;
    private String text;

    @XmlElement(name = "concept")
    public Concept getConcept() {
        return concept;
    }

    public void setConcept(Concept concept) {
        this.concept = concept;
    }

    @XmlElement(name = "text")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
