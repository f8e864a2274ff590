/*
 * Declares the id, name, parent, flag, project and document count accessors a concept model must
 * offer, on top of the link and version methods inherited from IBaseModel.
 */
package com.ralnoro.ta.controller.jaxb;

public interface IConcept
    extends IBaseModel
{
    public String getId();

    public void setId(String id);

    public String getName();

    public void setName(String name);

    /**
     * Typed to the concrete Concept class rather than to IConcept.
     */
    public Concept getParent();

    public void setParent(Concept parent);

    public boolean getEnabled();

    public void setEnabled(boolean enabled);

    public boolean getPreDefined();

    public void setPreDefined(boolean preDefined);

    public boolean getValid();

    public void setValid(boolean valid);

    public boolean getValidationNeeded();

    public void setValidationNeeded(boolean validationNeeded);

    public String getProjectId();

    public void setProjectId(String projectId);

    public int getNumDocuments();

    public void setNumDocuments(int numDocuments);

}
