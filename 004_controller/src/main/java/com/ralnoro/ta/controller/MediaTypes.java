/*
 * Defines the vendor media-type strings that controllers list in the produces attribute of their
 * request mappings. Most resources get three constants: a base type plus two variants built by
 * appending the suffix "+json" or "+xml", so that a client's Accept header can choose the
 * serialization. Because each value is a concatenation of string constants, it is a compile-time
 * constant and can be used inside annotation attributes, as LanguageController and
 * ConceptDocumentController do.
 */
package com.ralnoro.ta.controller;

public class MediaTypes {

	/**
	 * Suffix for the JSON variants; for example, COLLECTION_MIME + JSON gives
	 * "application/vnd.sas.collection+json".
	 */
	private static final String JSON = "+json";
	
	/**
	 * Suffix for the XML variants; for example, DOCUMENT_MIME + XML gives
	 * "application/vnd.sas.textanalytics.document+xml".
	 */
	private static final String XML = "+xml";	
	
	public static final String SCORE_MIME = "application/vnd.sas.textanalytics.score";

	public static final String SCORE_MIME_JSON = SCORE_MIME + JSON;

	public static final String SCORE_MIME_XML = SCORE_MIME + XML;

	public static final String PROJECT_MIME = "application/vnd.sas.textanalytics.project";

	public static final String PROJECT_MIME_JSON = PROJECT_MIME + JSON;

	public static final String PROJECT_MIME_XML = PROJECT_MIME + XML;
	
	public static final String NEW_PROJECT_MIME = "application/vnd.sas.textanalytics.newproject";
	
	public static final String NEW_PROJECT_MIME_JSON = NEW_PROJECT_MIME + JSON;

	public static final String NEW_PROJECT_MIME_XML = NEW_PROJECT_MIME + XML;
	
	/**
	 * Shared by all list responses: the language and concept-document list handlers both produce
	 * the two collection variants next to plain application/json and application/xml.
	 */
	public static final String COLLECTION_MIME = "application/vnd.sas.collection";

	public static final String COLLECTION_MIME_JSON = COLLECTION_MIME + JSON;

	public static final String COLLECTION_MIME_XML = COLLECTION_MIME + XML;

	public static final String CONCEPT_MIME = "application/vnd.sas.textanalytics.concept";

	public static final String CONCEPT_MIME_JSON = CONCEPT_MIME + JSON;

	public static final String CONCEPT_MIME_XML = CONCEPT_MIME + XML;

	public static final String PROJECT_EXISTS_MIME = "application/vnd.sas.textanalytics.validation.project";

	/**
	 * The variants in this group omit "_MIME" from their names (PROJECT_EXISTS_JSON, not
	 * PROJECT_EXISTS_MIME_JSON), and the concept-test and category-test groups follow the same
	 * pattern.
	 */
	public static final String PROJECT_EXISTS_JSON = PROJECT_EXISTS_MIME + JSON;

	public static final String PROJECT_EXISTS_XML = PROJECT_EXISTS_MIME + XML;

	public static final String BULK_MIME = "application/vnd.sas.textanalytics.bulk";
	
	public static final String BULK_MIME_JSON = BULK_MIME + JSON;
	
	public static final String BULK_MIME_XML = BULK_MIME + XML;
	
	/**
	 * This is a separate type string rather than a variant of BULK_MIME, so a mapping has to list
	 * the result constants explicitly before a client can request them.
	 */
	public static final String BULK_RESULT_MIME = "application/vnd.sas.textanalytics.bulk.result";
	
	public static final String BULK_RESULT_MIME_JSON = BULK_RESULT_MIME + JSON;
	
	public static final String BULK_RESULT_MIME_XML = BULK_RESULT_MIME + XML;
	
	public static final String CATEGORY_MIME = "application/vnd.sas.textanalytics.category";
	
	public static final String CATEGORY_MIME_JSON = CATEGORY_MIME + JSON;
	
	public static final String CATEGORY_MIME_XML = CATEGORY_MIME + XML;
	
	/**
	 * The single-document GET in ConceptDocumentController produces these two variants, while its
	 * list handler produces the collection types instead.
	 */
	public static final String DOCUMENT_MIME = "application/vnd.sas.textanalytics.document";
	
	public static final String DOCUMENT_MIME_JSON = DOCUMENT_MIME + JSON;
	
	public static final String DOCUMENT_MIME_XML = DOCUMENT_MIME + XML;
	
	/**
	 * Its value extends the concept type with ".test", which gives a distinct media type that does
	 * not match CONCEPT_MIME.
	 */
	public static final String CONCEPT_TEST_MIME = "application/vnd.sas.textanalytics.concept.test";
	
	public static final String CONCEPT_TEST_JSON = CONCEPT_TEST_MIME + JSON;

