/*
 * Bundles a Project with its predefined concepts, category variables and two location strings into
 * one projectUpdate document. No accessor type is declared, so JAXB binds the public getter/setter
 * pairs. Every field starts null, and parts left unset are omitted from the XML.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "projectUpdate")
public class ProjectUpdate extends BaseModel {

	private Project project;
	private List<Concept> predefinedConcepts;
	private List<String> categoryVars;
	private String eccProjectLoc;
	private String jsonModelLoc;
	
	/**
	 * No wrapper is declared, so each concept becomes its own repeated predefinedConcepts element;
	 * categoryVars repeats each string the same way.
	 */
	@XmlElement(name="predefinedConcepts")
	public List<Concept> getPredefinedConcepts() {
		return predefinedConcepts;
	}

	public void setPredefinedConcepts(List<Concept> predefinedConcepts) {
		this.predefinedConcepts = predefinedConcepts;
	}
	
	@XmlElement(name="project")
	public Project getProject() {
		return project;
	}
	
	public void setProject(Project project) {
		this.project = project;
	}

	@XmlElement(name="categoryVars")
	public List<String> getCategoryVars() {
		return categoryVars;
	}

	public void setCategoryVars(List<String> categoryVars) {
		this.categoryVars = categoryVars;
	}

	/**
	 * The XML names end in Location, while the Java properties end in Loc.
	 */
	@XmlElement(name="eccProjectLocation")
	public String getEccProjectLoc() {
		return eccProjectLoc;
	}

	public void setEccProjectLoc(String eccProjectLoc) {
		this.eccProjectLoc = eccProjectLoc;
	}
	
	@XmlElement(name="jsonModelLocation")
	public String getJsonModelLoc() {
		return jsonModelLoc;
	}

	public void setJsonModelLoc(String jsonModelLoc) {
		this.jsonModelLoc = jsonModelLoc;
	}	

}
