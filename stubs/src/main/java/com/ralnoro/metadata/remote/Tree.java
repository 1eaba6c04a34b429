/*
 * Stand-in for the metadata server's Tree remote type, a folder (the outside metadata client is
 * not available). Its members are the tables and libraries filed in it.
 */
package com.ralnoro.metadata.remote;

public class Tree extends Root {

	public Tree() {
		super("Tree");
		setPublicType("Folder");
	}

	public AssociationList getMembers() {
		return getAssociation("Members");
	}

	public AssociationList getSubTrees() {
		return getAssociation("SubTrees");
	}

	public Tree getParentTree() {
		AssociationList parents = getAssociation("ParentTree");
		return parents.isEmpty() ? null : (Tree) parents.get(0);
	}

	/** The folder path from the top folder, without a leading "/". */
	public String getPath() {
		Tree parent = getParentTree();
		return parent == null ? getName() : parent.getPath() + "/" + getName();
	}
}
