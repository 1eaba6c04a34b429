/*
 * Binds a schema's field element through JAXB field access: name and type are required attributes,
 * type written as its AllowedTypes value string, and key is optional.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds a field of a schema: its name, type and whether it is part of the key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "field")
public class Field {

    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "type", required = true)
    protected AllowedTypes type;
    /**
     * Boxed so it can stay null; JAXB writes no key attribute for a null value, so only fields
     * given true or false carry one.
     */
    @XmlAttribute(name = "key")
    protected Boolean key;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public AllowedTypes getType() {
        return type;
    }

    public void setType(AllowedTypes value) {
        this.type = value;
    }

    public void setKey(Boolean value) {
        this.key = value;
    }

}
