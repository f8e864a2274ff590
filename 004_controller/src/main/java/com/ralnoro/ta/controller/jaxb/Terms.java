/*
 * Wraps Term items under the shared collection root as term elements inside items, kept in a
 * LinkedList that addItem appends to and the getter exposes.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "collection")
public class Terms extends RestCollection<Term> {

	private List<Term> items = new LinkedList<Term>();

	@XmlElementWrapper(name = "items")
	@XmlElement(name = "term")
	public List<Term> getItems() {
		return items;
	}

	public void addItem(Term t) {
		items.add(t);
	}

}
