/*
 * Manages projects: their records through ProjectDAO and their folders on a workspace server
 * reached through WorkspaceSession. create makes the folder first and saves the project only if
 * that succeeds, with default table names, properties and one Task per name. update compares the
 * properties and data source before and after the change and uses TASK_INPUTS to mark the affected
 * tasks out of date. A session id held in lockedBy guards opening and deleting. The remaining
 * methods write SAS scoring code, submit external scoring, export the project as XML, and build
 * the DTOs every reader returns.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.LanguageDTO;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.dto.ProjectExistsDTO;
import com.ralnoro.ta.dto.TaskDTO;
import com.ralnoro.ta.model.Category;
import com.ralnoro.ta.model.Concept;
import com.ralnoro.ta.model.DataSource;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ProjectService;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.ServiceSecurityException;
import com.ralnoro.ta.service.TaskService;
import com.ralnoro.ta.service.util.ServiceConstants;
import com.ralnoro.ta.service.util.WorkspaceServiceHelper;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The service manages the projects in the program's database and their folders on the workspace
 * servers.
 */
public class ProjectServiceImpl implements ProjectService, InitializingBean {

    private static final Logger logger = Logger.getLogger(ProjectServiceImpl.class);

    /**
     * The project properties each task reads; changing one marks the task out of date.
     */
    private static final String[][] TASK_INPUTS = {
        {Task.ECC_IMPORT, Property.ECC_PROJECT_LOCATION},
        {Task.TERMS, Property.LANGUAGE, Property.STOP_LIST, Property.START_LIST, Property.SYNONYM_LIST,
            Property.USE_STOP_LIST, Property.USE_START_LIST, Property.USE_SYNONYM_LIST},
        {Task.CONCEPTS, Property.LANGUAGE, Property.INCLUDE_PREDEFINED_CONCEPTS, Property.PREDEFINED_CONCEPTS},
        {Task.CATEGORIES, Property.CATEGORY_VARS},
        {Task.TOPICS, Property.APPLY_SENTIMENT, Property.SENTIMENT_BINARY_PATH}
    };

    /**
     * The data source's properties: library, table, column, table id, folder.
     */
    private static final String[] DATA_SOURCE_KEYS = {"library", "table", "column", "tableId", "folder"};

    private ProjectDAO projectDAO;
    private WorkspaceFactoryServiceInterface workspaceFactoryService;
    /**
     * This is used as the owner whenever the security context has no authenticated name.
     */
    private String defaultUser;
    private TaskService taskService;

    @Override
    @Transactional(readOnly = true)
    public List<ProjectDTO> list() {
        // Lists only the current user's projects, with no paging limit.
        return toDTOs(projectDAO.list(currentUser(), 0, Integer.MAX_VALUE));
    }

    @Override
    @Transactional(readOnly = true)
    public List<ProjectDTO> list(Integer offset, Integer limit) {
        return toDTOs(projectDAO.list(currentUser(), offset, limit));
    }

    @Override
    @Transactional(readOnly = true)
    public List<ProjectDTO> listAll() {
        // Passes no user, unlike the other listings, which pass the current one.
        return toDTOs(projectDAO.list(null, 0, Integer.MAX_VALUE));
    }

