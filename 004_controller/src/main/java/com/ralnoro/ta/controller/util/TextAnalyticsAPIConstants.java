/*
 * Holds the string constants of the text analytics REST API: URI roots and path segments, link
 * relationship names, field and element names, and URI template placeholders. Interface fields are
 * implicitly public static final, so these are read without any instance. Several constants are
 * composed from simpler ones at compile time, so renaming a base name such as PROJECT_ID or
 * CATEGORY_ID also changes every placeholder built from it. LinksUtil joins PROJECTS_URI, PATH_SEP
 * and segment names from here into link URLs, so several values act both as a path segment and as
 * a relationship name.
 */
package com.ralnoro.ta.controller.util;

public interface TextAnalyticsAPIConstants
{
    /**
     * Relationship of the link from a project back to the projects collection, added first in
     * addProjectLinks.
     */
    public static final String UP = "up";
    /**
     * Generic names for collections, tasks, paging by offset and limit, and key and value
     * properties.
     */
    public static final String COLLECTION = "collection";
    public static final String REST = "rest";
    public static final String ITEMS = "items";
    public static final String TASK = "task";
    public static final String BINARY = "binary";
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";
    public static final String PROPERTY = "property";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Relationship of the link from a concept, category or topic response to its owning project.
     */
    public static final String PROJECT = "project";

    /**
     * The separator placed between path segments; the URI roots below already end with it, so an
     * id is appended straight after them.
     */
    public static final String PATH_SEP = "/";
    /**
     * Relationship of the projects collection link, and the middle segment of PROJECT_URL_WITH_ID.
     */
    public static final String PROJECTS = "projects";
    /**
     * Project URL root with a leading and a trailing slash, so /rest/projects/ plus p1 gives
     * /rest/projects/p1 with no extra separator.
     */
    public final static String PROJECTS_URI = "/rest/projects/";
    /**
     * Passed as the sub-path of a project's self link, which therefore ends in a slash.
     */
    public static final String EMPTY = "";
    public static final String PROJECT_ID = "projectId";
    /**
     * These five values each serve in addProjectLinks as both the path segment and the
     * relationship name, so changing one changes both the URL and the rel.
     */
    public static final String CONCEPT_SCORE = "conceptScore";
    public static final String CATEGORY_SCORE = "categoryScore";
    public static final String SENTIMENT_SCORE = "sentimentScore";
    public static final String IMPORT_ECC_PROJECT = "importEccProject";
    public static final String SCORE_EXTERNAL = "scoreExternal";
    public static final String IN_TABLE_ID = "inTableId";
    public static final String OUT_TABLE_FOLDER = "outTableFolder";
    public static final String OUT_TABLE_NAME = "outTableName";
    /**
     * The {projectId} placeholder, built from PROJECT_ID so it keeps matching that name.
     */
    public static final String PROJECT_ID_AS_VARIABLE = "{" + PROJECT_ID + "}";
    public static final String LINKS = "links";
    public static final String VERSION = "version";
    public static final String LINK = "link";
    /**
     * Relationship of a resource's link to its own URL, used for projects and concepts.
     */
    public static final String SELF = "self";
    public static final String ACCEPT = "accept";
    public static final String ECC_PROJECT_LOCATION = "eccProjectLocation";
    public static final String CATEGORY_VARS = "categoryVars";
    public static final String API_META = "apiMeta";
    public static final String PROPERTIES = "properties";
    public static final String DOC = "doc";
    public static final String CONCEPT = "concept";

