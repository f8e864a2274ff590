/*
 * Describes a project to create or report, with its name, id, server and metadata paths and
 * workspace name, bound to a project element. Property access makes JAXB read and write through
 * the annotated getters and their setters rather than through the fields. The accessors are final,
 * so subclasses can reach the protected fields directly but cannot change how they are exposed.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "project")
@XmlAccessorType (XmlAccessType.PROPERTY)
public class NewProject
extends BaseModel
{
    protected String name;
    protected String serverPath;
    protected String metadataPath;
    protected String workspaceName;

    protected String id;

    // Explicit no-argument constructor, which JAXB needs to create instances when unmarshalling;
    // every field starts null.
    public NewProject()
    {
    }

    @XmlElement (name = "id")
    public final String getId()
    {
        return id;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    @XmlElement (name = "metadataPath")
    public final String getMetadataPath()
    {
        return metadataPath;
    }

    public final void setMetadataPath(String metadataPath)
    {
        this.metadataPath = metadataPath;
    }

    @XmlElement (name = "name")
    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    @XmlElement (name = "serverPath")
    public final String getServerPath()
    {
        return serverPath;
    }

    public final void setServerPath(String serverPath)
    {
        this.serverPath = serverPath;
    }

    @XmlElement (name = "workspaceName")
    public final String getWorkspaceName()
    {
        return workspaceName;
    }

    public final void setWorkspaceName(String workspaceName)
    {
        this.workspaceName = workspaceName;
    }

    @Override
    public String toString()
    {
        // Lists the name, workspace name, server path and metadata path but leaves out id; null
        // fields appear as null.
        StringBuilder sb = new StringBuilder();
        sb.append("NewProject{");
        sb.append("name=\"").append(getName()).append("\"");
        sb.append(", workspaceName='").append(getWorkspaceName()).append('\'');
        sb.append(", serverPath='").append(getServerPath()).append('\'');
        sb.append(", metdataPath='").append(getMetadataPath()).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
