/*
 * Migrates a Text Analytics database with schema 1.0.0 through 6.0.0 into a 6.0.0 database by
 * giving the base importer its table profiles, supported versions, pre/post commands and per-table
 * importers. The table profiles are parsed once, in the static initializer, from a migration
 * profile on the classpath. They are ordered through Topology and kept in one static list that
 * every instance shares. If the profile is missing or fails to parse, class initialization throws
 * IllegalStateException, so no instance can be created. getTableImporters chooses override
 * importers from the profile's source version.
 */
package com.ralnoro.ta.txtansvc.schema.version_6_0;

import com.ralnoro.smu.webinfpltfm.ConfigurationException;
import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.TableProfile;
import com.ralnoro.smu.webinfpltfm.Topology;
import com.ralnoro.smu.webinfpltfm.schema.MigrationProfileParser;
import com.ralnoro.smu.webinfpltfm.schema.MigrationProfileParserInterface;
import com.ralnoro.smu.webinfpltfm.schema.PrePostCommandsInterface;
import com.ralnoro.smu.webinfpltfm.schema.SchemaErrorHandler;
import com.ralnoro.smu.webinfpltfm.schema.SchemaMetaInfEntityResolver;
import com.ralnoro.smu.webinfpltfm.wip.AbstractDbImporter;
import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.smu.webinfpltfm.wip.TableImporterInterface;
import com.ralnoro.ta.resource.ResourceBundle;
import com.ralnoro.ta.txtansvc.schema.TxtansvcDbSchemaVersions;
import com.ralnoro.ta.txtansvc.schema.version_2_0.CategoryTableImporter;
import com.ralnoro.ta.txtansvc.schema.version_2_0.ConceptTableImporter;
import com.ralnoro.ta.txtansvc.schema.version_2_0.ProjectPropertyTableImporter;
import com.ralnoro.ta.txtansvc.schema.version_2_0.RuleTableImporter;
import com.ralnoro.ta.txtansvc.schema.version_5_0.ProjectPropertyTableImporter_5_0;
import com.ralnoro.util.UsageVersion;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Imports the contents of a version 1.0.0 through 6.0.0 Text Analytics database into a
 * version 6.0.0 database, using the table profiles from the migration profile.
 */
@SuppressWarnings({
    "nls",
    "unused"
})
public class TxtansvcDbImporter extends AbstractDbImporter {
    
    /**
     * List of involved tables, sorted in dependency order (so the parent tables are
     * first).
     */
    private static final List<TableProfile> tableProfiles = new ArrayList<TableProfile>();
    
    // Also handed to SchemaErrorHandler, so parse problems are logged under this class.
    private static final Logger logger = Logger.getLogger(TxtansvcDbImporter.class);
    
