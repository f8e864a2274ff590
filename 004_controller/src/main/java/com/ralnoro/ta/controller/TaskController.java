package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.Tasks;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.dto.TaskDTO;
import com.ralnoro.ta.service.ProjectService;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TaskService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * API entry point for running project tasks.
 *
 * Responsibility is to map HTTP requests to the appropriate methods on the
 * TaskService.
 */
@Controller
public class TaskController extends BaseController {
    /**
     * Handed out through getLogger so the shared BaseController code logs under this class's name.
     */
    private static final Logger logger =
            Logger.getLogger(TaskController.class);

    /**
     * Spring sets this through the setter below and it stays null until then. Handlers called
     * outside the container would fail on first use.
     */
    private TaskService taskService;

    private ProjectService projectService;

    /**
     * The task paths below all sit under this base. addTasksLinks writes the same segments out by
     * hand, so renaming a segment here needs the matching change there.
     */
    public static final String URL_TASKS_BASE =
            "/projects/{projectId}/tasks";

    public static final String  URL_TASK_ECC_IMPORT =
            "/projects/{projectId}/tasks/eccImport";

    public static final String  URL_TASK_CONCEPTS =
            "/projects/{projectId}/tasks/concepts";

    public static final String  URL_TASK_CATEGORIES =
            "/projects/{projectId}/tasks/categories";

    public static final String  URL_TASK_TOPICS =
            "/projects/{projectId}/tasks/topics";

    public static final String  URL_TASK_TERMS =
            "/projects/{projectId}/tasks/terms";

    public static final String  URL_TASK_OUT_OF_DATE =
            "/projects/{projectId}/tasks/outOfDate";

