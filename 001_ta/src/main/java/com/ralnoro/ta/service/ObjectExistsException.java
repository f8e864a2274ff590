package com.ralnoro.ta.service;

/**
 * An object of that name already exists; carries the object concerned.
 */
public class ObjectExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Object obj;

    public ObjectExistsException(String message, Object obj) {
        super(message);
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
