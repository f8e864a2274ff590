/*
 * Gives services that work on a project's tables their shared settings, injected by setters and
 * checked once Spring has set them, plus helpers built on those settings. A caller first gets a
 * project through the DAO, then the query helpers each open a workspace session on that project's
 * server and close it before returning. Table names join the configured libref with a data set
 * name held in a project property. The base truth pairs documents with category variable values
 * and with matched categories, so each category's two document sets can be compared.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * What the services that use a project's tables on its workspace server share: the settings,
 * finding the project, naming its tables and reading their columns.
 */
public abstract class ProjectTablesSupport implements InitializingBean {

    private static final Logger logger = Logger.getLogger(ProjectTablesSupport.class);

    protected ProjectDAO projectDAO;
    protected WorkspaceFactoryServiceInterface workspaceFactoryService;
    protected String libref;
    protected String libnameStatement;

    /**
     * Throws instead of returning null, so callers can use the result directly.
     */
    protected Project findProject(String projectId) throws ObjectNotFoundException {
        Project project = projectDAO.getById(projectId);
        if (project == null) {
            throw new ObjectNotFoundException("Project " + projectId + " does not exist.");
        }
        return project;
    }

    /**
     * A session on the project's workspace server.
     */
    protected WorkspaceSession session(Project project) throws ServiceException {
        return new WorkspaceSession(workspaceFactoryService, project.getWorkspaceServerName());
    }

    /**
     * The fully qualified name of the project's table that the property names.
     */
    protected String table(Project project, String property) {
        return StringUtils.generateFullyQualifiedDatasetRef(libref, project.getProperty(property));
    }

    /**
     * The topic's term cutoff, or ObjectNotFoundException where the project has no such topic.
     */
    protected Double topicCutoff(Project project, String topicId) throws ObjectNotFoundException, ServiceException {
        try (WorkspaceSession session = session(project)) {
            // The topic id is bound as a parameter, while the table name is built by
            // concatenation.
            List<List<String>> rows = session.query("SELECT _termCutoff FROM " + table(project, Property.TOPICS_DATA_SET_NAME)
                    + " WHERE _topicid = ?", topicId);
            if (rows.isEmpty()) {
                throw new ObjectNotFoundException("Topic " + topicId + " does not exist in project " + project.getId() + ".");
            }
            // Only the first cell of the first row is read; a null cell gives null rather than
            // reaching Double.valueOf.
            return rows.get(0).get(0) == null ? null : Double.valueOf(rows.get(0).get(0));
        }
    }

    /**
     * The documents of the project's category variables and category results, read once.
     */
    protected BaseTruth baseTruth(Project project) {
        BaseTruth truth = new BaseTruth();
        String vars = project.getProperty(Property.CATEGORY_VARS);
        // A project without category variables returns empty lists and opens no session.
        if (vars == null) {
            return truth;
        }
        // Entries are trimmed and blank ones skipped, so "a, ,b" gives the columns a and b.
        for (String column : vars.split(",")) {
            if (!column.trim().isEmpty()) {
                truth.columns.add(column.trim());
            }
        }
        try (WorkspaceSession session = session(project)) {
            for (String column : truth.columns) {
                // Rows from every variable column go into one list, so a document appears once per
                // variable, and documents() cannot tell which variable held the name.
                truth.rows.addAll(session.query("SELECT CAST(_document_ AS VARCHAR), CAST(" + column + " AS VARCHAR) FROM "
                        + table(project, Property.IN_DATA_SET_NAME)));
            }
            truth.results.addAll(session.query("SELECT CAST(_document_ AS VARCHAR), _category_ FROM "
                    + table(project, Property.CATEGORY_RESULTS_DATA_SET_NAME)));
        } catch (ServiceException e) {
            logger.log(Level.WARN, "Unable to read the base truth of project " + project.getName() + ".", e);
        }
        return truth;
    }

    /**
     * Rows of document id and category variable value, and of document id and matched category.
     */
    protected static class BaseTruth {
        final List<String> columns = new ArrayList<String>();
        /**
         * Each row holds the document id as text at index 0 and the variable value at index 1.
         */
        final List<List<String>> rows = new ArrayList<List<String>>();
        final List<List<String>> results = new ArrayList<List<String>>();

        /**
         * The documents whose variable value is the category's name.
         */
        Set<String> documents(String categoryName) {
            return select(rows, categoryName);
        }

        /**
         * The documents the category matched.
         */
        Set<String> matched(String categoryName) {
            return select(results, categoryName);
        }

        /**
         * Compares index 1 with the name and collects index 0; the LinkedHashSet drops repeated
         * documents and keeps the order they were first seen. A null value never matches, because
         * equals is called on the name.
         */
        private static Set<String> select(List<List<String>> rows, String categoryName) {
            Set<String> documents = new LinkedHashSet<String>();
            for (List<String> row : rows) {
                if (categoryName.equals(row.get(1))) {
                    documents.add(row.get(0));
                }
            }
            return documents;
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
        // A missing setting makes Assert throw IllegalArgumentException, so the bean fails at
        // startup rather than on first use.
        Assert.notNull(projectDAO);
        Assert.notNull(workspaceFactoryService);
        Assert.notNull(libref);
        Assert.notNull(libnameStatement);
    }
}