    /**
     * Setter injection keeps the field non-final and replaceable, for example by a test.
     */
    @Autowired
    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    @Autowired
    public void setProjectService(ProjectService projectService) {
        this.projectService = projectService;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Run the tasks for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASKS_BASE, URL_TASKS_BASE + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runProject(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Any ServiceException from the run becomes 500, even one caused by an unknown project
            // id. Unlike getTasks, there is no existence check first.
            taskService.runProject(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        // 202 Accepted with empty headers and no body is the only success answer. Nothing here
        // waits for or reports the task's outcome.
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Run the ecc import task for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASK_ECC_IMPORT, URL_TASK_ECC_IMPORT + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runProjectWithEccImport(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Same error mapping and 202 answer as runProject, applied to the eccImport task.
            taskService.runProjectWithEccImport(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Run the concepts task for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASK_CONCEPTS, URL_TASK_CONCEPTS + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runConcepts(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Same error mapping and 202 answer as runProject, applied to the concepts task.
            taskService.runConcepts(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Run the categories task for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASK_CATEGORIES, URL_TASK_CATEGORIES + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runCategories(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Same error mapping and 202 answer as runProject, applied to the categories task.
            taskService.runCategories(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Run the terms task for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASK_TERMS, URL_TASK_TERMS + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runTerms(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Same error mapping and 202 answer as runProject, applied to the terms task.
            taskService.runTerms(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Run the topics task for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASK_TOPICS, URL_TASK_TOPICS + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runTopics(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Same error mapping and 202 answer as runProject, applied to the topics task.
            taskService.runTopics(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Run the out of date task for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing any error information, if any
     */
    @RequestMapping(
            value = { URL_TASK_OUT_OF_DATE, URL_TASK_OUT_OF_DATE + "/" },
            method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<?> runOutOfDate(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        try {
            // Same error mapping and 202 answer as runProject, applied to the outOfDate task.
            taskService.runOutOfDate(projectId);

        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(responseHeaders, HttpStatus.ACCEPTED);
    }

    /**
     * Get the tasks for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object containing project task data
     */
    @RequestMapping(
            value = { URL_TASKS_BASE, URL_TASKS_BASE + "/" },
            method = RequestMethod.GET,
            produces = { "application/vnd.sas.collection+json",
                    "application/vnd.sas.collection+xml",
                    "application/json", "application/xml" })
    @ResponseBody
    public ResponseEntity<?> getTasks(
            @PathVariable("projectId") String projectId,
            HttpServletRequest request) {

        List<TaskDTO> dtos = null;
        // The existence check comes first so an unknown project gives 404 with this message. A
        // failure inside getById afterwards is reported as 500.
        if (! projectService.existsWithId(projectId)) {
            return handleError(HttpStatus.NOT_FOUND, 0,
                    "Project with id " + projectId + " does not exist.");
        }

        try {
            ProjectDTO projectDto = projectService.getById(projectId);
            dtos = projectDto.getTasks();
        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
                    e.getLocalizedMessage());
        }

        // Items keep the order of the project's task list. An empty list still yields a
        // collection, and the links are still attached.
        Tasks tasks = new Tasks();
        for (TaskDTO dto : dtos) {
            tasks.addItem(JaxbHelper.convertTask(dto));
        }

        HttpHeaders responseHeaders = new HttpHeaders();
        // Links are added after the items. The response body is the Tasks collection with an empty
        // header set.
        addTasksLinks(tasks, projectId, request);
        return new ResponseEntity<>(tasks, responseHeaders, HttpStatus.OK);
    }

    /**
     * Answer a HEAD request for the tasks of a project.
     *
     * @param projectId
     *            project ID
     *
     * @param request
     *            request object
     *
     * @return object empty other than response headers
     */
    @RequestMapping(
            value = { URL_TASKS_BASE, URL_TASKS_BASE + "/" },
            method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<?> headTasks(
    		@PathVariable("projectId") String projectId,
            HttpServletRequest request) {
    	
    	// Answers 200 with no body for any projectId. Unlike getTasks, it makes no existence check
    	// and no service call.
    	return new ResponseEntity<>(new HttpHeaders(), HttpStatus.OK);
    }
    
    /**
     * Add project task-related links to the tasks.
     *
     * @param tasks the tasks to update
     * @param projectId the project id
     * @param request the request
     */
    private void addTasksLinks(Tasks tasks, String projectId, HttpServletRequest request) { 
        // The self link is the URL of the incoming request as received, so a trailing slash from
        // the request carries into it.
        tasks.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
        //link back to projects
        LinksUtil.addProjectsLink(tasks);
        //task links
        String tasksUrl = new StringBuilder().append("/rest/projects/").append(projectId).append("/")
        .append("tasks").append("/").toString();
        // Every action link is built on tasksUrl, which ends in "/". For project id "p1" the tasks
        // link is "/rest/projects/p1/tasks/", served by the URL_TASKS_BASE + "/" mapping. The
        // "/rest" prefix is written only here and does not appear in the mapping constants.
        tasks.addLink(new Link(RequestMethod.POST.toString(), "tasks", tasksUrl)); 
        // Gives "/rest/projects/p1/tasks/topics" for project "p1", the path that runTopics
        // answers.
        tasks.addLink(new Link(RequestMethod.POST.toString(), "runTopics", tasksUrl + "topics")); 
        tasks.addLink(new Link(RequestMethod.POST.toString(), "runTerms", tasksUrl + "terms")); 
        tasks.addLink(new Link(RequestMethod.POST.toString(), "runOutOfDate", tasksUrl + "outOfDate"));
        // The relation is named runEccImport, while the path segment is eccImport. Clients follow
        // the relation name, so renaming it changes the API.
        tasks.addLink(new Link(RequestMethod.POST.toString(), "runEccImport", tasksUrl + "eccImport"));
        tasks.addLink(new Link(RequestMethod.POST.toString(), "runConcepts", tasksUrl + "concepts"));
        tasks.addLink(new Link(RequestMethod.POST.toString(), "runCategories", tasksUrl + "categories")); 
    }
}
