package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Table;

import java.util.List;

/**
 * Pairs a table with names of its columns; fields are public and may be null.
 */
class TableAndColumnNames {
	public Table table;
	public List<String> columnNames;
}
