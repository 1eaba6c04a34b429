package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A named setting of the application, read from the database, e.g. FILTER_ESP_OUTPUT = Y.  The
 * value is kept as text; callers parse numbers themselves.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class ConfigurationProperty extends AbstractDomainEntity {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The name of the property. */
	private String name;

	/** The value of the property. */
	private String value;

	// No-argument constructor for frameworks that build the object before filling its fields.
	public ConfigurationProperty() {
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		// Stored exactly as given, with no change of case or trimming.
		this.name = name;
	}

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public String getValue() {
		// Returned as stored, with no trimming or default. Callers expecting Y or a number must
		// handle null and any other text themselves.
		return value;
	}

	/**
	 * Sets the value.
	 *
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
