/*
 * Stand-in for the platform services' object identity (the outside services client is not
 * available): an object type (31 = library) and an identifier.
 */
package com.ralnoro.svcs.commons;

public class ObjectIdentity {

	private long objectType;
	private String id;

	public ObjectIdentity() {
	}

	public ObjectIdentity(long objectType, String id) {
		this.objectType = objectType;
		this.id = id;
	}

	public long getObjectType() {
		return objectType;
	}

	public void setObjectType(long objectType) {
		this.objectType = objectType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