    /**
     * The placeholder with separators on both sides, giving /{projectId}/.
     */
    public static final String PROJECT_ID_AS_VARIABLE_WITH_SEPARATORS = "/{" + PROJECT_ID + "}/";
    /**
     * Composes to /projects/{projectId}/ from PATH_SEP, PROJECTS and the separated placeholder,
     * without the rest segment that PROJECTS_URI starts with.
     */
    public static final String PROJECT_URL_WITH_ID = PATH_SEP + PROJECTS + PROJECT_ID_AS_VARIABLE_WITH_SEPARATORS;
    public static final String USER_ID = "userId";
    public static final String SAFE_NAME = "safeName";
    public static final String DATA_SOURCE_TYPE = "dateSourceType";
    public static final String LIBRARY_NAME = "libraryName";
    public static final String DATA_SET_NAME = "dataSetName";
    public static final String COLUMN_NAME = "columnName";
    public static final String FOLDER = "folder";
    public static final String RUNNING = "running";
    public static final String NUM_DOCUMENTS = "numDocuments";
    public static final String TABLE_ID = "tableId";
    public static final String NUM_TERMS = "numTerms";
    public static final String IS_REFERENCE = "isReference";
    public static final String STOP_LIST = "stopList";
    public static final String START_LIST = "startList";
    public static final String SYNONYM_LIST = "synonymList";
    public static final String USE_STOP_LIST = "useStopList";
    public static final String USE_START_LIST = "useStartList";
    public static final String USE_SYNONYM_LIST = "useSynonymList";
    public static final String IMPORTING = "importing";
    public static final String ID = "id";
    public static final String METADATA_PATH = "metadataPath";
    public static final String WORKSPACE_SERVER_NAME = "workspaceServerName";
    public static final String NAME = "name";
    public static final String DATE_CREATED = "dateCreated";
    public static final String LAST_RUN_DATE = "lastRunDate";
    public static final String TOTAL_RUN_TIME = "totalRunTime";
    public static final String NUM_CONCEPTS = "numConcepts";
    public static final String NUM_CATEGORIES = "numCategories";
    public static final String TASKS = "tasks";
    /**
     * Segment appended to a project URL to build the project concepts link in addConceptLinks.
     */
    public static final String CONCEPTS = "concepts";
    public static final String TOPLEVEL_PREDEFINED_CONCEPTS = "topLevelPredefinedConcepts";
    public static final String TOPLEVEL_CUSTOM_CONCEPTS = "topLevelCustomConcepts";
    /**
     * Concept URL root, shaped like PROJECTS_URI with both slashes, from which addConceptLinks
     * builds a concept's self link.
     */
    public static final String CONCEPTS_URI = "/rest/concepts/";

    public static final String CONCEPTS_PAGE = "conceptsPage";

    public static final String PARENT_ID = "parentId";
    public static final String CHILD_IDS = "childIds";
    public static final String CHILD_ID = "childId";
    public static final String VALIDATION_MESSAGE = "validationMessage";
    public static final String ENABLED = "enabled";
    public static final String PRE_DEFINED = "preDefined";
    public static final String VALID = "valid";
    public static final String VALIDATION_NEEDED = "validationNeeded";

    public static final String CONCEPT_ID = "conceptId";
    /**
     * The {conceptId} placeholder, derived from CONCEPT_ID.
     */
    public static final String CONCEPT_ID_AS_VARIABLE = "{" + CONCEPT_ID + "}";
    public static final String PROJECT_EXISTS = "projectExists";
    public static final String EXISTS = "exists";
    public static final String FOLDER_EXISTS = "folderExists";
    public static final String PROJECT_VALIDATION = "projectValidation";

    public static final String OPERATION = "operation";
    public static final String STATUS_CODE = "statusCode";
    public static final String DESCRIPTION = "description";
    public static final String RESOURCE = "resource";
    public static final String MESSAGE = "message";
    public static final String BULK_OPERATION = "bulkOperation";
    public static final String RESOURCE_TYPE = "resourceType";
    public static final String RESOURCE_ID = "resourceId";
    public static final String ACTION_TYPE = "actionType";
    public static final String BULK_RESULT = "bulkResult";
    public static final String BULK_RESULTS = "bulkResults";

    public static final String HAS_CONCEPTS = "hasConcepts";
    public static final String HAS_CATEGORIES = "hasCategories";
    public static final String VALIDATION = "validation";
    public static final String DELETION = "deletion";

    public static final String DOCUMENTS = "documents";
    public static final String TOPIC_ID = "topicId";
    public static final String RUN = "run";
    public static final String ECC_IMPORT = "eccImport";

    public static final String TERMS = "terms";
    /**
     * Used both as the segment in /rest/projects/{id}/topics and as that link's relationship in
     * addTopicsLinks.
     */
    public static final String TOPICS = "topics";
    public static final String FULL_CONCEPTS_TREE = "fullConceptsTree";
    public static final String CHILDREN = "children";
    public static final String TOP = "Top";
    public static final String DEPTH = "depth";
    public static final String INFINITE = "infinite";

    /**
     * Relationship of the top categories link, and the last segment of a project's categories URL,
     * for example /rest/projects/p1/categories.
     */
    public static final String CATEGORIES = "categories";
    public static final String OUT_OF_DATE = "outOfDate";
    public static final String MESSAGES = "messages";

