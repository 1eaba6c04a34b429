/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: raised (unchecked) when
 * an action names a table the server does not hold.
 */
package com.ralnoro.lasr;

public class LASRTableNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LASRTableNotFoundException(String message) {
		super(message);
	}
}
