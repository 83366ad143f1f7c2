package com.lanvebex.installinfra.tools;

/**
 * Runtime exception when we have an anormal configuration of some variables
 * 
 *
 */
public class RuntimeConfigurationException extends RuntimeException {

	private static final long serialVersionUID = -1948381144916937567L;

	public RuntimeConfigurationException() {
		super();
	}

	/**
	 * @param message
	 */
	public RuntimeConfigurationException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public RuntimeConfigurationException(Throwable cause) {
		// As with RuntimeException, the message defaults to the cause's toString.
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public RuntimeConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 * @param cause
	 * @param enableSuppression
	 * @param writableStackTrace
	 */
	public RuntimeConfigurationException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		// Passing false for writableStackTrace skips capturing the stack trace.
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
