/*
 * Stand-in for the metadata server's Property remote type (the outside metadata client is not
 * available).
 */
package com.ralnoro.metadata.remote;

public class Property extends Root {

	public Property() {
		super("Property");
	}

	public void setPropertyName(String name) {
		setAttribute("PropertyName", name);
	}

	public String getPropertyName() {
		return getAttribute("PropertyName");
	}

	public void setPropertyRole(String role) {
		setAttribute("PropertyRole", role);
	}

	public void setDelimiter(String delimiter) {
		setAttribute("Delimiter", delimiter);
	}

	public void setDefaultValue(String value) {
		setAttribute("DefaultValue", value);
	}

	public String getDefaultValue() {
		return getAttribute("DefaultValue");
	}

	public void setSQLType(int sqlType) {
		setAttribute("SQLType", String.valueOf(sqlType));
	}

	public void setUseValueOnly(int useValueOnly) {
		setAttribute("UseValueOnly", String.valueOf(useValueOnly));
	}
}
