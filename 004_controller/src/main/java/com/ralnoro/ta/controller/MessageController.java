package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.Messages;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.MessageDTO;
import com.ralnoro.ta.service.MessageService;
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
import org.springframework.web.bind.annotation.ResponseBody;

/** 
 * REST Web service controller for the project message resource.
 *
 */
@Controller
public class MessageController extends BaseController {

	private static final Logger logger = Logger.getLogger(MessageController.class);

	/**
	 * Injected by setter and used by both the DELETE and the GET handler.
	 */
	private MessageService messageService;

	@Override
	public Logger getLogger() {
		return logger;
	}

	/** 
	 * Sets the MessageService object to be called by handlers of this class.
	 * 
	 * @param messageService the MessageService associated with this controller.
	 */
	@Autowired
	public void setMessageService(final MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Deletes all message resources associated with a project.
	 * 
	 * @param projectId the identifier of the project.
	 * @param request
	 * @return a ResponseEntity containing no content.
	 */
    @RequestMapping(value="/projects/{projectId}/messages",
					method = RequestMethod.DELETE)					
	@ResponseBody
	public ResponseEntity<?> deleteMessages(
		@PathVariable("projectId") final String projectId,
		final HttpServletRequest request) {

		// Service failures map to 500 and a missing project to 404. ObjectNotFoundException cannot
		// be a subclass of ServiceException, or its catch below would not compile.
		try {
	 		messageService.deleteAll(projectId);
		} catch (ServiceException e) {
			return handleError( HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (ObjectNotFoundException e) {
			return handleError( HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		}

	      final HttpHeaders responseHeaders = new HttpHeaders();
	      // Success returns 204 with no body.
	      return new ResponseEntity(responseHeaders, HttpStatus.NO_CONTENT);  	   
	}
	
	/**
	 * Returns a list of message resources associated with a project.
	 *
	 * @param projectId the identifier of the project.
	 * @param request
	 * 
	 * @return a ResponseEntity containing a collection of messages for the project.
	 */
    @RequestMapping(
    	value="/projects/{projectId}/messages",
	    produces = {
	        MediaTypes.COLLECTION_MIME_JSON,
	        MediaTypes.COLLECTION_MIME_XML, 
	        MediaType.APPLICATION_JSON_VALUE, 
	        MediaType.APPLICATION_XML_VALUE}, 
    	method = RequestMethod.GET)					
	@ResponseBody
	public ResponseEntity<?> getMessages(
		@PathVariable("projectId") final String projectId,
		final HttpServletRequest request) {
		
		List<MessageDTO> dtos = null;
	 	
		try {
			// A null list from the service throws in the loop below. An empty one gives an empty
			// collection.
			dtos = messageService.list(projectId);
		} catch (ServiceException e) {
			return handleError( HttpStatus.INTERNAL_SERVER_ERROR, 0, e.getLocalizedMessage());
		} catch (ObjectNotFoundException e) {
			return handleError( HttpStatus.NOT_FOUND, 0, e.getLocalizedMessage());
		}

		final Messages messages = new Messages();
		
		for (final MessageDTO dto : dtos) {
		   	// Messages are converted without the request, so items carry no links. Only the
		   	// collection gets self and projects links.
		   	messages.addItem( JaxbHelper.convertMessage(dto) );
		}
		
		messages.addLink(new Link(RequestMethod.GET.toString(), "self", LinksUtil.getRequestUrl(request)));
		LinksUtil.addProjectsLink(messages);
		
        final HttpHeaders responseHeaders = new HttpHeaders();
        return new ResponseEntity<Messages>(messages, responseHeaders, HttpStatus.OK);  	   		
	}	

	/**
	 * Unlike the other HEAD handlers, this one runs neither the GET handler nor the service. It
	 * answers 200 with empty headers for any projectId.
	 */
	@RequestMapping(value="/projects/{projectId}/messages",
					method = RequestMethod.HEAD)					
	@ResponseBody
	public ResponseEntity<?> headMessages(
		@PathVariable("projectId") final String projectId,
		final HttpServletRequest request) {

      final HttpHeaders responseHeaders = new HttpHeaders();
      return new ResponseEntity(responseHeaders, HttpStatus.OK);  	   
	}
	
}
