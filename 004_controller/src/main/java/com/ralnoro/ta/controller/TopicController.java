/*
 * Exposes the REST endpoints for a project's topics: reading one topic or all of them, merging
 * several topics into one, splitting one topic into several, reading and updating a topic's term
 * cutoff, and building its term map. Each handler follows the same path: it calls TopicService
 * with the ids from the URL, hands ObjectNotFoundException to handleError as 404 and any other
 * ServiceException as 400, converts the returned DTO into a JAXB model with JaxbHelper, and then
 * attaches a self link and topic links through LinksUtil. The HEAD handlers rerun the matching GET
 * handler and keep only its status. The injected service is the only state the handlers share.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.Graph;
import com.ralnoro.ta.controller.jaxb.TermCutoff;
import com.ralnoro.ta.controller.jaxb.Topic;
import com.ralnoro.ta.controller.jaxb.Topics;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.TopicDTO;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TopicService;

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
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * Topic controller. Handles the topics of a project, merging and splitting them,
 * their term cutoff and their term map.
 * </p>
 */
@Controller
public class TopicController extends BaseController {
    /**
     * Collection path. Every mapping in this class also accepts the same path with a trailing
     * slash.
     */
    public static final String URL_PROJECT_TOPICS = "/projects/{projectId}/topics";
    /**
     * Per-topic paths. The cutoff, term cutoff update and term map handlers pass the path's
     * topicId to LinksUtil, while getTopic and the collection handlers pass null.
     */
    public static final String URL_TOPIC = "/projects/{projectId}/topics/{topicId}",
            URL_MERGE = "/projects/{projectId}/topics/merge",
            URL_SPLIT = "/projects/{projectId}/topics/split",
            URL_CUTOFF = "/projects/{projectId}/topics/{topicId}/termCutoff",
            URL_TERM_MAP = "/projects/{projectId}/topics/{topicId}/termMap";

    /**
     * Exposed through the getLogger override below.
     */
    private static final Logger logger = Logger.getLogger(TopicController.class);
    /**
     * Set by Spring through setTopicService and called by every handler, so it must be injected
     * before any request is served.
     */
    private TopicService topicService;

