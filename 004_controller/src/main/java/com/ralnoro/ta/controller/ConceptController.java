/*
 * Serves concept operations over HTTP. Most handlers follow the same path: they turn the JAXB
 * request body or path variables into ConceptDTO values through JaxbHelper, call the injected
 * ConceptService, and convert the returned DTOs back into Concept, Concepts, BulkResults or
 * Document representations. LinksUtil then adds navigation links to the result. Service exceptions
 * become HTTP statuses through the inherited handleError: ObjectNotFoundException gives 404,
 * ObjectExistsException 409, SyntaxErrorException 400 and ServiceException 500. The HEAD handlers
 * call their GET counterparts and keep only the status code, and the service field is the only
 * state the handlers share.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.BulkResource;
import com.ralnoro.ta.controller.jaxb.BulkResult;
import com.ralnoro.ta.controller.jaxb.BulkResults;
import com.ralnoro.ta.controller.jaxb.Concept;
import com.ralnoro.ta.controller.jaxb.ConceptTest;
import com.ralnoro.ta.controller.jaxb.Concepts;
import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.service.ConceptService;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.SyntaxErrorException;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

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
 * ConceptController handles HTTP requests and responses for concepts
 */
@SuppressWarnings({ "rawtypes" })
@Controller
public class ConceptController extends BaseController {

	// Returned by the getLogger override, so logging done through that method is attributed to
	// this controller.
	private static final Logger logger = Logger.getLogger(ConceptController.class);
	// Each path constant is mapped twice, once as written and once with a trailing slash, so both
	// forms reach the same handler.
	public static final String URL_CONCEPTS_BASE = "/concepts";
	public static final String URL_CONCEPT_ID_BASE = "/concepts/{conceptId}";
	// These share the /concepts prefix with URL_CONCEPT_ID_BASE. Spring ranks literal path
	// segments above templated ones, so "validation" and "deletion" are never read as a conceptId.
	public static final String URL_CONCEPT_VALIDATION = "/concepts/validation";
	public static final String URL_CONCEPT_DELETION = "/concepts/deletion";
	
	public static final String URL_PROJECT_CONCEPTS = "/projects/{projectId}/concepts";
	public static final String URL_PROJECT_CONCEPTS_VALIDATION = "/projects/{projectId}/concepts/validation";
	// Unlike its neighbours this path has no leading slash and no /concepts prefix. Spring
	// prepends the slash when it registers the pattern, so the test handler is served at
	// /conceptTest.
	public static final String URL_CONCEPT_TEST = "conceptTest";
	public static final String URL_CONCEPT_REFERENCES = "/concepts/{conceptId}/references";
	public static final String URL_CONCEPT_CHILDREN = "/concepts/{conceptId}/children";
	// This path has one more segment than URL_CONCEPT_ID_BASE, so /concepts/preDefined/en cannot
	// match the single-id mapping.
	public static final String URL_CONCEPTS_PREDEFINED = "/concepts/preDefined/{language}";
	public static final String URL_PROJECT_CONCEPTS_RESET_PRIORITIES = "/projects/{projectId}/concepts/priorityReset";
	
	// Exposes this class's logger to the inherited base-class code.
	@Override
	public Logger getLogger() {
		return logger;
	}
	
	// The single collaborator that every service-backed handler delegates to. It is filled by
	// field injection or through setConceptService.
	@Autowired
	private ConceptService conceptService;

    /**
     * Concepts are only listed per project, so this endpoint is not implemented.
     *
     * @return ResponseEntity. 501 if invoked.
     */
    @RequestMapping(value={ConceptController.URL_CONCEPTS_BASE, ConceptController.URL_CONCEPTS_BASE + "/"}, method={RequestMethod.GET, RequestMethod.HEAD})
    public ResponseEntity<?> getConcepts() {
            // Both GET and HEAD on the bare collection end here. No service call is made, and the
            // message points callers at the per-project listing.
            return handleError(HttpStatus.NOT_IMPLEMENTED, 0, "Concepts are project specific.  Please call /projects/{projectId}/concepts to retrieve a collection of concepts");
    }
        
