/*
 * Wraps Topic items under the shared collection root as topic elements inside items; addItem
 * appends to the ArrayList the getter returns.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "collection")
public class Topics extends RestCollection<Topic> {
	
	private List<Topic> items = new ArrayList<Topic>();
	
	@XmlElementWrapper(name="items")
	@XmlElement(name="topic")
	public List<Topic> getItems() {
		return items;
	}
	
	public void addItem(Topic t) {
		items.add(t);
	}

}
