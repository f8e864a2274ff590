package com.ralnoro.ta.service;

/**
 * The caller may not do what it asked, or the server refused access.
 */
public class ServiceSecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceSecurityException(String message) {
        super(message);
    }

    public ServiceSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
