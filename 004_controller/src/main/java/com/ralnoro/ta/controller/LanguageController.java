/*
 * Serves read access to the languages of a named workspace server, and to the default sentiment
 * binary path for one language. Each handler passes the required workspaceServerName query
 * parameter to the injected LanguageService. A ServiceException from that call is turned into an
 * internal-server-error response through handleError. The language list is converted item by item
 * with JaxbHelper into a Languages collection that carries links, and the HEAD handler runs the
 * full list request but keeps only its status code.
 */
package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.ta.controller.jaxb.Languages;
import com.ralnoro.ta.controller.util.JaxbHelper;
import com.ralnoro.ta.controller.util.LinksUtil;
import com.ralnoro.ta.dto.LanguageDTO;
import com.ralnoro.ta.service.LanguageService;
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
 * REST Web service controller for the language resource.
 * 
 */
@Controller
public class LanguageController extends BaseController {

	/**
	 * Both mappings also accept the path with a trailing slash, so "/languages" and "/languages/"
	 * reach the same handlers.
	 */
	public static final String URL_LANGUAGES = "/languages";
	/**
	 * The {language} segment binds to the language parameter of getDefaultSentimentBinaryPath; for
	 * example, "/sentimentBinary/en" passes "en".
	 */
	public static final String URL_SENTIMENT_BINARY = "/sentimentBinary/{language}";

	private static final Logger logger = Logger
			.getLogger(LanguageController.class);

	/**
	 * Set only through the autowired setter; if it is left null, every handler fails with a
	 * NullPointerException at its first service call.
	 */
	private LanguageService languageService;

	/**
	 * Service setter.
	 * 
	 * @param languageService
	 *            the service to set.
	 */
	@Autowired
	public void setLanguageService(final LanguageService languageService) {
		this.languageService = languageService;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Lists the available Language resources.
	 * 
	 * @return a ResponseEntity containing zero or more Language resources.
	 */
	@RequestMapping(value = { URL_LANGUAGES, URL_LANGUAGES
			+ "/" }, method = RequestMethod.GET, produces = {
			MediaTypes.COLLECTION_MIME_JSON, MediaTypes.COLLECTION_MIME_XML,
			MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE })
	@ResponseBody
	public ResponseEntity<?> listLanguages(
			@RequestParam(value = "workspaceServerName", required = true) final String workspaceServerName, 
			final HttpServletRequest request) {

		// The status stays OK on this path because every failure returns early through
		// handleError.
		HttpStatus status = HttpStatus.OK;

		List<LanguageDTO> dtos = null;

		try {
			dtos = languageService.list(workspaceServerName);
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
					e.getLocalizedMessage());
		}

		final Languages result = new Languages();
		// Items keep the order the service returned them in; an empty list still yields a
		// collection that carries its links.
		for (final LanguageDTO dto : dtos) {
			result.addItem(JaxbHelper.convertLanguageObject(dto, request));
		}

		result.addLink(new Link(RequestMethod.GET.toString(), "self",
				LinksUtil.getRequestUrl(request)));
		LinksUtil.addProjectsLink(result);
		
		result.addLink(new Link(RequestMethod.GET.toString(), "self", 
				LinksUtil.getRequestUrl(request)));

		final HttpHeaders responseHeaders = new HttpHeaders();
		return new ResponseEntity<Languages>(result, responseHeaders, status);
	}

	/**
	 * Returns the path to the default sentiment binary for the specific language.
	 * 
	 * @param language the language of the default sentiment binary.
	 * @return the path to the default sentiment binary for this language.
	 */
	@RequestMapping(value = { URL_SENTIMENT_BINARY, URL_SENTIMENT_BINARY
			+ "/" }, method = RequestMethod.GET, produces = { MediaType.TEXT_PLAIN_VALUE, MediaType.TEXT_XML_VALUE,
			MediaType.APPLICATION_XML_VALUE, MediaType.APPLICATION_JSON_VALUE })
	@ResponseBody
	public ResponseEntity<?> getDefaultSentimentBinaryPath(
			@PathVariable("language") final String language, 
			@RequestParam(value = "workspaceServerName", required = true) final String workspaceServerName, 
			final HttpServletRequest request) {

		HttpStatus status = HttpStatus.OK;
		String binaryPath = null;

		try {
			// The service's string is sent unchanged as the body, so a null path still produces a
			// 200 response, just with no body.
			binaryPath = languageService.getDefaultSentimentBinaryPath(workspaceServerName, language);
		} catch (ServiceException e) {
			return handleError(HttpStatus.INTERNAL_SERVER_ERROR, 0,
					e.getLocalizedMessage());
		}

		final HttpHeaders responseHeaders = new HttpHeaders();
		return new ResponseEntity<String>(binaryPath, responseHeaders, status);
	}


	/** Returns metadata about the available Language resources.
	 * 
	 * @return a ResponseEntity containing metadata about zero or more Language resources.
	 */
	@RequestMapping(value = {URL_LANGUAGES, URL_LANGUAGES + "/"}, 
                    method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<?> headLanguages(
		@RequestParam(value="workspaceServerName", required=true) final String workspaceServerName, 
		final HttpServletRequest request) {
    	// Runs the whole GET handler, including the service call and the conversion, then drops
    	// the body; an error response from it keeps its error status.
    	final ResponseEntity<?> languages = listLanguages(workspaceServerName, request);
		return new ResponseEntity(languages.getStatusCode());
	}

}
