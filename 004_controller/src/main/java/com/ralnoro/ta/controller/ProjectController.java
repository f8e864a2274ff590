package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.BooleanModel;
import com.ralnoro.ta.controller.jaxb.BulkResource;
import com.ralnoro.ta.controller.jaxb.BulkResult;
import com.ralnoro.ta.controller.jaxb.BulkResults;
import com.ralnoro.ta.controller.jaxb.NewProject;
import com.ralnoro.ta.controller.jaxb.Project;
import com.ralnoro.ta.controller.jaxb.ProjectUpdate;
import com.ralnoro.ta.controller.jaxb.Projects;
import com.ralnoro.ta.controller.jaxb.ScoreCode;
import com.ralnoro.ta.controller.resource.ResourceBundle;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.service.ConceptService;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ProjectService;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.ServiceSecurityException;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Class that exposes the resources that can be used to interact with the text analytics
 * projects.
 *
 */
@Controller
@RequestMapping(value = "/projects")
public class ProjectController extends BaseController {
   private static final Logger                logger                    = Logger.getLogger(ProjectController.class);

   /**
    * Header holding the session id.
    */
   private static final String                SESSION_ID_HEADER_NAME    = "jsessionid";

   private ProjectService                     projectService;
   private ConceptService                    conceptService;

   /**
    * Returns the projects.
    */
   @RequestMapping(
                   value = {"", "/"},
                   method = RequestMethod.GET,
                   produces = {"application/vnd.sas.collection+json",
                   "application/vnd.sas.collection+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> listProjects(@RequestParam(
           value = "binary",
           required = false) Boolean binary,
                                         @RequestParam(
                                                       value = "offset",
                                                       required = false) Integer offset,
                                         @RequestParam(
                                                       value = "limit",
                                                       required = false) Integer limit,
                                         @RequestParam(
                                                       value = "name",
                                                       required = false) String name, @RequestParam(
                                                                                                    value = "allUsers",
                                                                                                    required = false) Boolean allUsers,
                                         HttpServletRequest request) {
      HttpStatus status = HttpStatus.OK;
      List<ProjectDTO> projects = null;

      try {
         // check if the name param is provided
         if (name != null) {
            // return an array with the matching project (if any)
            projects = new ArrayList<>(1);

            // get the project by name
            ProjectDTO dto = projectService.getByName(name);

            // only add to the array if the project was found
            if (dto != null) {
               projects.add(dto);
            }
         } else if (binary != null && binary) {
            projects = projectService.listWithBinaries();
         } else if (offset != null && offset >= 0 && limit != null && limit > 0) {
            // return a subset of the projects
            projects = projectService.list(offset, limit);
         } else if (allUsers != null && allUsers) {
            // get all the projects of all the users
            projects = projectService.listAll();
         } else {
            projects = projectService.list();
         }
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ServiceSecurityException e) {
         return handleError(HttpStatus.FORBIDDEN, 0, e.getLocalizedMessage());
      }

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      Projects result = new Projects();
      for (ProjectDTO curr : projects) {
         Project project = JaxbHelper.convertProjectObject(curr, request);
         LinksUtil.addProjectLinks(project, request);
         result.addItem(project);
      }
      result.addLink(new Link(RequestMethod.GET.toString(), "self", "/rest/projects/"));

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(result, responseHeaders, status);
   }

   @RequestMapping(
                   value = {"", "/"},
                   method = RequestMethod.HEAD)
   public ResponseEntity headProjects() {
      return new ResponseEntity<>(HttpStatus.OK);
   }

