/*
 * Declares the read-only document queries. Each result set is reached through a project, concept,
 * category, topic or term, and the list forms are paged. Category queries take only a category id,
 * while concept, topic and term queries also take the project id. Every method declares
 * ObjectNotFoundException and ServiceException.
 */
package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.DocumentDTO;

import java.util.List;

/**
 * The service reads the documents of a project and of its concepts, categories, topics and terms.
 */
public interface DocumentService {

    /**
     * offset and limit are boxed Integers, so a caller can pass null.
     */
    public List<DocumentDTO> listProjectDocuments(String projectId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    /**
     * Fetches one document by id, as the get forms below do within their concept, category, topic
     * or term.
     */
    public DocumentDTO getProjectDocument(String projectId, String documentId) throws ObjectNotFoundException, ServiceException;

    /**
     * Takes both projectId and conceptId, unlike the category methods.
     */
    public List<DocumentDTO> listConceptDocuments(String projectId, String conceptId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    public DocumentDTO getConceptDocument(String projectId, String conceptId, String documentId)
            throws ObjectNotFoundException, ServiceException;

    /**
     * No projectId parameter, so the category id alone has to identify the category.
     */
    public List<DocumentDTO> listCategoryDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    /**
     * Three further category lists (true positive, false positive, false negative), all taking
     * categoryId with paging.
     */
    public List<DocumentDTO> listCategoryTruePositiveDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    public List<DocumentDTO> listCategoryFalsePositiveDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    public List<DocumentDTO> listCategoryFalseNegativeDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    public DocumentDTO getCategoryDocument(String categoryId, String documentId) throws ObjectNotFoundException, ServiceException;

    /**
     * Keyed by project, not by a single category.
     */
    public List<DocumentDTO> listDocumentsAllCategories(String projectId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    /**
     * Returns a plain int count, with the same key as listDocumentsAllCategories.
     */
    public int getNumDocumentsAllCategories(String projectId) throws ObjectNotFoundException, ServiceException;

    public List<DocumentDTO> listTopicDocuments(String projectId, String topicId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    public DocumentDTO getTopicDocument(String projectId, String topicId, String documentId)
            throws ObjectNotFoundException, ServiceException;

    /**
     * The extra isParent flag is passed alongside termId, here and in getTermDocument.
     */
    public List<DocumentDTO> listTermDocuments(String projectId, String termId, Integer offset, Integer limit, boolean isParent)
            throws ObjectNotFoundException, ServiceException;

    public DocumentDTO getTermDocument(String projectId, String termId, String documentId, boolean isParent)
            throws ObjectNotFoundException, ServiceException;
}
