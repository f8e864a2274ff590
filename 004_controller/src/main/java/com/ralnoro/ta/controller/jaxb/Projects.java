/*
 * Wraps Project items under the collection root, writing them as project elements inside an items
 * wrapper; addItem appends to the live list the getter returns.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "collection")
public class Projects extends RestCollection<Project> {

	private List<Project> items = new ArrayList<Project>();
	
	@XmlElementWrapper(name="items")
	@XmlElement(name="project")
	public List<Project> getItems() {
		return items;
	}
	
	public void addItem(Project p) {
		items.add(p);
	}
}
