/*
 * Exception type for LASR operation failures, offering the four usual constructor forms, each
 * passed straight to ApplicationException.
 */
package com.ralnoro.vsm.lasr;

import com.ralnoro.vsm.ApplicationException;

public class LASRRuntimeException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public LASRRuntimeException() {
		super();
	}

	public LASRRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LASRRuntimeException(final String message) {
		super(message);
	}

	public LASRRuntimeException(final Throwable cause) {
		super(cause);
	}

}
