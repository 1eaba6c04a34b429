/*
 * Stand-in for the metadata server's Root remote type (the outside metadata client is not
 * available): the base of the stored object types, with their property sets and properties.
 */
package com.ralnoro.metadata.remote;

public class Root extends CMetadata {

	protected Root(String type) {
		super(type);
	}

	public AssociationList getPropertySets() {
		return getAssociation("PropertySets");
	}

	public AssociationList getProperties() {
		return getAssociation("Properties");
	}
}
