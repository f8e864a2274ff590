/*
 * Replacement of the maker's REST commons: a link to a related resource, with the HTTP method,
 * the relation and the address.
 */
package com.ralnoro.commons.rest.links;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "link")
public class Link {

    private String method;
    private String rel;
    private String href;

    public Link() {
    }

    public Link(String method, String rel, String href) {
        this.method = method;
        this.rel = rel;
        this.href = href;
    }

    @XmlAttribute(name = "method")
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @XmlAttribute(name = "rel")
    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    @XmlAttribute(name = "href")
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
