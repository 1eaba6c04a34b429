package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class Operator.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class Operator extends AbstractDomainEntity {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The name. */
    private String name;

    /** The desc. */
    private String desc;

    /** The type. */
    private String type;

    /** Indicates the operator is mnemonic. */
    private Boolean mnemonic;

    /** Indicates the negation of operator. */
    private Boolean negation;

    // No-argument constructor for frameworks that build the object before filling its fields.
    public Operator() {
    }

    // Sets only the name; the type, description and both flags stay null.
    public Operator(String name) {
        this.name = name;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param operatorType
     *            the type to set
     */
    public void setType(String operatorType) {
        // The parameter name differs from the field, so no this qualifier is needed.
        type = operatorType;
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
     * @param operatorName
     *            the name to set
     */
    public void setName(String operatorName) {
        name = operatorName;
    }

    /**
     * Gets the desc.
     *
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Sets the desc.
     *
     * @param desc
     *            the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Checks if is mnemonic.
     *
     * @return the mnemonic
     */
    public Boolean isMnemonic() {
        // Returns a Boolean, so the result may be null when the flag was never set; unboxing it
        // straight to boolean can throw.
        return mnemonic;
    }

    /**
     * Sets the mnemonic.
     *
     * @param mnemonic
     *            the mnemonic to set
     */
    public void setMnemonic(Boolean mnemonic) {
        this.mnemonic = mnemonic;
    }

    /**
     * Checks if is negation.
     *
     * @return the negation
     */
    public Boolean isNegation() {
        // May return null when the flag was never set, so callers must check before unboxing.
        return negation;
    }

    /**
     * Sets the negation.
     *
     * @param negation
     *            the negation to set
     */
    public void setNegation(Boolean negation) {
        this.negation = negation;
    }
}
