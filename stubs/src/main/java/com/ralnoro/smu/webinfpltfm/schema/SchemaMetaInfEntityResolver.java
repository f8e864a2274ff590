/*
 * Replacement of the migration framework: resolves a profile's document type from META-INF/schema
 * on the class path, by the file name of its system id.
 */
package com.ralnoro.smu.webinfpltfm.schema;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchemaMetaInfEntityResolver implements EntityResolver {

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        String fileName = systemId.substring(systemId.lastIndexOf('/') + 1);
        InputStream in = SchemaMetaInfEntityResolver.class.getResourceAsStream("/META-INF/schema/" + fileName);
        if (in == null) {
            throw new SAXException("No schema " + fileName + " in META-INF/schema.");
        }
        InputSource source = new InputSource(in);
        source.setSystemId(systemId);
        return source;
    }
}
