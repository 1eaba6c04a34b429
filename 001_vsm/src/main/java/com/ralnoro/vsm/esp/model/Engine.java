package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
    "espServer",
    "projects"
})
@XmlRootElement(name = "engine")
public class Engine {

    // The propOrder on this class fixes element order on output: esp-server first, then projects.
    @XmlElement(name = "esp-server")
    protected EspServer espServer;
    // Marked required, yet nothing here enforces it; the field stays null until set or read from
    // XML.
    @XmlElement(required = true)
    protected Projects projects;
    // A primitive int, so an absent attribute reads as 0 and is always written on output; the
    // schema type unsignedShort limits valid values to 0..65535.
    @XmlAttribute(name = "port", required = true)
    @XmlSchemaType(name = "unsignedShort")
    protected int port;
    // Kept as raw text; nothing in this class parses or checks the format.
    @XmlAttribute(name = "dateformat")
    protected String dateformat;
    // CollapsedStringAdapter trims the value and reduces inner whitespace runs to one space on
    // read, so "  stop   all " becomes "stop all".
    @XmlAttribute(name = "on-project-fatal")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String onProjectFatal;

    /**
     * Gets the value of the espServer property.
     * 
     * @return
     *     possible object is
     *     {@link EspServer }
     *     
     */
    public EspServer getEspServer() {
        return espServer;
    }

    /**
     * Sets the value of the espServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link EspServer }
     *     
     */
    public void setEspServer(EspServer value) {
        this.espServer = value;
    }

    /**
     * Gets the value of the projects property.
     * 
     * @return
     *     possible object is
     *     {@link Projects }
     *     
     */
    public Projects getProjects() {
        return projects;
    }

    /**
     * Sets the value of the projects property.
     * 
     * @param value
     *     allowed object is
     *     {@link Projects }
     *     
     */
    public void setProjects(Projects value) {
        this.projects = value;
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
        this.port = value;
    }

    /**
     * Gets the value of the dateformat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDateformat() {
        return dateformat;
    }

    /**
     * Sets the value of the dateformat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDateformat(String value) {
        this.dateformat = value;
    }

    /**
     * Gets the value of the onProjectFatal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOnProjectFatal() {
        return onProjectFatal;
    }

    /**
     * Sets the value of the onProjectFatal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOnProjectFatal(String value) {
        this.onProjectFatal = value;
    }

}
