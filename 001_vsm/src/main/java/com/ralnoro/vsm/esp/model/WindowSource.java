package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schema",
    "schemaString",
    "retention",
    "connectors"
})
@XmlRootElement(name = "window-source")
public class WindowSource
    extends WindowAttr
{

    // Both schema forms are optional and independent; nothing enforces that exactly one is given.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected String schemaString;
    protected Retention retention;
    protected Connectors connectors;
    // Boxed Boolean so an absent attribute stays null, distinct from an explicit false; unboxing
    // the getter result without a null check throws.
    @XmlAttribute(name = "autogen-key")
    protected Boolean autogenKey;

    /**
     * Gets the value of the schema property.
     * 
     * @return
     *     possible object is
     *     {@link Schema }
     *     
     */
    public Schema getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     * @param value
     *     allowed object is
     *     {@link Schema }
     *     
     */
    public void setSchema(Schema value) {
        this.schema = value;
    }

    /**
     * Gets the value of the schemaString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchemaString() {
        return schemaString;
    }

    /**
     * Sets the value of the schemaString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchemaString(String value) {
        this.schemaString = value;
    }

    /**
     * Gets the value of the retention property.
     * 
     * @return
     *     possible object is
     *     {@link Retention }
     *     
     */
    public Retention getRetention() {
        return retention;
    }

    /**
     * Sets the value of the retention property.
     * 
     * @param value
     *     allowed object is
     *     {@link Retention }
     *     
     */
    public void setRetention(Retention value) {
        this.retention = value;
    }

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
     * Gets the value of the autogenKey property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAutogenKey() {
        // Returns null when the attribute is missing, not false.
        return autogenKey;
    }

    /**
     * Sets the value of the autogenKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutogenKey(Boolean value) {
        this.autogenKey = value;
    }

}
