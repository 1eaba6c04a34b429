/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the checked failure of a
 * signature request.
 */
package com.ralnoro.lasr.authorization.exception;

public class LASRAuthorizationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LASRAuthorizationException(String message) {
		super(message);
	}
}
