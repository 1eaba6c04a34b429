/*
 * Stand-in for the platform services' library description (the outside services client is not
 * available); made by LibraryService.
 */
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.svcs.commons.ObjectReference;

import java.util.Properties;

public class Library {

	private final String id;
	private final String name;
	private final String path;
	private final String libref;
	private final String engine;
	private final Properties properties;
	private final ObjectReference connection;
	private final ObjectReference databaseServerData;

	Library(String id, String name, String path, String libref, String engine, Properties properties,
			ObjectReference connection, ObjectReference databaseServerData) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.libref = libref;
		this.engine = engine;
		this.properties = properties;
		this.connection = connection;
		this.databaseServerData = databaseServerData;
	}

	/** The 17-character identifier. */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The metadata path, "/folder/.../name". */
	public String getPath() {
		return path;
	}

	public String getLibref() {
		return libref;
	}

	public String getEngine() {
		return engine;
	}

	/** The library's properties ("TAG"). */
	public Properties getProperties() {
		return properties;
	}

	/** The connection to the library's server (a SASClientConnection). */
	public ObjectReference getConnection() {
		return connection;
	}

	/** The library's server (a ServerComponent). */
	public ObjectReference getDatabaseServerData() {
		return databaseServerData;
	}
}
