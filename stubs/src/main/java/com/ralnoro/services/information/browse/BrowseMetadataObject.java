/*
 * Stand-in support, not the vendor's code: the browse handle returned by the metadata server
 * stand-in (OMIServer.browseSearch).
 */
package com.ralnoro.services.information.browse;

public class BrowseMetadataObject implements BrowseMetadataInterface {

	private final String name;
	private final String reposId;

	public BrowseMetadataObject(String name, String reposId) {
		this.name = name;
		this.reposId = reposId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getReposId() {
		return reposId;
	}
}