    /**
     * Initialize static data representing database schema.
     */
    static {
        
        // The leading slash makes Class.getResource look from the classpath root instead of from
        // this class's package.
        String migrationProfileXMLFile = "/com/ralnoro/ta/txtansvc/schema/version_6_0/migration_profile.xml";
        URL migrationProfileXMLFileUrl = TxtansvcDbImporter.class.getResource(migrationProfileXMLFile);
        // A null URL means the resource is not on the classpath.
        if (null == migrationProfileXMLFileUrl) {
            final String errorMessage = ResourceBundle
                            .getString(
                                            "generic.loadMigrationProfile.error.fmt.txt", //$NON-NLS-1$
                                            migrationProfileXMLFile);
            logger.log(Level.ERROR, errorMessage);
            // Thrown from a static initializer, this reaches the first caller as
            // ExceptionInInitializerError. Later uses of the class then fail with
            // NoClassDefFoundError.
            throw new IllegalStateException(errorMessage);
        }
        
        try {
            final MigrationProfileParserInterface migrationProfileParser = new MigrationProfileParser();
            // Resolver, error handler, namespace awareness and validation are all set before the
            // call that reads the URL.
            migrationProfileParser.setEntityResolver(new SchemaMetaInfEntityResolver());
            migrationProfileParser.setErrorHandler(new SchemaErrorHandler(logger));
            migrationProfileParser.setIsNameSpaceAware(true);
            migrationProfileParser.setIsValidatingParser(true);
            List<TableProfile> parsedTableProfiles = migrationProfileParser
                            .setTableProfiles(migrationProfileXMLFileUrl);
            
            /*
             * Build the Topology from the parsed table profiles and validate its
             * ordered nodes.
             */
            final Topology topology = new Topology(parsedTableProfiles);
            // Per the field comment, getNodes returns the profiles in dependency order with parent
            // tables first; that order becomes the import order.
            final List<TableProfile> topologyTableProfiles = topology.getNodes();
            // The list is added to the static field only after validation returns, so
            // tableProfiles holds nothing unvalidated.
            topology.validate(topologyTableProfiles);
            
            tableProfiles.addAll(topologyTableProfiles);
        } catch (ConfigurationException e) {
            // Only ConfigurationException is caught; any other exception leaves the initializer
            // unchanged and still fails class loading.
            final String errorMessage = ResourceBundle.getString(
                            "generic.parseTablesMigration.error.fmt.txt", //$NON-NLS-1$
                            migrationProfileXMLFile);
            logger.log(Level.ERROR, errorMessage);
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Constructor
     */
    public TxtansvcDbImporter() {
        
        // The capacity of 1 is only a starting size; the list grows to hold the six versions added
        // below.
        final List<UsageVersion> supportedDbSchemaVersions = new ArrayList<UsageVersion>(
                        1);
        supportedDbSchemaVersions.add(TxtansvcDbSchemaVersions.VERSION_1_0_0);
        supportedDbSchemaVersions.add(TxtansvcDbSchemaVersions.VERSION_2_0_0);
        supportedDbSchemaVersions.add(TxtansvcDbSchemaVersions.VERSION_3_0_0);
        supportedDbSchemaVersions.add(TxtansvcDbSchemaVersions.VERSION_4_0_0);
        supportedDbSchemaVersions.add(TxtansvcDbSchemaVersions.VERSION_5_0_0);
        supportedDbSchemaVersions.add(TxtansvcDbSchemaVersions.VERSION_6_0_0);
        setSupportedDbSchemaVersions(supportedDbSchemaVersions);
        // Every instance receives the same static list object.
        setTables(tableProfiles);
        
        final Map<String, PrePostCommandsInterface> prePostCommandsMap = new HashMap<String, PrePostCommandsInterface>();
        // Tables without pre/post commands get no map entry.
        for (TableProfile tableProfile : getImportTables()) {
            
            PrePostCommandsInterface prePostCommands = tableProfile.getPrePostCommands();
            if (null != prePostCommands) {
                // Keys are upper-cased with Locale.US, so "Category" becomes "CATEGORY" whatever
                // the default locale is. If two names upper-case to the same key, the later
                // table's commands replace the earlier ones.
                prePostCommandsMap.put(tableProfile.getName().toUpperCase(Locale.US),
                                prePostCommands);
            }
        }
        setPrePostCommands(prePostCommandsMap);
    }
    
    /**
     * Loads the TableImporters (organized by table name) into a Map implementation.
     * @param importProfile {@link ImportProfile}
     * @return Map&lt;String,TableImporterInterface&gt;
     * @throws DbException DbException
     */
    @Override
    protected Map<String, TableImporterInterface> getTableImporters(
                    final ImportProfile importProfile) throws DbException {
        
        // Tables missing from this map get no custom importer from here. Example: source 1.0.0
        // gets CATEGORY, CONCEPT and RULE from the 2.0 importers plus PROJECT_PROPERTY from 5.0;
        // source 3.0.0 gets only PROJECT_PROPERTY from 5.0; source 6.0.0 gets an empty map.
        final Map<String, TableImporterInterface> tableImporters = new HashMap<String, TableImporterInterface>();

        // Sources older than 2.0.0 need the 2.0 table importers.
        if (importProfile.getSourceSchemaVersion()
                        .compareTo(TxtansvcDbSchemaVersions.VERSION_2_0_0) < 0) {
            TableImporterInterface tableImporter = new CategoryTableImporter();
            tableImporter.setImportProfile(importProfile);
            tableImporters.put("CATEGORY", tableImporter);

            // Any version below 2.0.0 is also below 6.0.0, so the second branch always replaces
            // this entry.
            tableImporter = new ProjectPropertyTableImporter();
            tableImporter.setImportProfile(importProfile);
            tableImporters.put("PROJECT_PROPERTY", tableImporter);

            tableImporter = new ConceptTableImporter();
            tableImporter.setImportProfile(importProfile);
            tableImporters.put("CONCEPT", tableImporter);

            tableImporter = new RuleTableImporter();
            tableImporter.setImportProfile(importProfile);
            tableImporters.put("RULE", tableImporter);
        }

        // Sources older than 6.0.0 use the 5.0 project property importer
        if (importProfile.getSourceSchemaVersion()
                        .compareTo(TxtansvcDbSchemaVersions.VERSION_6_0_0) < 0) {
            // put replaces any PROJECT_PROPERTY importer added by the first branch.
            TableImporterInterface tableImporter = new ProjectPropertyTableImporter_5_0();
            tableImporter.setImportProfile(importProfile);
            tableImporters.put("PROJECT_PROPERTY", tableImporter);
        }
        
        // The profile receives the shared static list in topology order.
        importProfile.setTableProfiles(tableProfiles);
        
        return (tableImporters);
    }
}
