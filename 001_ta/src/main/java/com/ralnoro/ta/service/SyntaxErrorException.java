package com.ralnoro.ta.service;

/**
 * A rule does not follow the rule syntax; carries the object concerned.
 */
public class SyntaxErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Object obj;

    public SyntaxErrorException(String message, Object obj) {
        super(message);
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
