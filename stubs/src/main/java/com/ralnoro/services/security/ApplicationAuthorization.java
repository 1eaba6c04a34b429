/*
 * Stand-in for the security services' application action grant (the outside services client is
 * not available): the application and the action granted.
 */
package com.ralnoro.services.security;

public class ApplicationAuthorization {

	private final String application;
	private final String action;

	public ApplicationAuthorization(String application, String action) {
		this.application = application;
		this.action = action;
	}

	public String getApplication() {
		return application;
	}

	public String getAction() {
		return action;
	}
}
