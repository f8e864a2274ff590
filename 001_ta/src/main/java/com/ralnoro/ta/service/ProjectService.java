/*
 * Declares the project operations: listing and lookup, existence checks, create, update, delete,
 * locking to a session on open and close, and producing score code. It also declares import,
 * external scoring and export. Several methods declare ServiceSecurityException in addition to
 * ServiceException.
 */
package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.dto.ProjectExistsDTO;

import java.util.List;

/**
 * The service manages the text analytics projects.
 */
public interface ProjectService {

    /**
     * Four list forms, one with paging; all declare ServiceException and ServiceSecurityException.
     */
    public List<ProjectDTO> list() throws ServiceException, ServiceSecurityException;

    public List<ProjectDTO> list(Integer offset, Integer limit) throws ServiceException, ServiceSecurityException;

    public List<ProjectDTO> listAll() throws ServiceException, ServiceSecurityException;

    public List<ProjectDTO> listWithBinaries() throws ServiceException, ServiceSecurityException;

    public ProjectDTO getByName(String name) throws ServiceException, ServiceSecurityException;

    /**
     * Returns the project, or null when there is none with that id.
     */
    public ProjectDTO getById(String projectId) throws ServiceException;

    /**
     * Declares no checked exception.
     */
    public boolean existsWithId(String projectId);

    public boolean existsWithName(String name) throws ServiceException, ServiceSecurityException;

    /**
     * Overload returning a ProjectExistsDTO. Its parameter order is name, serverPath,
     * workspaceServerName, metadataPath, which differs from create.
     */
    public ProjectExistsDTO existsWithName(String name, String serverPath, String workspaceServerName, String metadataPath)
            throws ServiceException, ServiceSecurityException;

    /**
     * The order here is name, serverPath, metadataPath, workspaceServerName, so the last two are
     * swapped compared with existsWithName.
     */
    public ProjectDTO create(String name, String serverPath, String metadataPath, String workspaceServerName)
            throws ServiceException, ServiceSecurityException, ObjectExistsException;

    /**
     * Takes the category variables, location strings and predefined concepts alongside the
     * ProjectDTO and returns a ProjectDTO.
     */
    public ProjectDTO update(ProjectDTO project, List<String> categoryVars, String eccProjectLocation,
            List<ConceptDTO> predefinedConcepts, String jsonModelLocation) throws ServiceException, ObjectNotFoundException;

    /**
     * Locks the project to the session when it is opened; releases the lock, and returns null, when it is closed.
     */
    public ProjectDTO handleProjectOpened(String projectId, boolean opened, String sessionId)
            throws ObjectNotFoundException, ServiceException;

    /**
     * Takes the same session id that handleProjectOpened uses and declares no checked exception.
     */
    public void resetLockedProjects(String sessionId);

    /**
     * Takes the session id together with the project id.
     */
    public void delete(String projectId, String sessionId) throws ObjectNotFoundException, ServiceException;

    /**
     * Declares no checked exception and returns a list of BulkOperationResultDTOs for the ids
     * given.
     */
    public List<BulkOperationResultDTO> deleteWithResult(List<String> projectIds, String sessionId);

    public boolean isAccessible(String projectId) throws ServiceException, ObjectNotFoundException;

    /**
     * The three score-code methods each take a project id, return a String and declare the same
     * exceptions.
     */
    public String getConceptScoreCode(String projectId) throws ServiceException, ObjectNotFoundException;

    public String getCategoriesScoreCode(String projectId) throws ServiceException, ObjectNotFoundException;

    public String getSentimentScoreCode(String projectId) throws ServiceException, ObjectNotFoundException;

    /**
     * Declares only ServiceException.
     */
    public void importEccProject(String projectId) throws ServiceException;

    /**
     * Takes an input table id, an output folder and an output table name, and declares only
     * ServiceException.
     */
    public void scoreExternal(String projectId, String inTableId, String outTableFolder, String outTableName)
            throws ServiceException;

    /**
     * Also declares ObjectExistsException.
     */
    public void export(String projectId, String filePath)
            throws ObjectNotFoundException, ServiceException, ObjectExistsException;
}
