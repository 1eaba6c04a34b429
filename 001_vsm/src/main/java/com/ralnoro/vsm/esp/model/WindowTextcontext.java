package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "connectors"
})
@XmlRootElement(name = "window-textcontext")
public class WindowTextcontext
    extends WindowAttrNoIO
{

    // The only child element; the rest of this window lives in attributes.
    protected Connectors connectors;
    // Required in the schema; no adapter, so whitespace in the value is kept.
    @XmlAttribute(name = "liti-files", required = true)
    protected String litiFiles;
    // Collapsed on read like other NCName attributes here; null if the attribute is missing
    // despite being required.
    @XmlAttribute(name = "text-field", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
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
