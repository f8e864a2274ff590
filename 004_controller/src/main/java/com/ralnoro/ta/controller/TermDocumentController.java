/*
 * Serves the GET and HEAD endpoints for the documents linked to one term of a project, either a
 * single document or a paged list. The GET handlers call the inherited documentService with the
 * isParent flag and map ObjectNotFoundException to 404 and any other ServiceException to 400
 * through handleError. Each HEAD handler runs its matching GET handler in full and returns only
 * that handler's status code.
 */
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
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TermDocumentController extends DocumentController {

	private static final Logger logger = Logger.getLogger(TermDocumentController.class);
	
    // The document url paths
    public static final String URL_TERM_DOCUMENTS = "/projects/{projectId}/terms/{termId}/documents";
    /**
     * Both paths put the term id before the documents segment, so each lookup is scoped to one
     * term within one project.
     */
    public static final String URL_TERM_DOCUMENT = "/projects/{projectId}/terms/{termId}/documents/{documentId}";

    /**
     * Returns this class's own logger in place of the inherited one.
     */
    @Override
	public Logger getLogger() {
		return logger;
	}

    @RequestMapping(
            value = {URL_TERM_DOCUMENT, URL_TERM_DOCUMENT + "/" },
            method = RequestMethod.HEAD)
        @ResponseBody
        public ResponseEntity<?> headTermDocument(@PathVariable("projectId") String projectId,
                @PathVariable("termId") String termId,
                @PathVariable("documentId") String documentId,
                @RequestParam(value="isParent", required=true) boolean isParent,
                HttpServletRequest request
                ) {
            // The whole document lookup and conversion run, but the body is discarded, so HEAD
            // reports the same status GET would.
            ResponseEntity<?> response = getTermDocument(projectId, termId, documentId, isParent, request); 
            return new ResponseEntity<Object>(response.getStatusCode());
        }

        @RequestMapping(
            value = {URL_TERM_DOCUMENT, URL_TERM_DOCUMENT + "/" },
            method = RequestMethod.GET,
            produces = {"application/vnd.sas.textanalytics.document+json", "application/vnd.sas.textanalytics.document+xml",
                    MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE })
        @ResponseBody
        public ResponseEntity<?> getTermDocument(@PathVariable("projectId") String projectId,
                @PathVariable("termId") String termId,
                @PathVariable("documentId") String documentId,
                @RequestParam(value="isParent", required=true) Boolean isParent,
                HttpServletRequest request
                ) {
            DocumentDTO dto = null;
            try {
                // isParent is passed straight through to the service along with the project, term
                // and document ids.
                dto = documentService.getTermDocument(projectId, termId, documentId, isParent);
            } catch (ObjectNotFoundException e) {
                return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
            } catch (ServiceException e) {
                return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
            }
            // The request is passed into the conversion, and this handler adds no links of its
            // own.
            Document result = JaxbHelper.convertDocument(dto, request);
            HttpHeaders responseHeaders = new HttpHeaders();
            return new ResponseEntity<Document>(result, responseHeaders, HttpStatus.OK);
        }

        @RequestMapping(
            value = {URL_TERM_DOCUMENTS, URL_TERM_DOCUMENTS + "/" },
            method = RequestMethod.HEAD)
        public ResponseEntity<?> headTermDocuments(@PathVariable("projectId") String projectId,
                @PathVariable("termId") String termId,
                @RequestParam(value="offset", required=false) Integer offset,
                @RequestParam(value="limit", required=false) Integer limit,
                @RequestParam(value="isParent", required=true) Boolean isParent,
                HttpServletRequest request
                ) {
            // The offset and limit go through unchanged; the GET handler fills in their defaults
            // before querying.
            ResponseEntity<?> response = listTermDocuments(projectId, termId, offset, limit, isParent, request);
            return new ResponseEntity<Object>(response.getStatusCode());
        }

        @RequestMapping(
            value = {URL_TERM_DOCUMENTS, URL_TERM_DOCUMENTS + "/" },
            method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
                MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
        @ResponseBody
        public ResponseEntity<?> listTermDocuments(@PathVariable("projectId") String projectId,
                @PathVariable("termId") String termId,
                @RequestParam(value="offset", required=false) Integer offset,
                @RequestParam(value="limit", required=false) Integer limit,
                @RequestParam(value="isParent", required=true) Boolean isParent,
                HttpServletRequest request
                ) {
            List<DocumentDTO> dtos = null;
            // Only absent paging parameters take the inherited defaults; explicit values reach the
            // service unchanged.
            if (offset == null){
                offset = DEFAULT_OFFSET;
            }
            if (limit == null){
                limit = DEFAULT_LIMIT;
            }
            try {
                dtos = documentService.listTermDocuments(projectId, termId, offset, limit, isParent);
            } catch (ObjectNotFoundException e) {
                return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
            } catch (ServiceException e) {
                return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
            }
            // The inherited createEntity builds the collection response from the DTO list and the
            // request.
            return createEntity(dtos, request);
        }    
    
    }
