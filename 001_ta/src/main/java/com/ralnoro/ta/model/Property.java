package com.ralnoro.ta.model;

/**
 * Names of the project properties. The dataset names are the tables the project keeps in the
 * configured libref on its workspace server.
 */
public final class Property {

    private Property() {
    }

    /** The imported documents: {@code _document_}, {@code TEXT}, {@code TITLE}. */
    public static final String IN_DATA_SET_NAME = "inDataSetName";
    /** The parsed documents: {@code _document_}, {@code TITLE}, {@code SUMMARY}, {@code TEXT}, {@code TRUNCATED}, {@code _sentiment}. */
    public static final String OUT_DOCS_DATA_SET_NAME = "outDocsDataSetName";
    /** Every term: {@code KEY}, {@code TERM}, {@code ROLE}, {@code PARENT}, {@code FREQ}, {@code NUMDOCS}, {@code KEEP}, {@code WEIGHT}. */
    public static final String ALL_TERMS_DATA_SET_NAME = "allTermsDataSetName";
    /** The kept terms, as {@link #ALL_TERMS_DATA_SET_NAME}. */
    public static final String TERMS_DATA_SET_NAME = "termsDataSetName";
    /** Terms by document: {@code _termnum_}, {@code _document_}, {@code _count_}. */
    public static final String OUT_DATA_SET_NAME = "outDataSetName";
    /** Topics: {@code _topicid}, {@code _name}, {@code _termCutoff}, {@code _docCutoff}, {@code _numterms}, {@code _numdocs}. */
    public static final String TOPICS_DATA_SET_NAME = "topicsDataSetName";
    /** Documents by topic: {@code _document_}, {@code _topicid}, {@code _score}. */
    public static final String DOC_TOPICS_DATA_SET_NAME = "docTopicsDataSetName";
    /** Terms by topic: {@code _termnum_}, {@code _topicid}, {@code _weight}. */
    public static final String TERM_TOPICS_DATA_SET_NAME = "termTopicsDataSetName";
    /** Read by the analysis code only. */
    public static final String OUT_POS_DATA_SET = "outPosDataSet";
    /** Read by the analysis code only. */
    public static final String NORMALIZED_DATA_SET_NAME = "normalizedDataSetName";
    /** Read by the analysis code only. */
    public static final String TOPIC_POS_DATA_SET_NAME = "topicPosDataSetName";

    public static final String LANGUAGE = "language";
    public static final String APPLY_SENTIMENT = "applySentiment";
    public static final String NUM_TOPICS_TO_GENERATE = "numTopicsToGenerate";
    public static final String TOPIC_TERM_CUTOFF_NUM_STD = "topicTermCutoffNumStd";
}
