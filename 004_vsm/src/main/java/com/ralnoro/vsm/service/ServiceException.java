/*
 * Gives the service layer its own ApplicationException subtype; each of the four constructors
 * passes its message and cause unchanged to the matching superclass constructor.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;

/**
 * Unchecked exception for failures in the service layer.
 */
public class ServiceException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public ServiceException() {
		super();
	}

	public ServiceException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ServiceException(final String message) {
		super(message);
	}

	public ServiceException(final Throwable cause) {
		super(cause);
	}

}
