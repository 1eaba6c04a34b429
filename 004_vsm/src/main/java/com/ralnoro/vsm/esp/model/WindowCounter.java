package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Windows javaDocs in herein as they remain mostly consistent with usage.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "connectors"
})
@XmlRootElement(name = "window-counter")
public class WindowCounter
    extends WindowAttr
{
    
    // The only child element; count-interval and clear-interval are attributes.
    protected Connectors connectors;
    // Lists bound to attributes are joined with spaces, so an entry containing whitespace reads
    // back as several entries.
    @XmlAttribute(name = "count-interval")
    protected List<String> countInterval;
    @XmlAttribute(name = "clear-interval")
    protected List<String> clearInterval;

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
     * Gets the value of the countInterval property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the countInterval property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCountInterval().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCountInterval() {
        // Created on demand; an empty list leaves the attribute off the output.
        if (countInterval == null) {
            countInterval = new ArrayList<String>();
        }
        return this.countInterval;
    }

    /**
     * Gets the value of the clearInterval property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the clearInterval property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClearInterval().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getClearInterval() {
        // The same lazy rule as countInterval; the getter never returns null.
        if (clearInterval == null) {
            clearInterval = new ArrayList<String>();
        }
        return this.clearInterval;
    }

}
