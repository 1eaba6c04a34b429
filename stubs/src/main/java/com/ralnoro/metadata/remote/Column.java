/*
 * Stand-in for the metadata server's Column remote type (the outside metadata client is not
 * available).
 */
package com.ralnoro.metadata.remote;

public class Column extends Root {

	public Column() {
		super("Column");
	}

	public void setSASColumnName(String name) {
		setAttribute("SASColumnName", name);
	}

	public String getSASColumnName() {
		return getAttribute("SASColumnName");
	}

	public void setSASColumnType(String type) {
		setAttribute("SASColumnType", type);
	}

	public void setSASFormat(String format) {
		setAttribute("SASFormat", format);
	}

	public void setSASColumnLength(Integer length) {
		setAttribute("SASColumnLength", length == null ? null : length.toString());
	}

	public void setColumnLength(int length) {
		setAttribute("ColumnLength", String.valueOf(length));
	}

	public void setIsNullable(int nullable) {
		setAttribute("IsNullable", String.valueOf(nullable));
	}

	public AssociationList getTables() {
		return getAssociation("Tables");
	}

	/** Links the column to the table only (null: to none). */
	public void setTable(PhysicalTable table) {
		getTables().clear();
		if (table != null) {
			getTables().add(table);
		}
	}
}
