package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}http-admin-server" minOccurs="0"/>
 *         &lt;element ref="{}http-pubsub-server" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "httpAdminServer",
    "httpPubsubServer"
})
@XmlRootElement(name = "http-servers")
public class HttpServers {

    // Both children are optional, so either or both may be null; the propOrder above fixes the
    // admin server before the pubsub server when marshalled.
    @XmlElement(name = "http-admin-server")
    protected HttpAdminServer httpAdminServer;
    // Null here simply omits the http-pubsub-server element; callers reading it must handle null.
    @XmlElement(name = "http-pubsub-server")
    protected HttpPubsubServer httpPubsubServer;

    /**
     * Gets the value of the httpAdminServer property.
     * 
     * @return
     *     possible object is
     *     {@link HttpAdminServer }
     *     
     */
    public HttpAdminServer getHttpAdminServer() {
        return httpAdminServer;
    }

    /**
     * Sets the value of the httpAdminServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link HttpAdminServer }
     *     
     */
    public void setHttpAdminServer(HttpAdminServer value) {
        // Passing null removes the element from marshalled output rather than writing an empty
        // one.
        this.httpAdminServer = value;
    }

    /**
     * Gets the value of the httpPubsubServer property.
     * 
     * @return
     *     possible object is
     *     {@link HttpPubsubServer }
     *     
     */
    public HttpPubsubServer getHttpPubsubServer() {
        return httpPubsubServer;
    }

    /**
     * Sets the value of the httpPubsubServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link HttpPubsubServer }
     *     
     */
    public void setHttpPubsubServer(HttpPubsubServer value) {
        // Passing null removes the element from marshalled output rather than writing an empty
        // one.
        this.httpPubsubServer = value;
    }

}
