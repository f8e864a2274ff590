/*
 * Reports the outcome of a bulk operation for one resource: the type and id from BulkResource,
 * plus a status code and a message, under the root element bulkResult.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The outcome of a bulk operation for one resource.
 */
@XmlRootElement(name = "bulkResult")
public class BulkResult extends BulkResource {

    /**
     * A primitive, so it marshals as 0 when never set, whereas an unset message is left out.
     */
    private int statusCode;
    private String message;

    @XmlElement(name = "statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @XmlElement(name = "message")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
