/*
 * Stand-in for the metadata server's SASClientConnection remote type (the outside metadata client
 * is not available); only named by code that is never called. Its properties and its source's
 * properties are association lists of Property.
 */
package com.ralnoro.metadata.remote;

public class SASClientConnection extends Root {

	public SASClientConnection() {
		super("SASClientConnection");
	}

	public Root getSource() {
		AssociationList sources = getAssociation("Source");
		return sources.isEmpty() ? null : (Root) sources.get(0);
	}
}