    @Override
    @Transactional(readOnly = true)
    public List<ProjectDTO> listWithBinaries() throws ServiceException {
        List<ProjectDTO> result = new ArrayList<ProjectDTO>();
        // Opens a session for each project on its own server, and keeps a project when either its
        // concept binary or its category binary exists in its folder. The first failure ends the
        // whole listing.
        for (Project project : projectDAO.list(currentUser(), 0, Integer.MAX_VALUE)) {
            try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, project.getWorkspaceServerName())) {
                FileServiceInterface files = session.files();
                if (files.exists(projectFile(project, ServiceConstants.CONCEPT_BINARY))
                        || files.exists(projectFile(project, ServiceConstants.CATEGORY_BINARY))) {
                    result.add(toDTO(project));
                }
            } catch (ServiceException e) {
                throw e;
            } catch (Exception e) {
                throw new ServiceException("Unable to look for the binaries of project " + project.getName() + ".", e);
            }
        }
        return result;
    }

    @Override
    @Transactional(readOnly = true)
    public ProjectDTO getByName(String name) {
        Project project = projectDAO.getByName(name);
        return project == null ? null : toDTO(project);
    }

    @Override
    @Transactional(readOnly = true)
    public ProjectDTO getById(String projectId) {
        Project project = projectDAO.getById(projectId);
        return project == null ? null : toDTO(project);
    }

    @Override
    @Transactional(readOnly = true)
    public boolean existsWithId(String projectId) {
        return projectDAO.getById(projectId) != null;
    }

    @Override
    @Transactional(readOnly = true)
    public boolean existsWithName(String name) {
        return projectDAO.getByName(name) != null;
    }

    @Override
    @Transactional(readOnly = true)
    public ProjectExistsDTO existsWithName(String name, String serverPath, String workspaceServerName, String metadataPath)
            throws ServiceException {
        ProjectExistsDTO dto = new ProjectExistsDTO();
        dto.setExists(existsWithName(name));
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, workspaceServerName)) {
            FileServiceInterface files = session.files();
            // The folder is checked at the path create would use: the server path plus the safe
            // form of the name.
            dto.setFolderExists(files.exists(folderPath(serverPath, StringUtils.buildSafeName(name))));
            if (metadataPath != null) {
                // The metadata path is taken as relative to the user root, and it is checked only
                // when one is given.
                String root = files.listFilesInUserRoot(new FileOutputControlType()).getListedPath();
                dto.setMetadataFolderExists(files.exists(folderPath(root, metadataPath)));
            }
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to look for the project's folders.", e);
        }
        return dto;
    }

    @Override
    @Transactional
    public ProjectDTO create(String name, String serverPath, String metadataPath, String workspaceServerName)
            throws ServiceException, ServiceSecurityException, ObjectExistsException {
        // A blank name such as "  " is rejected, just like null.
        if (name == null || name.trim().isEmpty()) {
            throw new ServiceException("A project needs a name.");
        }
        // A duplicate name fails with the existing project's DTO attached, so the caller can see
        // what already exists.
        Project existing = projectDAO.getByName(name);
        if (existing != null) {
            throw new ObjectExistsException("A project named " + name + " already exists.", toDTO(existing));
        }

        Project project = new Project();
        project.setId(UUID.randomUUID().toString());
        project.setName(name);
        project.setSafeName(StringUtils.buildSafeName(name));
        project.setUserId(currentUser());
        project.setWorkspaceServerName(workspaceServerName);
        project.setMetadataPath(metadataPath);
        project.setDateCreated(new Date());

        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, workspaceServerName)) {
            FileServiceInterface files = session.files();
            // Without a server path, the project folder goes directly under the user root.
            if (serverPath == null || serverPath.trim().isEmpty()) {
                serverPath = files.listFilesInUserRoot(new FileOutputControlType()).getListedPath();
            }
            // A folder that does not exist yet passes this check, and createFolder below has to
            // succeed instead.
            if (files.exists(serverPath) && !files.isReadableAndWritable(serverPath)) {
                throw new ServiceSecurityException("The folder " + serverPath + " cannot be read or written.");
            }
            project.setServerPath(folderPath(serverPath, project.getSafeName()));
            try {
                files.createFolder(project.getServerPath());
            } catch (Exception e) {
                // Any failure to create the folder is reported as a security error, not as a
                // general service error.
                throw new ServiceSecurityException("The folder " + project.getServerPath() + " cannot be created.", e);
            }
        } catch (ServiceException | ServiceSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to create the project's folder.", e);
        }

        // The table names are derived from the safe name: the safe name "claims" gives TA_CLAIMS,
        // then TA_CLAIMS_DOCS, TA_CLAIMS_TERMS and so on. Two names with the same safe form would
        // share these tables.
        String prefix = "TA_" + project.getSafeName().toUpperCase();
        project.setProperty(Property.IN_DATA_SET_NAME, prefix + "_IN_DOCS");
        project.setProperty(Property.OUT_DOCS_DATA_SET_NAME, prefix + "_DOCS");
        project.setProperty(Property.ALL_TERMS_DATA_SET_NAME, prefix + "_ALL_TERMS");
        project.setProperty(Property.TERMS_DATA_SET_NAME, prefix + "_TERMS");
        project.setProperty(Property.OUT_DATA_SET_NAME, prefix + "_TERM_DOCS");
        project.setProperty(Property.TOPICS_DATA_SET_NAME, prefix + "_TOPICS");
        project.setProperty(Property.DOC_TOPICS_DATA_SET_NAME, prefix + "_DOC_TOPICS");
        project.setProperty(Property.TERM_TOPICS_DATA_SET_NAME, prefix + "_TERM_TOPICS");
        project.setProperty(Property.CONCEPT_RESULTS_DATA_SET_NAME, prefix + "_CONCEPT_RESULTS");
        project.setProperty(Property.CATEGORY_RESULTS_DATA_SET_NAME, prefix + "_CATEGORY_RESULTS");
        project.setProperty(Property.OUT_POS_DATA_SET, prefix + "_OUT_POS");
        project.setProperty(Property.NORMALIZED_DATA_SET_NAME, prefix + "_NORMALIZED");
        project.setProperty(Property.TOPIC_POS_DATA_SET_NAME, prefix + "_TOPIC_POS");
        project.setProperty(Property.LANGUAGE, "ENGLISH");
        project.setProperty(Property.APPLY_SENTIMENT, "false");
        project.setProperty(Property.USE_STOP_LIST, "true");
        project.setProperty(Property.USE_START_LIST, "false");
        project.setProperty(Property.USE_SYNONYM_LIST, "false");
        project.setProperty(Property.INCLUDE_PREDEFINED_CONCEPTS, "false");
        project.setProperty(Property.NUM_TOPICS_TO_GENERATE, "25");
        project.setProperty(Property.TOPIC_TERM_CUTOFF_NUM_STD, "4");
        // Gives the project one Task for each name in Task.NAMES, so getTask finds every task from
        // the start.
        for (String taskName : Task.NAMES) {
            project.getTasks().add(new Task(taskName));
        }
        // The project is saved only after its folder exists, so a failed folder creation leaves no
        // record.
        projectDAO.save(project);
        return toDTO(project);
    }

    @Override
    @Transactional
    public ProjectDTO update(ProjectDTO dto, List<String> categoryVars, String eccProjectLocation,
            List<ConceptDTO> predefinedConcepts, String jsonModelLocation) throws ServiceException, ObjectNotFoundException {
        Project project = find(dto.getId());
        // The properties are copied before any change, so the comparison below sees the old
        // values, not the live map.
        Map<String, String> before = new HashMap<String, String>(project.getProperties());
        String sourceBefore = describe(project.getDataSource());

        // Only DIRECTORY or TABLE, in any case, touch the data source. Any other value, including
        // null, leaves it unchanged.
        if ("DIRECTORY".equalsIgnoreCase(dto.getDataSourceType()) || "TABLE".equalsIgnoreCase(dto.getDataSourceType())) {
            DataSource dataSource = project.getDataSource() != null ? project.getDataSource() : new DataSource();
            dataSource.setType(DataSource.Type.valueOf(dto.getDataSourceType().toUpperCase()));
            // The values are listed in DATA_SOURCE_KEYS order, so values[i] is stored under key i.
            String[] values = {dto.getLibraryName(), dto.getDataSetName(), dto.getColumnName(), dto.getTableId(), dto.getFolder()};
            for (int i = 0; i < DATA_SOURCE_KEYS.length; i++) {
                dataSource.setProperty(DATA_SOURCE_KEYS[i], values[i]);
            }
            project.setDataSource(dataSource);
        }
        if (dto.getLanguage() != null && dto.getLanguage().getRawValue() != null) {
            project.setProperty(Property.LANGUAGE, dto.getLanguage().getRawValue());
        }
        // A null DTO field leaves the property as it was, so callers can send only what they
        // change.
        setIfGiven(project, Property.STOP_LIST, dto.getStopList());
        setIfGiven(project, Property.START_LIST, dto.getStartList());
        setIfGiven(project, Property.SYNONYM_LIST, dto.getSynonymList());
        setIfGiven(project, Property.USE_STOP_LIST, dto.getUseStopList());
        setIfGiven(project, Property.USE_START_LIST, dto.getUseStartList());
        setIfGiven(project, Property.USE_SYNONYM_LIST, dto.getUseSynonymList());
        setIfGiven(project, Property.APPLY_SENTIMENT, dto.getApplySentiment());
        setIfGiven(project, Property.SENTIMENT_BINARY_PATH, dto.getSentimentBinaryPath());
        setIfGiven(project, Property.INCLUDE_PREDEFINED_CONCEPTS, dto.getIncludePredefinedConcepts());
        // A list becomes one comma-joined string, and an empty list still overwrites the old
        // value.
        if (categoryVars != null) {
            project.setProperty(Property.CATEGORY_VARS, StringUtils.buildStr(categoryVars, ","));
        }
        if (predefinedConcepts != null) {
            List<String> names = new ArrayList<String>();
            for (ConceptDTO concept : predefinedConcepts) {
                names.add(concept.getName());
            }
            project.setProperty(Property.PREDEFINED_CONCEPTS, StringUtils.buildStr(names, ","));
        }
        setIfGiven(project, Property.ECC_PROJECT_LOCATION, eccProjectLocation);
        setIfGiven(project, Property.JSON_MODEL_LOCATION, jsonModelLocation);

        // Each task is marked out of date when any of its input properties differs. Objects.equals
        // counts null-to-value as a change. For example, changing USE_STOP_LIST from true to false
        // marks only the terms task.
        boolean dataSourceChanged = !sourceBefore.equals(describe(project.getDataSource()));
        for (String[] inputs : TASK_INPUTS) {
            boolean changed = dataSourceChanged && Task.TERMS.equals(inputs[0]);
            for (int i = 1; i < inputs.length; i++) {
                changed |= !Objects.equals(before.get(inputs[i]), project.getProperty(inputs[i]));
            }
            if (changed) {
                project.markOutOfDate(inputs[0]);
            }
        }
        projectDAO.save(project);
        return toDTO(project);
    }

    @Override
    @Transactional(rollbackFor = {ObjectNotFoundException.class, ServiceException.class})
    public ProjectDTO handleProjectOpened(String projectId, boolean opened, String sessionId)
            throws ObjectNotFoundException, ServiceException {
        Project project = find(projectId);
        // Closing releases the lock only for the session that holds it. A close from any other
        // session leaves the lock in place and returns null.
        if (!opened) {
            if (project.getLockedBy() != null && project.getLockedBy().equals(sessionId)) {
                project.setLockedBy(null);
            }
            return null;
        }
        // A session that already holds the lock may open the project again, but any other session
        // is refused.
        if (project.getLockedBy() != null && !project.getLockedBy().equals(sessionId)) {
            throw new ServiceException("Project " + project.getName() + " is open in another session.");
        }
        project.setLockedBy(sessionId);
        return toDTO(project);
    }

    @Override
    @Transactional
    public void resetLockedProjects(String sessionId) {
        // Releases every lock held by the session in one pass.
        for (Project project : projectDAO.listLockedBy(sessionId)) {
            project.setLockedBy(null);
        }
    }

    @Override
    @Transactional(rollbackFor = {ObjectNotFoundException.class, ServiceException.class})
    public void delete(String projectId, String sessionId) throws ObjectNotFoundException, ServiceException {
        Project project = find(projectId);
        if (project.getLockedBy() != null && !project.getLockedBy().equals(sessionId)) {
            throw new ServiceException("Project " + project.getName() + " is open in another session.");
        }
        // A folder that cannot be deleted is only logged, and the record is deleted anyway.
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, project.getWorkspaceServerName())) {
            session.files().delete(project.getServerPath());
        } catch (Exception e) {
            logger.log(Level.WARN, "Unable to delete the folder of project " + project.getName() + ".", e);
        }
        projectDAO.delete(project);
    }

    @Override
    @Transactional
    public List<BulkOperationResultDTO> deleteWithResult(List<String> projectIds, String sessionId) {
        List<BulkOperationResultDTO> results = new ArrayList<BulkOperationResultDTO>();
        for (String projectId : projectIds) {
            BulkOperationResultDTO.Status status = BulkOperationResultDTO.Status.SUCCESS;
            String message = null;
            try {
                // Each id is handled on its own, so one failure does not stop the rest. Within the
                // code shown, a ServiceException from delete comes only from the lock check, which
                // is why it is reported as OBJECT_LOCKED.
                delete(projectId, sessionId);
            } catch (ObjectNotFoundException e) {
                status = BulkOperationResultDTO.Status.OBJECT_NOT_FOUND;
                message = e.getMessage();
            } catch (ServiceException e) {
                status = BulkOperationResultDTO.Status.OBJECT_LOCKED;
                message = e.getMessage();
            }
            results.add(new BulkOperationResultDTO(projectId, status, message));
        }
        return results;
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isAccessible(String projectId) throws ServiceException, ObjectNotFoundException {
        Project project = find(projectId);
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, project.getWorkspaceServerName())) {
            return session.files().isReadableAndWritable(project.getServerPath());
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to reach the folder of project " + project.getName() + ".", e);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public String getConceptScoreCode(String projectId) throws ServiceException, ObjectNotFoundException {
        Project project = find(projectId);
        // Scoring code is offered only after the concepts task has run at least once.
        requireRun(project, Task.CONCEPTS);
        return scoreCode(project, "%tm_score_concepts", projectFile(project, ServiceConstants.CONCEPT_BINARY));
    }

    @Override
    @Transactional(readOnly = true)
    public String getCategoriesScoreCode(String projectId) throws ServiceException, ObjectNotFoundException {
        Project project = find(projectId);
        requireRun(project, Task.CATEGORIES);
        return scoreCode(project, "%tm_score_categories", projectFile(project, ServiceConstants.CATEGORY_BINARY));
    }

    /**
     * The sentiment model is the project's sentiment binary, or the one its terms task left in its folder.
     */
    @Override
    @Transactional(readOnly = true)
    public String getSentimentScoreCode(String projectId) throws ServiceException, ObjectNotFoundException {
        Project project = find(projectId);
        if (!project.getBooleanProperty(Property.APPLY_SENTIMENT)) {
            throw new ServiceException("Project " + project.getName() + " does not apply sentiment.");
        }
        String binary = project.getProperty(Property.SENTIMENT_BINARY_PATH);
        // The terms task is required only when no sentiment binary path is set, because only then
        // is the binary taken from the project folder.
        if (binary == null || binary.isEmpty()) {
            requireRun(project, Task.TERMS);
            binary = projectFile(project, ServiceConstants.SENTIMENT_BINARY);
        }
        return scoreCode(project, "%tm_score_sentiment", binary);
    }

    @Override
    public void importEccProject(String projectId) throws ServiceException {
        taskService.runProjectWithEccImport(projectId);
    }

    /**
     * Submits the code that scores the input table, {@code LIBREF.TABLE}, with the project's
     * concepts and categories into the output table in the output folder.
     */
    @Override
    @Transactional(readOnly = true)
    public void scoreExternal(String projectId, String inTableId, String outTableFolder, String outTableName)
            throws ServiceException {
        Project project = projectDAO.getById(projectId);
        if (project == null) {
            throw new ServiceException("Project " + projectId + " does not exist.");
        }
        // The input id must be LIBREF.TABLE split at the first dot, so "work.docs" gives library
        // "work" and table "docs". An id without a dot, or a table without columns, counts as
        // missing.
        int dot = inTableId.indexOf('.');
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, project.getWorkspaceServerName())) {
            if (dot < 0 || session.columns(inTableId.substring(0, dot), inTableId.substring(dot + 1)).isEmpty()) {
                throw new ServiceException("The input table " + inTableId + " does not exist.");
            }
            List<String> code = new ArrayList<String>();
            // Binds the output folder to the libref _out, and the macro then writes the results to
            // _out plus the given table name.
            code.add("libname _out \"" + StringUtils.escapeQuotesForSASCode(outTableFolder) + "\";");
            code.add("%tm_score(docs=" + inTableId + ", language=" + project.getProperty(Property.LANGUAGE)
                    + ", concepts_binary=\"" + projectFile(project, ServiceConstants.CONCEPT_BINARY)
                    + "\", categories_binary=\"" + projectFile(project, ServiceConstants.CATEGORY_BINARY)
                    + "\", out=_out." + outTableName + ");");
            new WorkspaceServiceHelper(session.getWorkspaceService()).submitSASCode(code, true);
        }
    }

    /**
     * Writes the project, its properties, concepts and categories as XML to the file on its
     * workspace server.
     */
    @Override
    @Transactional(readOnly = true)
    public void export(String projectId, String filePath) throws ObjectNotFoundException, ServiceException, ObjectExistsException {
        Project project = find(projectId);
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, project.getWorkspaceServerName())) {
            // An existing file is never overwritten, and ObjectExistsException carries its path.
            if (session.files().exists(filePath)) {
                throw new ObjectExistsException("The file " + filePath + " exists.", filePath);
            }
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = element(document, document, "project", project.getName(), null);
            Element properties = element(document, root, "properties", null, null);
            // Properties are written sorted by key, so the same project always exports in the same
            // order.
            for (Map.Entry<String, String> property : new TreeMap<String, String>(project.getProperties()).entrySet()) {
                element(document, properties, "property", property.getKey(), property.getValue());
            }
            Element concepts = element(document, root, "concepts", null, null);
            for (Concept concept : projectDAO.listParts(Concept.class, projectId, false)) {
                // A top-level concept gets an empty parent attribute rather than none, and
                // categories below follow the same rule.
                element(document, concepts, "concept", concept.getName(), concept.getValue()).setAttribute("parent",
                        concept.getParent() == null ? "" : concept.getParent().getName());
            }
            Element categories = element(document, root, "categories", null, null);
            for (Category category : projectDAO.listParts(Category.class, projectId, false)) {
                element(document, categories, "category", category.getName(), category.getValue()).setAttribute("parent",
                        category.getParent() == null ? "" : category.getParent().getName());
            }
            StringWriter xml = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(xml));
            session.files().writeFile(filePath, xml.toString());
        } catch (ServiceException | ObjectExistsException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to export project " + project.getName() + " to " + filePath + ".", e);
        }
    }

    /**
     * Creates the element, adds it to the parent, and returns it so the caller can nest children
     * or add attributes. A null name or value leaves that part out.
     */
    private static Element element(Document document, Node parent, String tag, String name, String value) {
        Element element = document.createElement(tag);
        if (name != null) {
            element.setAttribute("name", name);
        }
        if (value != null) {
            element.setTextContent(value);
        }
        parent.appendChild(element);
        return element;
    }

    private static void requireRun(Project project, String taskName) throws ServiceException {
        Task task = project.getTask(taskName);
        // A missing task is treated the same as one that has not run.
        if (task == null || !task.isHasRun()) {
            throw new ServiceException("The " + taskName + " task of project " + project.getName() + " has not run.");
        }
    }

    /**
     * The code that scores new documents with a binary of the project.
     */
    private static String scoreCode(Project project, String macro, String binary) {
        // The language is fixed when the code is generated, through %let. &docs, &text_var and
        // &out are left for whoever runs the code to define. Only the binary path has its quotes
        // escaped.
        return "/* Scores the documents of &docs, text in &text_var, into &out, for project " + project.getName() + ". */\n"
                + "%let language=" + project.getProperty(Property.LANGUAGE) + ";\n"
                + macro + "(docs=&docs, text_var=&text_var, binary=\"" + StringUtils.escapeQuotesForSASCode(binary)
                + "\", language=&language, out=&out);\n";
    }

    /**
     * The project, or ObjectNotFoundException.
     */
    private Project find(String projectId) throws ObjectNotFoundException {
        Project project = projectDAO.getById(projectId);
        if (project == null) {
            throw new ObjectNotFoundException("Project " + projectId + " does not exist.");
        }
        return project;
    }

    private static String describe(DataSource dataSource) {
        // With no data source the description is empty, so adding or removing a data source counts
        // as a change.
        if (dataSource == null) {
            return "";
        }
        // Joins the type and each property with "|": a table source gives for example
        // "TABLE|lib|tab|col|id|null", so any changed field changes the text.
        StringBuilder description = new StringBuilder(dataSource.getType().name());
        for (String key : DATA_SOURCE_KEYS) {
            description.append('|').append(dataSource.getProperty(key));
        }
        return description.toString();
    }

    private static void setIfGiven(Project project, String name, Object value) {
        if (value != null) {
            // toString stores a Boolean as "true" or "false", the same form create writes for its
            // defaults.
            project.setProperty(name, value.toString());
        }
    }

    private static String folderPath(String parent, String name) {
        // A parent that already ends with the separator is joined by plain concatenation, which
        // avoids a doubled separator.
        return parent.endsWith(ServiceConstants.PATH_SEPARATOR) ? parent + name
                : StringUtils.generateFilePath(parent, name, ServiceConstants.PATH_SEPARATOR);
    }

    private static String projectFile(Project project, String fileName) {
        return folderPath(project.getServerPath(), fileName);
    }

    /**
     * The name of the authenticated user, or the default user where none is known.
     */
    private String currentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // The default user is used when there is no authentication or it has no name.
        return authentication != null && authentication.getName() != null ? authentication.getName() : defaultUser;
    }

    private List<ProjectDTO> toDTOs(List<Project> projects) {
        List<ProjectDTO> dtos = new ArrayList<ProjectDTO>();
        for (Project project : projects) {
            dtos.add(toDTO(project));
        }
        return dtos;
    }

    ProjectDTO toDTO(Project project) {
        ProjectDTO dto = new ProjectDTO();
        dto.setId(project.getId());
        dto.setName(project.getName());
        dto.setSafeName(project.getSafeName());
        dto.setUserId(project.getUserId());
        dto.setWorkspaceServerName(project.getWorkspaceServerName());
        dto.setMetadataPath(project.getMetadataPath());
        dto.setDateCreated(project.getDateCreated());
        dto.setIsLocked(project.getLockedBy() != null);
        DataSource dataSource = project.getDataSource();
        if (dataSource != null) {
            dto.setDataSourceType(dataSource.getType().name());
            dto.setLibraryName(dataSource.getProperty(DATA_SOURCE_KEYS[0]));
            dto.setDataSetName(dataSource.getProperty(DATA_SOURCE_KEYS[1]));
            dto.setColumnName(dataSource.getProperty(DATA_SOURCE_KEYS[2]));
            dto.setTableId(dataSource.getProperty(DATA_SOURCE_KEYS[3]));
            dto.setFolder(dataSource.getProperty(DATA_SOURCE_KEYS[4]));
        }
        dto.setStopList(project.getProperty(Property.STOP_LIST));
        dto.setStartList(project.getProperty(Property.START_LIST));
        dto.setSynonymList(project.getProperty(Property.SYNONYM_LIST));
        dto.setUseStopList(project.getBooleanProperty(Property.USE_STOP_LIST));
        dto.setUseStartList(project.getBooleanProperty(Property.USE_START_LIST));
        dto.setUseSynonymList(project.getBooleanProperty(Property.USE_SYNONYM_LIST));
        dto.setApplySentiment(project.getBooleanProperty(Property.APPLY_SENTIMENT));
        dto.setSentimentBinaryPath(project.getProperty(Property.SENTIMENT_BINARY_PATH));
        dto.setIncludePredefinedConcepts(project.getBooleanProperty(Property.INCLUDE_PREDEFINED_CONCEPTS));
        // A missing count shows as 0, and text that is not a number throws NumberFormatException.
        dto.setNumDocuments(intProperty(project, Property.NUM_DOCUMENTS));
        dto.setNumTerms(intProperty(project, Property.NUM_TERMS));
        LanguageDTO language = new LanguageDTO();
        language.setRawValue(project.getProperty(Property.LANGUAGE));
        language.setLabel(label(language.getRawValue()));
        dto.setLanguage(language);
        dto.getProperties().putAll(project.getProperties());
        // Runs two count queries per project, so listing many projects runs many queries.
        dto.setNumConcepts(projectDAO.countParts(Concept.class, project.getId()));
        dto.setHasConcepts(dto.getNumConcepts() > 0);
        dto.setNumCategories(projectDAO.countParts(Category.class, project.getId()));
        dto.setHasCategories(dto.getNumCategories() > 0);

        boolean running = false;
        long totalRunTime = 0;
        // Walks the tasks in Task.NAMES order and skips missing ones. The project is marked
        // running if any task runs, the run times are summed with null counted as 0, and the
        // latest last-run date is kept.
        for (String name : Task.NAMES) {
            Task task = project.getTask(name);
            if (task == null) {
                continue;
            }
            dto.getTasks().add(toDTO(task));
            running |= task.isRunning();
            totalRunTime += task.getTotalRunTime() == null ? 0 : task.getTotalRunTime();
            if (task.getLastRunDate() != null && (dto.getLastRunDate() == null || task.getLastRunDate().after(dto.getLastRunDate()))) {
                dto.setLastRunDate(task.getLastRunDate());
            }
        }
        dto.setRunning(running);
        dto.setTotalRunTime(totalRunTime);
        return dto;
    }

    static TaskDTO toDTO(Task task) {
        TaskDTO dto = new TaskDTO();
        dto.setName(task.getName());
        // Only tasks that exist reach this method, so the flag is always true here.
        dto.setExists(true);
        dto.setRunning(task.isRunning());
        dto.setHasRun(task.isHasRun());
        dto.setRunIncomplete(task.isRunIncomplete());
        dto.setOutOfDate(task.isOutOfDate());
        dto.setHasErrors(task.isHasErrors());
        dto.setHasWarnings(task.isHasWarnings());
        dto.setLastRunDate(task.getLastRunDate());
        dto.setTotalRunTime(task.getTotalRunTime());
        return dto;
    }

    /**
     * The label of a language name: ENGLISH gives English.
     */
    static String label(String language) {
        // Null and empty are returned as they are. Otherwise only the first letter is upper case,
        // so "spanish" gives "Spanish".
        return language == null || language.isEmpty() ? language
                : language.substring(0, 1).toUpperCase() + language.substring(1).toLowerCase();
    }

    private static int intProperty(Project project, String name) {
        String value = project.getProperty(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService) {
        this.workspaceFactoryService = workspaceFactoryService;
    }

    public void setDefaultUser(String defaultUser) {
        this.defaultUser = defaultUser;
    }

    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after injection, so a missing dependency fails at startup.
        Assert.notNull(projectDAO);
        Assert.notNull(workspaceFactoryService);
        Assert.notNull(defaultUser);
        Assert.notNull(taskService);
    }
}
