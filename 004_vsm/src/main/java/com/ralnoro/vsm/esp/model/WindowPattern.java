package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Windows\Views javaDocs in herein as they remain mostly consistent with usage.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schema",
    "schemaString",
    "patterns",
    "connectors"
})
@XmlRootElement(name = "window-pattern")
public class WindowPattern
    extends WindowAttrNoIO
{

    // Inherits index and pubsub-index from the no-IO base; its own children are written after the
    // base's elements.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected SchemaString schemaString;
    // Required by the schema; a null value produces no patterns element instead of an error.
    @XmlElement(required = true)
    protected Patterns patterns;
    protected Connectors connectors;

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
     *     {@link SchemaString }
     *     
     */
    public SchemaString getSchemaString() {
        return schemaString;
    }

    /**
     * Sets the value of the schemaString property.
     * 
     * @param value
     *     allowed object is
     *     {@link SchemaString }
     *     
     */
    public void setSchemaString(SchemaString value) {
        this.schemaString = value;
    }

    /**
     * Gets the value of the patterns property.
     * 
     * @return
     *     possible object is
     *     {@link Patterns }
     *     
     */
    public Patterns getPatterns() {
        return patterns;
    }

    /**
     * Sets the value of the patterns property.
     * 
     * @param value
     *     allowed object is
     *     {@link Patterns }
     *     
     */
    public void setPatterns(Patterns value) {
        this.patterns = value;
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

}
