/*
 * Replacement of the migration framework: a failure while reading or writing a database during a migration.
 */
package com.ralnoro.smu.webinfpltfm;

public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
