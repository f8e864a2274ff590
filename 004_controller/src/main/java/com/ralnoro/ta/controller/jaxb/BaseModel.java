/*
 * Gives every model a list of links, marshalled as link elements inside a links wrapper, and a
 * version that starts at 1. @XmlTransient keeps this class out of the XML binding, while its
 * subclasses still carry the two properties.
 */
package com.ralnoro.ta.controller.jaxb;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the models: the links to related resources and the version of the representation.
 */
@XmlTransient
public abstract class BaseModel implements IBaseModel {

	/**
	 * Starts empty rather than null, so addLink can append without a check; getLinks returns this
	 * same list, so additions made through it also show.
	 */
	private List<Link> links = new ArrayList<Link>();
	private int version = 1;

	@Override
	@XmlElementWrapper(name="links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return links;
	}

	@Override
	public void addLink(Link link) {
		links.add(link);
	}

	@Override
	@XmlElement(name="version")
	public int getVersion() {
		return version;
	}

	@Override
	public void setVersion(int version) {
		this.version = version;
	}
}