   /**
    * Creates a new project.
    *
    * @return the newly created project
    */
   @RequestMapping(
                   value = {"", "/"},
                   method = RequestMethod.POST,
                   consumes = {"application/vnd.sas.textanalytics.newproject+json",
                   "application/vnd.sas.textanalytics.newproject+xml",
                   "application/xml", "application/json"},
                   produces = {"application/vnd.sas.textanalytics.project+json",
                   "application/vnd.sas.textanalytics.project+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> createProject(@RequestBody NewProject projectJaxb,
                                          HttpServletRequest request) {
      ProjectDTO project;
      HttpStatus status = HttpStatus.CREATED;

      try {
         project =
                 projectService.create(projectJaxb.getName(),
                                       projectJaxb.getServerPath(),
                                       projectJaxb.getMetadataPath(),
                                       projectJaxb.getWorkspaceName());
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ServiceSecurityException e) {
         return handleError(HttpStatus.FORBIDDEN, 0, e.getLocalizedMessage());
      } catch (ObjectExistsException e) {
         return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
      }

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      Project jaxbProject = JaxbHelper.convertProjectObject(project, request);
      LinksUtil.addProjectLinks(jaxbProject, request);
      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(jaxbProject, responseHeaders, status);

   }

   @RequestMapping(
                   value = {"/{projectId}"},
                   method = RequestMethod.HEAD)
   public ResponseEntity headProject(@PathVariable("projectId") String projectId,
                                     HttpServletRequest request) {
      final ResponseEntity<?> response = getProject(projectId, request);

      return new ResponseEntity<>(response.getStatusCode());
   }

   /**
    * Returns a specific project by ID
    *
    * @return represents the information about a project
    */
   @RequestMapping(
                   value = {"/{projectId}"},
                   method = RequestMethod.GET,
                   produces = {"application/vnd.sas.textanalytics.project+json", "application/vnd.sas.textanalytics.project+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> getProject(@PathVariable("projectId") String projectId,
                                       HttpServletRequest request) {
      ProjectDTO project;
      HttpStatus status = HttpStatus.OK;

      try {
         project = projectService.getById(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      }

      // resource was not found
      if (project == null) {
         String text = "Project " + projectId + " does not exist.";
         return handleError(HttpStatus.NOT_FOUND, 0, text, Level.INFO, text);
      }

      // no exceptions happened
      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      Project jaxbProject = JaxbHelper.convertProjectObject(project, request);

      LinksUtil.addProjectLinks(jaxbProject, request);

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(jaxbProject, responseHeaders, status);
   }

   /**
    * Updates a specific project by ID
    * 
    * @param projectUpdateJaxb object with the information that will be updated
    * 
    * @param actionType the type of update that wants to be performed on the project
    * 
    * @param request current project request
    * 
    * @return the updated project
    */
   @RequestMapping(
                   value = "/{projectId}",
                   method = RequestMethod.POST,
                   produces = {"application/vnd.sas.textanalytics.project+json", "application/vnd.sas.textanalytics.project+xml",
                   "application/xml", "application/json"},
                   consumes = {"application/vnd.sas.textanalytics.project.update+json",
                   "application/vnd.sas.textanalytics.project.update+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> updateProject(@PathVariable("projectId") String projectId,
                                          @RequestBody ProjectUpdate projectUpdateJaxb,
                                          @RequestParam(
                                                        value = "actionType",
                                                        required = false) ProjectAction actionType,
                                          HttpServletRequest request) {
      ProjectDTO project;
      HttpStatus status = HttpStatus.OK;

      // check if we are signaling that the project was opened or not
      if (actionType != null) {
         try {
            logger.log(Level.INFO, "Session id present: " + (request.getHeader(SESSION_ID_HEADER_NAME) != null));

            // notify that the project was opened or closed
            project =
                    projectService.handleProjectOpened(projectId,
                                                       actionType.equals(ProjectAction.OPENED),
                                                       request.getHeader(SESSION_ID_HEADER_NAME));
         } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
         } catch (ServiceException e) {
            return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
         }
      } else {
         // convert the project from JAX-B to DTO
         try {
            project = JaxbHelper.convertToProjectDTO(projectUpdateJaxb.getProject());
            project.setId(projectId);
         } catch (ParseException e) {
            // error parsing the dates
            String trace = ExceptionUtils.getStackTrace(e);
            return handleError(HttpStatus.BAD_REQUEST,
                               0,
                               ResourceBundle.getString("date.parse.error.txt") + trace);
         }

         // update the project fields
         List<String> categoryVarsList = projectUpdateJaxb.getCategoryVars();
         String eccProjectLocation = projectUpdateJaxb.getEccProjectLoc();
         String jsonModelLocation = projectUpdateJaxb.getJsonModelLoc();
         List<ConceptDTO> predefinedConceptDTOs = null;

         // convert the predefined concepts to a list of ConceptDTO
         if (projectUpdateJaxb.getPredefinedConcepts() != null) {
            // look up the concepts through the concept service
            try {
               predefinedConceptDTOs =
                       JaxbHelper.convertToConceptDTOs(projectUpdateJaxb.getPredefinedConcepts(),
                                                       this.conceptService);
            } catch (ObjectNotFoundException e) {
               return handleError(HttpStatus.BAD_REQUEST, 0, "Concepts not valid.");
            }
         }

         // apply the update
         try {
            project =
                    projectService.update(project,
                                          categoryVarsList,
                                          eccProjectLocation,
                                          predefinedConceptDTOs,
                                          jsonModelLocation);
         } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
         } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
         }
      }

      Project jaxbProject = null;

      // resource was not found
      if (project == null) {
         // check if it was a close operation that closed the project and did not trigger an update
         if (actionType == null || !actionType.equals(ProjectAction.CLOSED)) {
            String text = "Project " + projectId + " does not exist.";
            return handleError(HttpStatus.NOT_FOUND, 0, text, Level.INFO, text);
         }
      } else {
         jaxbProject = JaxbHelper.convertProjectObject(project, request);

         LinksUtil.addProjectLinks(jaxbProject, request);
      }

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(jaxbProject, responseHeaders, status);
   }

   @RequestMapping(
                   value = {"/{projectId}/conceptScore"},
                   method = RequestMethod.HEAD)
   @ResponseBody
   public ResponseEntity headConceptScore(@PathVariable("projectId") String projectId,
                                          HttpServletRequest request) {
      final ResponseEntity<?> response = getConceptScore(projectId, request);

      return new ResponseEntity<>(response.getStatusCode());
   }

   /**
    * Returns the score code used to assign the relevance and hits of precomputed concepts for a
    * specific project
    * 
    * @return the score code
    */
   @RequestMapping(value = "/{projectId}/conceptScore",
                   method = RequestMethod.GET,
                   produces = {"application/vnd.sas.textanalytics.score+json", "application/vnd.sas.textanalytics.score+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> getConceptScore(@PathVariable("projectId") String projectId,
                                            HttpServletRequest request) {
      HttpStatus status = HttpStatus.OK;

      String result;
      try {
         result = projectService.getConceptScoreCode(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ObjectNotFoundException e) {
         return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
      }

      // build the return object
      ScoreCode code = new ScoreCode();
      code.setType(ScoreCode.ScoreType.CONCEPTS);
      code.setScoreCode(result);
      code.addLink(LinksUtil.createProjectSubLink(projectId, "", "up", RequestMethod.GET));
      code.addLink(LinksUtil.createProjectSubLink(projectId,
                                                  "conceptScore",
                                                  "self",
                                                  RequestMethod.GET));

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(code, responseHeaders, status);
   }

   /**
    * Deletes the project with the specified ID
    * The status code of the response will indicate the result of the delete operation. If
    * the result was successful, 204 status code will be returned. If an error
    * occurred, the status code will be different from 204.
    * 
    * @param id the project ID to be deleted
    */
   @RequestMapping(value = "/{projectId}",
                   method = RequestMethod.DELETE)
   @ResponseBody
   public ResponseEntity delete(@PathVariable("projectId") String id, HttpServletRequest request) {

      final HttpStatus status = HttpStatus.NO_CONTENT;

      try {
         projectService.delete(id, request.getHeader(SESSION_ID_HEADER_NAME));
      } catch (ObjectNotFoundException e) {
         return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      }

      // no exceptions, respond successfully
      final HttpHeaders responseHeaders = new HttpHeaders();
      return new ResponseEntity<>(responseHeaders, status);
   }

   @RequestMapping(
                   value = {"/deletion"},
                   method = RequestMethod.POST,
                   consumes = {"application/vnd.sas.collection+json",
                   "application/vnd.sas.collection+xml",
                   "application/json", "application/xml"},
                   produces = {"application/vnd.sas.textanalytics.bulk.result+json",
                   "application/vnd.sas.textanalytics.bulk.result+xml",
                   "application/json", "application/xml"})
   @ResponseBody
   public ResponseEntity deleteProjects(@RequestBody Projects projects, HttpServletRequest request) {

      final List<String> ids = new LinkedList<String>();

      for (Project project : projects.getItems()) {
         ids.add(project.getId());
      }

      // invoke the service layer with the identifiers
      List<BulkOperationResultDTO> dtoResults = this.projectService.deleteWithResult(ids, request.getHeader(SESSION_ID_HEADER_NAME));

      // build the return object
      final BulkResults results = new BulkResults();

      // create one BulkResult object from each DTO object in the result
      for (BulkOperationResultDTO dto : dtoResults) {
         BulkResult result = new BulkResult();
         result.setResourceType(BulkResource.ResourceType.PROJECT);
         result.setResourceId(dto.getResource());
         result.setMessage(dto.getMessage());

         if (BulkOperationResultDTO.Status.SUCCESS.equals(dto.getStatus())) {
            result.setStatusCode(HttpStatus.OK.value());
         } else if (BulkOperationResultDTO.Status.OBJECT_NOT_FOUND.equals(dto.getStatus())) {
            result.setStatusCode(HttpStatus.NOT_FOUND.value());
         } else if (BulkOperationResultDTO.Status.OBJECT_LOCKED.equals(dto.getStatus())) {
            result.setStatusCode(HttpStatus.BAD_REQUEST.value());
         }
         results.addItem(result);
      }
      // add the self link
      results.addLink(new Link(RequestMethod.POST.toString(),
                               "self",
                               LinksUtil.getRequestUrl(request)));
      // add the projects link
      LinksUtil.addProjectsLink(results);

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(results, responseHeaders, HttpStatus.OK);
   }

   @Override
   protected Logger getLogger() {
      return logger;
   }

   /**
    * @param ps the new project service
    */
   @Autowired
   public void setProjectService(ProjectService ps) {
      this.projectService = ps;
   }

   /**
    * @param cs the new concept service
    */
   @Autowired
   public void setConceptService(ConceptService cs){
      this.conceptService = cs;
   }

   public enum ProjectAction {
      OPENED, CLOSED;
   }

   /**
    * Returns the status of the request for the category score code of a specific project
    */
   @RequestMapping(value = "/{projectId}/categoryScore",
                   method = RequestMethod.HEAD)
   @ResponseBody
   public ResponseEntity headCategoryScore(@PathVariable("projectId") String projectId,
                                            HttpServletRequest request) {
      final ResponseEntity<?> response = getCategoryScore(projectId, request);

      return new ResponseEntity<>(response.getStatusCode());
   }

   /**
    * Returns the score code used to compute the matching categories for a specific project
    * 
    * @return the score code
    */
   @RequestMapping(value = "/{projectId}/categoryScore",
                   method = RequestMethod.GET,
                   produces = {"application/vnd.sas.textanalytics.score+json", "application/vnd.sas.textanalytics.score+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> getCategoryScore(@PathVariable("projectId") String projectId,
                                             HttpServletRequest request) {
      HttpStatus status = HttpStatus.OK;

      String result;
      try {
         result = projectService.getCategoriesScoreCode(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ObjectNotFoundException e) {
         return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
      }

      // build the return object
      ScoreCode code = new ScoreCode();
      code.setType(ScoreCode.ScoreType.CATEGORIES);
      code.setScoreCode(result);
      code.addLink(LinksUtil.createProjectSubLink(projectId, "", "up", RequestMethod.GET));
      code.addLink(LinksUtil.createProjectSubLink(projectId,
                                                  "categoryScore",
                                                  "self",
                                                  RequestMethod.GET));

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(code, responseHeaders, status);
   }

   /**
    * Returns the status of the request for the sentiment score code of a specific project
    */
   @RequestMapping(value = "/{projectId}/sentimentScore",
                   method = RequestMethod.HEAD)
   @ResponseBody
   public ResponseEntity headSentimentScore(@PathVariable("projectId") String projectId,
                                            HttpServletRequest request) {
      final ResponseEntity<?> response = getSentimentScore(projectId, request);

      return new ResponseEntity<>(response.getStatusCode());
   }

   /**
    * Returns the score code used to compute the matching sentiment categories for a specific
    * project
    * 
    * @return the score code
    */
   @RequestMapping(value = "/{projectId}/sentimentScore",
                   method = RequestMethod.GET,
                   produces = {"application/vnd.sas.textanalytics.score+json", "application/vnd.sas.textanalytics.score+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> getSentimentScore(@PathVariable("projectId") String projectId,
                                              HttpServletRequest request) {
      HttpStatus status = HttpStatus.OK;

      String result;
      try {
         result = projectService.getSentimentScoreCode(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ObjectNotFoundException e) {
         return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
      }

      // build the return object
      ScoreCode code = new ScoreCode();
      code.setType(ScoreCode.ScoreType.SENTIMENT);
      code.setScoreCode(result);
      code.addLink(LinksUtil.createProjectSubLink(projectId, "", "up", RequestMethod.GET));
      code.addLink(LinksUtil.createProjectSubLink(projectId,
                                                  "sentimentScore",
                                                  "self",
                                                  RequestMethod.GET));

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(code, responseHeaders, status);
   }

   /**
    * Imports the ECC project for the given project
    * 
    * @return the updated project
    */
   @RequestMapping(value = "/{projectId}/importEccProject",
                   method = RequestMethod.POST,
                   produces = {"application/vnd.sas.textanalytics.project+json", "application/vnd.sas.textanalytics.project+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> importEccProject(@PathVariable("projectId") String projectId,
                                             HttpServletRequest request) {
      HttpStatus status = HttpStatus.ACCEPTED;

      ProjectDTO project;
      try {
         projectService.importEccProject(projectId);
         project = projectService.getById(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      }

      Project jaxbProject = JaxbHelper.convertProjectObject(project, request);

      // add links to project and return
      LinksUtil.addProjectLinks(jaxbProject, request);

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(jaxbProject, responseHeaders, status);
   }

   /**
    * Scores an external table.
    * 
    * @param projectId the id of the project with which to score the input table.
    * 
    * @param inTableId id of the input table to be scored.
    * 
    * @param outTableFolder folder containing the output table.
    * 
    * @param outTableName name of the output table.
    * 
    * @return the updated project
    */
   @RequestMapping(value = "/{projectId}/scoreExternal",
                   method = RequestMethod.POST,
                   produces = {"application/vnd.sas.textanalytics.project+json", "application/vnd.sas.textanalytics.project+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> scoreExternal(@PathVariable("projectId") String projectId,
                                          @RequestParam(value = "inTableId",
                                                        required = true) String inTableId,
                                          @RequestParam(value = "outTableFolder",
                                                        required = true) String outTableFolder,
                                          @RequestParam(value = "outTableName",
                                                        required = true) String outTableName,
                                          HttpServletRequest request) {
      HttpStatus status = HttpStatus.ACCEPTED;

      ProjectDTO project;
      try {
         projectService.scoreExternal(projectId, inTableId, outTableFolder, outTableName);
         project = projectService.getById(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      }

      Project jaxbProject = JaxbHelper.convertProjectObject(project, request);

      // add links to project and return
      LinksUtil.addProjectLinks(jaxbProject, request);

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      // return ResponseEntity with status code and Jaxb element
      return new ResponseEntity<>(jaxbProject, responseHeaders, status);
   }
   
   /**
    * Checks whether the project is accessible.
    * 
    * @return return true if the project is accessible
    */
   @RequestMapping(value = "{projectId}/isAccessible",
                   method = RequestMethod.GET,
                   produces = {"application/vnd.sas.textanalytics.boolean+json", "application/vnd.sas.textanalytics.boolean+xml",
                   "application/xml", "application/json"})
   @ResponseBody
   public ResponseEntity<?> isProjectAccessible(@PathVariable("projectId") String projectId,
                                                HttpServletRequest request) {
      final boolean result;

      try {
         result = projectService.isAccessible(projectId);
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ObjectNotFoundException e) {
         return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
      }

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      final BooleanModel model = new BooleanModel();
      model.setBooleanValue(result);

      LinksUtil.addProjectLink(model, projectId);
      
      return new ResponseEntity<>(model, responseHeaders, HttpStatus.OK);
   }

   /**
    * Unlocks the projects locked by the session given in the session id header.
    * 
    * @param request the service request.
    * 
    * @return nothing if there was no error with the operation
    */
   @RequestMapping(value = "resetLocked",
                   method = RequestMethod.POST)
   @ResponseBody
   public ResponseEntity<?> resetLockedProjects(HttpServletRequest request) {
      HttpStatus status = HttpStatus.ACCEPTED;
      
      String sessionId = request.getHeader(SESSION_ID_HEADER_NAME);
      if (sessionId != null) {
         projectService.resetLockedProjects(sessionId);
      }

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();
      // return ResponseEntity with status code only
      return new ResponseEntity<>(responseHeaders, status);
   }
   
   @RequestMapping(
                   value = {"{projectId}/export"},
                   method = RequestMethod.POST)
   @ResponseBody
   public ResponseEntity<?> exportProject(@PathVariable("projectId") String projectId,
                                          @RequestParam(
                                                        value = "filePath",
                                                        required = true) String filePath,
                                          HttpServletRequest request) {
      String filePathUTF8 = filePath;
      
      try {
         byte[] filePathBytes = filePath.getBytes("ISO-8859-1");
         filePathUTF8 = new String(filePathBytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.ERROR, "Error, unable to convert filePath to UTF-8.", e);
      }
      
      HttpStatus status = HttpStatus.ACCEPTED;

      try {
         projectService.export(projectId, filePathUTF8);
      } catch (ObjectNotFoundException e) {
         return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
      } catch (ServiceException e) {
         return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
      } catch (ObjectExistsException e) {
         return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
      }

      // set response headers
      final HttpHeaders responseHeaders = new HttpHeaders();

      return new ResponseEntity<>(responseHeaders, status);
   }
}
