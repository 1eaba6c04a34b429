/*
 * Stand-in for the platform services' reference to a related object (the outside services client
 * is not available).
 */
package com.ralnoro.svcs.commons;

public class ObjectReference {

	private final Object target;

	public ObjectReference(Object target) {
		this.target = target;
	}

	public Object getTarget() {
		return target;
	}
}
