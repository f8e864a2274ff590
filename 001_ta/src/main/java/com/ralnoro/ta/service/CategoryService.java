/*
 * Declares the category operations that callers use, keyed by category id or project id. The
 * checked exceptions report a missing project or category, a name clash on create or update, a
 * backend failure and, for test, a syntax error in the rule.
 */
package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.CategoryDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.dto.TopicDTO;

import java.util.List;

/**
 * The service manages the categories of the projects.
 */
public interface CategoryService {

    public CategoryDTO get(String categoryId) throws ObjectNotFoundException;

    public List<CategoryDTO> list(String projectId) throws ObjectNotFoundException, ServiceException;

    public List<CategoryDTO> listChildren(String categoryId) throws ObjectNotFoundException;

    public List<CategoryDTO> listVariables(String projectId) throws ObjectNotFoundException;

    /**
     * Returns a list, not one CategoryDTO.
     */
    public List<CategoryDTO> getWithReferences(String categoryId) throws ObjectNotFoundException;

    public CategoryDTO create(String projectId, CategoryDTO category)
            throws ObjectNotFoundException, ServiceException, ObjectExistsException;

    /**
     * Takes TopicDTOs and declares the same exceptions as create, including ObjectExistsException.
     */
    public void createFromTopics(String projectId, List<TopicDTO> topics)
            throws ObjectNotFoundException, ObjectExistsException, ServiceException;

    public void update(CategoryDTO category) throws ObjectNotFoundException, ServiceException, ObjectExistsException;

    public void delete(String categoryId) throws ObjectNotFoundException, ServiceException;

    /**
     * Unlike delete, this declares no checked exception and returns BulkOperationResultDTOs, one
     * list for all the ids given.
     */
    public List<BulkOperationResultDTO> deleteWithResult(List<String> categoryIds);

    /**
     * Returns a CategoryDTO, so callers use the returned object rather than the one passed in.
     */
    public CategoryDTO validate(CategoryDTO category) throws ServiceException, ObjectNotFoundException;

    public List<CategoryDTO> validateAll(String projectId) throws ObjectNotFoundException, ServiceException;

    /**
     * Runs the category against the given text and returns it as a DocumentDTO. It is the only
     * method here that declares SyntaxErrorException.
     */
    public DocumentDTO test(CategoryDTO category, String text)
            throws ObjectNotFoundException, ServiceException, SyntaxErrorException;
}
