/*
 * Carries a keep value together with the terms it applies to, written as a keepStatusUpdate
 * element with each term inside a terms wrapper.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "keepStatusUpdate")
public class KeepStatusUpdate
extends BaseModel
{
    // A plain string, unlike DocumentCutoff's KeepStatus enum, so any text is accepted and passed
    // through as is.
    private String keep;
    private List<Term> terms;

    public KeepStatusUpdate()
    {
        terms = new LinkedList<Term>();   
    }
    
    @XmlElement (name = "keep")
    public String getKeep()
    {
        return keep;
    }

    public void setKeep(String keep)
    {
        this.keep = keep;
    }
    
    @XmlElementWrapper(name = "terms")    
    @XmlElement (name = "term")
    public List<Term> getTerms()
    {
        return terms;
    }

    public void addTerm(Term term)
    {
        terms.add(term);
    }
}
