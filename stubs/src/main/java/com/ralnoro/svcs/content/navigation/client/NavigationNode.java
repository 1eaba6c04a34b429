/*
 * Stand-in for the navigation service's node (the outside services client is not available).
 */
package com.ralnoro.svcs.content.navigation.client;

public class NavigationNode {

	private final Long objectType;
	private final String id;

	public NavigationNode(Long objectType, String id) {
		this.objectType = objectType;
		this.id = id;
	}

	public Long getObjectType() {
		return objectType;
	}

	public String getId() {
		return id;
	}
}
