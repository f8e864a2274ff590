/*
 * Lists concepts under the generic collection root shared with the other list wrappers, so the
 * item element name, concept, inside the items wrapper is what marks their type; the list starts
 * empty, never null.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "collection")
public class Concepts
extends RestCollection<Concept>
{
    private List<Concept> items;

    public Concepts()
    {
        super();

        items = new ArrayList<Concept>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "concept")
    public List<Concept> getItems()
    {
        return items;
    }

    public void addItem(Concept item)
    {
        items.add(item);
    }
}
