/*
 * Wraps one term count; the root and child both use the name numTerms, so a count of 12 marshals
 * as a numTerms element nested in another numTerms element, holding 12.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "numTerms")
public class NumTerms
extends BaseModel
{
    private int numTerms;

    public void setNumTerms(int numTerms)
    {
        this.numTerms = numTerms;
    }

    @XmlElement (name = "numTerms")
    public int getNumTerms()
    {
        return numTerms;
    }
}
