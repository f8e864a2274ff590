/*
 * Holds one resource's outcome from a bulk request as a status and a message, both fixed in the
 * constructor and only read afterwards.
 */
package com.ralnoro.ta.dto;

/**
 * The outcome of a bulk operation for one resource.
 */
public class BulkOperationResultDTO {

    /**
     * The kind of outcome reported for a single resource.
     */
    public enum Status {
        SUCCESS, OBJECT_NOT_FOUND, OBJECT_LOCKED, SERVICE_EXCEPTION
    }

    private String resource;
    private Status status;
    private String message;

    public BulkOperationResultDTO(String resource, Status status, String message) {
        this.resource = resource;
        this.status = status;
        this.message = message;
    }

    public String getResource() {
        return resource;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
