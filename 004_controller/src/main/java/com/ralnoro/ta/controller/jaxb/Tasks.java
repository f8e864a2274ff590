/*
 * Wraps Task items under the shared collection root, each as a task element inside items; the
 * getter returns the live list that addItem appends to.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "collection")
public class Tasks extends RestCollection<Task> {
	
	private List<Task> items = new ArrayList<Task>();
	
	@XmlElementWrapper(name="items")
	@XmlElement(name="task")
	public List<Task> getItems() {
		return items;
	}
	
	public void addItem(Task t) {
		items.add(t);
	}

}
