package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}connector-entry" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "connectorEntry"
})
@XmlRootElement(name = "connector-group")
public class ConnectorGroup {

    // Stays null until getConnectorEntry creates it when the XML had no entries.
    @XmlElement(name = "connector-entry", required = true)
    protected List<ConnectorEntry> connectorEntry;
    // Required by the schema but not checked when unmarshalling, so it can be null.
    @XmlAttribute(name = "name", required = true)
    protected String name;

    /**
     * Gets the value of the connectorEntry property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the connectorEntry property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getConnectorEntry().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ConnectorEntry }
     *
     *
     */
    public List<ConnectorEntry> getConnectorEntry() {
        // The list is created on first access, so callers can always add to the list that is
        // returned.
        if (connectorEntry == null) {
            connectorEntry = new ArrayList<ConnectorEntry>();
        }
        return this.connectorEntry;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
