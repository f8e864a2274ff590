/*
 * Replacement of the migration framework: parses a migration profile, a migrationProfile element
 * holding one table element for each table, with its parent, preCommand and postCommand elements.
 */
package com.ralnoro.smu.webinfpltfm.schema;

import com.ralnoro.smu.webinfpltfm.ConfigurationException;
import com.ralnoro.smu.webinfpltfm.TableProfile;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class MigrationProfileParser implements MigrationProfileParserInterface {

    private EntityResolver entityResolver;
    private ErrorHandler errorHandler;
    private boolean nameSpaceAware;
    private boolean validating;

    @Override
    public void setEntityResolver(EntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    @Override
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void setIsNameSpaceAware(boolean nameSpaceAware) {
        this.nameSpaceAware = nameSpaceAware;
    }

    @Override
    public void setIsValidatingParser(boolean validating) {
        this.validating = validating;
    }

    @Override
    public List<TableProfile> setTableProfiles(URL profile) throws ConfigurationException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(nameSpaceAware);
            factory.setValidating(validating);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(entityResolver);
            builder.setErrorHandler(errorHandler);
            InputStream in = profile.openStream();
            try {
                document = builder.parse(in, profile.toString());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new ConfigurationException("Unable to parse the migration profile " + profile + ".", e);
        }

        List<TableProfile> tableProfiles = new ArrayList<TableProfile>();
        NodeList tables = document.getDocumentElement().getElementsByTagName("table");
        for (int i = 0; i < tables.getLength(); i++) {
            Element table = (Element) tables.item(i);
            TableProfile tableProfile = new TableProfile(table.getAttribute("name"));
            tableProfile.getParents().addAll(texts(table, "parent"));
            final List<String> preCommands = texts(table, "preCommand");
            final List<String> postCommands = texts(table, "postCommand");
            if (!preCommands.isEmpty() || !postCommands.isEmpty()) {
                tableProfile.setPrePostCommands(new PrePostCommandsInterface() {
                    @Override
                    public List<String> getPreCommands() {
                        return preCommands;
                    }

                    @Override
                    public List<String> getPostCommands() {
                        return postCommands;
                    }
                });
            }
            tableProfiles.add(tableProfile);
        }
        return tableProfiles;
    }

    private static List<String> texts(Element parent, String tagName) {
        List<String> texts = new ArrayList<String>();
        NodeList elements = parent.getElementsByTagName(tagName);
        for (int i = 0; i < elements.getLength(); i++) {
            texts.add(elements.item(i).getTextContent().trim());
        }
        return texts;
    }
}
