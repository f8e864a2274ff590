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
 * <p>
 * A controller for the association that exists between a document<br/> and the topics that the
 * document contains within a project.<br>
 * </p>
 */
@Controller
public class TopicDocumentController extends DocumentController {
    /**
     * Separate logger so that messages from the inherited handling name this class. getLogger
     * below returns it.
     */
    private static final Logger logger = Logger.getLogger(TopicDocumentController.class);

    /**
     * Topic-scoped document paths. The document service, error handling, paging defaults and
     * collection building all come from DocumentController.
     */
    public static final String URL_TOPIC_DOCUMENTS = "/projects/{projectId}/topics/{topicId}/documents";
    public static final String URL_TOPIC_DOCUMENT = "/projects/{projectId}/topics/{topicId}/documents/{documentId}";

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Response to requests for the head of information for this resource.
     *
     * @param projectId  the unique identifier for the project
     * @param topicId    the unique identifier for the topic
     * @param documentId the unique identifier for the document
     * @return the http status code that provides the status of the result
     */
    @RequestMapping(value = {URL_TOPIC_DOCUMENT, URL_TOPIC_DOCUMENT + "/"}, method = RequestMethod.HEAD)
    public @ResponseBody
    ResponseEntity<?> headTopicDocument(@PathVariable("projectId") String projectId, @PathVariable("topicId") String topicId, @PathVariable("documentId")
            String documentId, HttpServletRequest request) {
        // Runs the full GET and keeps only its status, so HEAD answers 200, 404 or 400 exactly as
        // GET would.
        ResponseEntity<?> response = getTopicDocument(projectId, topicId, documentId, request);

        return new ResponseEntity(response.getStatusCode());
    }

    /**
     * This method is responsible for handling requests from clients that want to obtain meta
     * information for a specific document within the given topic.
     *
     * @param projectId  the unique identifier for the project
     * @param topicId    the unique identifier for the topic
     * @param documentId the unique identifier for the document
     * @return the document, or an error response with the status of the result
     */
    @RequestMapping(value = {URL_TOPIC_DOCUMENT, URL_TOPIC_DOCUMENT + "/"}, method = RequestMethod.GET, produces = {
            "application/vnd.sas.textanalytics.document+json",
            "application/vnd.sas.textanalytics.document+xml",
            "application/xml",
            "application/json"})
    public @ResponseBody
    ResponseEntity<?>
    getTopicDocument(@PathVariable("projectId") String projectId, @PathVariable("topicId") String topicId, @PathVariable("documentId") String documentId, HttpServletRequest request) {

        DocumentDTO dto = null;
        try {
            // ObjectNotFoundException maps to 404, and any other ServiceException maps to 400.
            dto = documentService.getTopicDocument(projectId, topicId, documentId);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Populate response header values
        Document result = JaxbHelper.convertDocument(dto, request);

        HttpHeaders responseHeaders = new HttpHeaders();

        return new ResponseEntity<>(result, responseHeaders, HttpStatus.OK);

    }

    /**
     * Response to requests for the head of the list of documents within the given topic.
     *
     * @param projectId the unique identifier for the project
     * @param topicId   the unique identifier for the topic
     * @param offset    the index of the first document, optional
     * @param limit     the maximum number of documents, optional
     * @return the http status code that provides the status of the result
     */
    @RequestMapping(value = {URL_TOPIC_DOCUMENTS, URL_TOPIC_DOCUMENTS + "/"}, method = RequestMethod.HEAD)
    public
    ResponseEntity<?> headTopicDocuments(@PathVariable("projectId") String projectId, @PathVariable("topicId") String topicId, @RequestParam(value = "offset", required =
            false) Integer offset,
                                         @RequestParam(value = "limit", required = false) Integer limit,
                                         HttpServletRequest request) {

        // Offset and limit are forwarded unchanged, so the defaults and any error status match the
        // GET.
        ResponseEntity<?> response = listTopicDocuments(projectId, topicId, offset, limit, request);

        return new ResponseEntity(response.getStatusCode());
    }


    /**
     * This method is responsible for handling requests from clients that want to list
     * the documents within the given topic.
     *
     * @param projectId the unique identifier for the project
     * @param topicId   the unique identifier for the topic
     * @param offset    the index of the first document, the default offset when absent
     * @param limit     the maximum number of documents, the default limit when absent
     * @return the collection of documents, or an error response with the status of the result
     */
    @RequestMapping(value = {URL_TOPIC_DOCUMENTS, URL_TOPIC_DOCUMENTS + "/"}, method = RequestMethod.GET, produces = {
            "application/vnd.sas.collection+json",
            "application/vnd.sas.collection+xml",
            "application/json",
            "application/xml"})
    public
    @ResponseBody
    ResponseEntity<?> listTopicDocuments(@PathVariable("projectId") String projectId, @PathVariable("topicId") String topicId, @RequestParam(value = "offset", required =
            false) Integer offset,
                                         @RequestParam(value = "limit", required = false) Integer limit,
                                         HttpServletRequest request) {
        List<DocumentDTO> dtos = null;
        // An absent offset or limit falls back to the inherited defaults. No bounds are applied
        // here, so a supplied zero or negative value goes to the service as given.
        if (offset == null) {
            offset = DEFAULT_OFFSET;
        }
        if (limit == null) {
            limit = DEFAULT_LIMIT;
        }

        try {
            dtos = documentService.listTopicDocuments(projectId, topicId, offset, limit);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Builds the collection response from this page of documents.
        return createEntity(dtos, request);
    }

}
