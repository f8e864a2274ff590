/*
 * Carries one document of a project as a mutable bean: title, summary, text, a truncation flag,
 * relevance, sentiment and an optional token list.
 */
package com.ralnoro.ta.dto;

import java.util.List;

/**
 * A document of a project; relevance is the relevance or score of the match that listed it.
 */
public class DocumentDTO {

    private String id;
    private String projectId;
    private String title;
    private String summary;
    private String text;
    /**
     * Boxed, so it stays null until set rather than reading false.
     */
    private Boolean isTruncated;
    /**
     * Null until set; the class does not compute it.
     */
    private Double relevance;
    private String sentiment;
    /**
     * Starts null rather than empty, and setTokens keeps the caller's list itself, so later
     * changes to that list show here.
     */
    private List<TokenDTO> tokens;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The getter is named get plus the field's is-name, so bean tools see the property as
     * isTruncated.
     */
    public Boolean getIsTruncated() {
        return isTruncated;
    }

    public void setIsTruncated(Boolean isTruncated) {
        this.isTruncated = isTruncated;
    }

    public Double getRelevance() {
        return relevance;
    }

    public void setRelevance(Double relevance) {
        this.relevance = relevance;
    }

    public String getSentiment() {
        return sentiment;
    }

    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }

    public List<TokenDTO> getTokens() {
        return tokens;
    }

    public void setTokens(List<TokenDTO> tokens) {
        this.tokens = tokens;
    }
}
