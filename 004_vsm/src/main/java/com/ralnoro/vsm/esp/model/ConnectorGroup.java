/*
 * Maps a connector-group element with a required name attribute, an optional description child and
 * a list of connector-entry children, written in that child order on marshalling.
 */
package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "description",
    "connectorEntry"
})
@XmlRootElement(name = "connector-group")
public class ConnectorGroup {

    protected String description;
    @XmlElement(name = "connector-entry", required = true)
    protected List<ConnectorEntry> connectorEntry;
    @XmlAttribute(name = "name", required = true)
    protected String name;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Creates the list on first call and returns it live. With no setter, entries are added
    // through this list, and an element without connector-entry children yields an empty list
    // rather than null.
    public List<ConnectorEntry> getConnectorEntry() {
        if (connectorEntry == null) {
            connectorEntry = new ArrayList<ConnectorEntry>();
        }
        return this.connectorEntry;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
