/*
 * Stand-in for the metadata server's SoftwareComponent remote type (the outside metadata client is
 * not available).
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class SoftwareComponent extends Root {

	public SoftwareComponent() {
		super("SoftwareComponent");
	}

	public List<?> getImplementedObjects() {
		return getAssociation("ImplementedObjects");
	}
}
