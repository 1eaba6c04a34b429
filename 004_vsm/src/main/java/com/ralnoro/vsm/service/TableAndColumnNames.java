package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Table;

import java.util.List;

/**
 * Pairs a table with names of its columns; fields are public and may be null.
 */
class TableAndColumnNames {
	public Table table;
	public List<String> columnNames;
	/** true when the table is a window run made for this call alone, to be removed after it */
	public boolean ranWindow;
}
