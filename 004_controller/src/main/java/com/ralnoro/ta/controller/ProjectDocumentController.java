package com.ralnoro.ta.controller;

import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * API for managing documents contained within projects.
 */
@Controller
public class ProjectDocumentController extends DocumentController {
    /**
     * Handed out through getLogger so log output from the shared DocumentController code carries
     * this class's name.
     */
    private static final Logger logger =
            Logger.getLogger(ProjectDocumentController.class);

    public static final String URL_PROJECT_DOCUMENTS =
            "/projects/{projectId}//documents";
    public static final String URL_PROJECT_DOCUMENT =
            "/projects/{projectId}//documents/{documentId}";

    /**
     * This override is the hook through which the parent gets the logger; without it, the parent's
     * logging would not use this class's logger.
     */
    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Get the status of a project document request without a body.
     *
     * @param projectId
     *            project ID
     *
     * @param documentId
     *            document ID
     *
     * @param request
     *            request
     *
     * @return response carrying only the status of the matching GET
     */
    @SuppressWarnings("unchecked")
    @RequestMapping(value = {URL_PROJECT_DOCUMENT, URL_PROJECT_DOCUMENT + "/"},
            method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<?> headProjectDocument(
            @PathVariable("projectId") String projectId,
            @PathVariable("documentId") String documentId,
            HttpServletRequest request) {

        // Runs the full GET, including the service lookup and the conversion, so HEAD reports the
        // same 404 or 400 that GET would.
        ResponseEntity<?> response =
                getProjectDocument(projectId, documentId, request);

        // Only the status is kept, so the GET body and any GET headers are dropped. The raw
        // ResponseEntity is why the unchecked warning is suppressed.
        return new ResponseEntity(response.getStatusCode());
    }

    /**
     * Get information about a project document.
     *
     * @param projectId
     *            project ID
     *
     * @param documentId
     *            document ID
     *
     * @param request
     *            request
     *
     * @return object containing information about the document
     */
    @RequestMapping(
            value = { URL_PROJECT_DOCUMENT, URL_PROJECT_DOCUMENT + "/" },
            method = RequestMethod.GET,
            produces = { "application/vnd.sas.textanalytics.document+json",
                    "application/vnd.sas.textanalytics.document+xml",
                    "application/xml", "application/json" })
    @ResponseBody
    public ResponseEntity<?> getProjectDocument(
            @PathVariable("projectId") String projectId,
            @PathVariable("documentId") String documentId,
            HttpServletRequest request) {

        DocumentDTO dto = null;

        // A missing project or document maps to 404. Any other ServiceException maps to 400. Other
        // exceptions are not caught here.
        try {
            dto = documentService.getProjectDocument(projectId, documentId);

        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0,
                    e.getLocalizedMessage());

        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0,
                    e.getLocalizedMessage());
        }

        // This line is reached only when the lookup threw nothing. The DTO is converted together
        // with the request.
        Document result = JaxbHelper.convertDocument(dto, request);
        HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<>(result, responseHeaders, HttpStatus.OK);
    }

    /**
     * Get the status of a project documents list request without a body.
     *
     * @param projectId
     *            project ID
     *
     * @param offset
     *            offset
     *
     * @param limit
     *            maximum number of documents to return
     *
     * @param request
     *            request
     *
     * @return response carrying only the status of the matching GET
     */
    @SuppressWarnings("unchecked")
    @RequestMapping(value = {URL_PROJECT_DOCUMENTS, URL_PROJECT_DOCUMENTS + "/"},
            method = RequestMethod.HEAD)
    public ResponseEntity<?> headProjectDocuments(
            @PathVariable("projectId") String projectId,
            @RequestParam(value = "offset", required = false) Integer offset,
            @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        // Delegates to the GET handler so the HEAD status always matches a list call with the same
        // offset and limit.
        ResponseEntity<?> response  =
                listProjectDocuments(projectId, offset, limit, request);

        return new ResponseEntity(response.getStatusCode());
    }

    /**
     * List all documents for a project.
     *
     * @param projectId
     *            project ID
     *
     * @param offset
     *            offset
     *
     * @param limit
     *            maximum number of documents to return
     *
     * @param request
     *            request
     *
     * @return list containing information about the documents
     */
    @RequestMapping(
            value = { URL_PROJECT_DOCUMENTS, URL_PROJECT_DOCUMENTS + "/" },
            method = RequestMethod.GET,
            produces = { "application/vnd.sas.collection+json",
                    "application/vnd.sas.collection+xml",
                    "application/json", "application/xml" })
    @ResponseBody
    public ResponseEntity<?> listProjectDocuments(
            @PathVariable("projectId") String projectId,
            @RequestParam(value = "offset", required = false) Integer offset,
            @RequestParam(value = "limit", required = false) Integer limit,
            HttpServletRequest request) {

        List<DocumentDTO> dtos = null;

        // set defaults
        if (offset == null) {
            // A missing offset or limit falls back to the inherited defaults. Explicit values,
            // including zero or negative ones, go to the service unchanged.
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }

        try {
            dtos = documentService.listProjectDocuments(projectId, offset,
                    limit);

        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0,
                    e.getLocalizedMessage());

        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0,
                    e.getLocalizedMessage());
        }

        // The inherited createEntity builds the collection response from the DTO list.
        return createEntity(dtos, request);
    }
}
