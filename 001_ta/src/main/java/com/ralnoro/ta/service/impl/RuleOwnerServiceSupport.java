package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.RuleOwner;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * What the concept and category services share: the settings, and finding a project and its
 * concepts or categories.
 *
 * @param <T> Concept or Category
 * @param <D> the DTO of T
 */
public abstract class RuleOwnerServiceSupport<T extends RuleOwner, D> implements InitializingBean {

    protected ProjectDAO projectDAO;
    protected WorkspaceFactoryServiceInterface workspaceFactoryService;
    protected String libref;
    protected String libnameStatement;

    private final Class<T> type;

    protected RuleOwnerServiceSupport(Class<T> type) {
        this.type = type;
    }

    /**
     * The DTO of a concept or category, without its parents and children.
     */
    protected abstract D toDTO(T part);

    protected T find(String id) throws ObjectNotFoundException {
        T part = projectDAO.getPart(type, id);
        if (part == null) {
            throw new ObjectNotFoundException(type.getSimpleName() + " " + id + " does not exist.");
        }
        return part;
    }

    protected Project findProject(String projectId) throws ObjectNotFoundException {
        Project project = projectDAO.getById(projectId);
        if (project == null) {
            throw new ObjectNotFoundException("Project " + projectId + " does not exist.");
        }
        return project;
    }

    /**
     * ObjectExistsException, carrying the other one, when another of the project's concepts or
     * categories has the name.
     */
    protected void checkNameFree(String projectId, String name, T self) throws ObjectExistsException {
        for (T part : projectDAO.listParts(type, projectId, false)) {
            if (part != self && part.getName().equals(name)) {
                throw new ObjectExistsException("A " + type.getSimpleName().toLowerCase() + " named " + name
                        + " already exists in the project.", toDTO(part));
            }
        }
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService) {
        this.workspaceFactoryService = workspaceFactoryService;
    }

    public void setLibref(String libref) {
        this.libref = libref;
    }

    public void setLibnameStatement(String libnameStatement) {
        this.libnameStatement = libnameStatement;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(projectDAO);
        Assert.notNull(workspaceFactoryService);
        Assert.notNull(libref);
        Assert.notNull(libnameStatement);
    }
}
