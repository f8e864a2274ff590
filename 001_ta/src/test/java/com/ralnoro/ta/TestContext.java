/*
 * Builds one shared application context for all the tests. Before it does, it points the data
 * directory at a new folder under target/ and both database URLs at in-memory H2 databases.
 * datasets lets a test write directly into the workspace datasets database.
 */
package com.ralnoro.ta;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The program's root application context for the tests: in-memory databases, data under target/.
 */
public class TestContext {

    /**
     * Created by the first get call and kept for the rest of the JVM's life.
     */
    private static ClassPathXmlApplicationContext context;

    public static synchronized ClassPathXmlApplicationContext get() {
        if (context == null) {
            // nanoTime gives each test JVM a data folder of its own.
            File dataDir = new File("target/test-data/" + System.nanoTime()).getAbsoluteFile();
            // These properties are set before the context is built, so anything the context reads
            // from them sees these values.
            System.setProperty("ta.data.dir", dataDir.getPath());
            // DB_CLOSE_DELAY=-1 keeps H2's in-memory database alive after its last connection
            // closes, so data survives between connections.
            System.setProperty("db.url", "jdbc:h2:mem:ta;DB_CLOSE_DELAY=-1");
            System.setProperty("workspace.datasets.url", "jdbc:h2:mem:datasets;DB_CLOSE_DELAY=-1");
            context = new ClassPathXmlApplicationContext("applicationContext.xml");
        }
        return context;
    }

    public static <T> T bean(String name, Class<T> type) {
        return get().getBean(name, type);
    }

    /**
     * Runs statements on the workspace server stand-in's tables, as the server's analysis would.
     */
    public static void datasets(String... statements) throws Exception {
        get();
        // get() runs first so the properties are set and the context has started before this URL
        // is read.
        Connection connection = DriverManager.getConnection(System.getProperty("workspace.datasets.url"), "sa", "");
        try {
            for (String statement : statements) {
                connection.createStatement().execute(statement);
            }
        } finally {
            connection.close();
        }
    }
}
