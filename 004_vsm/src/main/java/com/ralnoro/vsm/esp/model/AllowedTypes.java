package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for allowed_types.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="allowed_types">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NCName">
 *     &lt;enumeration value="int32"/>
 *     &lt;enumeration value="int64"/>
 *     &lt;enumeration value="double"/>
 *     &lt;enumeration value="money"/>
 *     &lt;enumeration value="date"/>
 *     &lt;enumeration value="stamp"/>
 *     &lt;enumeration value="string"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "allowed_types")
@XmlEnum
public enum AllowedTypes {

    @XmlEnumValue("int32")
    INT_32("int32"),
    @XmlEnumValue("int64")
    INT_64("int64"),
    @XmlEnumValue("double")
    DOUBLE("double"),
    @XmlEnumValue("money")
    MONEY("money"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("stamp")
    STAMP("stamp"),
    @XmlEnumValue("string")
    STRING("string");
    /**
     * The exact string written to and read from XML; it must equal the XmlEnumValue on the same
     * constant.
     */
    private final String value;

    AllowedTypes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Maps a schema string back to its constant by exact, case-sensitive match. An unknown value
     * or null finds no match and throws IllegalArgumentException with the value as message.
     */
    public static AllowedTypes fromValue(String v) {
        for (AllowedTypes c: AllowedTypes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
