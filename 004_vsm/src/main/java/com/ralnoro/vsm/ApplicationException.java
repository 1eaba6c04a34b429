package com.ralnoro.vsm;

/**
 * Unchecked base exception of the application. Subclasses carry their own message keys.
 */
public class ApplicationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ApplicationException() {
		super();
	}

	/**
	 * Keeps the original cause, so its stack trace is reported together with this exception.
	 */
	public ApplicationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ApplicationException(final String message) {
		super(message);
	}

	public ApplicationException(final Throwable cause) {
		super(cause);
	}

}
