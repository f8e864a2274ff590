/*
 * Gathers the per-item results of a bulk operation for XML output as a bulkResults element, with
 * every entry written as a bulkResult element inside an items wrapper, in the order addItem
 * appended them.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "bulkResults")
public class BulkResults
extends RestCollection<BulkResource>
{
    private List<BulkResult> items;

    public BulkResults()
    {
        super();

        items = new LinkedList<BulkResult>();
    }

    @XmlElementWrapper (name = "items")
    @XmlElement (name = "bulkResult")
    public List<BulkResult> getItems()
    {
        return items;
    }

    public void addItem(BulkResult item)
    {
        items.add(item);
    }
}
