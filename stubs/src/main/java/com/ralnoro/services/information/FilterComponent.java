/*
 * Stand-in for the metadata services' search condition (the outside services client is not
 * available): attribute, operator (0 = equals, anything else = not equals), value.
 */
package com.ralnoro.services.information;

public class FilterComponent {

	private final String attribute;
	private final int operator;
	private final String value;

	public FilterComponent(String attribute, int operator, String value) {
		this.attribute = attribute;
		this.operator = operator;
		this.value = value;
	}

	boolean matches(String actual) {
		boolean equal = value == null ? actual == null : value.equalsIgnoreCase(actual);
		return operator == 0 ? equal : !equal;
	}

	String getAttribute() {
		return attribute;
	}
}
