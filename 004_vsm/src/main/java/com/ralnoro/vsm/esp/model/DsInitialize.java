/*
 * Maps an empty ds-initialize element that carries only three optional attributes:
 * sas-log-location, sas-connection-key and sas-command. Every field is a String or a nullable
 * wrapper, so a missing attribute reads as null.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ds-initialize")
public class DsInitialize {

    @XmlAttribute(name = "sas-log-location")
    protected String sasLogLocation;
    /**
     * The unsignedShort schema type allows 0 to 65535, which exceeds Short, so Integer is used.
     */
    @XmlAttribute(name = "sas-connection-key")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer sasConnectionKey;
    @XmlAttribute(name = "sas-command")
    protected String sasCommand;

    public String getSasLogLocation() {
        return sasLogLocation;
    }

    public void setSasLogLocation(String value) {
        this.sasLogLocation = value;
    }

    public Integer getSasConnectionKey() {
        return sasConnectionKey;
    }

    public void setSasConnectionKey(Integer value) {
        this.sasConnectionKey = value;
    }

    public String getSasCommand() {
        return sasCommand;
    }

    public void setSasCommand(String value) {
        this.sasCommand = value;
    }

}
