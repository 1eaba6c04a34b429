package com.ralnoro.vsm.service;

/**
 * Thrown when an object to be saved or used fails a validation rule.
 */
public class ValidationException extends ServiceException {
	private static final long serialVersionUID = 1L;

	public ValidationException() {
		super();
	}

	/**
	 * A handler that catches ServiceException catches this too; the cause is kept.
	 */
	public ValidationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ValidationException(final String message) {
		super(message);
	}

	public ValidationException(final Throwable cause) {
		super(cause);
	}

}
