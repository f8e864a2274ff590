/*
 * Lists languages under the generic collection root element, each written as a language element
 * inside an items wrapper in the order added; the list is built up front, so getItems never
 * returns null.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "collection")
public class Languages
extends RestCollection<Language>
{
    private List<Language> items;

    public Languages()
    {
        super();

        items = new ArrayList<Language>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "language")
    public List<Language> getItems()
    {
        return items;
    }

    public void addItem(Language item)
    {
        items.add(item);
    }
}
