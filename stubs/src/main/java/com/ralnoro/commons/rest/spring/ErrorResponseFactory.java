/*
 * Replacement of the maker's REST commons: builds an error answer whose body carries the status, the code and the message.
 */
package com.ralnoro.commons.rest.spring;

import com.ralnoro.commons.rest.util.Error;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class ErrorResponseFactory {

    public static ResponseEntity<Error> newResponseEntity(HttpStatus status, int code, String message) {
        Error error = new Error();
        error.setHttpStatusCode(status.value());
        error.setErrorCode(code);
        error.setMessage(message);
        return new ResponseEntity<Error>(error, status);
    }
}
