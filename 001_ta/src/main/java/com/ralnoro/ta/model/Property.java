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
    /** The documents each concept matched: {@code _document_}, {@code _concept_} (the concept's name), {@code _relevance_}. */
    public static final String CONCEPT_RESULTS_DATA_SET_NAME = "conceptResultsDataSetName";
    /** The documents each category matched: {@code _document_}, {@code _category_} (the category's name), {@code _relevance_}. */
    public static final String CATEGORY_RESULTS_DATA_SET_NAME = "categoryResultsDataSetName";
    /** Read by the analysis code only. */
    public static final String OUT_POS_DATA_SET = "outPosDataSet";
    /** Read by the analysis code only. */
    public static final String NORMALIZED_DATA_SET_NAME = "normalizedDataSetName";
    /** Read by the analysis code only. */
    public static final String TOPIC_POS_DATA_SET_NAME = "topicPosDataSetName";

    public static final String LANGUAGE = "language";
    public static final String STOP_LIST = "stopList";
    public static final String START_LIST = "startList";
    public static final String SYNONYM_LIST = "synonymList";
    public static final String USE_STOP_LIST = "useStopList";
    public static final String USE_START_LIST = "useStartList";
    public static final String USE_SYNONYM_LIST = "useSynonymList";
    public static final String SENTIMENT_BINARY_PATH = "sentimentBinaryPath";
    public static final String INCLUDE_PREDEFINED_CONCEPTS = "includePredefinedConcepts";
    /** The predefined concepts the project uses, as StringUtils.buildStr joins their names with commas. */
    public static final String PREDEFINED_CONCEPTS = "predefinedConcepts";
    /** The columns of the documents table whose values are the category variables, as StringUtils.buildStr joins them with commas. */
    public static final String CATEGORY_VARS = "categoryVars";
    public static final String ECC_PROJECT_LOCATION = "eccProjectLocation";
    public static final String JSON_MODEL_LOCATION = "jsonModelLocation";
    /** Counts the tasks leave. */
    public static final String NUM_DOCUMENTS = "numDocuments";
    public static final String NUM_TERMS = "numTerms";
    public static final String APPLY_SENTIMENT = "applySentiment";
    public static final String NUM_TOPICS_TO_GENERATE = "numTopicsToGenerate";
    public static final String TOPIC_TERM_CUTOFF_NUM_STD = "topicTermCutoffNumStd";
}
