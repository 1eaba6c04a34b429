/*
 * Stand-in for the metadata services' library interface (the outside services client is not
 * available).
 */
package com.ralnoro.services.information.metadata;

public interface SASLibraryInterface extends MetadataInterface {

	/** The key of the library for the library service (its identifier in the stand-in). */
	String getReposKey();
}
