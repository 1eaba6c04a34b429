/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the tasks a table
 * signature grants. A signature request passes the ordinal, so the order is fixed.
 */
package com.ralnoro.lasr;

public enum Tasks {
	/** reading table information, rows and statistics */
	READ,
	/** writing a new temp table from a table (score, partition, aggregate, star schema) */
	CREATE,
	/** changing a table's rows or columns (append, set, update, delete rows, computed columns) */
	UPDATE,
	/** turning a temp table into a permanent one */
	PROMOTE,
	/** dropping a table */
	DROP,
	/** server-wide actions */
	ADMIN
}
