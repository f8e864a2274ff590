/*
 * Tests that the importer factory migrates a source database into a target laid out by the 6.0
 * schema script, and that it refuses profiles it cannot serve. Each test builds its source with
 * database(), which creates and fills old-layout tables in a fresh in-memory H2 database, and its
 * target with target(), which runs the 6.0 script. config() turns each open connection into the
 * DbConfig an ImportProfile needs, and value() reads one cell back from the target after
 * importDb(). Two tests check converted data; the other two expect a DbException from
 * newDbImporter itself, before any import runs.
 */
package com.ralnoro.ta.txtansvc.schema;

import static org.junit.Assert.assertEquals;

import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.wip.DbConfig;
import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.util.UsageVersion;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.h2.tools.RunScript;
import org.junit.Test;

public class TxtansvcDbImporterFactoryTest {

    /**
     * Appended to each in-memory database name, so every call of database() opens a new, empty
     * database rather than reaching one made earlier in this or another test.
     */
    private static int databases;

    /**
     * A new in-memory database, kept open by the returned connection.
     */
    private static Connection database(String... statements) throws Exception {
        // The connection is returned open and is never closed: by default an H2 in-memory database
        // lasts only while a connection to it is open, so closing it would drop the tables before
        // the importer connects through the URL.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:migration" + (databases++), "sa", "");
        Statement statement = connection.createStatement();
        for (String sql : statements) {
            statement.execute(sql);
        }
        return connection;
    }

    private static Connection target() throws Exception {
        Connection connection = database();
        // Gives the target the 6.0 layout that importDb() writes into; the script is read from the
        // classpath as UTF-8.
        RunScript.execute(connection, new InputStreamReader(TxtansvcDbImporterFactoryTest.class.getResourceAsStream(
                "/com/ralnoro/ta/txtansvc/schema/version_6_0/schema.sql"), "UTF-8"));
        return connection;
    }

    private static DbConfig config(Connection connection) throws Exception {
        // Uses the connection's own URL, so the importer reaches the same named in-memory database
        // that the test still holds open.
        return new DbConfig(connection.getMetaData().getURL(), "sa", "");
    }

    private static String value(Connection connection, String sql) throws Exception {
        ResultSet rows = connection.createStatement().executeQuery(sql);
        // Only the first row's first column is read, so each query passed in is written to select
        // a single value.
        rows.next();
        return rows.getString(1);
    }

