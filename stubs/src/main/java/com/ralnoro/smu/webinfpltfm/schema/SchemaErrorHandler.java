/*
 * Replacement of the migration framework: logs warnings of the profile parser and fails on its errors.
 */
package com.ralnoro.smu.webinfpltfm.schema;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SchemaErrorHandler implements ErrorHandler {

    private final Logger logger;

    public SchemaErrorHandler(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void warning(SAXParseException e) throws SAXException {
        logger.warn(describe(e));
    }

    @Override
    public void error(SAXParseException e) throws SAXException {
        logger.error(describe(e));
        throw e;
    }

    @Override
    public void fatalError(SAXParseException e) throws SAXException {
        logger.error(describe(e));
        throw e;
    }

    private static String describe(SAXParseException e) {
        return e.getSystemId() + " line " + e.getLineNumber() + ": " + e.getMessage();
    }
}
