package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.jaxb.Documents;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.service.DocumentService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Base class for REST Web service controllers for the various types of document resources.
 *
 */
public abstract class DocumentController extends BaseController {

	/**
	 * Protected so subclasses call it directly. Set once by setter injection.
	 */
	protected DocumentService documentService;

	/**
	 * Service setter.
	 * @param documentService the service to set.
	 */
	@Autowired
	public void setDocumentService(final DocumentService documentService) {
		this.documentService = documentService;
	}
	
	/**
	 * Helper method to create a ResponseEntity from a list of DocumentDTO objects.
	 * 
	 * @param dtos the documents to be converted into a ResponseEntity.
	 * @return a ResponseEntity containing a collection of documents.
	 */
	protected ResponseEntity<Documents> createEntity(final List<DocumentDTO> dtos, final HttpServletRequest request) {

		final Documents documents = new Documents();
		// A null list throws here. An empty list yields an empty collection that still carries its
		// links.
		for (DocumentDTO dto : dtos) {
			final Document document = JaxbHelper.convertDocument(dto, request);
			
			// Item links derive from the list request. For a request to
			// /projects/p1/concepts/c1/documents, item d7 gets "up" set to that path and "self"
			// set to the concept's document path /concepts/c1/documents/d7.
			addLinks(document, request);
			
			documents.addItem(document);
		}
		
		final HttpHeaders responseHeaders = new HttpHeaders();
		
		addLinks(documents, request);
		
		return new ResponseEntity<Documents>(documents, responseHeaders, HttpStatus.OK);
	}
	
	/**
	 * Adds a set of links common to all instances of Documents resources.
	 * @param documents
	 * @param request
	 */
	protected void addLinks(final Documents documents, 
			final HttpServletRequest request) {
		
		LinksUtil.addProjectsLink(documents);
		// getRequestURI excludes the query string, so this self link drops any offset or limit.
		documents.addLink(new Link(RequestMethod.GET.toString(), "self", request.getRequestURI()));
	}

	/**
	 * Adds a set of links common to all instances of an Document resource.
	 * @param document
	 * @param request
	 */
	protected void addLinks(final Document document, 
			final HttpServletRequest request) {
		
		LinksUtil.addProjectsLink(document);
		document.addLink(new Link(RequestMethod.GET.toString(), "up", request.getRequestURI()));
		// The list path without a trailing slash; a concept's single documents are not under its project.
		final String list = request.getRequestURI().replaceFirst("/$", "");
		document.addLink(new Link(RequestMethod.GET.toString(), "self",
				list.replaceFirst("/projects/[^/]+/concepts/", "/concepts/") + "/" + document.getId()));
	}

}
