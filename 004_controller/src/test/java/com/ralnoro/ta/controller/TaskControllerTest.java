/*
 * Drives the task endpoints through a MockMvc built fresh for each request. Each test checks what
 * a background task leaves behind: the task flags on the project, the messages recorded for the
 * project, and the code lines submitted to the local workspace server "Default". Most tests create
 * their own project with the ProjectControllerTest helpers, seed tables through
 * TestContext.datasets, post a task and then poll the project until it stops running before
 * asserting. The topics test instead runs TMTopicCreateTasklet directly inside a transaction,
 * against a workspace that answers fixed macro variables, so the exit status left by each set of
 * answers can be checked.
 */
package com.ralnoro.ta.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.xpath;

import com.ralnoro.svcs.workspace.client.local.LocalWorkspaceFactory;
import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.batch.TMTopicCreateTasklet;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.MessageDTO;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.dto.TaskDTO;
import com.ralnoro.ta.service.MessageService;
import com.ralnoro.ta.service.TaskService;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.StepExecution;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class TaskControllerTest {

    /**
     * Shared by all tests to read the messages recorded for a project; index 0 is the first
     * message recorded.
     */
    private static final MessageService messageService = TestContext.bean("messageService", MessageService.class);

    /**
     * New controllers are built on every call, but both share
     * ProjectControllerTest.projectService. Projects and concepts created by the helper tests are
     * therefore visible, and routes served by either controller resolve in one MockMvc.
     */
    private static MockMvc mvc() {
        TaskController tasks = new TaskController();
        tasks.setTaskService(TestContext.bean("taskService", TaskService.class));
        tasks.setProjectService(ProjectControllerTest.projectService);
        ProjectController projects = new ProjectController();
        projects.setProjectService(ProjectControllerTest.projectService);
        return MockMvcBuilders.standaloneSetup(tasks, projects).build();
    }

    /**
     * Waits for the project's tasks to end and returns them.
     */
    private static List<TaskDTO> ended(String projectId) throws Exception {
        // Polls up to 200 times, 50 ms apart, so a task gets roughly 10 seconds to finish. The
        // task list returned comes from the same fetch that showed the project no longer running.
        for (int i = 0; i < 200; i++) {
            ProjectDTO project = ProjectControllerTest.projectService.getById(projectId);
            if (!project.getRunning()) {
                return project.getTasks();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The tasks of " + projectId + " did not end.");
    }

    /**
     * Linear search that returns the first task with that exact name; the assertion message is the
     * missing name.
     */
    private static TaskDTO task(List<TaskDTO> tasks, String name) {
        for (TaskDTO task : tasks) {
            if (task.getName().equals(name)) {
                return task;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Code the local workspace factory recorded for the server "Default". Tests use contains on
     * it, so an expected string must equal one whole submitted line.
     */
    private static List<String> submitted() {
        return TestContext.bean("workspaceFactory", LocalWorkspaceFactory.class).getSubmittedCode("Default");
    }

    @Test
    public void runningATaskInTheBackgroundRecordsItsStateAndItsCode() throws Exception {
        // Seeds the concept results table by hand: Brand in documents 1 and 3, Model in document
        // 2.
        String p = ProjectControllerTest.createProject("Tasks run");
        ConceptControllerTest.createConcept(p, "Brand", null, "CLASSIFIER:acme");
        ConceptControllerTest.createConcept(p, "Model", null, "CLASSIFIER:roadster");
        // The results table lives in the TALIB library under the name kept in the project's
        // conceptResultsDataSetName property.
        String results = "TALIB." + ProjectControllerTest.projectService.getById(p).getProperties().get("conceptResultsDataSetName");
        TestContext.datasets("CREATE TABLE " + results + " (_document_ INT, _concept_ VARCHAR, _relevance_ DOUBLE)",
                "INSERT INTO " + results + " VALUES (1, 'Brand', 0.6), (3, 'Brand', 0.9), (2, 'Model', 0.5)");
        // Before the concepts task has run, asking for its score code answers 400.
        mvc().perform(get("/projects/" + p + "/conceptScore").accept(MediaType.APPLICATION_XML)).andExpect(status().isBadRequest());

        // The post only starts the task and answers 202, so ended has to wait for it.
        mvc().perform(post("/projects/" + p + "/tasks/concepts")).andExpect(status().isAccepted());
        TaskDTO concepts = task(ended(p), "CONCEPTS");
        assertTrue(concepts.getHasRun());
        assertFalse(concepts.getHasErrors());
        assertFalse(concepts.getOutOfDate());
        assertTrue(concepts.getTotalRunTime() >= 0);
        for (ConceptDTO concept : ConceptControllerTest.conceptService.list(p)) {
            // Worked from the seeded rows: Brand has rows for documents 1 and 3, so 2; Model has
            // only document 2, so 1.
            assertEquals(concept.getName().equals("Brand") ? 2 : 1, concept.getNumDocuments());
        }
        // Running the concepts task leaves the topics task untouched.
        assertFalse(task(ended(p), "TOPICS").getHasRun());
        assertTrue(submitted().contains("%tm_concept_rule(name=\"Brand\", enabled=1, priority=10, case_sensitive=0,"
                + " rule=\"CLASSIFIER:acme\");"));
        assertTrue(submitted().contains("%let language=ENGLISH;"));

        // The workspace folder is the project name with spaces turned into underscores, so "Tasks
        // run" becomes Tasks_run. The folder in the empty-folder test follows the same pattern.
        String binary = new File(System.getProperty("ta.data.dir"), "workspace/Default/Tasks_run/concepts.li").getPath();
        mvc().perform(get("/projects/" + p + "/conceptScore").accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath("/score/scoreCode").string(org.hamcrest.CoreMatchers.containsString("binary=\"" + binary + "\"")));
        // The same hasRun flag is also visible in the XML task list.
        mvc().perform(get("/projects/" + p + "/tasks").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/task[name='CONCEPTS']/hasRun").string("true"));
    }

    @Test
    public void outOfDateRunsTheTasksMarkedSo() throws Exception {
        String p = ProjectControllerTest.createProject("Tasks out of date");
        ConceptControllerTest.createConcept(p, "Brand", null, "CLASSIFIER:acme");
        // With one concept added, the out-of-date run includes CONCEPTS but leaves CATEGORIES
        // unrun.
        mvc().perform(post("/projects/" + p + "/tasks/outOfDate")).andExpect(status().isAccepted());
        List<TaskDTO> tasks = ended(p);
        assertTrue(task(tasks, "CONCEPTS").getHasRun());
        assertFalse(task(tasks, "CATEGORIES").getHasRun());
        // An unknown project id surfaces as 500, not 404.
        mvc().perform(post("/projects/nope/tasks/topics")).andExpect(status().isInternalServerError());
    }

    @Test
    public void anEmptyFolderIsAnErrorOfTheTermsTask() throws Exception {
        String p = ProjectControllerTest.createProject("Tasks empty folder");
        ProjectDTO project = ProjectControllerTest.projectService.getById(p);
        // A directory source whose folder name holds an apostrophe and a comma tests how the path
        // is quoted in the submitted code.
        project.setDataSourceType("DIRECTORY");
        project.setFolder("/data/Kim's notes, 2020");
        ProjectControllerTest.projectService.update(project, null, null, null, null);
        // The input table is created empty, so the terms task has no documents and ends with an
        // error.
        TestContext.datasets("CREATE TABLE TALIB." + project.getProperties().get("inDataSetName") + " (_document_ INT, TEXT VARCHAR)");

        mvc().perform(post("/projects/" + p + "/tasks/terms")).andExpect(status().isAccepted());
        TaskDTO terms = task(ended(p), "TERMS");
        assertTrue(terms.getHasErrors());
        assertTrue(terms.getRunIncomplete());
        mvc().perform(get("/projects/" + p + "/tasks").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/task[name='TERMS']/runningComplete").string("false"));
        // The error is recorded as the project's first message, in the Terms category.
        MessageDTO message = messageService.list(p).get(0);
        assertEquals("ERROR", message.getType());
        assertEquals("Terms", message.getCategory());
        // The apostrophe is doubled inside the single-quoted dir argument, and destdir is the
        // project's workspace folder.
        assertTrue(submitted().contains("%tmfilter(dataset=&in_docs, dir='/data/Kim''s notes, 2020', destdir='" + new File(
                System.getProperty("ta.data.dir"), "workspace/Default/Tasks_empty_folder").getPath()
                + "', force=1, numchars=&numchars, language=&language);"));
    }

    @Test
    public void tooFewTermsStopTheTopicsWithAWarning() throws Exception {
        final String p = ProjectControllerTest.createProject("Tasks few terms");
        ProjectDTO project = ProjectControllerTest.projectService.getById(p);
        project.setDataSourceType("TABLE");
        project.setLibraryName("TALIB");
        project.setDataSetName("DOCS");
        ProjectControllerTest.projectService.update(project, null, null, null, null);

        // Each runTopics call takes name/value pairs the workspace answers as macro variables;
        // these answers make the tasklet stop.
        assertEquals(ExitStatus.STOPPED, runTopics(p, "k_cutoff", "1", "num_terms", "10"));
        assertEquals("Topics were not created: the documents share too few terms; 7 terms are allowed.",
                messageService.list(p).get(0).getMessage());
        // With only 9 documents against the 15 needed, the tasklet stops again. The warning is the
        // second message, after the one above.
        assertEquals(ExitStatus.STOPPED, runTopics(p, "k_cutoff", "5", "num_docs", "9"));
        MessageDTO message = messageService.list(p).get(1);
        assertEquals("WARNING", message.getType());
        assertEquals("Topics were not created: at least 15 documents are needed, and the project has 9.", message.getMessage());

        // Topic tables with one topic, plus 20 documents, let the tasklet go past both checks and
        // leave EXECUTING.
        Map<String, String> tables = ProjectControllerTest.projectService.getById(p).getProperties();
        TestContext.datasets("CREATE TABLE TALIB." + tables.get("topicsDataSetName") + " (_topicid INT)",
                "CREATE TABLE TALIB." + tables.get("docTopicsDataSetName") + " (_document_ INT, _topicid INT, _score DOUBLE)",
                "INSERT INTO TALIB." + tables.get("topicsDataSetName") + " VALUES (1)");
        assertEquals(ExitStatus.EXECUTING, runTopics(p, "k_cutoff", "5", "num_docs", "20"));
        // These queries name sentiment columns that the tables created above lack, so they depend
        // on the run having added them.
        TestContext.datasets("SELECT _numPositive, _numNegative, _numNeutral FROM TALIB." + tables.get("topicsDataSetName"),
                "SELECT _sentiment FROM TALIB." + tables.get("docTopicsDataSetName"));
    }

    /**
     * Runs the topics tasklet on a workspace server that answers the given macro variables, and
     * returns the exit status it leaves.
     */
    private static ExitStatus runTopics(String projectId, String... variables) throws Exception {
        // Wires the tasklet by hand: the workspace factory answers the given variables, the
        // project DAO comes from the context, and the library is fixed to TALIB on the server
        // "Default".
        final TMTopicCreateTasklet tasklet = new TMTopicCreateTasklet();
        tasklet.setWorkspaceFactory(ConceptControllerTest.answeringVariables(variables));
        tasklet.setProjectDAO(TestContext.bean("projectDAO", ProjectDAO.class));
        tasklet.setProjectId(projectId);
        tasklet.setProjectLibraryLogicalWorkspaceServerName("Default");
        tasklet.setProjectLibraryLibnameStatement("libname TALIB;");
        tasklet.setProjectLibraryLibref("TALIB");
        tasklet.setTermsUpToDate(true);
        // A fresh StepExecution named TOPICS in job 1 holds the contribution. The tasklet writes
        // its exit status there, and that status is what this method returns.
        final StepContribution contribution = new StepContribution(new StepExecution("TOPICS", new JobExecution(1L)));
        // Runs the tasklet inside one transaction from the context's transaction manager,
        // committed when the callback returns.
        new TransactionTemplate(TestContext.bean("transactionManager", PlatformTransactionManager.class))
                .execute(new TransactionCallback<Object>() {
                    @Override
                    public Object doInTransaction(TransactionStatus status) {
                        try {
                            return tasklet.execute(contribution, null);
                        } catch (Exception e) {
                            // doInTransaction cannot throw checked exceptions, so they are
                            // wrapped; a runtime exception also makes TransactionTemplate roll
                            // back.
                            throw new IllegalStateException(e);
                        }
                    }
                });
        return contribution.getExitStatus();
    }

    @Test
    public void exportEccImportAndExternalScoring() throws Exception {
        String p = ProjectControllerTest.createProject("Tasks export");
        ConceptControllerTest.createConcept(p, "Brand", null, "CLASSIFIER:acme");
        File file = new File(System.getProperty("ta.data.dir"), "export.xml");
        // Export writes the project to the given file and answers 202.
        mvc().perform(post("/projects/" + p + "/export").param("filePath", file.getPath())).andExpect(status().isAccepted());
        String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        // A top-level concept is written with an empty parent attribute and its rule as element
        // text.
        assertTrue(xml, xml.contains("<concept name=\"Brand\" parent=\"\">CLASSIFIER:acme</concept>"));
        // A second export to the now existing file answers 409.
        mvc().perform(post("/projects/" + p + "/export").param("filePath", file.getPath())).andExpect(status().isConflict());

        // Importing with no parameters answers 400.
        mvc().perform(post("/projects/" + p + "/importEccProject").accept(MediaType.APPLICATION_XML)).andExpect(status().isBadRequest());

        TestContext.datasets("CREATE TABLE TALIB.NEW_DOCS (TEXT VARCHAR)");
        // Scoring a table that does not exist answers 400; the existing NEW_DOCS table is then
        // accepted.
        mvc().perform(post("/projects/" + p + "/scoreExternal").param("inTableId", "TALIB.MISSING").param("outTableFolder", "/out")
                .param("outTableName", "SCORED").accept(MediaType.APPLICATION_XML)).andExpect(status().isBadRequest());
        mvc().perform(post("/projects/" + p + "/scoreExternal").param("inTableId", "TALIB.NEW_DOCS").param("outTableFolder", "/out")
                .param("outTableName", "SCORED").accept(MediaType.APPLICATION_XML)).andExpect(status().isAccepted());
        // The output folder is assigned the libref _out in the submitted code.
        assertTrue(submitted().contains("libname _out \"/out\";"));
        // None of these calls recorded any message for the project.
        assertEquals(Arrays.asList(), messageService.list(p));
    }
}
