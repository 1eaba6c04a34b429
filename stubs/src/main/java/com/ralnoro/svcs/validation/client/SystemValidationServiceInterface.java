/*
 * Stand-in for the platform's licence check service interface (the outside services client is
 * not available).
 */
package com.ralnoro.svcs.validation.client;

public interface SystemValidationServiceInterface {

	/** Whether the named software is licensed. */
	boolean check(String softwareName);
}
