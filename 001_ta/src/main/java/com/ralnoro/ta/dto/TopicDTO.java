/*
 * Carries one topic of a project as a mutable bean with its name, document and term counts, a term
 * cutoff, and document counts split by sentiment.
 */
package com.ralnoro.ta.dto;

/**
 * A topic of a project.
 */
public class TopicDTO {

    /**
     * Both ids are plain strings set by callers; nothing here links this topic to a project
     * object.
     */
    private String id;
    private String projectId;
    private String name;
    /**
     * Counts are primitive ints, so they read 0 until set.
     */
    private int numDocuments;
    private int numTerms;
    /**
     * Boxed, so unlike the counts it stays null until set.
     */
    private Double termCutoff;
    /**
     * Kept apart from numDocuments; nothing here checks that the positive, negative and neutral
     * counts add up to it.
     */
    private int numPositiveDocuments;
    private int numNegativeDocuments;
    private int numNeutralDocuments;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    public int getNumTerms() {
        return numTerms;
    }

    public void setNumTerms(int numTerms) {
        this.numTerms = numTerms;
    }

    public Double getTermCutoff() {
        return termCutoff;
    }

    public void setTermCutoff(Double termCutoff) {
        this.termCutoff = termCutoff;
    }

    public int getNumPositiveDocuments() {
        return numPositiveDocuments;
    }

    public void setNumPositiveDocuments(int numPositiveDocuments) {
        this.numPositiveDocuments = numPositiveDocuments;
    }

    public int getNumNegativeDocuments() {
        return numNegativeDocuments;
    }

    public void setNumNegativeDocuments(int numNegativeDocuments) {
        this.numNegativeDocuments = numNegativeDocuments;
    }

    public int getNumNeutralDocuments() {
        return numNeutralDocuments;
    }

    public void setNumNeutralDocuments(int numNeutralDocuments) {
        this.numNeutralDocuments = numNeutralDocuments;
    }
}
