package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class EntityTimeUnit.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class EntityTimeUnit extends AbstractDomainEntity {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The granularity unit. */
    private String granularityUnit;

    /** The granularity name. */
    private String granularityName;

    // No-argument constructor for frameworks that build the object before filling its fields.
    public EntityTimeUnit() {
    }

    // Builds a reference holding only the id, with both granularity fields left null.
    public EntityTimeUnit(Long id) {
        setId(id);
    }

    // Sets only the name; the id and the granularity unit stay null.
    public EntityTimeUnit(String granularityName) {
        this.granularityName = granularityName;
    }

    /**
     * Gets the granularity unit.
     *
     * @return the granularityUnit
     */
    public String getGranularityUnit() {
        return granularityUnit;
    }

    /**
     * Sets the granularity unit.
     *
     * @param granularityUnit
     *            the granularityUnit to set
     */
    public void setGranularityUnit(String granularityUnit) {
        this.granularityUnit = granularityUnit;
    }

    /**
     * Gets the granularity name.
     *
     * @return the granularityName
     */
    public String getGranularityName() {
        return granularityName;
    }

    /**
     * Sets the granularity name.
     *
     * @param granularityName
     *            the granularityName to set
     */
    public void setGranularityName(String granularityName) {
        this.granularityName = granularityName;
    }

}
