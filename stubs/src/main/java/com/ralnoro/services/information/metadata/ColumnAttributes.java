/*
 * Stand-in for the metadata services' column attributes (the outside services client is not
 * available): the values of a column when it was read.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.CMetadata;

public class ColumnAttributes {

	private final String sasColumnName;
	private final String sasColumnType;
	private final int columnLength;
	private final String description;
	private final boolean nullable;
	private final String sasFormat;

	ColumnAttributes(CMetadata column) {
		sasColumnName = column.getAttribute("SASColumnName");
		sasColumnType = column.getAttribute("SASColumnType");
		String length = column.getAttribute("SASColumnLength");
		if (length == null) {
			length = column.getAttribute("ColumnLength");
		}
		columnLength = length == null ? 0 : Integer.parseInt(length);
		description = column.getDesc();
		nullable = !"0".equals(column.getAttribute("IsNullable"));
		sasFormat = column.getAttribute("SASFormat");
	}

	public String getSasColumnName() {
		return sasColumnName;
	}

	/** "C" or "N". */
	public String getSasColumnType() {
		return sasColumnType;
	}

	public int getColumnLength() {
		return columnLength;
	}

	public String getDescription() {
		return description;
	}

	public boolean isNullable() {
		return nullable;
	}

	public String getSasFormat() {
		return sasFormat;
	}
}
