/*
 * Replacement of the migration framework: reads a migration profile into table profiles.
 */
package com.ralnoro.smu.webinfpltfm.schema;

import com.ralnoro.smu.webinfpltfm.ConfigurationException;
import com.ralnoro.smu.webinfpltfm.TableProfile;

import java.net.URL;
import java.util.List;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public interface MigrationProfileParserInterface {

    void setEntityResolver(EntityResolver entityResolver);

    void setErrorHandler(ErrorHandler errorHandler);

    void setIsNameSpaceAware(boolean nameSpaceAware);

    void setIsValidatingParser(boolean validating);

    /**
     * Parses the profile at that address and returns its tables in the order they are written.
     */
    List<TableProfile> setTableProfiles(URL profile) throws ConfigurationException;
}
