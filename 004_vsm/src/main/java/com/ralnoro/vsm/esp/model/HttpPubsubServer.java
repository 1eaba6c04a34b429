package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element name="ssl" type="{}ssl" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ssl"
})
@XmlRootElement(name = "http-pubsub-server")
public class HttpPubsubServer {

    // Optional child element; null means no ssl element is written and none was present when read.
    protected Ssl ssl;
    // The schema type is unsignedShort (0 to 65535) but the field is an int, so nothing here stops
    // a negative or larger value from being set and marshalled.
    @XmlAttribute(name = "port", required = true)
    @XmlSchemaType(name = "unsignedShort")
    protected int port;

    /**
     * Gets the value of the ssl property.
     * 
     * @return
     *     possible object is
     *     {@link Ssl }
     *     
     */
    public Ssl getSsl() {
        return ssl;
    }

    /**
     * Sets the value of the ssl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ssl }
     *     
     */
    public void setSsl(Ssl value) {
        this.ssl = value;
    }

    /**
     * Gets the value of the port property.
     * 
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     * 
     */
    public void setPort(int value) {
        // No range check is made; callers must keep the value within 0 to 65535 to produce a
        // document that validates.
        this.port = value;
    }

}
