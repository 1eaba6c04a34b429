/*
 * Stand-in for the platform services' library service (the outside services client is not
 * available): the libraries of the InMemoryRepository (loaded from the sample data folder), with
 * their TAG property and the server host and port of their library.properties ("host", "port";
 * "install" and "smpmode" when given).
 */
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.InMemoryRepository;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.commons.ObjectReference;
import com.ralnoro.svcs.resource.platform.serverdata.client.ServerComponent;
import com.ralnoro.svcs.resource.platform.software.client.SASClientConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LibraryService {

	public LibraryService() {
	}

	public Iterable<Library> getLibraries() {
		List<Library> libraries = new ArrayList<Library>();
		for (CMetadata library : InMemoryRepository.get().all("SASLibrary")) {
			libraries.add(toLibrary((SASLibrary) library));
		}
		return libraries;
	}

	/** The library with the identity's id, or null. */
	public Library getLibraryById(ObjectIdentity identity) {
		CMetadata library = InMemoryRepository.get().find(identity.getId());
		return library instanceof SASLibrary ? toLibrary((SASLibrary) library) : null;
	}

	/**
	 * The LIBNAME statement assigning the library:
	 * libname <libref> <engine> tag=<tag> host="<host>" port=<port>;
	 * The other arguments (the callers pass null, null, true, false, false) do not change it.
	 */
	public String generateLibname(Library library, Object server, Object credentials, boolean option1,
			boolean option2, boolean option3) {
		Properties connection = ((SASClientConnection) library.getConnection().getTarget()).getProperties();
		StringBuilder libname = new StringBuilder("libname ").append(library.getLibref()).append(' ')
				.append(library.getEngine());
		String tag = library.getProperties().getProperty("TAG");
		if (tag != null) {
			libname.append(" tag=").append(tag);
		}
		String host = connection.getProperty("HOST");
		if (host != null) {
			libname.append(" host=\"").append(host).append('"');
		}
		Long port = ((SASClientConnection) library.getConnection().getTarget()).getPort();
		if (port != null) {
			libname.append(" port=").append(port);
		}
		return libname.append(';').toString();
	}

	private Library toLibrary(SASLibrary library) {
		Properties file = InMemoryRepository.get().libraryProperties(library.getId());

		Properties properties = new Properties();
		for (Object o : library.getProperties()) {
			Property property = (Property) o;
			if (property.getPropertyName() != null && property.getDefaultValue() != null) {
				properties.put(property.getPropertyName(), property.getDefaultValue());
			}
		}

		Properties connectionProperties = new Properties();
		if (file.getProperty("host") != null) {
			connectionProperties.put("HOST", file.getProperty("host"));
		}
		Long port = file.getProperty("port") == null ? null : Long.valueOf(file.getProperty("port").trim());

		Properties serverProperties = new Properties();
		if (file.getProperty("install") != null) {
			serverProperties.put("INSTALL", file.getProperty("install"));
		}
		if (file.getProperty("smpmode") != null) {
			serverProperties.put("SMPMODE", file.getProperty("smpmode"));
		}

		List<?> trees = library.getAssociation("Trees");
		String path = (trees.isEmpty() ? "" : "/" + ((Tree) trees.get(0)).getPath()) + "/" + library.getName();

		return new Library(library.getId(), library.getName(), path, library.getAttribute("Libref"),
				library.getAttribute("Engine"), properties,
				new ObjectReference(new SASClientConnection(connectionProperties, port)),
				new ObjectReference(new ServerComponent(serverProperties)));
	}
}
