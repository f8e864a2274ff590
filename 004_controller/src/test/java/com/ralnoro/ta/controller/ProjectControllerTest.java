/*
 * Exercises creating, reading, listing, updating, locking and deleting projects through
 * ProjectController, plus the task, message and project-validation controllers, each wrapped in
 * its own standalone MockMvc. The controllers that need projects share the one ProjectService
 * bean, so projects and their folders under ta.data.dir outlive each request and each test, and
 * each test uses project names no other test uses. createProject and projectService are also used
 * by other test classes to set up projects. Locking is keyed on the jsessionid header, which the
 * open helper sends along with an actionType parameter.
 */
package com.ralnoro.ta.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.xpath;

import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.service.MessageService;
import com.ralnoro.ta.service.ProjectService;

import java.io.File;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.web.session.HttpSessionDestroyedEvent;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

public class ProjectControllerTest {

    /**
     * Static and package-visible so other tests read projects from the same service the
     * controllers write to.
     */
    static final ProjectService projectService = TestContext.bean("projectService", ProjectService.class);

    /**
     * A new controller and MockMvc per call; state lives in projectService, so separate calls
     * still see each other's projects.
     */
    static MockMvc projects() {
        ProjectController controller = new ProjectController();
        controller.setProjectService(projectService);
        return MockMvcBuilders.standaloneSetup(controller).build();
    }

    /**
     * Creates a project through the controller and returns its id.
     */
    public static String createProject(String name) throws Exception {
        // Asserts 201 and then finds the id by name, so the name must not be taken yet; a repeated
        // name gets 409 and fails here.
        create(name, null).andExpect(status().isCreated());
        return projectService.getByName(name).getId();
    }

