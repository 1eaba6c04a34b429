package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "initializer",
    "udfs"
})
@XmlRootElement(name = "expr-initialize")
public class ExprInitialize {

    // Both children are optional, so either may be null after reading; propOrder puts initializer
    // before udfs on output.
    protected Initializer initializer;
    protected Udfs udfs;

    /**
     * Gets the value of the initializer property.
     * 
     * @return
     *     possible object is
     *     {@link Initializer }
     *     
     */
    public Initializer getInitializer() {
        return initializer;
    }

    /**
     * Sets the value of the initializer property.
     * 
     * @param value
     *     allowed object is
     *     {@link Initializer }
     *     
     */
    public void setInitializer(Initializer value) {
        this.initializer = value;
    }

    /**
     * Gets the value of the udfs property.
     * 
     * @return
     *     possible object is
     *     {@link Udfs }
     *     
     */
    public Udfs getUdfs() {
        return udfs;
    }

    /**
     * Sets the value of the udfs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Udfs }
     *     
     */
    public void setUdfs(Udfs value) {
        this.udfs = value;
    }

}
