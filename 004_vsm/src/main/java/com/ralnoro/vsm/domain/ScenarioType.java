package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The type of a scenario; a lookup entity read from seed data.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class ScenarioType extends AbstractDomainEntity {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The name. */
	private String name;

	/** The vertical the scenario type belongs to. */
	private String vertical;

	// No-argument constructor for frameworks that build the object before filling its fields.
	public ScenarioType() {
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		// equals and hashCode come from AbstractDomainEntity, so two types with the same id are
		// equal whatever their name or vertical.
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

	/**
	 * @return the vertical
	 */
	public String getVertical() {
		return vertical;
	}

	/**
	 * @param vertical
	 *            the vertical to set
	 */
	public void setVertical(String vertical) {
		// Stored as given, with no check against a list of verticals.
		this.vertical = vertical;
	}

}
