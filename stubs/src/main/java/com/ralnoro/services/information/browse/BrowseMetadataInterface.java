/*
 * Stand-in for the metadata services' browse handle (the outside services client is not
 * available): the name and identifier of an object found by OMIServer.browseSearch.
 */
package com.ralnoro.services.information.browse;

public interface BrowseMetadataInterface {

	String getName();

	/** The 17-character identifier. */
	String getReposId();
}
