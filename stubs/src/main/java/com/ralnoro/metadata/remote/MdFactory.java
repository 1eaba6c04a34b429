/*
 * Stand-in for the metadata server client's object factory (the outside metadata client is not
 * available): makes a local copy of a new object, kept in the given object store until stored.
 */
package com.ralnoro.metadata.remote;

public class MdFactory {

	/**
	 * A new local object of the type named (PhysicalTable, Column, Property, PropertySet, Tree,
	 * SASLibrary, DatabaseSchema or SoftwareComponent); a blank name leaves it unnamed.
	 */
	public Object createComplexMetadataObject(MdObjectStore store, String name, String type, String reposId) {
		CMetadata object;
		if ("PhysicalTable".equals(type)) {
			object = new PhysicalTable();
		} else if ("Column".equals(type)) {
			object = new Column();
		} else if ("Property".equals(type)) {
			object = new Property();
		} else if ("PropertySet".equals(type)) {
			object = new PropertySet();
		} else if ("Tree".equals(type)) {
			object = new Tree();
		} else if ("SASLibrary".equals(type)) {
			object = new SASLibrary();
		} else if ("DatabaseSchema".equals(type)) {
			object = new DatabaseSchema();
		} else if ("SoftwareComponent".equals(type)) {
			object = new SoftwareComponent();
		} else {
			throw new IllegalArgumentException("Unknown metadata type: " + type);
		}
		if (name != null && name.length() > 0) {
			object.setName(name);
		}
		object.setRepositoryID(reposId);
		if (store != null) {
			store.add(object);
		}
		return object;
	}
}
