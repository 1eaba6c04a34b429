package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only connectors is a child element here; the two required values are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "connectors"
})
@XmlRootElement(name = "window-textcontext")
public class WindowTextcontext
    extends WindowAttrNoIO
{

    protected Connectors connectors;
    // Held as one string; any splitting into several files is up to the caller.
    @XmlAttribute(name = "liti-files", required = true)
    protected String litiFiles;
    @XmlAttribute(name = "text-field", required = true)
    protected String textField;

    /**
     * Gets the value of the connectors property.
     * 
     * @return
     *     possible object is
     *     {@link Connectors }
     *     
     */
    public Connectors getConnectors() {
        return connectors;
    }

    /**
     * Sets the value of the connectors property.
     * 
     * @param value
     *     allowed object is
     *     {@link Connectors }
     *     
     */
    public void setConnectors(Connectors value) {
        this.connectors = value;
    }

    /**
     * Gets the value of the litiFiles property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLitiFiles() {
        return litiFiles;
    }

    /**
     * Sets the value of the litiFiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLitiFiles(String value) {
        this.litiFiles = value;
    }

    /**
     * Gets the value of the textField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTextField() {
        return textField;
    }

    /**
     * Sets the value of the textField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTextField(String value) {
        this.textField = value;
    }

}
