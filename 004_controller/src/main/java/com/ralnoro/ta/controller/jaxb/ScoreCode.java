/*
 * Pairs a score type with a score code string in a score document.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "score")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ScoreCode extends BaseModel {

	/**
	 * Each constant is written as its own name, for example SENTIMENT.
	 */
	@XmlEnum(String.class)
	public enum ScoreType {
		CONCEPTS, CATEGORIES, SENTIMENT
	}
	
	private ScoreType type;
	private String scoreCode;
	
	/**
	 * Bound as the element type despite having no annotation, because PROPERTY access covers every
	 * getter/setter pair; a null type is omitted.
	 */
	public ScoreType getType() {
		return type;
	}
	public void setType(ScoreType type) {
		this.type = type;
	}
	
	@XmlElement(name="scoreCode")
	public String getScoreCode() {
		return scoreCode;
	}
	
	public void setScoreCode(String scoreCode) {
		this.scoreCode = scoreCode;
	}

}
