/*
 * Stand-in for the metadata server client's checked exception (the outside metadata client is not
 * available).
 */
package com.ralnoro.metadata.remote;

public class MdException extends Exception {

	private static final long serialVersionUID = 1L;

	public MdException(String message) {
		super(message);
	}
}
