/*
 * Carries one document of a project for the REST layer, together with the tokens of a tested text;
 * links and version come from BaseModel. Each scalar field is bound through its getter to an
 * element of the same name, and is set only through its setter. Tokens differ: they have no setter
 * and are appended one at a time by addToken, and they marshal as token elements inside a tokens
 * wrapper.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A document of a project, with the tokens of a tested text.
 */
@XmlRootElement(name = "document")
public class Document extends BaseModel {

    private String id;
    private String projectId;
    private String title;
    private String summary;
    private String text;
    /**
     * Boxed Boolean and Double, so an unset value stays null and is left out of the XML, instead
     * of showing as false or 0.
     */
    private Boolean isTruncated;
    private Double relevance;
    private String sentiment;
    /**
     * Starts empty and has no setter, so it only grows through addToken; getTokens returns this
     * same list.
     */
    private List<Token> tokens = new ArrayList<Token>();

    @XmlElement(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlElement(name = "projectId")
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @XmlElement(name = "title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @XmlElement(name = "summary")
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @XmlElement(name = "text")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The element is named isTruncated, after the getter, not truncated.
     */
    @XmlElement(name = "isTruncated")
    public Boolean getIsTruncated() {
        return isTruncated;
    }

    public void setIsTruncated(Boolean isTruncated) {
        this.isTruncated = isTruncated;
    }

    @XmlElement(name = "relevance")
    public Double getRelevance() {
        return relevance;
    }

    public void setRelevance(Double relevance) {
        this.relevance = relevance;
    }

    @XmlElement(name = "sentiment")
    public String getSentiment() {
        return sentiment;
    }

    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }

    @XmlElementWrapper(name = "tokens")
    @XmlElement(name = "token")
    public List<Token> getTokens() {
        return tokens;
    }

    public void addToken(Token token) {
        tokens.add(token);
    }
}
