/*
 * Stand-in for the metadata services' folder interface (the outside services client is not
 * available).
 */
package com.ralnoro.services.information.metadata;

public interface FolderInterface extends MetadataInterface {

	/** The folder's path from the top folder, without a leading "/". */
	String getPath();

	/** The subfolder of that name, or null. */
	FolderInterface getSubfolder(String name);

	/** Whether the folder holds an object of the public type ("Table", ...) with that name, ignoring case. */
	boolean hasDuplicate(String name, String publicType);
}
