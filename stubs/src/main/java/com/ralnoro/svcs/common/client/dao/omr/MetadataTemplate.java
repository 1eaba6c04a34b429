/*
 * Stand-in for the metadata server access template (the outside metadata client is not
 * available), working on the InMemoryRepository loaded from the sample data folder. Paths are
 * "/folder/.../name(Type)" (Type Table, Library or Folder); identifiers are
 * "<17-character id>[/<type>]". The user's home folder is shown under the alias "/My Folder".
 */
package com.ralnoro.svcs.common.client.dao.omr;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.InMemoryRepository;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MetadataObject;

public class MetadataTemplate {

	private final OMIServer server = new OMIServer();

	public MetadataTemplate() {
	}

	public ServerInterface getServer() {
		return server;
	}

	/** The alias under which paths in the user's home folder are shown. */
	public String getMyFolderPath() {
		return "/My Folder";
	}

	/** The object at the path, or null. */
	public MetadataInterface getMetadataObjectByPath(String path) {
		if (path == null || !path.startsWith("/")) {
			return null;
		}
		return MetadataObject.wrap(InMemoryRepository.get().findByPath(path));
	}

	/** The object with the identifier ("<id>" or "<id>/<type>"), or null. */
	public MetadataInterface searchMetadataObjectById(String id) {
		if (id == null) {
			return null;
		}
		String type = null;
		int slash = id.indexOf('/');
		if (slash >= 0) {
			type = id.substring(slash + 1);
			id = id.substring(0, slash);
		}
		CMetadata object = InMemoryRepository.get().find(id);
		if (object == null || (type != null && type.length() > 0 && !type.equals(object.getCMetadataType()))) {
			return null;
		}
		return MetadataObject.wrap(object);
	}

	/** As searchMetadataObjectById(String); the stand-in always returns the whole object, so the template is not used. */
	public MetadataInterface searchMetadataObjectById(String id, String template) {
		return searchMetadataObjectById(id);
	}
}
