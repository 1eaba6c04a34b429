/*
 * Maps an empty finalized-callback element that carries two required attributes, name and
 * function. Both are plain text, with no further checks here.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "finalized-callback")
public class FinalizedCallback {

    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "function", required = true)
    protected String function;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String value) {
        this.function = value;
    }

}