	public static final String CONCEPT_TEST_XML = CONCEPT_TEST_MIME + XML;

	public static final String CATEGORY_TEST_MIME = "application/vnd.sas.textanalytics.category.test";
	
	public static final String CATEGORY_TEST_JSON = CATEGORY_TEST_MIME + JSON;

	public static final String CATEGORY_TEST_XML = CATEGORY_TEST_MIME + XML;

	public static final String TOPIC_MIME = "application/vnd.sas.textanalytics.topic";
	
	public static final String TOPIC_MIME_JSON = TOPIC_MIME + JSON;

	public static final String TOPIC_MIME_XML = TOPIC_MIME + XML;
	
	/**
	 * The three cutoff groups (term, document, topic) differ only in the resource word placed
	 * before ".cutoff".
	 */
	public static final String TERM_CUTOFF_MIME = "application/vnd.sas.textanalytics.term.cutoff";
	
	public static final String TERM_CUTOFF_MIME_JSON = TERM_CUTOFF_MIME + JSON;
	
	public static final String TERM_CUTOFF_MIME_XML = TERM_CUTOFF_MIME + XML;
	
	public static final String TERM_MAP_MIME = "application/vnd.sas.textanalytics.term.map";
	
	public static final String TERM_MAP_MIME_JSON = TERM_MAP_MIME + JSON;
	
	public static final String TERM_MAP_MIME_XML = TERM_MAP_MIME + XML;

	public static final String DOCUMENT_CUTOFF_MIME = "application/vnd.sas.textanalytics.document.cutoff";
	
	public static final String DOCUMENT_CUTOFF_MIME_JSON = DOCUMENT_CUTOFF_MIME + JSON;
	
	public static final String DOCUMENT_CUTOFF_MIME_XML = DOCUMENT_CUTOFF_MIME + XML;

	public static final String TOPIC_CUTOFF_MIME = "application/vnd.sas.textanalytics.topic.cutoff";
	
	public static final String TOPIC_CUTOFF_MIME_JSON = TOPIC_CUTOFF_MIME + JSON;
	
	public static final String TOPIC_CUTOFF_MIME_XML = TOPIC_CUTOFF_MIME + XML;
	
	public static final String NUM_TERMS_MIME = "application/vnd.sas.textanalytics.num.terms";
	
	public static final String NUM_TERMS_MIME_JSON = NUM_TERMS_MIME + JSON;
	
	public static final String NUM_TERMS_MIME_XML = NUM_TERMS_MIME + XML;
	
	/**
	 * Multi-word names become dot-separated segments, so KEEP_STATUS_UPDATE_MIME ends in
	 * "keep.status.update".
	 */
	public static final String KEEP_STATUS_UPDATE_MIME = "application/vnd.sas.textanalytics.keep.status.update";

	public static final String KEEP_STATUS_UPDATE_MIME_JSON = KEEP_STATUS_UPDATE_MIME + JSON;
	
	public static final String KEEP_STATUS_UPDATE_MIME_XML = KEEP_STATUS_UPDATE_MIME + XML;
	
	public static final String TERM_MIME = "application/vnd.sas.textanalytics.term";
	
	public static final String TERM_MIME_JSON = TERM_MIME + JSON;
	
	public static final String TERM_MIME_XML = TERM_MIME + XML;

	public static final String OBJECT_IDENTITY_MIME = "application/vnd.sas.textanalytics.object.identity";
	
	public static final String OBJECT_IDENTITY_MIME_JSON = OBJECT_IDENTITY_MIME + JSON;
	
	public static final String OBJECT_IDENTITY_MIME_XML = OBJECT_IDENTITY_MIME + XML;
	
	/**
	 * Like the other types, the boolean type has a "+json" variant and a "+xml" variant.
	 */
	public static final String BOOLEAN_MIME = "application/vnd.sas.textanalytics.boolean";
	
	public static final String BOOLEAN_MIME_JSON = BOOLEAN_MIME + JSON;
	
	public static final String BOOLEAN_MIME_XML = BOOLEAN_MIME + XML;
	
	public static final String NUM_DOCUMENTS_MIME = "application/vnd.sas.textanalytics.num.documents";
	
	public static final String NUM_DOCUMENTS_MIME_JSON = NUM_DOCUMENTS_MIME + JSON;
	
	public static final String NUM_DOCUMENTS_MIME_XML = NUM_DOCUMENTS_MIME + XML;
	
	/**
	 * This is the last group and follows the same base-plus-two-suffixes pattern as the others.
	 */
	public static final String PROJECT_UPDATE_MIME = "application/vnd.sas.textanalytics.project.update";
	
	public static final String PROJECT_UPDATE_MIME_JSON = PROJECT_UPDATE_MIME + JSON;
	
	public static final String PROJECT_UPDATE_MIME_XML = PROJECT_UPDATE_MIME + XML;
}
