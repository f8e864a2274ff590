/*
 * Answers validation questions through POST requests: whether a project name and its server or
 * metadata folders already exist, and whether a referenced table is a valid synonym list or
 * start/stop list. Each handler turns the request body into service arguments, asks ProjectService
 * or TableValidationService, wraps the answer in a small model, and attaches links through
 * addLinks before returning 200. The two setter-injected services are the only shared state.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.ta.controller.jaxb.BaseModel;
import com.ralnoro.ta.controller.jaxb.BooleanModel;
import com.ralnoro.ta.controller.jaxb.NewProject;
import com.ralnoro.ta.controller.jaxb.ProjectExists;
import com.ralnoro.ta.controller.jaxb.RestObjectIdentity;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.ProjectExistsDTO;
import com.ralnoro.ta.service.ProjectService;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.ServiceSecurityException;
import com.ralnoro.ta.service.TableValidationService;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All endpoints are POSTs that return an answer model with status 200 instead of creating a
 * resource.
 */
@Controller
public class ValidateController extends BaseController {
    /**
     * Top-level paths not nested under a project; addLinks also uses these constants directly as
     * the self link href.
     */
    public static final String URL_PROJECT_VALIDATION = "/projectValidation";
    public static final String URL_SYNONYM_LIST_VALIDATION = "/synonymListValidation";
    public static final String URL_START_STOP_LIST_VALIDATION = "/startStopListValidation";

    private static final Logger logger = Logger.getLogger(ValidateController.class);

    /**
     * Used only by validateProjectInput.
     */
    private ProjectService projectService;
    /**
     * Used only by the synonym list and start/stop list handlers.
     */
    private TableValidationService tableValidationService;

    /**
     * Accepts the same NewProject body as project creation and reports which parts of it already
     * exist.
     */
    @RequestMapping(value = {URL_PROJECT_VALIDATION, URL_PROJECT_VALIDATION + "/"},
            method = RequestMethod.POST,
            consumes = {"application/vnd.sas.textanalytics.newproject+json", "application/vnd.sas.textanalytics.newproject+xml",
                    "application/json", "application/xml"},
            produces = {"application/vnd.sas.textanalytics.validation.project+json", "application/vnd.sas.textanalytics.validation.project+xml",
            "application/json", "application/xml"})
    public
    @ResponseBody
    ResponseEntity<?> validateProjectInput(@RequestBody NewProject newProject,
            HttpServletRequest request) {
        String name = newProject.getName();
        String serverPath = newProject.getServerPath();
        String workspaceServerName = newProject.getWorkspaceName();
        String metadataPath = newProject.getMetadataPath();
        ProjectExists exists = new ProjectExists();
        try {
            // The detailed check needs both serverPath and the workspace name; metadataPath is
            // passed on as is and may be null. For example, a body with a name and serverPath but
            // no workspace name takes the name-only branch.
            if(null!=serverPath && null!=workspaceServerName){
                ProjectExistsDTO dto = projectService
                        .existsWithName(name, serverPath, workspaceServerName, metadataPath);
                exists.setExists(dto.getExists());
                exists.setFolderExists(dto.getFolderExists());
                exists.setMetadataFolderExists(dto.getMetadataFolderExists());
            }
            else{
                // Only the exists flag is set on this branch; folderExists and
                // metadataFolderExists keep whatever values ProjectExists starts with.
                boolean result = projectService.existsWithName(name);
                exists.setExists(result);
            }
        } catch (ServiceSecurityException e) {
            // ServiceSecurityException is caught before the general ServiceException and gives
            // 403; other service failures give 500, unlike the 400 used by the topic endpoints.
            return handleError(HttpStatus.FORBIDDEN, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
        }
        // Links are added only on success, because the error paths return earlier.
        addLinks(exists, URL_PROJECT_VALIDATION);

        HttpHeaders responseHeaders = new HttpHeaders();

        return new ResponseEntity<>(exists, responseHeaders, HttpStatus.OK);
    }

    @Autowired
    public void setProjectService(ProjectService projectService) {
        this.projectService = projectService;
    }

    @Autowired
    public void setTableValidationService(TableValidationService tableValidationService) {
        this.tableValidationService = tableValidationService;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @RequestMapping(value = {URL_SYNONYM_LIST_VALIDATION, URL_SYNONYM_LIST_VALIDATION + "/"}, method = RequestMethod.POST,
            consumes = {"application/vnd.sas.textanalytics.object.identity+json", "application/vnd.sas.textanalytics.object.identity+xml",
                    "application/json", "application/xml"},
            produces = {"application/vnd.sas.textanalytics.boolean+json", "application/vnd.sas.textanalytics.boolean+xml", "application/json",
                    "application/xml"})
    public
    @ResponseBody
    ResponseEntity<?> validateSynonymList(@RequestBody RestObjectIdentity objectIdentity,
                                          HttpServletRequest request) {
        // Rebuilds a service-layer ObjectIdentity from the REST model's object type and id.
        ObjectIdentity object = new ObjectIdentity(objectIdentity.getObjectType(), objectIdentity.getId());
        // There is no try/catch here, so anything the service throws propagates out of the handler
        // instead of being turned into an error response in this method.
        boolean result = tableValidationService.isValidSynonymList(object);

        // Populate response header values
        HttpHeaders responseHeaders = new HttpHeaders();

        BooleanModel model = new BooleanModel();
        model.setBooleanValue(result);
        addLinks(model, URL_SYNONYM_LIST_VALIDATION);

        return new ResponseEntity<>(model, responseHeaders, HttpStatus.OK);
    }

    @RequestMapping(value = {URL_START_STOP_LIST_VALIDATION, URL_START_STOP_LIST_VALIDATION + "/"}, method = RequestMethod.POST, consumes =
            {"application/vnd.sas.textanalytics.object.identity+json",
                    "application/vnd.sas.textanalytics.object.identity+xml",
                    "application/json", "application/xml"}, produces = {
            "application/vnd.sas.textanalytics.boolean+json", "application/vnd.sas.textanalytics.boolean+xml", "application/json",
            "application/xml"})
    public
    @ResponseBody
    ResponseEntity<?> validateStartStopList(@RequestBody RestObjectIdentity objectIdentity,
                                            HttpServletRequest request) {
        ObjectIdentity object = new ObjectIdentity(objectIdentity.getObjectType(), objectIdentity.getId());
        // Mirrors validateSynonymList, differing only in the service check and the self path.
        boolean result = tableValidationService.isValidStartStopList(object);

        // Populate response header values
        HttpHeaders responseHeaders = new HttpHeaders();

        BooleanModel model = new BooleanModel();
        model.setBooleanValue(result);
        addLinks(model, URL_START_STOP_LIST_VALIDATION);

        return new ResponseEntity<>(model, responseHeaders, HttpStatus.OK);
    }

    /**
     * Gives each validation response the same two links: a projects link from LinksUtil, and a
     * POST self link whose href is the bare path constant rather than the request URL used by the
     * topic controller.
     */
    private void addLinks(BaseModel model, String selfUrl) {
        LinksUtil.addProjectsLink(model);
        model.addLink(new Link(RequestMethod.POST.toString(), "self", selfUrl));
    }
}
