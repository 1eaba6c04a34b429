package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class ExecutionFrequency.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class ExecutionFrequency extends AbstractDomainEntity {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The name. */
    private String name;

    /** The macroVariableName. */
    private String macroVariableName;

    // No-argument constructor for frameworks that build the object before filling its fields.
    public ExecutionFrequency() {
    }

    // Builds a reference holding only the id, with the name and macro variable name left null.
    public ExecutionFrequency(Long id) {
        setId(id);
    }

    // Sets only the name; the id and the macro variable name stay null.
    public ExecutionFrequency(String name) {
        this.name = name;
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
        this.name = name;
    }

    /**
     * @return the macroVariableName
     */
    public String getMacroVariableName() {
        return macroVariableName;
    }

    /**
     * @param macroVariableName
     *            the macroVariableName to set
     */
    public void setMacroVariableName(String macroVariableName) {
        this.macroVariableName = macroVariableName;
    }

}
