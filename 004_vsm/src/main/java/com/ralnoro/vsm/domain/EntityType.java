package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The type of entity a scenario watches; a lookup entity read from seed data.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class EntityType extends AbstractDomainEntity {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The name. */
	private String name;

	/** The level of the entity type. */
	private String level;

	// No-argument constructor for frameworks that build the object before filling its fields.
	public EntityType() {
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		// Only the id takes part in equals and hashCode, which are inherited from
		// AbstractDomainEntity; name and level are ignored.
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
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(String level) {
		// Stored as given; no check limits it to known levels.
		this.level = level;
	}

}
