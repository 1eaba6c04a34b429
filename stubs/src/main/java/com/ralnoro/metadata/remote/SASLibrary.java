/*
 * Stand-in for the metadata server's SASLibrary remote type (the outside metadata client is not
 * available). Its tables are reached through the DatabaseSchema in its using packages.
 */
package com.ralnoro.metadata.remote;

public class SASLibrary extends Root {

	public SASLibrary() {
		super("SASLibrary");
		setPublicType("Library");
	}

	public AssociationList getUsingPackages() {
		return getAssociation("UsingPackages");
	}

	public AssociationList getLibraryConnections() {
		return getAssociation("LibraryConnections");
	}
}
