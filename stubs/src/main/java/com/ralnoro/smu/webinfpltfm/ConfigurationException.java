/*
 * Replacement of the migration framework: a migration profile that cannot be read or used.
 */
package com.ralnoro.smu.webinfpltfm;

public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