    /**
     * Updates appropriate values across the collection of concepts.
     * The propertyName is set and used by the service to determine what property should be updated
     * @param concepts
     * @param propertyName
     * @param request
     * @return the updated concepts
     */
    @RequestMapping(value={ConceptController.URL_CONCEPTS_BASE, ConceptController.URL_CONCEPTS_BASE + "/"}, 
					method={RequestMethod.PUT}, 
					produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
							  "application/json","application/xml"} , 
					consumes={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
							  "application/json","application/xml"})
	@ResponseBody
	public ResponseEntity<?> updateConcepts(@RequestBody Concepts concepts, @RequestParam(value="property", required=false) String propertyName,
			HttpServletRequest request) {

        // Every item is converted before the service is asked to change anything. An item that
        // cannot be resolved therefore stops the whole request with 404, and no update is applied.
        List<ConceptDTO> dtos = new LinkedList();
        for (Concept concept: concepts.getItems()){
	        try {
	        	ConceptDTO dto = JaxbHelper.convertToConceptDTO(concept, conceptService);
	        	dtos.add(dto);
	        } catch (ObjectNotFoundException e) {
	        	return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
	        }
		}
 
		Concepts results = new Concepts();
		try {
			// With ?property=x, only that named property is written across the list through
			// updateProperty. Without the parameter, the full update is applied to every DTO.
			if (propertyName != null) {
				conceptService.updateProperty(dtos, propertyName);
			} else {
				conceptService.update(dtos);
			}
			// Each concept is reloaded by id after the update, so the response shows the stored
			// state rather than the submitted body. Integer.MAX_VALUE as the depth puts no
			// practical limit on the levels converted below each concept, unlike the depth of 1
			// used by the single-concept endpoints.
			for (ConceptDTO dto: dtos) {
				dto = conceptService.get(dto.getId());
				results.addItem(JaxbHelper.convertConcept(dto, request, Integer.MAX_VALUE, true));
			}
		} catch (ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (ObjectExistsException e) {
			return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		}
		
        // The collection gets a link to the projects resource and a self link. The self link
        // carries the PUT method and the URL this request was made to.
        LinksUtil.addProjectsLink(results);
        results.addLink(new Link(RequestMethod.PUT.toString(), "self", LinksUtil.getRequestUrl(request)));
	        
		HttpHeaders responseHeaders = new HttpHeaders();
		return new ResponseEntity<Concepts>(results, responseHeaders, HttpStatus.OK);	
	}

	/**
     * Returns information about the concept.
     * 
     * Notes:
     * According to the HTTP 1.1 specification:
     * The HEAD method is identical to GET except that the server MUST NOT return a message-body in the response.
     * 
     * @param conceptId 
     * @param request
     * @return the status of the corresponding GET, without a body
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_ID_BASE, ConceptController.URL_CONCEPT_ID_BASE + "/"}, 
					method={RequestMethod.HEAD})
	@ResponseBody
	public ResponseEntity<?> headConcept(@PathVariable(value="conceptId") String conceptId, HttpServletRequest request) {

		// The full GET runs, including conversion and link building, and its body is discarded.
		// HEAD therefore reports exactly the status GET would, for example 200 for an existing id
		// or 404 for an unknown one.
		ResponseEntity<?> response = getConcept(conceptId, request);
		return new ResponseEntity(response.getStatusCode());

	}
    
	/**
     * Returns information about the concept
     * 
     * @param conceptId
     * @param request
     * @return ResponseEntity (200 if the concept exists, 404 if it doesn't)
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_ID_BASE, ConceptController.URL_CONCEPT_ID_BASE + "/"}, 
					method={RequestMethod.GET}, 
					produces={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
							  "application/xml","application/json"} )
	@ResponseBody
	public ResponseEntity<?> getConcept(@PathVariable(value="conceptId") String conceptId, HttpServletRequest request) {

        // Starts as 200 and is only changed on the not-found path, where it goes straight into the
        // error response.
        HttpStatus status = HttpStatus.OK;        
        ConceptDTO dto = null;
        try {
        	dto = conceptService.get(conceptId);
        } catch (ObjectNotFoundException e) {
        	status = HttpStatus.NOT_FOUND;
           	return handleError(status, 0, e.getLocalizedMessage());
        }
    	            
		HttpHeaders responseHeaders = new HttpHeaders();
		Concept result = new Concept();
		// If the service returns null without throwing, an empty Concept is sent with status 200
		// instead of an error.
		if (dto != null) {
			// Depth 1 with the flag true is the same conversion used by create, update and
			// validate, so single-concept responses share one shape.
			result = JaxbHelper.convertConcept(dto, request, 1, true);
			LinksUtil.addConceptLinks(result, request);
		}
		
		return new ResponseEntity<Concept>(result, responseHeaders, status);	
	}
    
    /**
     * Creates a new concept
     * 
     * @param concept (the representation of the concept to be created)
     * @param request (the HTTP request)
     * @return the new concept, 404 if something it refers to does not exist, 409 if it already exists, 500 on a service error
     */
    @RequestMapping(value={ConceptController.URL_CONCEPTS_BASE, ConceptController.URL_CONCEPTS_BASE + "/"},
    				method={RequestMethod.POST}, 
    				produces={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
    						  "application/xml","application/json"}, 
    				consumes={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
    						  "application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> createConcept(@RequestBody Concept concept, HttpServletRequest request) {
        // A successful create answers 201 rather than the 200 used by the other handlers.
        HttpStatus status = HttpStatus.CREATED;
        ConceptDTO dto = null;
        
		try {
	    	// The target project is taken from the body's projectId, because the /concepts path
	    	// carries no project. The converted DTO is then replaced by the one create returns, so
	    	// the response is built from the service's result.
	    	dto = JaxbHelper.convertToConceptDTO(concept, conceptService);
	    	dto = conceptService.create(concept.getProjectId(), dto);
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (ObjectNotFoundException e) {
			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		} catch (ObjectExistsException e) {
			return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		// The request body variable is reused for the response representation, and the submitted
		// content is dropped.
		concept = JaxbHelper.convertConcept(dto, request, 1, true);
		LinksUtil.addConceptLinks(concept, request);
		return new ResponseEntity<Concept>(concept, responseHeaders, status);
    }
    
    /**
     * Sets the concept service.
     * @param cs
     */
    public void setConceptService(ConceptService cs) {
    	// Replaces the injected service. Every handler reads this field on each call.
    	conceptService = cs;
    }
    
    /**
     * Deletes the concept.
     * @param id The id of the concept.
     * @param request the servlet request
     * @return the response entity
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_ID_BASE, ConceptController.URL_CONCEPT_ID_BASE + "/"},
    				method={RequestMethod.DELETE})
    @ResponseBody
    public ResponseEntity delete(@PathVariable(value="conceptId") String id, HttpServletRequest request) {
        // Any result status other than OBJECT_NOT_FOUND or SERVICE_EXCEPTION, SUCCESS included,
        // ends as 204 with no body.
        HttpStatus status = HttpStatus.NO_CONTENT;
        
        // Nothing is caught here, because deleteWithResult reports failures as a status on the
        // returned DTO. For example, an unknown id gives OBJECT_NOT_FOUND and then 404.
        BulkOperationResultDTO dto = conceptService.deleteWithResult(id);
        
        if (dto.getStatus() == BulkOperationResultDTO.Status.OBJECT_NOT_FOUND) {
        	status = HttpStatus.NOT_FOUND;
        }
        else if (dto.getStatus() == BulkOperationResultDTO.Status.SERVICE_EXCEPTION) {
        	status = HttpStatus.INTERNAL_SERVER_ERROR;
        }
        else {
        	status = HttpStatus.NO_CONTENT;
        }            
        
		HttpHeaders responseHeaders = new HttpHeaders();
		return new ResponseEntity(responseHeaders, status);
    }

    /**
     * Updates the concept
     * 
     * @param conceptId Unique identifier of concept
     * @param concept  representation of the updated concept
     * @param request  (the HTTP request)
     * @return The updated concept
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_ID_BASE, ConceptController.URL_CONCEPT_ID_BASE + "/"}, 
    				method={RequestMethod.PUT}, 
    				produces={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
    						  "application/xml","application/json"} , 
    				consumes={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
    						  "application/xml","application/json"})
	@ResponseBody
	public ResponseEntity<?> updateConcept(@PathVariable(value="conceptId") String conceptId, @RequestBody Concept concept,HttpServletRequest request) {

        // Status stays 200 on success, and every failure returns early through handleError.
        HttpStatus status = HttpStatus.OK;
        ConceptDTO dto = null;
        try {
        	dto = JaxbHelper.convertToConceptDTO(concept, conceptService);
        	// The id from the path overrides any id in the body. PUT /concepts/abc therefore
        	// updates abc even when the body names another concept.
        	dto.setId(conceptId);
            conceptService.update(dto);
            // The concept is reloaded after the update, so the response reflects what was stored,
            // not the request.
            dto = conceptService.get(dto.getId());
        } catch (ObjectNotFoundException e) {
        	status = HttpStatus.NOT_FOUND;
           	return handleError(status, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
           	return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
        } catch (ObjectExistsException e) {
           	return handleError(HttpStatus.CONFLICT, 0, e.getLocalizedMessage());
        }
        
		HttpHeaders responseHeaders = new HttpHeaders();
		Concept result = JaxbHelper.convertConcept(dto, request,1,true);
		LinksUtil.addConceptLinks(result, request);	
		return new ResponseEntity<Concept>(result, responseHeaders, status);		
	}
    
    /**
     * Validates the representation of the concept (without creating, updating or deleting) it.
     * 
     * @param concept (the representation of the concept to be validated)
     * @param request
     * @return Response entity containing the validated concept
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_VALIDATION, ConceptController.URL_CONCEPT_VALIDATION + "/"}, 
    				method={RequestMethod.POST}, 
		    		produces={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
		    						"application/xml","application/json"}, 
    				consumes={"application/vnd.sas.textanalytics.concept+json","application/vnd.sas.textanalytics.concept+xml",
    						  "application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> validateConcept(@RequestBody Concept concept, HttpServletRequest request) {
        // The response is built from the DTO that validate returns, not from the submitted
        // representation.
        HttpStatus status = HttpStatus.OK;
        ConceptDTO dto = null;
        
        try {
	    	dto = JaxbHelper.convertToConceptDTO(concept, conceptService);
	    	dto = conceptService.validate(dto);
	    } catch (ObjectNotFoundException e) {
		    status = HttpStatus.NOT_FOUND;
		   	return handleError(status, 0, e.getLocalizedMessage());
		} catch (ServiceException e) {
        	return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		}
        
		HttpHeaders responseHeaders = new HttpHeaders();
		Concept result = JaxbHelper.convertConcept(dto, request, 1, true);
		LinksUtil.addConceptLinks(result, request);

		return new ResponseEntity<Concept>(result, responseHeaders, status);		
    }
    
    /**
     * Deletes the given concepts.
     * @param concepts
     * @param request
     * @return the result of the deletion for each concept
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_DELETION, ConceptController.URL_CONCEPT_DELETION + "/"}, 
					method={RequestMethod.POST}, 
					consumes={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
						"application/json","application/xml"},
					produces={"application/vnd.sas.textanalytics.bulk.result+json", "application/vnd.sas.textanalytics.bulk.result+xml",
							  "application/json", "application/xml"}) 
	@ResponseBody
       public ResponseEntity<?> deleteConcepts(@RequestBody Concepts concepts, HttpServletRequest request) {
		
    	HttpStatus status = HttpStatus.OK;
      
        // Only the ids of the posted items are used, and every other field in the collection is
        // ignored.
        List<String> ids = new LinkedList<String>();
        for (Concept concept: concepts.getItems()) {
        	ids.add(concept.getId());
        }
   
        // The service returns one outcome per id instead of throwing. The response is 200 even
        // when some or all deletions fail, and each item carries its own status code.
        List<BulkOperationResultDTO> dtoResults = conceptService.deleteWithResult(ids);
		BulkResults results = new BulkResults();
		for (BulkOperationResultDTO dto: dtoResults) {
			BulkResult result = new BulkResult();
			// Each result is tagged as a concept resource and carries the service's resource id
			// and message unchanged.
			result.setResourceType(BulkResource.ResourceType.CONCEPT);
			result.setResourceId(dto.getResource());
			result.setMessage(dto.getMessage());
		
			// The mapping mirrors the single delete, except that success reports 200 inside the
			// body. For example, ids [a, b] where b does not exist yield two results with codes
			// 200 and 404.
			if (BulkOperationResultDTO.Status.SUCCESS.equals(dto.getStatus())) {
				result.setStatusCode(HttpStatus.OK.value());
			}
			else if (BulkOperationResultDTO.Status.OBJECT_NOT_FOUND.equals(dto.getStatus())) {
				result.setStatusCode(HttpStatus.NOT_FOUND.value());				
			}
			else if (BulkOperationResultDTO.Status.SERVICE_EXCEPTION.equals(dto.getStatus())) {
				result.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());				
			}
			results.addItem(result);
		}
		
        LinksUtil.addProjectsLink(results);
        // The self link records POST and the URL this request was made to.
        results.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
        
		HttpHeaders responseHeaders = new HttpHeaders();
		return new ResponseEntity<>(results, responseHeaders, HttpStatus.OK);	
       }
        
    /**
     * Returns the status of listing the concepts for a project, without a body
     * 
     * @param projectId Project or Project Id
     * @param request
     * @return the status of the corresponding GET
     */
    @RequestMapping(value={ConceptController.URL_PROJECT_CONCEPTS, ConceptController.URL_PROJECT_CONCEPTS + "/"},
    				method={RequestMethod.HEAD},
    				produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
    								"application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> headConcepts(@PathVariable(value="projectId") String projectId, HttpServletRequest request) {

	    // A null depth is passed, which is what listConcepts receives when ?depth is omitted. The
	    // listing and its conversion are still built in full before the body is dropped.
	    ResponseEntity<?> response = listConcepts(projectId, null, request);
	    return new ResponseEntity(response.getStatusCode());
    }

    /**
     * List the concepts for a project
     * 
     * @param projectId Project or Project Id
     * @param depth 	(optional) number of levels to retrieve below each top level concept
	 * @param request
     * @return a vnd.sas.collection+json or vnd.sas.collection+xml concepts, or a json or xml not found when the project does not exist
     */
    @RequestMapping(value={ConceptController.URL_PROJECT_CONCEPTS, ConceptController.URL_PROJECT_CONCEPTS + "/"},
    				method={RequestMethod.GET},
    				produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
    								"application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> listConcepts(@PathVariable(value="projectId") String projectId, @RequestParam(value="depth", required=false) String depth, HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        List<ConceptDTO> dtos = null;
        try {
        	// An unknown project surfaces as ObjectNotFoundException and becomes 404. Other
        	// service failures become 500.
        	dtos = conceptService.list(projectId);
        } catch (ObjectNotFoundException e) {
        	status = HttpStatus.NOT_FOUND;
           	return handleError(status, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            status = HttpStatus.INTERNAL_SERVER_ERROR;
            return handleError(status, 0, e.getLocalizedMessage());
        }
        
		HttpHeaders responseHeaders = new HttpHeaders();
		Concepts result = new Concepts();
		// The inherited getDepth turns the optional ?depth string, possibly null, into the level
		// count used for every top-level concept.
		int depthInt = getDepth(depth);
		// A null list from the service is answered with an empty collection and status 200, not
		// with an error.
		if (dtos != null) {
			for (ConceptDTO curr: dtos ) {
				Concept concept = JaxbHelper.convertConcept(curr, request, depthInt, true);
				LinksUtil.addConceptLinks(concept, request);
				result.addItem(concept);
			}
		}
        // The collection links to all projects, to itself with GET and the request URL, and to the
        // owning project given by projectId.
        LinksUtil.addProjectsLink(result);
        result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
        LinksUtil.addProjectLink(result, projectId);
		
		return new ResponseEntity<Concepts>(result, responseHeaders, status);		
    }
    
    /**
     * List the children of concepts
     * 
     * @param conceptId ID of the parent concept
     * @param depth (optional) number of levels to retrieve below each child
     * @param request
     * @return a collection of the child concepts
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_CHILDREN, ConceptController.URL_CONCEPT_CHILDREN + "/"}, 
    				method={RequestMethod.GET}, 
    				produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
    						  "application/xml","application/json"} )
    @ResponseBody
    public ResponseEntity<?> listChildren(@PathVariable(value="conceptId") String conceptId, @RequestParam(value="depth", required=false) String depth,HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        List<ConceptDTO> dtos = null;
        
        try {
        	// The parent id comes from the path. An unknown parent maps to 404 and other service
        	// failures to 500.
        	dtos = conceptService.listChildren(conceptId);
        } catch (ObjectNotFoundException e) {
        	status = HttpStatus.NOT_FOUND;
           	return handleError(status, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            status = HttpStatus.INTERNAL_SERVER_ERROR;
            return handleError(status, 0, e.getLocalizedMessage());
        }
		HttpHeaders responseHeaders = new HttpHeaders();
		Concepts result = new Concepts();
		// Depth applies below each child. With ?depth=2, for instance, two levels under every
		// child are converted, subject to how getDepth parses the value.
		int depthInt = getDepth(depth);
		if (dtos != null) {
			for (ConceptDTO curr: dtos ) {
				Concept concept = JaxbHelper.convertConcept(curr, request, depthInt, true);
				LinksUtil.addConceptLinks(concept, request);
				result.addItem(concept);
			}
		}
		// The self link here is the fixed path /rest/concepts/ rather than the request URL used by
		// listConcepts.
		result.addLink(new Link(RequestMethod.GET.toString(), "self", "/rest/concepts/"));

		return new ResponseEntity<Concepts>(result, responseHeaders, status);	
    }
    
    /**
     * Validates all concepts of a project and lists them
     * @param projectId
     * @param request
     * @return the validated concepts
     */
    @RequestMapping(value={ConceptController.URL_PROJECT_CONCEPTS_VALIDATION, ConceptController.URL_PROJECT_CONCEPTS_VALIDATION + "/"},
    				method={RequestMethod.POST},
    				produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
    						  "application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> validateAllConcepts(@PathVariable(value="projectId") String projectId, HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        List<ConceptDTO> dtos = null;

        try {
        	// The service validates the whole project and returns all of its concepts, not only
        	// those that changed. The request needs no body.
        	dtos = conceptService.validateAllReturnAll(projectId);
        } catch (ObjectNotFoundException e) {
        	status = HttpStatus.NOT_FOUND;
           	return handleError(status, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            status = HttpStatus.INTERNAL_SERVER_ERROR;
            return handleError(status, 0, e.getLocalizedMessage());
        }

		HttpHeaders responseHeaders = new HttpHeaders();
		Concepts result = new Concepts();
		if (dtos != null) {
			for (ConceptDTO curr: dtos ) {
				// Each concept is converted at depth 1 and receives its own concept links, as in
				// the single-concept responses.
				Concept concept = JaxbHelper.convertConcept(curr, request, 1, true);
				LinksUtil.addConceptLinks(concept, request);
				result.addItem(concept);
			}
		}
        // The collection links to the projects resource and to the owning project, plus the fixed
        // self link.
        LinksUtil.addProjectsLink(result);
        LinksUtil.addProjectLink(result, projectId);
		result.addLink(new Link(RequestMethod.GET.toString(), "self", "/rest/concepts/"));

		return new ResponseEntity<Concepts>(result, responseHeaders, status);	    	
    }
    
    
    /**
     * Test the concept against a text
     * 
     * @param conceptTest (the concept and the text to test it on)
     * @param request  (the HTTP request)
     * @return the resulting document, 404 if something the concept refers to does not exist, 400 on a syntax error
     */
    @RequestMapping(value={ConceptController.URL_CONCEPT_TEST, ConceptController.URL_CONCEPT_TEST + "/"},
    				method={RequestMethod.POST},
    				produces={"application/vnd.sas.textanalytics.document+json","application/vnd.sas.textanalytics.document+xml",
    						"application/xml","application/json"}, 
    				consumes={"application/vnd.sas.textanalytics.concept.test+json","application/vnd.sas.textanalytics.concept.test+xml",
    						"application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> testConcept(@RequestBody ConceptTest conceptTest, HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        DocumentDTO documentDTO = null;
		try {
			// The request body bundles the concept definition with the text to run it against.
			// Neither is stored by this handler.
			Concept concept = conceptTest.getConcept();
			// Conversion sits in the same try block as the test, so an unresolved reference found
			// while converting also maps to 404.
			ConceptDTO conceptDTO = JaxbHelper.convertToConceptDTO(concept, conceptService);
			String text = conceptTest.getText();
	    	documentDTO = conceptService.test(conceptDTO, text);
		} catch (ObjectNotFoundException e) {
		   	return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
        	return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (SyntaxErrorException e) {
			// A SyntaxErrorException from the service is treated as a client error and answered
			// with 400.
			return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
		}
		
		HttpHeaders responseHeaders = new HttpHeaders();
		// The DocumentDTO produced by the test is converted as a whole and returned with status
		// 200. No links are added.
		Document result = JaxbHelper.convertDocument(documentDTO, request);

		return new ResponseEntity<Document>(result, responseHeaders, status);	
    }

    /**
     * References to a requested concept
     * @param conceptId Concept Id
     * @param request
     * @return the concept and its references, or 404 if the concept does not exist
     */
        @RequestMapping(value={ConceptController.URL_CONCEPT_REFERENCES, ConceptController.URL_CONCEPT_REFERENCES + "/"},
                        method={RequestMethod.GET},
                        produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
                                "application/xml","application/json"})
        @ResponseBody
        public ResponseEntity<?> getReferences(@PathVariable(value="conceptId") String conceptId, HttpServletRequest request) {
            HttpStatus status = HttpStatus.OK;

            List<ConceptDTO> dtos = null;
    		try {
    			// The service returns the requested concept and its references in one list. Only a
    			// missing concept is handled here.
    			dtos = conceptService.getWithReferences(conceptId);
    		} catch (ObjectNotFoundException e) {
    			return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
    		}
    		
            HttpHeaders responseHeaders = new HttpHeaders();
            Concepts concepts = new Concepts();
            for (ConceptDTO dto: dtos) {
            	boolean topLevel = false;
            	// Only the entry whose id equals the path id is converted as top level. For
            	// example, if /concepts/c1/references yields [c1, c2, c3], c1 gets true and c2, c3
            	// get false.
            	if (dto.getId().equals(conceptId)) {
            		topLevel = true;
            	}
            	concepts.addItem(JaxbHelper.convertConcept(dto, request, 1, topLevel));
            }
            // Only the projects link is added. This collection carries no self link and no
            // per-concept links.
            LinksUtil.addProjectsLink(concepts);
	        
            return new ResponseEntity<Concepts>(concepts, responseHeaders, status);
        }    

    
    /**
     * List the predefined concepts for a language
     * 
     * @param language
     * @param request
     * @return a collection of the predefined concepts
     */
    @RequestMapping(value={ConceptController.URL_CONCEPTS_PREDEFINED, ConceptController.URL_CONCEPTS_PREDEFINED + "/"}, 
    				method={RequestMethod.GET}, 
    				produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
    						  "application/xml","application/json"} )
    @ResponseBody
    public ResponseEntity<?> listPredefined(@PathVariable("language") String language, HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        List<ConceptDTO> dtos = null;
            	
        try {
        	// Only ServiceException is handled, so the language value is passed to the service
        	// unchecked.
        	dtos = conceptService.listPredefined(language);
        } catch (ServiceException e) {
            return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
        }
        
		HttpHeaders responseHeaders = new HttpHeaders();
		Concepts concepts = new Concepts();
        // Predefined concepts are converted at depth 1 with the flag false, like the non-requested
        // entries in getReferences. They receive no concept links.
        for (ConceptDTO dto: dtos) {
        	concepts.addItem(JaxbHelper.convertConcept(dto, request, 1, false));
        }
		
		return new ResponseEntity<Concepts>(concepts, responseHeaders, status);	

    }
    
    /**
     * Reset the priority of all concepts in the project.
     * 
     * @param projectId Project or Project Id
     * @param request
     * @return a vnd.sas.collection+json or vnd.sas.collection+xml concepts, or a json or xml not found when the project does not exist
     */
    @RequestMapping(value={ConceptController.URL_PROJECT_CONCEPTS_RESET_PRIORITIES, ConceptController.URL_PROJECT_CONCEPTS_RESET_PRIORITIES + "/"},
    				method={RequestMethod.POST},
    				produces={"application/vnd.sas.collection+json","application/vnd.sas.collection+xml",
    								"application/xml","application/json"})
    @ResponseBody
    public ResponseEntity<?> resetAllPriorities(@PathVariable(value="projectId") String projectId, HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        List<ConceptDTO> dtos = null;

        try {
        	// The service resets the priorities of the project's concepts and returns the
        	// project's concepts. An unknown project maps to 404.
        	dtos = conceptService.resetAllPriorities(projectId);
        } catch (ObjectNotFoundException e) {
        	status = HttpStatus.NOT_FOUND;
           	return handleError(status, 0, e.getLocalizedMessage());
        } 

		HttpHeaders responseHeaders = new HttpHeaders();
		Concepts result = new Concepts();
		if (dtos != null) {
			for (ConceptDTO curr: dtos ) {
				// The response is built the same way as in validateAllConcepts: depth 1, flag true
				// and concept links on every item.
				Concept concept = JaxbHelper.convertConcept(curr, request, 1, true);
				LinksUtil.addConceptLinks(concept, request);
				result.addItem(concept);
			}
		}
        LinksUtil.addProjectsLink(result);
		// The self link uses the GET method and the fixed /rest/concepts/ path, even though this
		// handler answers POST.
		result.addLink(new Link(RequestMethod.GET.toString(), "self", "/rest/concepts/"));
        LinksUtil.addProjectLink(result, projectId);
		return new ResponseEntity<Concepts>(result, responseHeaders, status);
    }

}
