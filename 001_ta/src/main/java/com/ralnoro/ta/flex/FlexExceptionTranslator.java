/*
 * Turns the service layer's object-exists and syntax-error exceptions into Flex MessageExceptions
 * for the remote client. handles() accepts a class assignable to either exception type.
 * translate() then wraps the exception, sets a string error code and puts the exception's getObj()
 * value into extended data.
 */
package com.ralnoro.ta.flex;

import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.SyntaxErrorException;

import flex.messaging.MessageException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.flex.core.ExceptionTranslator;
import org.springframework.util.ClassUtils;

/**
 * This class translates {@code ObjectExistsException} and {@code SyntaxErrorException} to a {@code MessageException}.
 */
public class FlexExceptionTranslator implements ExceptionTranslator {

	// Error codes sent to the client
	private static final String OBJECT_EXISTS = "OBJECT_EXISTS";
	private static final String SYNTAX_ERROR = "SYNTAX_ERROR";

	private static final String OBJECT_KEY = "obj";

	@Override
	public boolean handles(Class<?> clazz) {
		return ClassUtils.isAssignable(ObjectExistsException.class, clazz) ||
			   ClassUtils.isAssignable(SyntaxErrorException.class, clazz) ;
	}

	@Override
	public MessageException translate(Throwable throwable) {
		// Stays null, and is returned as null, when the throwable is neither of the two types.
		MessageException messageException = null;

		if (throwable instanceof ObjectExistsException) {
			ObjectExistsException objectExistsException = (ObjectExistsException) throwable;
			messageException = new MessageException(objectExistsException);
			messageException.setCode(OBJECT_EXISTS);

			Map<String, Object> extendedData = new HashMap<String, Object>();
			// Both branches store the object under the same "obj" key, so the code is the only
			// thing that tells the two cases apart.
			extendedData.put(OBJECT_KEY, objectExistsException.getObj());

			messageException.setExtendedData(extendedData);

		} else if (throwable instanceof SyntaxErrorException) {
			SyntaxErrorException syntaxErrorException = (SyntaxErrorException) throwable;
			messageException = new MessageException(syntaxErrorException);
			messageException.setCode(SYNTAX_ERROR);

			Map<String, Object> extendedData = new HashMap<String, Object>();
			extendedData.put(OBJECT_KEY, syntaxErrorException.getObj());

			messageException.setExtendedData(extendedData);
		}

        return messageException;
	}
}
