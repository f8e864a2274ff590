/*
 * Collects the resources of one bulk operation request, written as a bulkOperation element with
 * each entry as a resource element inside an items wrapper, in the order addItem appended them.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "bulkOperation")
public class BulkResources
extends RestCollection<BulkResource>
{
    private List<BulkResource> items;

    public BulkResources()
    {
        super();

        items = new LinkedList<BulkResource>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "resource")
    public List<BulkResource> getItems()
    {
        return items;
    }

    public void addItem(BulkResource item)
    {
        items.add(item);
    }
}
