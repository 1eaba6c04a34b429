/*
 * Stand-in for the metadata services' checked exception (the outside services client is not
 * available).
 */
package com.ralnoro.services;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