    @Autowired
    public void setTopicService(TopicService topicService) {
        this.topicService = topicService;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * GET for one topic. The vendor media types and plain XML or JSON are all offered, and the
     * same Topic object is serialized for whichever one content negotiation picks.
     */
    @RequestMapping(value = {URL_TOPIC, URL_TOPIC + "/"}, method = RequestMethod.GET, produces = {"application/vnd.sas.textanalytics.topic+json",
            "application/vnd.sas.textanalytics.topic+xml", "application/xml", "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> getTopic(@PathVariable("projectId") String projectId,
                               @PathVariable("topicId") String topicId,
                               HttpServletRequest request) {

        HttpStatus status = HttpStatus.OK;
        TopicDTO dto= null;
        try {
            // The not-found case is caught first and maps to 404; any other ServiceException from
            // the lookup maps to 400. Both cases return early, so no conversion or link building
            // happens for an error.
            dto = topicService.getById(projectId, topicId);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Populate response header values
        HttpHeaders responseHeaders = new HttpHeaders();
        Topic result = JaxbHelper.convertTopic(dto);

        // The self link is built from the current request through LinksUtil, not from the
        // URL_TOPIC pattern.
        result.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        LinksUtil.addTopicsLinks(result, request, projectId, null);

        return new ResponseEntity<>(result, responseHeaders, status);
    }

    @RequestMapping(value = {URL_TOPIC, URL_TOPIC + "/"}, method = RequestMethod.HEAD)
    public
    @ResponseBody
    ResponseEntity headTopic(@PathVariable("projectId") String projectId,
                             @PathVariable("topicId") String topicId,
                             HttpServletRequest request) {
        // Calls getTopic directly, so the service lookup, conversion and link building all run.
        // Only the status code of its response is kept (for example 200, or 404 for a missing
        // topic), and the body is dropped.
        ResponseEntity result = getTopic(projectId, topicId, request);
        return new ResponseEntity(result.getStatusCode());
    }

    @RequestMapping(value = {URL_PROJECT_TOPICS, URL_PROJECT_TOPICS + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
                    "application/xml", "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> listTopics(@PathVariable("projectId") String projectId,
                                 HttpServletRequest request) {
        HttpStatus status = HttpStatus.OK;
        List<TopicDTO> dtos= null;
        try {
            // An empty list still gives a 200 response whose Topics collection has no items and
            // carries only the collection-level links.
            dtos = topicService.list(projectId);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        Topics topics = new Topics();
        // Each item gets its own topic links before it is added, so both the items and the
        // collection carry links.
        for(TopicDTO dto : dtos){
            Topic topic = JaxbHelper.convertTopic(dto);
            LinksUtil.addTopicsLinks(topic, request, projectId, null);
            topics.addItem(topic);
        }


        HttpHeaders responseHeaders = new HttpHeaders();

        topics.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        LinksUtil.addTopicsLinks(topics, request, projectId, null);


        return new ResponseEntity<>(topics, responseHeaders, status);
    }

    @RequestMapping(value = {URL_PROJECT_TOPICS, URL_PROJECT_TOPICS + "/"}, method = RequestMethod.HEAD)
    public
    @ResponseBody
    ResponseEntity<?> headTopics(@PathVariable("projectId") String projectId,
                                 HttpServletRequest request) {
        // Same pattern as headTopic: the full list is built and then discarded, and only the
        // status survives.
        ResponseEntity topics = listTopics(projectId, request);
        return new ResponseEntity(topics.getStatusCode());
    }


    /**
     * POST takes a collection of topics and answers with the single topic the service returns for
     * them, with status 201.
     */
    @RequestMapping(value = {URL_MERGE, URL_MERGE + "/"}, method = RequestMethod.POST, produces = {"application/vnd.sas.textanalytics.topic+json",
            "application/vnd.sas.textanalytics.topic+xml", "application/xml", "application/json"},
            consumes = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
                    "application/xml", "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> mergeTopics(@PathVariable("projectId") String projectId,
                                  @RequestBody Topics topics,
                                  HttpServletRequest request) {

        TopicDTO dto = null;
        try {
            // The request body is converted inside the same try as the merge call, so if either
            // step throws one of the caught types, it gets the same 404/400 mapping.
            List<TopicDTO> dtos = JaxbHelper.convertToTopicDTOs(topics);
            dto = topicService.merge(projectId, dtos);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }


        // Populate response header values
        Topic topic = JaxbHelper.convertTopic(dto);
        HttpHeaders responseHeaders = new HttpHeaders();

        // The self link uses POST, the method of this endpoint, and the current request's URL
        // rather than a URL for the resulting topic.
        topic.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        LinksUtil.addTopicsLinks(topic, request, projectId, null);


        return new ResponseEntity<>(topic, responseHeaders, HttpStatus.CREATED);
    }

    /**
     * The reverse of merge: one topic comes in, a collection comes out, and the response is also
     * 201.
     */
    @RequestMapping(value = {URL_SPLIT, URL_SPLIT + "/"}, method = RequestMethod.POST,
            consumes = {"application/vnd.sas.textanalytics.topic+json", "application/vnd.sas.textanalytics.topic+xml",
                    "application/xml", "application/json"},
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
                    "application/xml", "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> splitTopics(@PathVariable("projectId") String projectId,
                                  @RequestBody Topic topic,
                                  HttpServletRequest request) {
        List<TopicDTO> dtos= null;
        try {
            TopicDTO dto = JaxbHelper.convertToTopicDTO(topic);
            dtos = topicService.split(projectId, dto);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Populate response header values
        Topics topics = JaxbHelper.convertTopics(dtos);
        HttpHeaders responseHeaders = new HttpHeaders();

        topics.addLink(new Link(RequestMethod.POST.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        LinksUtil.addTopicsLinks(topics, request, projectId, null);


        return new ResponseEntity<>(topics, responseHeaders, HttpStatus.CREATED);
    }

    @RequestMapping(value = {URL_CUTOFF, URL_CUTOFF + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.textanalytics.term.cutoff+json", "application/vnd.sas.textanalytics.term.cutoff+xml",
                    "application/xml", "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> getTermCutoff(@PathVariable("projectId") String projectId,
                                    @PathVariable("topicId") String topicId,
                                    HttpServletRequest request) {

        HttpStatus status = HttpStatus.OK;
        Double result = null;
        try {
            result = topicService.getTermCutoff(projectId, topicId);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Populate response header values
        HttpHeaders responseHeaders = new HttpHeaders();
        // The raw Double from the service is wrapped into a TermCutoff together with both path
        // ids.
        TermCutoff cutoff = JaxbHelper.convertTermCutoff(result, topicId, projectId);

        cutoff.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        // Here the path's topicId is passed to LinksUtil, unlike in getTopic and the collection
        // handlers.
        LinksUtil.addTopicsLinks(cutoff, request, projectId, topicId);

        return new ResponseEntity<>(cutoff, responseHeaders, status);
    }

    /**
     * PUT consumes a TermCutoff body but responds with the updated Topic rather than the cutoff,
     * and with 200 rather than 201.
     */
    @RequestMapping(value = {URL_CUTOFF, URL_CUTOFF + "/"}, method = RequestMethod.PUT,
            consumes = {"application/vnd.sas.textanalytics.term.cutoff+json", "application/vnd.sas.textanalytics.term.cutoff+xml", "application/xml",
                    "application/json"},
            produces = {"application/vnd.sas.textanalytics.topic+json", "application/vnd.sas.textanalytics.topic+xml",
                    "application/xml", "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> updateTermCutoff(@PathVariable("projectId") String projectId,
                                       @PathVariable("topicId") String topicId,
                                       @RequestBody TermCutoff cutoff,
                                       HttpServletRequest request) {

        HttpStatus status = HttpStatus.OK;
        TopicDTO result= null;
        try {

            // Only the numeric cutoff is read from the body; the project and topic come from the
            // path.
            result = topicService.updateTermCutoff(projectId, topicId, cutoff.getTermCutoff());
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Populate response header values
        HttpHeaders responseHeaders = new HttpHeaders();
        Topic topic =JaxbHelper.convertTopic(result);

        // The self link carries PUT to match this endpoint's method.
        topic.addLink(new Link(RequestMethod.PUT.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        LinksUtil.addTopicsLinks(topic, request, projectId, topicId);

        return new ResponseEntity<>(topic, responseHeaders, status);
    }

    @RequestMapping(value = {URL_TERM_MAP, URL_TERM_MAP + "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.textanalytics.term.map+json", "application/vnd.sas.textanalytics.term.map+xml", "application/xml",
                    "application/json"})
    public
    @ResponseBody
    ResponseEntity<?> getTopicTermMap(@PathVariable("projectId") String projectId,
                                      @PathVariable("topicId") String topicId,
                                      HttpServletRequest request) {

        HttpStatus status = HttpStatus.OK;
        GraphDTO result = null;
        try {
            result = topicService.generateTopicTermMap(projectId, topicId);
        } catch (ObjectNotFoundException e) {
            return handleError(HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
        } catch (ServiceException e) {
            return handleError(HttpStatus.BAD_REQUEST, 0, e.getLocalizedMessage());
        }

        // Populate response header values
        HttpHeaders responseHeaders = new HttpHeaders();
        // The service's GraphDTO is converted into a Graph model before links are attached,
        // following the same flow as the other GET handlers.
        Graph graph = JaxbHelper.convertGraph(result);

        graph.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil
                .getRequestUrl(request)));
        LinksUtil.addTopicsLinks(graph, request, projectId, topicId);

        return new ResponseEntity<>(graph, responseHeaders, status);
    }
}
