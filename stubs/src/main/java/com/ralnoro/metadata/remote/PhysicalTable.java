/*
 * Stand-in for the metadata server's PhysicalTable remote type (the outside metadata client is not
 * available). Changes are made on the object itself; updateMetadataAll stores the table and the
 * local copies linked to it (columns, property sets, properties) in the InMemoryRepository.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class PhysicalTable extends Root {

	public PhysicalTable() {
		super("PhysicalTable");
	}

	public void setSASTableName(String name) {
		setAttribute("SASTableName", name);
	}

	public void setTableName(String name) {
		setAttribute("TableName", name);
	}

	public void setMemberType(String memberType) {
		setAttribute("MemberType", memberType);
	}

	public void setUsageVersion(double usageVersion) {
		setAttribute("UsageVersion", String.valueOf(usageVersion));
	}

	public AssociationList getTrees() {
		return getAssociation("Trees");
	}

	public AssociationList getTablePackages() {
		return getAssociation("TablePackage");
	}

	public AssociationList getColumns() {
		return getAssociation("Columns");
	}

	/** Stores this table and the local copies linked to it. */
	public void updateMetadataAll() {
		InMemoryRepository.get().storeAll(this);
	}

	/** The table's identifier; valid once the table is stored. */
	public String getFQID() {
		return getId();
	}

	/** Releases the local handle; a table never stored is dropped with its local copies. */
	public void dispose() throws RemoteException {
		discard();
	}
}
