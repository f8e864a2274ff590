/*
 * Describes one task's state, both as a task document and as an item in Tasks and Project. Every
 * field is a nullable wrapper, and null values are omitted from the XML. The run-incomplete flag
 * is stored once but exposed twice: the Java accessors read it as it is, while the XML carries its
 * negation under the name runningComplete.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "task")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Task extends BaseModel {
	
	/**
	 * Every flag stays null until it is set, so an element missing from the input leaves its
	 * getter returning null, not false.
	 */
	private Boolean exists;
	private Boolean hasRun;
	private String lastRunDate;
	private String name;
	private Boolean outOfDate;
	private Boolean runIncomplete;
	private Boolean running;
	private Long totalRunTime;
	private Boolean hasErrors;
	private Boolean hasWarnings;
	
	@XmlElement(name="hasRun")
	public Boolean getHasRun() {
		return hasRun;
	}
	
	public void setHasRun(Boolean hasRun) {
		this.hasRun = hasRun;
	}

	@XmlElement(name="lastRunDate")
	public String getLastRunDate() {
		return lastRunDate;
	}

	public void setLastRunDate(String lastRunDate) {
		this.lastRunDate = lastRunDate;
	}

	@XmlElement(name="name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlElement(name="outOfDate")
	public Boolean getOutOfDate() {
		return outOfDate;
	}

	public void setOutOfDate(Boolean outOfDate) {
		this.outOfDate = outOfDate;
	}

	/**
	 * Sent as its opposite, the element runningComplete.
	 */
	@XmlTransient
	public Boolean getRunIncomplete() {
		return runIncomplete;
	}

	public void setRunIncomplete(Boolean runIncomplete) {
		this.runIncomplete = runIncomplete;
	}

	/**
	 * Returns the stored flag negated and keeps null as null. For example, runIncomplete true is
	 * written as false, and an unset flag writes no element.
	 */
	@XmlElement(name="runningComplete")
	public Boolean getRunningComplete() {
		return runIncomplete == null ? null : !runIncomplete;
	}

	/**
	 * Reading runningComplete true from XML stores runIncomplete false. This setter and
	 * setRunIncomplete write the same field, so whichever runs last wins.
	 */
	public void setRunningComplete(Boolean runningComplete) {
		this.runIncomplete = runningComplete == null ? null : !runningComplete;
	}

	@XmlElement(name="running")
	public Boolean getRunning() {
		return running;
	}

	public void setRunning(Boolean running) {
		this.running = running;
	}

	@XmlElement(name="totalRunTime")
	public Long getTotalRunTime() {
		return totalRunTime;
	}

	public void setTotalRunTime(Long totalRunTime) {
		this.totalRunTime = totalRunTime;
	}

	@XmlElement(name="exists")
	public Boolean getExists() {
		return exists;
	}

	public void setExists(Boolean exists) {
		this.exists = exists;
	}
	
	@XmlElement(name="hasErrors")
	public Boolean getHasErrors() {
		return hasErrors;
	}

	public void setHasErrors(Boolean hasErrors) {
		this.hasErrors = hasErrors;
	}

	@XmlElement(name="hasWarnings")
	public Boolean getHasWarnings() {
		return hasWarnings;
	}

	public void setHasWarnings(Boolean hasWarnings) {
		this.hasWarnings = hasWarnings;
	}

}
