/*
 * Represents one piece of text with its token type, an original-text string and an optional list
 * of fact tags, all bound through public getter/setter pairs.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "token")
public class Token extends BaseModel {
	@XmlEnum(String.class)
	public enum TokenType {
		HIGHLIGHT, TEXT, FACT
	}
	
	private String text;
	private TokenType type;
	private String originalText;
	/**
	 * Stays null until setFactTags or the first addFactTag, so getFactTags may return null. With
	 * no wrapper, each tag is written as a repeated factTags element.
	 */
	private List<FactTag> factTags;

	@XmlElement(name="text")
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@XmlElement(name="type")
	public TokenType getType() {
		return type;
	}

	public void setType(TokenType type) {
		this.type = type;
	}
	
	@XmlElement(name="factTags")
	public List<FactTag> getFactTags() {
		return factTags;
	}

	public void setFactTags(List<FactTag> factTags) {
		this.factTags = factTags;
	}

	/**
	 * Creates the list on first use and then appends, so callers need no setup. A list passed
	 * earlier to setFactTags is the one that receives the new tag.
	 */
	public void addFactTag(FactTag factTag) {
		if (factTags == null) {
			factTags = new ArrayList<FactTag>();
		}
		factTags.add(factTag);
	}

	@XmlElement(name="originalText")
	public String getOriginalText() {
		return originalText;
	}

	public void setOriginalText(String originalText) {
		this.originalText = originalText;
	}

}
