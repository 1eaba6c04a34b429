/*
 * Stand-in for the navigation service (the outside services client is not available): finds a
 * library (object type 31) of the InMemoryRepository by its path "/folder/.../name", with or
 * without a "(Library)" suffix. Other object types are not known to the stand-in.
 */
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.InMemoryRepository;
import com.ralnoro.metadata.remote.SASLibrary;

public class NavigationService {

	/** The object type of a library. */
	private static final long LIBRARY = 31L;

	public NavigationService() {
	}

	/** The node at the path, or null when there is no object of that type there. */
	public NavigationNode getObjectByPath(String path, long objectType) {
		if (objectType != LIBRARY || path == null) {
			return null;
		}
		if (!path.endsWith("(Library)")) {
			path += "(Library)";
		}
		CMetadata object = InMemoryRepository.get().findByPath(path);
		return object instanceof SASLibrary ? new NavigationNode(objectType, object.getId()) : null;
	}
}
