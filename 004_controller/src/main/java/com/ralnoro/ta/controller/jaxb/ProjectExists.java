/*
 * Reports three existence flags in a projectExists document, each read and written through its
 * accessor pair.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "projectExists")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProjectExists extends BaseModel {
	
	/**
	 * All three start as false rather than null, so every element is written even when the caller
	 * sets only some of them.
	 */
	private Boolean exists = false;
	private Boolean folderExists = false;
	private Boolean metadataFolderExists = false;
	
	@XmlElement(name="exists")
	public Boolean getExists() {
		return exists;
	}
	
	public void setExists(Boolean exists) {
		this.exists = exists;
	}
	
	@XmlElement(name="folderExists")
	public Boolean getFolderExists() {
		return folderExists;
	}

	public void setFolderExists(Boolean folderExists) {
		this.folderExists = folderExists;
	}
	
	@XmlElement(name="metadataFolderExists")
	public Boolean getMetadataFolderExists() {
		return metadataFolderExists;
	}

	public void setMetadataFolderExists(Boolean metadataFolderExists) {
		this.metadataFolderExists = metadataFolderExists;
	}
}
