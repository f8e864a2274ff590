/*
 * Describes one category in a hierarchy for XML exchange, together with its classification counts,
 * document total and validation state. Children are nested Category objects held in a list that
 * addChild appends to, and each child is written as a category element inside a children wrapper,
 * so a whole tree marshals recursively. The parent is recorded only by id and name, not as an
 * object reference. A new instance starts valid and needing validation, with every count and
 * percentage at zero.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "category")
public class Category
extends BaseModel
{
    private String id;
    private String name;
    // The parent link is kept as plain id and name strings; addChild does not fill these in on the
    // child, so callers must set them separately.
    private String parentId;
    private String parentName;
    private List<Category> children;
    // Counts and percentages are boxed but start at zero, so their getters return 0 or 0.0 rather
    // than null unless a setter is passed null.
    private Integer truePositive = 0;
    private Double truePositivePercent = 0.0;
    private Integer falsePositive = 0;
    private Double falsePositivePercent = 0.0;
    private Integer falseNegative = 0;
    private Double falseNegativePercent = 0.0;
    // Primitive, so it defaults to 0 and is always written as a number.
    private int numDocuments;
    private String projectId;
    private String value;
    private boolean valid;
    private String validationMessage;
    private boolean validationNeeded;
    private boolean hasInvalidChild;

    public Category()
    {
        // The children list exists from construction and this class never reassigns it, so
        // getChildren and addChild can be used at once and a leaf still has an empty, non-null
        // list.
        children = new LinkedList<Category>();

        // A fresh category counts as valid, is still flagged for validation, and reports no
        // invalid descendant, until the setters change these flags.
        valid = true;
        validationNeeded = true;
        hasInvalidChild = false;
    }

    // Returns the live list, so adding to it has the same effect as addChild.
    @XmlElementWrapper (name = "children")
    @XmlElement (name = "category")
    public List<Category> getChildren()
    {
        return children;
    }

    @XmlElement (name = "falseNegative")
    public Integer getFalseNegative()
    {
        return falseNegative;
    }

    public void setFalseNegative(Integer falseNegative)
    {
        this.falseNegative = falseNegative;
    }

    @XmlElement (name = "falseNegativePercent")
    public Double getFalseNegativePercent()
    {
        return falseNegativePercent;
    }

    public void setFalseNegativePercent(Double falseNegativePercent)
    {
        this.falseNegativePercent = falseNegativePercent;
    }

    @XmlElement (name = "falsePositive")
    public Integer getFalsePositive()
    {
        return falsePositive;
    }

    public void setFalsePositive(Integer falsePositive)
    {
        this.falsePositive = falsePositive;
    }

    @XmlElement (name = "falsePositivePercent")
    public Double getFalsePositivePercent()
    {
        return falsePositivePercent;
    }

    public void setFalsePositivePercent(Double falsePositivePercent)
    {
        this.falsePositivePercent = falsePositivePercent;
    }

    @XmlElement (name = "id")
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @XmlElement (name = "name")
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @XmlElement (name = "numDocuments")
    public int getNumDocuments()
    {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments)
    {
        this.numDocuments = numDocuments;
    }

    @XmlElement (name = "parentId")
    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    @XmlElement (name = "parentName")
    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    @XmlElement (name = "projectId")
    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    @XmlElement (name = "truePositive")
    public Integer getTruePositive()
    {
        return truePositive;
    }

    public void setTruePositive(Integer truePositive)
    {
        this.truePositive = truePositive;
    }

    @XmlElement (name = "truePositivePercent")
    public Double getTruePositivePercent()
    {
        return truePositivePercent;
    }

    public void setTruePositivePercent(Double truePositivePercent)
    {
        this.truePositivePercent = truePositivePercent;
    }

    @XmlElement (name = "value")
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @XmlElement (name = "valid")
    public boolean getValid()
    {
        return valid;
    }
    
    public void setValid(boolean valid)
    {
        this.valid = valid;
    }
  
    @XmlElement (name = "validationMessage")
    public String getValidationMessage()
    {
        return validationMessage;
    }

    public void setValidationMessage(String validationMessage)
    {
        this.validationMessage = validationMessage;
    }
    
    @XmlElement (name = "validationNeeded")
    public boolean getValidationNeeded()
    {
        return validationNeeded;
    }

    public void setValidationNeeded(boolean validationNeeded)
    {
        this.validationNeeded = validationNeeded;
    }
    
    @XmlElement (name = "hasInvalidChild")
    public boolean getHasInvalidChild()
    {
        return hasInvalidChild;
    }

    public void setHasInvalidChild(boolean hasInvalidChild)
    {
        this.hasInvalidChild = hasInvalidChild;
    }

    /************************************************************************
     * <p>
     * Add a category to this category as a child.
     * </p>
     * @param child
     */
    public void addChild(Category child)
    {
        // Appends without any duplicate or null check, and leaves the child's parentId and
        // parentName as they were.
        children.add(child);
    }

    @Override
    public String toString()
    {
        // Only name and projectId appear, the name in double quotes and the id in single quotes; a
        // category named Sales in project p1 prints as Category{name="Sales", projectId='p1'}, and
        // unset values print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("Category{");
        sb.append("name=\"").append(getName()).append("\"");
        sb.append(", projectId='").append(getProjectId()).append('\'');
        sb.append('}');
        return sb.toString();

    }
}
