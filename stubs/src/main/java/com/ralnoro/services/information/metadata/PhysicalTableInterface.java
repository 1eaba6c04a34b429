/*
 * Stand-in for the metadata services' table interface (the outside services client is not
 * available): a handle on a registered table.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;

public interface PhysicalTableInterface extends MetadataInterface {

	/** The physical table name. */
	String getTableName();

	String getDescription();

	SASLibraryInterface getLibrary();

	/** A new list of the table's columns, in their stored order; the caller may reorder it. */
	List<ColumnInterface> getColumns();

	/** Deletes the table's registration, with its columns. */
	void delete();
}
