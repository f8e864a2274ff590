/*
 * Declares seven project-level run operations; each takes only a project identifier, returns
 * nothing and signals failure only as ServiceException.
 */
package com.ralnoro.ta.service;

/**
 * The service runs the tasks of a project in the background.
 */
public interface TaskService {

    public void runProject(String projectId) throws ServiceException;

    /**
     * Same signature as runProject; any difference between the two lies wholly in the
     * implementation.
     */
    public void runProjectWithEccImport(String projectId) throws ServiceException;

    public void runConcepts(String projectId) throws ServiceException;

    public void runCategories(String projectId) throws ServiceException;

    public void runTopics(String projectId) throws ServiceException;

    public void runTerms(String projectId) throws ServiceException;

    public void runOutOfDate(String projectId) throws ServiceException;
}