    @Test
    public void aVersion1DatabaseIsConvertedTableByTable() throws Exception {
        // A 1.0-layout source: PROJECT_PROPERTY uses PROPERTY_NAME and PROPERTY_VALUE, CONCEPT and
        // CATEGORY keep flags as 'Y' or 'N', and RULE names its owner by OWNER_ID plus OWNER_TYPE.
        // Child concept c2 is inserted before its parent c1.
        Connection source = database(
                "CREATE TABLE PROJECT (ID VARCHAR(64), NAME VARCHAR(255))",
                "INSERT INTO PROJECT VALUES ('p1', 'Reviews')",
                "CREATE TABLE PROJECT_PROPERTY (PROJECT_ID VARCHAR(64), PROPERTY_NAME VARCHAR(255), PROPERTY_VALUE VARCHAR(255))",
                "INSERT INTO PROJECT_PROPERTY VALUES ('p1', 'applySentiment', 'Y'), ('p1', 'language', 'ENGLISH')",
                "CREATE TABLE CONCEPT (ID VARCHAR(64), PROJECT_ID VARCHAR(64), PARENT_ID VARCHAR(64), NAME VARCHAR(255),"
                        + " ENABLED CHAR(1), VALID CHAR(1))",
                "INSERT INTO CONCEPT VALUES ('c2', 'p1', 'c1', 'child', 'N', 'Y'), ('c1', 'p1', NULL, 'parent', 'Y', 'N')",
                "CREATE TABLE CATEGORY (ID VARCHAR(64), PROJECT_ID VARCHAR(64), NAME VARCHAR(255), VALID CHAR(1))",
                "INSERT INTO CATEGORY VALUES ('k1', 'p1', 'sports', 'Y')",
                "CREATE TABLE RULE (ID VARCHAR(64), OWNER_ID VARCHAR(64), OWNER_TYPE VARCHAR(20), VALUE CLOB)",
                "INSERT INTO RULE VALUES ('r1', 'c1', 'CONCEPT', 'CLASSIFIER:x'), ('r2', 'k1', 'CATEGORY', '(OR, \"golf\")')");
        Connection target = target();

        // The target version is left null; the first assertion shows the import sets it to 6.0.0.
        ImportProfile profile = new ImportProfile(config(source), TxtansvcDbSchemaVersions.VERSION_1_0_0, config(target), null);
        new TxtansvcDbImporterFactory().newDbImporter(profile).importDb();

        assertEquals("6.0.0", profile.getTargetSchemaVersion().toString());
        // The 1.0 value 'Y' arrives as "true" under the renamed VALUE and NAME columns, while the
        // non-yes/no value ENGLISH passes unchanged.
        assertEquals("true", value(target, "SELECT VALUE FROM PROJECT_PROPERTY WHERE NAME = 'applySentiment'"));
        assertEquals("ENGLISH", value(target, "SELECT VALUE FROM PROJECT_PROPERTY WHERE NAME = 'language'"));
        // For c2, ENABLED 'N' and VALID 'Y' become FALSE and TRUE; PRIORITY 10, CASE_SENSITIVE
        // FALSE and VALIDATION_NEEDED TRUE fill columns the source lacked.
        assertEquals("FALSE,TRUE,10,FALSE,TRUE", value(target, "SELECT CONCAT_WS(',', ENABLED, VALID, PRIORITY, CASE_SENSITIVE,"
                + " VALIDATION_NEEDED) FROM CONCEPT WHERE ID = 'c2'"));
        assertEquals("TRUE,TRUE", value(target, "SELECT CONCAT_WS(',', VALID, VALIDATION_NEEDED) FROM CATEGORY"));
        // OWNER_TYPE picks the column that receives OWNER_ID: owner c1 of type CONCEPT lands in
        // CONCEPT_ID, and owner k1 of type CATEGORY lands in CATEGORY_ID.
        assertEquals("c1", value(target, "SELECT CONCEPT_ID FROM RULE WHERE ID = 'r1'"));
        assertEquals("k1", value(target, "SELECT CATEGORY_ID FROM RULE WHERE ID = 'r2'"));
    }

    @Test
    public void aVersion5DatabaseKeepsItsLayoutButNotItsYesNoValues() throws Exception {
        // A 5.0 source already has NAME and VALUE columns, so only the 'N' value must change, to
        // "false"; the PROJECT row shows that other tables are copied as they are.
        Connection source = database(
                "CREATE TABLE PROJECT (ID VARCHAR(64), NAME VARCHAR(255))",
                "INSERT INTO PROJECT VALUES ('p1', 'Reviews')",
                "CREATE TABLE PROJECT_PROPERTY (PROJECT_ID VARCHAR(64), NAME VARCHAR(255), VALUE VARCHAR(255))",
                "INSERT INTO PROJECT_PROPERTY VALUES ('p1', 'useStopList', 'N')");
        Connection target = target();
        new TxtansvcDbImporterFactory().newDbImporter(new ImportProfile(config(source), TxtansvcDbSchemaVersions.VERSION_5_0_0,
                config(target), TxtansvcDbSchemaVersions.VERSION_6_0_0)).importDb();
        assertEquals("false", value(target, "SELECT VALUE FROM PROJECT_PROPERTY WHERE NAME = 'useStopList'"));
        assertEquals("Reviews", value(target, "SELECT NAME FROM PROJECT"));
    }

    @Test(expected = DbException.class)
    public void aTargetOtherThan6IsRefused() throws Exception {
        // Both databases are empty because the 5.0.0 target is refused inside newDbImporter,
        // before anything is read.
        new TxtansvcDbImporterFactory().newDbImporter(new ImportProfile(config(database()), TxtansvcDbSchemaVersions.VERSION_1_0_0,
                config(database()), TxtansvcDbSchemaVersions.VERSION_5_0_0));
    }

    @Test(expected = DbException.class)
    public void anUnknownSourceVersionIsRefused() throws Exception {
        // 1.5.0 is a source version the factory has no importer for, so newDbImporter throws
        // instead of returning one.
        new TxtansvcDbImporterFactory().newDbImporter(new ImportProfile(config(database()), new UsageVersion(1, 5, 0),
                config(target()), null));
    }
}
