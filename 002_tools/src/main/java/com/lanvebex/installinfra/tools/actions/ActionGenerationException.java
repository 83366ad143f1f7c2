/*
 * Checked exception for failures while producing actions; every constructor passes its message,
 * cause and flags straight to Exception.
 */
package com.lanvebex.installinfra.tools.actions;

public class ActionGenerationException extends Exception
{

	private static final long serialVersionUID = 4323363931180993067L;

	public ActionGenerationException()
	{
		super();
	}

	public ActionGenerationException(final String message)
	{
		super(message);
	}

	public ActionGenerationException(final Throwable cause)
	{
		super(cause);
	}

	public ActionGenerationException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Per Throwable, enableSuppression false turns addSuppressed into a no-op and
	 * writableStackTrace false leaves the stack trace unfilled.
	 */
	public ActionGenerationException(final String message, final Throwable cause, final boolean enableSuppression,
			final boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
