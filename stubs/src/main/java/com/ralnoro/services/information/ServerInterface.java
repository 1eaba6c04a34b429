/*
 * Stand-in for the metadata services' server interface (the outside services client is not
 * available); see OMIServer.
 */
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.List;
import java.util.Locale;

public interface ServerInterface {

	/** The user's folder of that type, made if missing when create is true. */
	FolderInterface getHomeFolder(String userName, UserFolderType type, Locale locale, boolean create);

	/** The stored objects matching the filter's type and conditions. */
	List<MetadataInterface> search(Filter filter);
}
