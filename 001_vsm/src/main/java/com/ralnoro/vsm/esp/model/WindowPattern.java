package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
    "patterns",
    "connectors"
})
@XmlRootElement(name = "window-pattern")
public class WindowPattern
    extends WindowAttrNoIO
{

    // schema and schema-string are separate optional elements written in that order; nothing here
    // stops both or neither from being set.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected String schemaString;
    // Required in the schema, yet still null if the document lacks a patterns element.
    @XmlElement(required = true)
    protected Patterns patterns;
    // Written last, after patterns, per propOrder.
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
