/*
 * Stand-in for the metadata services' object interface (the outside services client is not
 * available): a handle on a stored metadata object.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.RepositoryInterface;

public interface MetadataInterface {

	/** The 17-character identifier. */
	String getIdentifier();

	String getName();

	/** The folder holding the object, or null. */
	FolderInterface getParent();

	/** Whether the current user holds the named permission on the object. */
	boolean isAuthorized(String permission);

	/** The remote object behind the handle (Tree, PhysicalTable, SASLibrary, ...). */
	Object getRepositoryEntity();

	RepositoryInterface getRepository();
}
