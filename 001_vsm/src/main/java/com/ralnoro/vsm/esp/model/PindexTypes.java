package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pindex_types.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="pindex_types">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NCName">
 *     &lt;enumeration value="pi_RBTREE"/>
 *     &lt;enumeration value="pi_HASH"/>
 *     &lt;enumeration value="pi_LN_HASH"/>
 *     &lt;enumeration value="pi_CL_HASH"/>
 *     &lt;enumeration value="pi_FW_HASH"/>
 *     &lt;enumeration value="pi_EMPTY"/>
 *     &lt;enumeration value="pi_HLEVELDB"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "pindex_types")
@XmlEnum
public enum PindexTypes {

    /**
     * Each XmlEnumValue must equal the string passed to the constructor; otherwise fromValue and
     * XML binding disagree.
     */
    @XmlEnumValue("pi_RBTREE")
    PI_RBTREE("pi_RBTREE"),
    @XmlEnumValue("pi_HASH")
    PI_HASH("pi_HASH"),
    @XmlEnumValue("pi_LN_HASH")
    PI_LN_HASH("pi_LN_HASH"),
    @XmlEnumValue("pi_CL_HASH")
    PI_CL_HASH("pi_CL_HASH"),
    @XmlEnumValue("pi_FW_HASH")
    PI_FW_HASH("pi_FW_HASH"),
    @XmlEnumValue("pi_EMPTY")
    PI_EMPTY("pi_EMPTY"),
    @XmlEnumValue("pi_HLEVELDB")
    PI_HLEVELDB("pi_HLEVELDB");
    private final String value;

    PindexTypes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exactly and case-sensitively: "pi_hash" fails.
     */
    public static PindexTypes fromValue(String v) {
        for (PindexTypes c: PindexTypes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Thrown for any text not listed, including null, since null equals no constant.
        throw new IllegalArgumentException(v);
    }

}
