/*
 * Wraps Property items under the shared collection root, each written as a property element inside
 * items, with addItem appending to the list the getter returns.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Names the schema type props instead of the name derived from the class.
 */
@XmlType(name = "props")
@XmlRootElement(name = "collection")
public class Properties extends RestCollection<Property> {
	
	private List<Property> items = new ArrayList<Property>();
	
	@XmlElementWrapper(name="items")
	@XmlElement(name="property")
	public List<Property> getItems() {
		return items;
	}
	
	public void addItem(Property t) {
		items.add(t);
	}

}
