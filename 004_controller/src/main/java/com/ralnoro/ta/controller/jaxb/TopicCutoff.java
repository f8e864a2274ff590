/*
 * Pairs a topic id with a cutoff value for a topicCutoff document.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "topicCutoff")
public class TopicCutoff extends BaseModel {
	
	/**
	 * A primitive double, so an unset cutoff is written as 0.0. The property is named topicCutoff,
	 * but the XML element is cutOff.
	 */
	private double cutoff;
	private String topicId;
	
	@XmlElement(name="cutOff")
	public double getTopicCutoff() {
		return cutoff;
	}

	public void setTopicCutoff(double cutoff) {
		this.cutoff = cutoff;
	}

	@XmlElement(name="topicId")
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
