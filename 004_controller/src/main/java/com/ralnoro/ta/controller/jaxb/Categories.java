/*
 * Lists categories under the generic collection root element, each written as a category element
 * inside an items wrapper; the list is created in the constructor, so getItems never returns null.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "collection")
public class Categories
extends RestCollection<Category>
{
    private List<Category> items;

    public Categories()
    {
        super();

        items = new ArrayList<Category>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "category")
    public List<Category> getItems()
    {
        return items;
    }

    public void addItem(Category item)
    {
        items.add(item);
    }
}
