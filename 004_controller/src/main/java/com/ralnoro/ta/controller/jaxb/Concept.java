/*
 * Holds one concept node for XML exchange, with its enabled, predefined and validation flags,
 * document count, priority and case sensitivity. It implements IConcept, whose link and version
 * methods come from BaseModel because this class does not declare them. Nested concepts live in a
 * children list marshalled as concept elements under a children wrapper, while a separate parent
 * reference is written as a parent element. addChild and setParent are independent, so neither
 * keeps the other in step.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "concept")
public class Concept
extends BaseModel
implements IConcept
{
    private String id;
    private boolean preDefined;
    private boolean enabled;
    private boolean valid;
    private boolean validationNeeded;
    private String validationMessage;
    private int numDocuments;
    private String name;
    private String value;
    private String projectId;
    private List<Concept> children;
    // A full object reference, unlike Category, which keeps only the parent's id and name; when
    // marshalled, the parent's own fields, including its children, are written along with it.
    private Concept parent;
    private boolean hasInvalidChild;
    // No range check is made, so any int, including a negative one, is stored and marshalled
    // unchanged.
    private int priority;
    private boolean caseSensitive;

    // The constructor does not set valid, validationNeeded, enabled or preDefined, so a new
    // concept starts invalid, not needing validation, disabled and not predefined, the reverse of
    // Category for the first two.
    public Concept()
    {
        children = new LinkedList<Concept>();

        hasInvalidChild = false;
        // New concepts get priority 10 and caseSensitive false unless the setters change them.
        priority = 10;
        caseSensitive = false;
    }

    @Override
    @XmlElement (name = "id")
    public String getId()
    {
        return id;
    }

    @Override
    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    @XmlElement (name = "name")
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the validationMessage
     */
    @XmlElement (name = "validationMessage")
    public String getValidationMessage()
    {
        return validationMessage;
    }

    /**
     * @param validationMessage the validationMessage to set
     */
    public void setValidationMessage(String validationMessage)
    {
        this.validationMessage = validationMessage;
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

    @Override
    @XmlElement (name = "enabled")
    public boolean getEnabled()
    {
        return enabled;
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    @Override
    @XmlElement (name = "preDefined")
    public boolean getPreDefined()
    {
        return preDefined;
    }
    
    @Override
    public void setPreDefined(boolean preDefined)
    {
        this.preDefined = preDefined;
    }

    @Override
    @XmlElement (name = "valid")
    public boolean getValid()
    {
        return valid;
    }
    
    @Override
    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    @Override
    @XmlElement (name = "validationNeeded")
    public boolean getValidationNeeded()
    {
        return validationNeeded;
    }
    
    @Override
    public void setValidationNeeded(boolean validationNeeded)
    {
        this.validationNeeded = validationNeeded;
    }

    @Override
    @XmlElement (name = "numDocuments")
    public int getNumDocuments()
    {
        return numDocuments;
    }

    @Override
    public void setNumDocuments(int numDocuments)
    {
        this.numDocuments = numDocuments;
    }

    /************************************************************************
     * <p>
     * Add a concept to this concept as a child.
     * </p>
     * @param child
     */
    public void addChild(Concept child)
    {
        // Appends the child as given; it does not call setParent on the child, and makes no
        // duplicate or null check.
        children.add(child);
    }

    @Override
    @XmlElement (name = "projectId")
    public String getProjectId()
    {
        return projectId;
    }

    @Override
    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    /**
     * @return the children
     */
    @XmlElementWrapper (name = "children")
    @XmlElement (name = "concept")
    public List<Concept> getChildren()
    {
        // Returns the live list, so callers may add to it directly, just as addChild does.
        return children;
    }

    @Override
    @XmlElement (name = "parent")
    public Concept getParent()
    {
        return parent;
    }

    @Override
    public void setParent(Concept parent)
    {
        // Only stores the reference; the parent's children list is left unchanged.
        this.parent = parent;
    }

    /**
     * @return the hasInvalidChild
     */
    @XmlElement (name = "hasInvalidChild")
    public boolean getHasInvalidChild()
    {
        return hasInvalidChild;
    }

    /**
     * @param hasInvalidChild the hasInvalidChild to set
     */
    public void setHasInvalidChild(boolean hasInvalidChild)
    {
        this.hasInvalidChild = hasInvalidChild;
    }

    @XmlElement (name = "priority")
    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    @XmlElement (name = "caseSensitive")
    public boolean getCaseSensitive()
    {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }
}