    public static final String TYPE = "type";
    public static final String CATEGORY = "category";
    /**
     * Each percentage name is its count name with a Percent suffix, so TRUE_POSITIVE pairs with
     * TRUE_POSITIVE_PERCENT.
     */
    public static final String TRUE_POSITIVE = "truePositive";
    public static final String TRUE_POSITIVE_PERCENT = "truePositivePercent";
    public static final String FALSE_POSITIVE = "falsePositive";
    public static final String FALSE_POSITIVE_PERCENT = "falsePositivePercent";
    public static final String FALSE_NEGATIVE = "falseNegative";
    public static final String FALSE_NEGATIVE_PERCENT = "falseNegativePercent";

    public static final String CATEGORIES_FROM_TOPICS = "categoriesFromTopics";
    /**
     * Relationship of the single topic link, which is added only when a topic id is supplied.
     */
    public static final String TOPIC = "topic";
    public static final String TERM_CUTOFF = "termCutoff";
    public static final String NUM_POSITIVE_DOCUMENTS = "numPositiveDocuments";
    public static final String NUM_NEGATIVE_DOCUMENTS = "numNegativeDocuments";
    public static final String NUM_NEUTRAL_DOCUMENTS = "numNeutralDocuments";
    public static final String CATEGORY_ID = "categoryId";

    /**
     * The {categoryId} placeholder, derived from CATEGORY_ID like the other brace-wrapped names.
     */
    public static final String CATEGORY_ID_AS_VARIABLE = "{" + CATEGORY_ID + "}";
    public static final String VARIABLES = "variables";
    public static final String TEST = "test";
    public static final String CONCEPT_TEST = "conceptTest";
    public static final String TEXT = "text";
    public static final String DOCUMENT = "document";
    public static final String TOKEN = "token";
    public static final String TOKENS = "tokens";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String SENTIMENT = "sentiment";
    public static final String IS_TRUNCATED = "isTruncated";
    public static final String RELEVANCE = "relevance";
    public static final String REFERENCES = "references";

    /**
     * The {topicId} placeholder, built from TOPIC_ID.
     */
    public static final String TOPIC_ID_AS_VARIABLE = "{" + TOPIC_ID + "}";
    public static final String MERGE = "merge";
    public static final String SPLIT = "split";

    /**
     * The value is cutOff with a capital O, while TERM_CUTOFF, DOC_CUTOFF and TOPIC_CUTOFF use
     * lower-case cutoff, so these are different strings.
     */
    public static final String CUTOFF = "cutOff";

    public static final String TERM_MAP = "termMap";

    public static final String GRAPH = "graph";
    public static final String GRAPH_LINKS = "graphLinks";
    public static final String GRAPH_LINK = "graphLink";
    public static final String NODE = "node";
    public static final String NODES = "nodes";
    public static final String LABEL = "label";
    public static final String TO_ID = "toId";
    public static final String FROM_ID = "fromId";
    public static final String ATTRIBUTE = "attribute";
    public static final String ATTRIBUTES = "attributes";
    public static final String RULES = "rules";
    public static final String RULE = "rule";

    /**
     * The first gives /{categoryId}/; the second writes the categories segment as a literal rather
     * than using CATEGORIES, giving /categories/{categoryId}/.
     */
    public static final String CATEGORY_ID_AS_VARIABLE_WITH_SEPARATORS = "/{" + CATEGORY_ID + "}/";
    public static final String CATEGORY_URL_WITH_ID = "/categories/{" + CATEGORY_ID + "}/";

    public static final String RULE_ID = "ruleId";
    /**
     * The {ruleId} placeholder, built from RULE_ID.
     */
    public static final String RULE_ID_AS_VARIABLE = "{" + RULE_ID + "}";
    public static final String VALIDATE_LITI_RESPONSE = "validateLitiResponse";
    public static final String NUM_ERRORS = "numErrors";
    public static final String LANGUAGES = "languages";
    public static final String LANGUAGE = "language";
    public static final String RAW_VALUE = "rawValue";
    public static final String PARENT_NAME = "parentName";
    public static final String TERM = "term";
    public static final String ROLE = "role";
    public static final String WEIGHT = "weight";
    public static final String ABSOLUTE_WEIGHT = "absoluteWeight";
    public static final String PARENT_KEY = "parentKey";
    public static final String PARENTS = "parents";

