package com.ralnoro.ta.controller;

import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.service.ConceptService;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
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

/**
 * REST Web service controller for the concept document resource.
 *
 */
@Controller
public class ConceptDocumentController extends DocumentController {

	/**
	 * Injected by setter. Used only to find the project that owns a concept, since the
	 * single-document URL carries no project id.
	 */
	private ConceptService conceptService;

	private static final Logger logger = Logger.getLogger(ConceptDocumentController.class);

	/**
	 * The list path nests under a project, while the single-document path below starts at the
	 * concept. Each handler also accepts the path with a trailing slash.
	 */
	public static final String URL_CONCEPT_DOCUMENTS = "/projects/{projectId}/concepts/{conceptId}/documents";
	public static final String URL_CONCEPT_DOCUMENT = "/concepts/{conceptId}/documents/{documentId}";
	
	@Override
	public Logger getLogger() {
		return logger;
	}

	
	/** 
	 * Returns metadata about a specific document for the concept.
	 * 
     * @param conceptId the identifier for the concept.
	 * @param documentId the identifier for the document to be returned.
	 * @return a ResponseEntity containing the metadata about the document.
	 */
    @RequestMapping(value = {URL_CONCEPT_DOCUMENT, URL_CONCEPT_DOCUMENT + "/"},
    				method = RequestMethod.HEAD)
    @ResponseBody
	public ResponseEntity<?> headConceptDocument(
		@PathVariable("conceptId") final String conceptId,
		@PathVariable("documentId") final String documentId,
		final HttpServletRequest request) {
    	// Runs the full GET, including both service lookups and the document conversion, and keeps
    	// only its status. So HEAD answers 200, 404 or 400 exactly as GET would.
    	ResponseEntity<?> response = getConceptDocument(conceptId, documentId, request);
    	return new ResponseEntity(response.getStatusCode());
    }

	/** 
	 * Returns a specific document for the concept.
	 * 
     * @param conceptId the identifier for the concept.
	 * @param documentId the identifier for the document to be returned.
	 * @return a ResponseEntity containing the document.
	 */
    @RequestMapping(value = {URL_CONCEPT_DOCUMENT, URL_CONCEPT_DOCUMENT + "/"}, 
    				method = RequestMethod.GET,
    				produces = {MediaTypes.DOCUMENT_MIME_JSON,
    							MediaTypes.DOCUMENT_MIME_XML, 
    							MediaType.APPLICATION_XML_VALUE, 
    							MediaType.APPLICATION_JSON_VALUE})
    @ResponseBody
	public ResponseEntity<?> getConceptDocument(
		@PathVariable("conceptId") final String conceptId,
		@PathVariable("documentId") final String documentId,
		final HttpServletRequest request) {		
	 	
		DocumentDTO dto = null;
	 	
	  	try {
	 		// The concept is fetched first because its project id is needed for the document
	 		// lookup. A missing concept or a missing document both end as 404.
	 		final ConceptDTO conceptDto = conceptService.get(conceptId);
	 		dto = documentService.getConceptDocument(conceptDto.getProjectId(), conceptId, documentId);
		} catch (ObjectNotFoundException e) {
			return handleError( HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (final ServiceException e) {
			return handleError( HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
		}
		
	 	final Document result = JaxbHelper.convertDocument(dto, request);
	
		final HttpHeaders responseHeaders = new HttpHeaders();
		return new ResponseEntity<Document>(result, responseHeaders, HttpStatus.OK);
    }

	/** 
	 * Returns metadata about the documents for the concept.
	 * 
     * @param projectId the identifier for the project.
     * @param conceptId the identifier for the concept.
     * @param offset the offset 
     * @param limit the limit
	 * @return a ResponseEntity containing metadata about zero or more documents.
	 */
    @RequestMapping(value = {URL_CONCEPT_DOCUMENTS, URL_CONCEPT_DOCUMENTS + "/"},
    				method = RequestMethod.HEAD)
    public ResponseEntity<?> headConceptDocuments(
		@PathVariable("projectId") final String projectId,
		@PathVariable("conceptId") final String conceptId,
		@RequestParam(value="offset", required=false) Integer offset,
		@RequestParam(value="limit", required=false) Integer limit,
        final HttpServletRequest request) {
    	// Delegates to the GET handler so defaults and error statuses match. The body is built and
    	// then dropped.
    	ResponseEntity<?> response = listConceptDocuments(projectId, conceptId, offset, limit, request);
    	return new ResponseEntity(response.getStatusCode());
    }

	/** 
	 * Returns a list of the documents for the concept.
	 * 
     * @param projectId the identifier for the project.
     * @param conceptId the identifier for the concept.
     * @param offset the offset 
     * @param limit the limit
	 * @return a ResponseEntity containing the documents.
	 */
    @RequestMapping(value = {URL_CONCEPT_DOCUMENTS, URL_CONCEPT_DOCUMENTS + "/"}, 
    				method = RequestMethod.GET,
    				produces = {MediaTypes.COLLECTION_MIME_JSON,
    							MediaTypes.COLLECTION_MIME_XML, 
    							MediaType.APPLICATION_JSON_VALUE,
    							MediaType.APPLICATION_XML_VALUE})
    @ResponseBody
	public ResponseEntity<?> listConceptDocuments(
		@PathVariable("projectId") final String projectId,
		@PathVariable("conceptId") final String conceptId,
		@RequestParam(value="offset", required=false) Integer offset,
		@RequestParam(value="limit", required=false) Integer limit,
        final HttpServletRequest request) {
	 	
		List<DocumentDTO> dtos = null;
		// An absent offset or limit falls back to the base class defaults. Supplied values,
		// including zero or negative ones, go to the service unchanged.
		if (offset == null) {
			offset = DEFAULT_OFFSET;
		}
		if (limit == null) {
			limit = DEFAULT_LIMIT;
		}
		  	
		try {
			dtos = documentService.listConceptDocuments(projectId, conceptId, offset, limit);
		} catch (ObjectNotFoundException e) {
			return handleError( HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (final ServiceException e) {
			return handleError( HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
		}

		// createEntity iterates the list, so the service must return a list, empty when the
		// concept has no documents.
		return createEntity(dtos, request);
    }

    
	/**
	 * Service setter.
	 * @param conceptService the service to set.
	 */
	@Autowired
	public void setConceptService(final ConceptService conceptService) {
		this.conceptService = conceptService;
	}			
}
