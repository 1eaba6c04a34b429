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
@XmlRootElement(name = "window-textsentiment")
public class WindowTextsentiment
    extends WindowAttrNoIO
{

    protected Connectors connectors;
    // Required only for schema validation; without it a missing attribute unmarshals as null.
    @XmlAttribute(name = "sam-file", required = true)
    protected String samFile;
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
     * Gets the value of the samFile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSamFile() {
        return samFile;
    }

    /**
     * Sets the value of the samFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSamFile(String value) {
        this.samFile = value;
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
