package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The kind of control used to edit the values of a column, e.g. BOOLEAN. A lookup entity read from seed data.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class EditControlType extends AbstractDomainEntity {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The name. */
	private String name;

	// No-argument constructor for frameworks that build the object before filling its fields.
	public EditControlType() {
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		// Equality ignores the name. Two instances with the same id are equal even if their names
		// differ.
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
