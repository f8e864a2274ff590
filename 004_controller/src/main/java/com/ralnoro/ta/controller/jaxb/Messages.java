/*
 * Lists messages under the generic collection root element, each written as a message element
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
public class Messages
extends RestCollection<Message>
{
    private List<Message> items;

    public Messages()
    {
        super();

        items = new ArrayList<Message>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "message")
    public List<Message> getItems()
    {
        return items;
    }

    public void addItem(Message item)
    {
        items.add(item);
    }
}
