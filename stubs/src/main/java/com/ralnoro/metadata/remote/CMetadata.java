/*
 * Stand-in for the metadata server's remote object base type (the outside metadata client is not
 * available). An object holds its attributes by name and its associations as AssociationLists;
 * an object without an id is a local copy, not yet stored in the InMemoryRepository.
 */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CMetadata {

	/** Association names and the name of the association that mirrors them on the other end. */
	private static final Map<String, String> INVERSES = new HashMap<String, String>();

	static {
		inverse("Columns", "Tables");
		inverse("Trees", "Members");
		inverse("SubTrees", "ParentTree");
		inverse("TablePackage", "PackageTables");
		inverse("UsingPackages", "UsedByPackages");
		inverse("PropertySets", "OwningObject");
		inverse("Properties", "AssociatedObject");
		inverse("ImplementedObjects", "ImplementingComponents");
		inverse("LibraryConnections", "Libraries");
	}

	private static void inverse(String a, String b) {
		INVERSES.put(a, b);
		INVERSES.put(b, a);
	}

	private final String type;
	private String id;
	private String repositoryID;
	private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, AssociationList> associations = new TreeMap<String, AssociationList>(
			String.CASE_INSENSITIVE_ORDER);

	protected CMetadata(String type) {
		this.type = type;
	}

	public String getCMetadataType() {
		return type;
	}

	/** The 17-character identifier, or null while the object is a local copy. */
	public String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	public String getRepositoryID() {
		return repositoryID;
	}

	void setRepositoryID(String repositoryID) {
		this.repositoryID = repositoryID;
	}

	public String getAttribute(String name) {
		if ("Id".equalsIgnoreCase(name)) {
			return id;
		}
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getName() {
		return getAttribute("Name");
	}

	public void setName(String name) {
		setAttribute("Name", name);
	}

	public String getDesc() {
		return getAttribute("Desc");
	}

	public void setDesc(String desc) {
		setAttribute("Desc", desc);
	}

	public String getPublicType() {
		return getAttribute("PublicType");
	}

	public void setPublicType(String publicType) {
		setAttribute("PublicType", publicType);
	}

	/** The association of that name; both ends of a known pair are kept in step. */
	public AssociationList getAssociation(String name) {
		AssociationList list = associations.get(name);
		if (list == null) {
			list = new AssociationList(this, INVERSES.get(name));
			associations.put(name, list);
		}
		return list;
	}

	List<AssociationList> associationLists() {
		return new ArrayList<AssociationList>(associations.values());
	}

	/**
	 * Drops a local copy: unlinks it and the local copies linked to it from every association.
	 * Stored objects are left alone.
	 */
	void discard() {
		if (id != null) {
			return;
		}
		for (AssociationList list : associationLists()) {
			for (Object o : new ArrayList<Object>(list)) {
				list.remove(o);
				if (o instanceof CMetadata && ((CMetadata) o).id == null) {
					((CMetadata) o).discard();
				}
			}
		}
	}

	/** Unlinks this object from every association. */
	void unlinkAll() {
		for (AssociationList list : associationLists()) {
			list.clear();
		}
	}

	@Override
	public String toString() {
		return type + "[" + id + ", " + getName() + "]";
	}
}
