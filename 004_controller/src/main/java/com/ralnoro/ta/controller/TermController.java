/*
 * Serves the REST endpoints for a project's terms: listing all terms, a topic's terms or parent
 * terms, counting terms that pass a document or topic cutoff, changing keep status, and building a
 * term map graph. Every handler calls the injected TermService and converts its result to JAXB
 * response types through JaxbHelper. Service failures are turned into responses by the inherited
 * handleError: ObjectNotFoundException gives 404 and any other ServiceException gives 400.
 * Successful responses carry a self link built from the request URL plus a projects link.
 * termService must be injected before any request arrives.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.DocumentCutoff;
import com.ralnoro.ta.controller.jaxb.Graph;
import com.ralnoro.ta.controller.jaxb.KeepStatusUpdate;
import com.ralnoro.ta.controller.jaxb.NumTerms;
import com.ralnoro.ta.controller.jaxb.Term;
import com.ralnoro.ta.controller.jaxb.Terms;
import com.ralnoro.ta.controller.jaxb.TopicCutoff;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.TermDTO;
import com.ralnoro.ta.dto.TermsDTO;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TermService;

import java.util.LinkedList;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TermController extends BaseController {
	
	private static final Logger logger = Logger.getLogger(TermController.class);
	
    // The term url paths
    public static final String URL_PROJECT_TERMS = "/projects/{projectId}/terms";
    /**
     * The parents, numTerms, numTopicTerms, keepStatusUpdate and termMap paths are literal
     * segments under the terms path, and each handler also maps the same path with a trailing
     * slash.
     */
    public static final String URL_PROJECT_PARENT_TERMS = "/projects/{projectId}/terms/parents";
    public static final String URL_TERM = "/projects/{projectId}/terms/{termId}";
    public static final String URL_PROJECT_NUM_TERMS = "/projects/{projectId}/terms/numTerms";
    public static final String URL_PROJECT_NUM_TOPIC_TERMS = "/projects/{projectId}/terms/numTopicTerms";
    public static final String URL_PROJECT_KEEP_STATUS_UPDATE = "/projects/{projectId}/terms/keepStatusUpdate";
    public static final String URL_PROJECT_TERM_MAP = "/projects/{projectId}/terms/termMap";
	
	/**
	 * Set only through setTermService, so it stays null until Spring performs the injection.
	 */
	private TermService termService;

	@RequestMapping(
		    value = {URL_PROJECT_TERMS, URL_PROJECT_TERMS + "/" },
		    method = RequestMethod.GET,
		    produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE })
		@ResponseBody
		public ResponseEntity<?> listTerms(@PathVariable("projectId") String projectId,
		        @RequestParam(value="offset", required=false) Integer offset,
		        @RequestParam(value="limit", required=false) Integer limit,
		        @RequestParam(value="topicId", required=false) String topicId,
		        HttpServletRequest request) {
		    TermsDTO termsDTO = null;
		    // Only absent parameters take the inherited defaults; explicit values, even negative
		    // ones, go to the service unchanged.
		    if (offset == null){
		        offset = DEFAULT_OFFSET;
		    }
		    if (limit == null){
		        limit = DEFAULT_LIMIT;
		    }

		    try {
		        // A topicId that is empty or only whitespace counts as absent, so "?topicId=%20"
		        // lists every term of the project rather than filtering by topic.
		        if ( (topicId != null) && (topicId.trim().length() > 0) ){
		            termsDTO = termService.list(projectId, topicId, offset, limit);
		        } else {
		            termsDTO = termService.list(projectId, offset, limit);
		        }
		    } catch (ObjectNotFoundException e) {
		        // The not-found case is caught first so it maps to 404 before the broader
		        // ServiceException handler, which maps to 400; both return before any conversion
		        // runs.
		        return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		    } catch (ServiceException e) {
		        return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
		    }

		    // The DTO is converted before links are added, so the links land on the response
		    // object and not on the service data.
		    Terms result = JaxbHelper.convertTerms(termsDTO);
		    result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		    LinksUtil.addProjectsLink(result);
		    // The headers are empty; only the body and the status matter.
		    HttpHeaders responseHeaders = new HttpHeaders();
		    return new ResponseEntity<Terms>(result, responseHeaders, HttpStatus.OK);
		}
	

	@RequestMapping(
		    value = {URL_PROJECT_PARENT_TERMS, URL_PROJECT_PARENT_TERMS + "/" },
		    method = RequestMethod.GET,
		    produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE })
		@ResponseBody
		public ResponseEntity<?> listParentTerms(@PathVariable("projectId") String projectId,
		        @RequestParam(value="offset", required=false) Integer offset,
		        @RequestParam(value="limit", required=false) Integer limit,
		        @RequestParam(value="keep", required=false) String keep,
		        HttpServletRequest request) {
		    List<TermDTO> termsDTO = null;
		    if (offset == null){
		        offset = DEFAULT_OFFSET;
		    }
		    if (limit == null){
		        limit = DEFAULT_LIMIT;
		    }
		    // A missing keep filter is replaced by an empty string, so the service always receives
		    // a non-null value.
		    if (keep == null) {
		    	keep = "";
		    }

		    try {
		    	termsDTO = termService.listParentTerms(projectId, offset, limit, keep);
		    } catch (ObjectNotFoundException e) {
		        return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		    } catch (ServiceException e) {
		        return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
		    }

		    Terms result = JaxbHelper.convertTerms(termsDTO);
		    result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		    LinksUtil.addProjectsLink(result);
		    HttpHeaders responseHeaders = new HttpHeaders();
		    return new ResponseEntity<Terms>(result, responseHeaders, HttpStatus.OK);
		}
	
	/**
	 * Setter injection: Spring calls this once when the controller is created.
	 */
	@Autowired
	public void setTermService(TermService termService) {
		this.termService = termService;
	}

	/**
	 * Returns this class's own logger in place of the BaseController one.
	 */
	@Override
	public Logger getLogger() {
		return logger;
	}
	
	// Counts the terms that pass the given document cutoff
	@RequestMapping(
	        value = {URL_PROJECT_NUM_TERMS, URL_PROJECT_NUM_TERMS + "/" },
	        method = RequestMethod.POST,
	        produces = {"application/vnd.sas.textanalytics.num.terms+json", "application/vnd.sas.textanalytics.num.terms+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE },
	        consumes = {"application/vnd.sas.textanalytics.document.cutoff+json", "application/vnd.sas.textanalytics.document.cutoff+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE }
	        )
	@ResponseBody
	public ResponseEntity<?> getNumTerms(@PathVariable("projectId") String projectId,
	        @RequestBody DocumentCutoff cutoff,
	        HttpServletRequest request) {

	    // The -1 is never returned, because every failure path exits through handleError before
	    // numTerms is built.
	    int numTermsPrimitive = -1;
	    // Without a keep value in the request body the count uses "Y"; otherwise the body's keep
	    // object is passed on in its toString form.
	    String keep = "Y";

	    if (cutoff.getKeep() != null){
	        keep = cutoff.getKeep().toString();
	    }

	    try {
	        // The document cutoff is passed to the service as an Integer, together with the
	        // project and the keep value.
	        numTermsPrimitive = termService.getNumTerms(projectId, Integer.valueOf(cutoff.getDocCutoff()), keep); 
	    } catch (ObjectNotFoundException e) {
	        return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
	    } catch (ServiceException e) {
	        return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
	    }

	    // The plain count is wrapped in NumTerms so that the links can be attached to it.
	    NumTerms numTerms = new NumTerms();
	    numTerms.setNumTerms(numTermsPrimitive);

	    numTerms.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
	    LinksUtil.addProjectsLink(numTerms);
	    HttpHeaders responseHeaders = new HttpHeaders();
	    return new ResponseEntity<NumTerms>(numTerms, responseHeaders, HttpStatus.OK);
	}
	
	// Counts the terms of a topic that pass the given topic cutoff
	@RequestMapping(
	        value = {URL_PROJECT_NUM_TOPIC_TERMS, URL_PROJECT_NUM_TOPIC_TERMS + "/" },
	        method = RequestMethod.POST,
	        produces = {"application/vnd.sas.textanalytics.num.terms+json", "application/vnd.sas.textanalytics.num.terms+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE },
	        consumes = {"application/vnd.sas.textanalytics.topic.cutoff+json", "application/vnd.sas.textanalytics.topic.cutoff+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE }
	        )
	@ResponseBody
	public ResponseEntity<?> getNumTerms(@PathVariable("projectId") String projectId,
	        @RequestBody TopicCutoff cutoff,
	        HttpServletRequest request) {

	    // This overload shares its name with the document-cutoff handler, but Spring routes to it
	    // by the numTopicTerms path and the TopicCutoff body.
	    int numTermsPrimitive = -1;

	    try {
	        // The topic cutoff is passed as a Double along with the topic id; no keep value
	        // applies here.
	        numTermsPrimitive = termService.getNumTerms(projectId, cutoff.getTopicId(), Double.valueOf(cutoff.getTopicCutoff()));
	    } catch (ObjectNotFoundException e) {
	        return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
	    } catch (ServiceException e) {
	        return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
	    }

	    NumTerms numTerms = new NumTerms();
	    numTerms.setNumTerms(numTermsPrimitive);

	    numTerms.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
	    LinksUtil.addProjectsLink(numTerms);
	    HttpHeaders responseHeaders = new HttpHeaders();
	    return new ResponseEntity<NumTerms>(numTerms, responseHeaders, HttpStatus.OK);
	}
	
	// Changes the keep status of the given terms
	@RequestMapping(
	        value = {URL_PROJECT_KEEP_STATUS_UPDATE, URL_PROJECT_KEEP_STATUS_UPDATE + "/" },
	        method = RequestMethod.POST,
	        consumes = {"application/vnd.sas.textanalytics.keep.status.update+json", "application/vnd.sas.textanalytics.keep.status.update+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE }
	        )
	@ResponseBody
	public ResponseEntity<?> updateKeepStatus(@PathVariable("projectId") String projectId,
	        @RequestBody KeepStatusUpdate keepStatus,
	        HttpServletRequest request) {

	    try {
	    	// All request terms are converted to DTOs before the service is called, so the service
	    	// receives the whole list in one call.
	    	List<TermDTO> dtos = new LinkedList<>();
	    	for (Term term : keepStatus.getTerms()) {
	    		dtos.add( JaxbHelper.convertToTermDTO(term) );
	    	}
	        // One keep value from the request applies to every term in the list.
	        termService.changeKeepStatus(projectId, dtos, keepStatus.getKeep());
	    } catch (ObjectNotFoundException e) {
	        return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
	    } catch (ServiceException e) {
	        return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
	    }

	    HttpHeaders responseHeaders = new HttpHeaders();
	    // On success the response has status 200 and no body.
	    return new ResponseEntity<String>(responseHeaders, HttpStatus.OK);
	}
	
	// Builds the term map graph for the given term key
	@RequestMapping(
	        value = {URL_PROJECT_TERM_MAP, URL_PROJECT_TERM_MAP + "/" },
	        method = RequestMethod.POST,
	        consumes = {"application/vnd.sas.textanalytics.term+json", "application/vnd.sas.textanalytics.term+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE },
	        produces = {"application/vnd.sas.textanalytics.term.map+json", "application/vnd.sas.textanalytics.term.map+xml", MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE }
	        )
	@ResponseBody
	public ResponseEntity<?> generateTermMap(@PathVariable("projectId") String projectId,
	        @RequestBody Term term,
	        HttpServletRequest request) {

	    GraphDTO graphDTO = null;
	    try {
	    	// Only the key of the posted term is used; its other fields are ignored.
	    	graphDTO = termService.generateTermMap(projectId, term.getKey());
	    } catch (ObjectNotFoundException e) {
	        return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
	    } catch (ServiceException e) {
	        return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
	    }

	    Graph graph = JaxbHelper.convertGraph(graphDTO);
	    graph.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil.getRequestUrl(request)));
	    LinksUtil.addProjectsLink(graph);

	    HttpHeaders responseHeaders = new HttpHeaders();
	    // This handler answers 201 Created, where the other handlers answer 200.
	    return new ResponseEntity<Graph>(graph, responseHeaders, HttpStatus.CREATED);
	}
	
}