    public static final String KEEP = "keep";
    public static final String NUM_TOPIC_TERMS = "numTopicTerms";
    public static final String DOC_CUTOFF = "docCutoff";
    public static final String KEEP_STATUS_UPDATE = "keepStatusUpdate";
    public static final String SYNONYM_LIST_VALIDATION = "synonymListValidation";
    public static final String START_STOP_LIST_VALIDATION = "startStopListValidation";

    public static final String OBJECT_TYPE = "objectType";
    public static final String OBJECT_IDENTITY = "objectIdentity";
    public static final String BOOLEAN = "boolean";

    public static final String TERM_ID = "termId";
    /**
     * The {termId} placeholder, built from TERM_ID.
     */
    public static final String TERM_ID_AS_VARIABLE = "{" + TERM_ID + "}";

    public static final String DOCUMENT_ID = "documentId";
    /**
     * The {documentId} placeholder, built from DOCUMENT_ID.
     */
    public static final String DOCUMENT_ID_AS_VARIABLE = "{" + DOCUMENT_ID + "}";
    /**
     * These mirror TRUE_POSITIVE, FALSE_POSITIVE and FALSE_NEGATIVE with a Documents suffix.
     */
    public static final String TRUE_POSITIVE_DOCUMENTS = "truePositiveDocuments";
    public static final String FALSE_POSITIVE_DOCUMENTS = "falsePositiveDocuments";
    public static final String FALSE_NEGATIVE_DOCUMENTS = "falseNegativeDocuments";
    public static final String COUNT = "count";

    public static final String IS_PARENT = "isParent";
    public static final String PARENT = "parent";

    /**
     * Task values carry a run prefix, so TASK_TOPICS is runTopics and differs from TOPICS; the
     * constant name and its value do not share the same word order.
     */
    public static final String TASK_TOPICS = "runTopics";
    public static final String TASK_TERMS = "runTerms";
    public static final String TASK_CONCEPTS = "runConcepts";
    public static final String TASK_CATEGORIES = "runCategories";
    public static final String TASK_OUT_OF_DATE = "runOutOfDate";
    public static final String TASK_ECC_IMPORT = "runEccImport";

    /**
     * Relationships of the project-scoped collection links that LinksUtil adds to concepts and to
     * categories.
     */
    public static final String PROJECT_CONCEPTS = "projectConcepts";
    public static final String PROJECT_CATEGORIES = "projectCategories";
    public static final String HAS_BASE_TRUTH_VALUES = "hasBaseTruthValues";
    public static final String CATEGORY_TEST = "categoryTest";
    public static final String HAS_INVALID_CHILD = "hasInvalidChild";

    public static final String PROJECT_UPDATE = "projectUpdate";
    /**
     * The {language} placeholder, built from LANGUAGE.
     */
    public static final String LANGUAGE_AS_VARIABLE = "{"+ LANGUAGE + "}";
    public static final String PREDEFINED_CONCEPTS = "predefinedConcepts";
    public static final String SENTIMENT_BINARY = "sentimentBinary";

    public static final String INCLUDE_PREDEFINED_CONCEPTS = "includePredefinedConcepts";
    public static final String APPLY_SENTIMENT = "applySentiment";
    public static final String PRIORITY_RESET = "priorityReset";
    public static final String CASE_SENSITIVE = "caseSensitive";

    public static final String PRIORITY = "priority";
    public static final String DOCUMENT_CUTOFF = "documentCutoff";
    public static final String TOPIC_CUTOFF = "topicCutoff";
    public static final String MATCHED_TEXT = "matchedText";
    public static final String FACT_TAGS = "factTags";
    public static final String FACT_TAG = "factTag";
    public static final String ORIGINAL_TEXT = "originalText";

    /**
     * Names for user access and session state.
     */
    public static final String ALL_USERS = "allUsers";
    public static final String IS_ACCESSIBLE = "isAccessible";
    public static final String SESSION = "session";
    public static final String SESSION_ID = "sessionId";
    public static final String RESET_LOCKED = "resetLocked";

    /**
     * Names for export requests and the file and model locations they carry.
     */
    public static final String EXPORT = "export";
    public static final String FILE_PATH = "filePath";
    public static final String JSON_MODEL_LOCATION = "jsonModelLocation";
    
    /**
     * Reports whether the metadata folder exists, next to the PROJECT_EXISTS and FOLDER_EXISTS
     * names above.
     */
    public static final String METADATA_FOLDER_EXISTS = "metadataFolderExists";
}
