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
    "smtp",
    "deliveryChannels"
})
@XmlRootElement(name = "window-notification")
public class WindowNotification
    extends WindowAttrNoIONoIDX
{

    // Extends the base without index, so this window has no index or pubsub-index attributes.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected SchemaString schemaString;
    // Optional here, unlike in window-functional where function-context is required.
    @XmlElement(name = "function-context")
    protected FunctionContext functionContext;
    // Required by the schema, but a null value is omitted when marshalling.
    @XmlElement(required = true)
    protected Smtp smtp;
    // Required as well; it is left out silently when null.
    @XmlElement(name = "delivery-channels", required = true)
    protected DeliveryChannels deliveryChannels;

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
     * Gets the value of the smtp property.
     * 
     * @return
     *     possible object is
     *     {@link Smtp }
     *     
     */
    public Smtp getSmtp() {
        return smtp;
    }

    /**
     * Sets the value of the smtp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Smtp }
     *     
     */
    public void setSmtp(Smtp value) {
        this.smtp = value;
    }

    /**
     * Gets the value of the deliveryChannels property.
     * 
     * @return
     *     possible object is
     *     {@link DeliveryChannels }
     *     
     */
    public DeliveryChannels getDeliveryChannels() {
        return deliveryChannels;
    }

    /**
     * Sets the value of the deliveryChannels property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeliveryChannels }
     *     
     */
    public void setDeliveryChannels(DeliveryChannels value) {
        this.deliveryChannels = value;
    }

}
