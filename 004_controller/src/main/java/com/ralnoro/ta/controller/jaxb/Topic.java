/*
 * Describes one topic of a project: its id, owning project id, name, document and term counts,
 * term cutoff, and document counts split into positive, negative and neutral. Every property is a
 * plain get/set pair with no checking. The three split counts are stored independently, and
 * nothing makes them add up to numDocuments.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A topic of a project.
 */
@XmlRootElement(name = "topic")
public class Topic extends BaseModel {

    private String id;
    private String projectId;
    private String name;
    /**
     * The int counts default to 0 and are always written, so a count never set cannot be told
     * apart from a real zero.
     */
    private int numDocuments;
    private int numTerms;
    /**
     * Boxed, so it can be null and is then left out of the XML. In CategoryControllerTest a cutoff
     * of 0.3 keeps the terms weighted 0.9 and 0.5 and drops the one weighted 0.1.
     */
    private Double termCutoff;
    private int numPositiveDocuments;
    private int numNegativeDocuments;
    private int numNeutralDocuments;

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

    @XmlElement(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement(name = "numDocuments")
    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    @XmlElement(name = "numTerms")
    public int getNumTerms() {
        return numTerms;
    }

    public void setNumTerms(int numTerms) {
        this.numTerms = numTerms;
    }

    @XmlElement(name = "termCutoff")
    public Double getTermCutoff() {
        return termCutoff;
    }

    public void setTermCutoff(Double termCutoff) {
        this.termCutoff = termCutoff;
    }

    @XmlElement(name = "numPositiveDocuments")
    public int getNumPositiveDocuments() {
        return numPositiveDocuments;
    }

    public void setNumPositiveDocuments(int numPositiveDocuments) {
        this.numPositiveDocuments = numPositiveDocuments;
    }

    @XmlElement(name = "numNegativeDocuments")
    public int getNumNegativeDocuments() {
        return numNegativeDocuments;
    }

    public void setNumNegativeDocuments(int numNegativeDocuments) {
        this.numNegativeDocuments = numNegativeDocuments;
    }

    @XmlElement(name = "numNeutralDocuments")
    public int getNumNeutralDocuments() {
        return numNeutralDocuments;
    }

    public void setNumNeutralDocuments(int numNeutralDocuments) {
        this.numNeutralDocuments = numNeutralDocuments;
    }
}
