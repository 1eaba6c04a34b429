package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class JoinType.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class JoinType extends AbstractDomainEntity {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The Constant NONE. */
    public static final JoinType NONE = new JoinType(1L);

    /** The Constant LEFT_OUTER_JOIN. */
    public static final JoinType LEFT_OUTER_JOIN = new JoinType(2L);

    /** The name of the Join Type. */
    private String name;

    // Public no-argument constructor for frameworks; the constants below go through the private id
    // constructor.
    public JoinType() {
    }

    // Private so that only the NONE and LEFT_OUTER_JOIN constants can be made from a bare id;
    // their names stay null.
    private JoinType(Long id) {
        setId(id);
    }

    /**
     * Get the name of the join type.
     *
     * @return name of join type
     */
    public String getName() {
        return name;
    }

    /**
     * Set name of join type.
     *
     * @param name
     *            the new name
     */
    public void setName(String name) {
        this.name = name;
    }
}