    /**
     * Every project goes into workspace Default; serverPath is left out of the XML when null.
     */
    static ResultActions create(String name, String serverPath) throws Exception {
        String body = "<project><name>" + name + "</name><workspaceName>Default</workspaceName>"
                + (serverPath == null ? "" : "<serverPath>" + serverPath + "</serverPath>") + "</project>";
        return projects().perform(post("/projects").contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).content(body));
    }

    @Test
    public void createGetAndListAProject() throws Exception {
        // The space in the name becomes an underscore in safeName, and the project starts with one
        // task per entry of Task.NAMES.
        create("Reviews 2026", null).andExpect(status().isCreated())
                .andExpect(xpath("/project/safeName").string("Reviews_2026"))
                .andExpect(xpath("/project/tasks/task").nodeCount(Task.NAMES.length));
        String id = projectService.getByName("Reviews 2026").getId();
        // Creating the project also makes its folder, named by safeName, under the workspace.
        File folder = new File(System.getProperty("ta.data.dir"), "workspace/Default/Reviews_2026");
        assertTrue(folder.isDirectory());

        // The input table name is TA_ plus the upper-cased safe name plus _IN_DOCS.
        projects().perform(get("/projects/" + id).accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath("/project/name").string("Reviews 2026"))
                .andExpect(xpath("/project/properties/property[key='inDataSetName']/value").string("TA_REVIEWS_2026_IN_DOCS"));
        // Filtering by exact name finds just this project.
        projects().perform(get("/projects").param("name", "Reviews 2026").accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath("/collection/items/project").nodeCount(1));
        projects().perform(get("/projects/nope").accept(MediaType.APPLICATION_XML)).andExpect(status().isNotFound());
        projects().perform(get("/projects/" + id + "/isAccessible").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/boolean/value").string("true"));
    }

    @Test
    public void listTheProjectsWholePagedOfAllUsersOrWithBinaries() throws Exception {
        createProject("Listed A");
        createProject("Listed B");
        // Taken after both creations, so the count includes them and every project created earlier
        // in the run.
        int all = projectService.listAll().size();
        projects().perform(get("/projects").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/project").nodeCount(all))
                .andExpect(xpath("/collection/items/project[name='Listed A']").nodeCount(1));
        // With allUsers true the count here is the same as the default listing.
        projects().perform(get("/projects").param("allUsers", "true").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/project").nodeCount(all));
        // offset 1 with limit 1 yields the second project in projectService.list() order, so the
        // page follows the service's ordering.
        projects().perform(get("/projects").param("offset", "1").param("limit", "1").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/project").nodeCount(1))
                .andExpect(xpath("/collection/items/project/name").string(projectService.list().get(1).getName()));
        // binary true lists only projects whose folder holds concepts.li; only Listed_B gets one
        // in this document, so exactly one project comes back.
        assertTrue(new File(System.getProperty("ta.data.dir"), "workspace/Default/Listed_B/concepts.li").createNewFile());
        projects().perform(get("/projects").param("binary", "true").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/project").nodeCount(1))
                .andExpect(xpath("/collection/items/project/name").string("Listed B"));
    }

    @Test
    public void createRefusesATakenNameABlankNameAnUnwritableFolder() throws Exception {
        createProject("Taken");
        // A taken name gives 409 and a blank name gives 400.
        create("Taken", null).andExpect(status().isConflict());
        create(" ", null).andExpect(status().isBadRequest());
        File notAFolder = new File(System.getProperty("ta.data.dir"), "not-a-folder.txt");
        assertTrue(notAFolder.createNewFile());
        // A file in place of a folder as serverPath gives 403, and no project is stored under that
        // name.
        create("Refused", notAFolder.getPath()).andExpect(status().isForbidden());
        assertNull(projectService.getByName("Refused"));
    }

    @Test
    public void updateStoresTheFieldsAndMarksTheTasksThatReadThemOutOfDate() throws Exception {
        String id = createProject("Updated");
        // categoryVars is sent as region and stored wrapped in commas; after this update every
        // task in Task.NAMES is out of date.
        String body = "<projectUpdate><project><id>" + id + "</id><dateSourceType>DIRECTORY</dateSourceType>"
                + "<folder>/data/in</folder><applySentiment>false</applySentiment><language><rawValue>FRENCH</rawValue></language></project>"
                + "<categoryVars>region</categoryVars><eccProjectLocation>/ecc/p1</eccProjectLocation></projectUpdate>";
        projects().perform(post("/projects/" + id).contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).content(body))
                .andExpect(status().isOk());
        ProjectDTO project = projectService.getById(id);
        assertEquals("DIRECTORY", project.getDataSourceType());
        assertEquals("/data/in", project.getFolder());
        assertEquals("FRENCH", project.getLanguage().getRawValue());
        assertEquals(",region,", project.getProperties().get("categoryVars"));
        assertEquals("/ecc/p1", project.getProperties().get("eccProjectLocation"));
        for (int i = 0; i < Task.NAMES.length; i++) {
            assertTrue(Task.NAMES[i], project.getTasks().get(i).getOutOfDate());
        }
        // An unknown id gives 404 even with a minimal body.
        projects().perform(post("/projects/nope").contentType(MediaType.APPLICATION_XML).content("<projectUpdate><project><language/></project></projectUpdate>"))
                .andExpect(status().isNotFound());
    }

    @Test
    public void aProjectOpenInOneSessionIsLockedToItUntilClosedOrTheSessionEnds() throws Exception {
        String id = createProject("Locked");
        // Opening in session s1 locks the project; s2 then gets 409 on open and 400 on delete
        // until s1 sends CLOSED.
        open(id, "OPENED", "s1").andExpect(status().isOk()).andExpect(xpath("/project/isLocked").string("true"));
        open(id, "OPENED", "s2").andExpect(status().isConflict());
        projects().perform(delete("/projects/" + id).header("jsessionid", "s2")).andExpect(status().isBadRequest());
        open(id, "CLOSED", "s1").andExpect(status().isOk());
        open(id, "OPENED", "s2").andExpect(status().isOk());

        // Ending session s2 through Spring Security's HttpSessionDestroyedEvent releases its lock
        // without a CLOSED request.
        MockHttpSession session = new MockHttpSession(null, "s2");
        TestContext.get().publishEvent(new HttpSessionDestroyedEvent(session));
        assertFalse(projectService.getById(id).getIsLocked());
        open(id, "OPENED", "s3").andExpect(status().isOk());
        // resetLocked answers 202 and clears the lock that s3 holds.
        projects().perform(post("/projects/resetLocked").header("jsessionid", "s3")).andExpect(status().isAccepted());
        assertFalse(projectService.getById(id).getIsLocked());
        open("nope", "OPENED", "s3").andExpect(status().isNotFound());
    }

    private static ResultActions open(String id, String action, String sessionId) throws Exception {
        // The body is an empty projectUpdate, so only actionType and the session header decide the
        // open or close.
        return projects().perform(post("/projects/" + id).param("actionType", action).header("jsessionid", sessionId)
                .contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).content("<projectUpdate/>"));
    }

    @Test
    public void deleteOneOrManyWithAStatusEach() throws Exception {
        String gone = createProject("Gone");
        // Deletion returns 204 and removes the project's folder; a second deletion finds nothing
        // and gives 404.
        projects().perform(delete("/projects/" + gone)).andExpect(status().isNoContent());
        assertFalse(new File(System.getProperty("ta.data.dir"), "workspace/Default/Gone").exists());
        projects().perform(delete("/projects/" + gone)).andExpect(status().isNotFound());

        String free = createProject("Free");
        String locked = createProject("Held");
        // Held is opened in session other, so the bulk request, sent with no session, cannot
        // delete it.
        open(locked, "OPENED", "other");
        String body = "<collection><items><project><id>" + free + "</id></project><project><id>missing</id></project>"
                + "<project><id>" + locked + "</id></project></items></collection>";
        // The response is 200 overall, with one result per item in request order: 200 for Free,
        // 404 for the unknown id, 400 for the locked project.
        projects().perform(post("/projects/deletion").contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).content(body))
                .andExpect(status().isOk())
                .andExpect(xpath("/bulkResults/items/bulkResult[1]/statusCode").string("200"))
                .andExpect(xpath("/bulkResults/items/bulkResult[2]/statusCode").string("404"))
                .andExpect(xpath("/bulkResults/items/bulkResult[3]/statusCode").string("400"));
        assertNull(projectService.getById(free));
    }

    @Test
    public void tasksAndMessagesOfAProject() throws Exception {
        String id = createProject("Listed");
        TaskController tasks = new TaskController();
        tasks.setProjectService(projectService);
        // A new project's TOPICS task has not run.
        MockMvcBuilders.standaloneSetup(tasks).build().perform(get("/projects/" + id + "/tasks").accept(MediaType.APPLICATION_XML))
                .andExpect(status().isOk()).andExpect(xpath("/collection/items/task[name='TOPICS']/hasRun").string("false"));

        MessageController messages = new MessageController();
        messages.setMessageService(TestContext.bean("messageService", MessageService.class));
        MockMvc mvc = MockMvcBuilders.standaloneSetup(messages).build();
        // A new project has no messages; clearing them gives 204, and an unknown project gives
        // 404.
        mvc.perform(get("/projects/" + id + "/messages").accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath("/collection/items/message").nodeCount(0));
        mvc.perform(delete("/projects/" + id + "/messages")).andExpect(status().isNoContent());
        mvc.perform(get("/projects/nope/messages").accept(MediaType.APPLICATION_XML)).andExpect(status().isNotFound());
    }

    @Test
    public void projectValidationTellsWhetherTheNameAndFoldersAreTaken() throws Exception {
        createProject("Validated");
        ValidateController controller = new ValidateController();
        controller.setProjectService(projectService);
        MockMvc mvc = MockMvcBuilders.standaloneSetup(controller).build();
        // exists is true because the name Validated is already taken.
        mvc.perform(post("/projectValidation").contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML)
                .content("<project><name>Validated</name></project>"))
                .andExpect(status().isOk()).andExpect(xpath("/projectExists/exists").string("true"));
        String root = new File(System.getProperty("ta.data.dir"), "workspace/Default").getPath();
        // folderExists is true for the existing workspace root, and metadataFolderExists is false
        // for the path nowhere.
        mvc.perform(post("/projectValidation").contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML)
                .content("<project><name>Validated</name><serverPath>" + root + "</serverPath><workspaceName>Default</workspaceName>"
                        + "<metadataPath>nowhere</metadataPath></project>"))
                .andExpect(xpath("/projectExists/folderExists").string("true"))
                .andExpect(xpath("/projectExists/metadataFolderExists").string("false"));
    }
}
