package com.ralnoro.ta.service.util;

/**
 * Constants shared by the services and the tasks.
 */
public final class ServiceConstants {

    private ServiceConstants() {
    }

    /**
     * The number of characters of a document kept as its summary.
     */
    public static final int DOCUMENT_SUMMARY_SIZE = 256;
}
