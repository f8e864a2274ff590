/*
 * Lists documents under the generic collection root element, each written as a document element
 * inside an items wrapper, keeping insertion order; the list is built in the constructor, so
 * getItems never returns null.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "collection")
public class Documents
extends RestCollection<Document>
{
    private List<Document> items;

    public Documents()
    {
        super();

        items = new ArrayList<Document>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "document")
    public List<Document> getItems()
    {
        return items;
    }

    public void addItem(Document item)
    {
        items.add(item);
    }
}
