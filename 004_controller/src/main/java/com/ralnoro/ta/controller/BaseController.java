package com.ralnoro.ta.controller;

import com.ralnoro.commons.rest.spring.ErrorResponseFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base class for rest api controllers.
 */
public abstract class BaseController {
	//
	// Static
	//
	protected static final Integer DEFAULT_LIMIT = new Integer(Integer.MAX_VALUE);
	protected static final Integer DEFAULT_OFFSET = new Integer(0);

	public final static String URL_PROJECT_BASE = "/projects/{projectId}/";
	


	/**
	 * The client text also becomes the log message, logged at ERROR.
	 */
	protected ResponseEntity<com.ralnoro.commons.rest.util.Error> handleError(HttpStatus status, int code, String returnText) {
		return handleError(status, code, returnText, Level.ERROR, returnText);
	}

	protected void log(Level level, String message ) {
		Logger logger = getLogger();
		// A subclass may return null here; the message is then dropped without error.
		if ( logger != null ) {
			logger.log(level, message);
		}
	}

	protected abstract Logger getLogger();
	
	protected ResponseEntity<com.ralnoro.commons.rest.util.Error> handleError(HttpStatus status, int code, String returnText, Level level, String logMessage) {
		log(level, logMessage);
		return ErrorResponseFactory.newResponseEntity(status, code, returnText);
	}
	
	/**
	 * Get the depth as an integer.  Defaults to 1 when missing or not a valid integer.
	 * @param depth the depth parameter, an integer or "infinite"
	 * @return the parsed depth.  Will be Integer.MAX_VALUE if infinite passed in.
	 */
	protected int getDepth(String depth) {
		if ( (depth != null) && (depth.trim().length() != 0) ) {
			// Only an exact match counts, ignoring case; padded text such as " infinite" falls
			// through to parseInt, which rejects it, so the result is 1.
			if ( "infinite".equalsIgnoreCase(depth) ) {
				//
				// Infinite depth is represented by the largest int value
				//
				return Integer.MAX_VALUE;
			}
			else {
				int returnValue = 1;
				try {
					// Zero and negative values parse and are returned unchanged; no range check is
					// applied.
					returnValue = Integer.parseInt(depth);
				}
				catch ( NumberFormatException nfe ) {
					String message = "The value for the parameter \"depth=\" is not valid, so defaulting to 1.  All integers are valid, or the string \"infinite\".";
					log(Level.INFO, message);
				}
				return returnValue;
			}
		}
		else {
			String message = "No \"depth=\" parameter passed in, so defaulting to 1.";
			log(Level.INFO, message);
			return 1;
		}
	}
	
	



}
