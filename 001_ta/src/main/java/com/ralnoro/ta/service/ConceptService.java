/*
 * Declares the concept operations, in the same form as CategoryService. It adds predefined
 * concepts by language, list and single-property updates, and a priority reset. The validate and
 * test methods mirror the category ones, and test alone declares SyntaxErrorException.
 */
package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.DocumentDTO;

import java.util.List;

/**
 * The service manages the concepts of the projects.
 */
public interface ConceptService {

    public ConceptDTO get(String conceptId) throws ObjectNotFoundException;

    public List<ConceptDTO> list(String projectId) throws ObjectNotFoundException, ServiceException;

    public List<ConceptDTO> listChildren(String conceptId) throws ObjectNotFoundException, ServiceException;

    public List<ConceptDTO> getWithReferences(String conceptId) throws ObjectNotFoundException;

    /**
     * Keyed by language rather than by project, and declares only ServiceException.
     */
    public List<ConceptDTO> listPredefined(String language) throws ServiceException;

    public ConceptDTO create(String projectId, ConceptDTO concept)
            throws ServiceException, ObjectNotFoundException, ObjectExistsException;

    public void update(ConceptDTO concept) throws ObjectNotFoundException, ServiceException, ObjectExistsException;

    /**
     * Overload that takes a list and declares the same exceptions as the single update.
     */
    public void update(List<ConceptDTO> concepts) throws ObjectNotFoundException, ServiceException, ObjectExistsException;

    /**
     * Takes the concepts plus one propertyName and declares the same exceptions as update.
     */
    public void updateProperty(List<ConceptDTO> concepts, String propertyName)
            throws ObjectNotFoundException, ServiceException, ObjectExistsException;

    /**
     * The single-id form returns one BulkOperationResultDTO. Neither deleteWithResult form
     * declares a checked exception.
     */
    public BulkOperationResultDTO deleteWithResult(String conceptId);

    public List<BulkOperationResultDTO> deleteWithResult(List<String> conceptIds);

    public ConceptDTO validate(ConceptDTO concept) throws ObjectNotFoundException, ServiceException;

    /**
     * Takes a project id and returns a list of ConceptDTOs.
     */
    public List<ConceptDTO> validateAllReturnAll(String projectId) throws ObjectNotFoundException, ServiceException;

    /**
     * Declares only ObjectNotFoundException and returns a list of ConceptDTOs.
     */
    public List<ConceptDTO> resetAllPriorities(String projectId) throws ObjectNotFoundException;

    public DocumentDTO test(ConceptDTO concept, String text)
            throws ObjectNotFoundException, ServiceException, SyntaxErrorException;
}
