/*
 * Adds and fills per-sentiment document counts on a project's topics table. The counting step
 * first copies each document's sentiment onto the documents-by-topic table, then adds the three
 * count columns to the topics table. Last, it runs one correlated count per sentiment. A single
 * data connection is opened for the whole sequence and destroyed at the end, even when a statement
 * fails.
 */
package com.ralnoro.ta.service.util;

import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.util.StringUtils;

/**
 * Sentiment columns of a project's topic tables.
 */
public class TopicUtils {

    /**
     * Parallel to SENTIMENT_COLUMNS by index: entry i's count goes into column i, so the two
     * arrays must keep the same order and length.
     */
    private static final String[] SENTIMENTS = {"positive", "negative", "neutral"};
    private static final String[] SENTIMENT_COLUMNS = {"_numPositive", "_numNegative", "_numNeutral"};

    /**
     * Adds the per-sentiment document count columns to the topics table.
     */
    public static void addSentimentColumnsToTopicsDs(DataConnectionServiceInterface dataConnectionService, String libref,
            String topicsDataSetName) throws Exception {
        String topics = StringUtils.generateFullyQualifiedDatasetRef(libref, topicsDataSetName);
        for (String column : SENTIMENT_COLUMNS) {
            // Each column is added as an int with its own ALTER statement, so a failure partway
            // leaves the earlier columns added.
            dataConnectionService.executeUpdate("ALTER TABLE " + topics + " ADD " + column + " int");
        }
    }

    /**
     * Copies each document's sentiment into the documents-by-topic table and counts, for each
     * topic, its documents of each sentiment at or above the topic's document cutoff.
     */
    public static void calculateSentimentMetrics(DataServiceInterface dataService, String libref, Project project)
            throws Exception {
        String topics = StringUtils.generateFullyQualifiedDatasetRef(libref, project.getProperty(Property.TOPICS_DATA_SET_NAME));
        String docTopics = StringUtils.generateFullyQualifiedDatasetRef(libref, project.getProperty(Property.DOC_TOPICS_DATA_SET_NAME));
        String docs = StringUtils.generateFullyQualifiedDatasetRef(libref, project.getProperty(Property.OUT_DOCS_DATA_SET_NAME));

        // The connection is opened here rather than passed in, so the finally block below owns it
        // and must destroy it.
        DataConnectionServiceInterface connection = dataService.createDataConnection(new CreateDataConnection());
        try {
            connection.executeUpdate("ALTER TABLE " + docTopics + " ADD _sentiment varchar");
            // A correlated subquery copies the sentiment by matching _document_; a document-topic
            // row with no matching document gets a null sentiment, which none of the counts below
            // will match.
            connection.executeUpdate("UPDATE " + docTopics + " dt SET _sentiment = (SELECT d._sentiment FROM " + docs
                    + " d WHERE d._document_ = dt._document_)");
            // Runs on the same connection, so the new columns exist before the count updates below
            // write to them.
            addSentimentColumnsToTopicsDs(connection, libref, project.getProperty(Property.TOPICS_DATA_SET_NAME));
            for (int i = 0; i < SENTIMENTS.length; i++) {
                // LOWER makes the match case-insensitive. For example, with a cutoff of 0.5 and
                // rows scored 0.7 "Positive", 0.4 "positive" and 0.6 "NEGATIVE", the counts are
                // _numPositive 1, _numNegative 1 and _numNeutral 0.
                connection.executeUpdate("UPDATE " + topics + " t SET " + SENTIMENT_COLUMNS[i] + " = (SELECT COUNT(*) FROM "
                        + docTopics + " dt WHERE dt._topicid = t._topicid AND dt._score >= t._docCutoff"
                        + " AND LOWER(dt._sentiment) = ?)", SENTIMENTS[i]);
            }
        } finally {
            connection.destroy();
        }
    }
}
