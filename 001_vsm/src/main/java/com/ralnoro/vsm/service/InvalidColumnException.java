/*
 * Service exception that passes only a message to ServiceException.
 */
package com.ralnoro.vsm.service;

public class InvalidColumnException extends ServiceException
{
	private static final long serialVersionUID = 1L;

	public InvalidColumnException(String message) {
		super(message);		
	}

}
