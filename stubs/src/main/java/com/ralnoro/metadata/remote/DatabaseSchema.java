/*
 * Stand-in for the metadata server's DatabaseSchema remote type (the outside metadata client is
 * not available): the package linking a library (UsedByPackages) to its tables (PackageTables).
 */
package com.ralnoro.metadata.remote;

public class DatabaseSchema extends Root {

	public DatabaseSchema() {
		super("DatabaseSchema");
	}
}
