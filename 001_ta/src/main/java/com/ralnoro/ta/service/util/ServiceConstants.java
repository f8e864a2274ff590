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

    /**
     * Separator of the paths on the workspace servers.
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * The files, in a project's folder, of the compiled concepts, categories and sentiment model.
     */
    public static final String CONCEPT_BINARY = "concepts.li";
    public static final String CATEGORY_BINARY = "categories.mco";
    public static final String SENTIMENT_BINARY = "sentiment.mco";
}
