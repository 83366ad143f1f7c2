package com.lanvebex.installinfra.tools.actions.impl;

/**
 * This is unchecked, so callers need not catch it. Its constructors are package-private, so only
 * classes in this package can create it.
 */
public class ParameterManagerException extends RuntimeException{

	private static final long serialVersionUID = 1848754141384192232L;

	/**
	 * Instantiates a new parameter manager exception.
	 */
	ParameterManagerException() {
	}

	/**
	 * Instantiates a new parameter manager exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression the enable suppression
	 * @param writableStackTrace the writable stack trace
	 */
	ParameterManagerException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	/**
	 * Instantiates a new parameter manager exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	ParameterManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Instantiates a new parameter manager exception.
	 *
	 * @param message the message
	 */
	ParameterManagerException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new parameter manager exception.
	 *
	 * @param cause the cause
	 */
	ParameterManagerException(Throwable cause) {
		super(cause);
	}


}
