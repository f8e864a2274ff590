/*
 * Pairs a document cutoff number with a Y or N keep status for XML binding; docCutoff defaults to
 * 0 and keep stays null until set.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "documentCutoff")
public class DocumentCutoff
extends BaseModel
{
    private int docCutoff;
    private KeepStatus keep;

    // Each constant is written by its name, so the keep element holds Y or N.
    @XmlEnum (String.class)
    public static enum KeepStatus
    {
        Y, N
    }

    @XmlElement (name = "docCutoff")
    public int getDocCutoff()
    {
        return docCutoff;
    }

    public void setDocCutoff(int docCutoff)
    {
        this.docCutoff = docCutoff;
    }

    @XmlElement (name = "keep")
    public KeepStatus getKeep()
    {
        return keep;
    }

    public void setKeep(KeepStatus keep)
    {
        this.keep = keep;
    }
}
