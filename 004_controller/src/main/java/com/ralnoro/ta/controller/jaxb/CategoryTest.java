/*
 * Carries a category and the text to test it on, under the root element categoryTest; links and
 * version come from BaseModel.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A category to test and the text to test it on.
 */
@XmlRootElement(name = "categoryTest")
public class CategoryTest extends BaseModel {

    /**
     * With no import, Category resolves to the jaxb Category in this package, not to a model
     * class.
     */
    private Category category;
    private String text;

    @XmlElement(name = "category")
    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @XmlElement(name = "text")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
