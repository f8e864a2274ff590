/*
 * Wraps one document count; the root and its child share the name numDocuments, so a count of 5
 * marshals as a numDocuments element nested in another numDocuments element, holding 5.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "numDocuments")
public class NumDocuments
extends BaseModel
{
    private int numDocuments;

    public void setNumDocuments(int numDocuments)
    {
        this.numDocuments = numDocuments;
    }

    @XmlElement (name = "numDocuments")
    public int getNumDocuments()
    {
        return numDocuments;
    }
}
