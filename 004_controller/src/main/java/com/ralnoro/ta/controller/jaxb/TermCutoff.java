/*
 * Holds one nullable cutoff, written as a termCutoff element nested in a termCutoff root; when it
 * is null, the inner element is omitted.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "termCutoff")
public class TermCutoff extends BaseModel {
	private Double termCutoff;

	@XmlElement(name="termCutoff")
	public Double getTermCutoff() {
		return termCutoff;
	}

	public void setTermCutoff(Double termCutoff) {
		this.termCutoff = termCutoff;
	}
}
