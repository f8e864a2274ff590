/*
 * Carries a category between layers as a mutable bean: its rule text, validation state, document
 * count, and match counts with percentages. The parent and children references let a caller build
 * a tree, but the class keeps no link between them, so code that adds a child must also set that
 * child's parent.
 */
package com.ralnoro.ta.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A category with its rule (value), its parent, its children and its counts against the base truth.
 */
public class CategoryDTO {

    private String id;
    private String projectId;
    private String name;
    private String value;
    /**
     * Primitive flags start false, so a new category reads as invalid and as not needing
     * validation until they are set.
     */
    private boolean valid;
    private boolean validationNeeded;
    private String validationMessage;
    /**
     * Starts at 0, unlike the boxed count fields, which stay null until set.
     */
    private int numDocuments;
    private boolean hasInvalidChild;
    /**
     * Match counts and their percentages are boxed, so each stays null until set; no code here
     * derives a percent from a count, so callers must set both.
     */
    private Integer truePositive;
    private Double truePositivePercent;
    private Integer falsePositive;
    private Double falsePositivePercent;
    private Integer falseNegative;
    private Double falseNegativePercent;
    /**
     * Holds the parent object itself, not its id, so a tree built from these objects has parent
     * and child referring to each other.
     */
    private CategoryDTO parent;
    /**
     * Created empty and never replaced; there is no setter, so children are added through the live
     * list that getChildren returns.
     */
    private List<CategoryDTO> children = new ArrayList<CategoryDTO>();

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValidationNeeded() {
        return validationNeeded;
    }

    public void setValidationNeeded(boolean validationNeeded) {
        this.validationNeeded = validationNeeded;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    /**
     * Reports the flag as set by setHasInvalidChild; nothing here computes it from the children
     * list.
     */
    public boolean hasInvalidChild() {
        return hasInvalidChild;
    }

    public void setHasInvalidChild(boolean hasInvalidChild) {
        this.hasInvalidChild = hasInvalidChild;
    }

    public Integer getTruePositive() {
        return truePositive;
    }

    public void setTruePositive(Integer truePositive) {
        this.truePositive = truePositive;
    }

    public Double getTruePositivePercent() {
        return truePositivePercent;
    }

    public void setTruePositivePercent(Double truePositivePercent) {
        this.truePositivePercent = truePositivePercent;
    }

    public Integer getFalsePositive() {
        return falsePositive;
    }

    public void setFalsePositive(Integer falsePositive) {
        this.falsePositive = falsePositive;
    }

    public Double getFalsePositivePercent() {
        return falsePositivePercent;
    }

    public void setFalsePositivePercent(Double falsePositivePercent) {
        this.falsePositivePercent = falsePositivePercent;
    }

    public Integer getFalseNegative() {
        return falseNegative;
    }

    public void setFalseNegative(Integer falseNegative) {
        this.falseNegative = falseNegative;
    }

    public Double getFalseNegativePercent() {
        return falseNegativePercent;
    }

    public void setFalseNegativePercent(Double falseNegativePercent) {
        this.falseNegativePercent = falseNegativePercent;
    }

    public CategoryDTO getParent() {
        return parent;
    }

    public void setParent(CategoryDTO parent) {
        this.parent = parent;
    }

    public List<CategoryDTO> getChildren() {
        return children;
    }
}
