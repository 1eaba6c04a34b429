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
    "functionContext",
    "generate",
    "eventLoops",
    "connectors"
})
@XmlRootElement(name = "window-functional")
public class WindowFunctional
    extends WindowAttr
{

    // The only element declared required here is function-context; the rest may be null.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected SchemaString schemaString;
    // Required only at the schema level; a null value is just omitted when marshalling.
    @XmlElement(name = "function-context", required = true)
    protected FunctionContext functionContext;
    // Plain text element with no format check.
    protected String generate;
    @XmlElement(name = "event-loops")
    protected EventLoops eventLoops;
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
     * Gets the value of the functionContext property.
     * 
     * @return
     *     possible object is
     *     {@link FunctionContext }
     *     
     */
    public FunctionContext getFunctionContext() {
        return functionContext;
    }

    /**
     * Sets the value of the functionContext property.
     * 
     * @param value
     *     allowed object is
     *     {@link FunctionContext }
     *     
     */
    public void setFunctionContext(FunctionContext value) {
        this.functionContext = value;
    }

    /**
     * Gets the value of the generate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGenerate() {
        return generate;
    }

    /**
     * Sets the value of the generate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGenerate(String value) {
        this.generate = value;
    }

    /**
     * Gets the value of the eventLoops property.
     * 
     * @return
     *     possible object is
     *     {@link EventLoops }
     *     
     */
    public EventLoops getEventLoops() {
        return eventLoops;
    }

    /**
     * Sets the value of the eventLoops property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventLoops }
     *     
     */
    public void setEventLoops(EventLoops value) {
        this.eventLoops = value;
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
