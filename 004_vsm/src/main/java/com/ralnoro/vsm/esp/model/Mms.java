package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element name="deliver" type="{}empty"/>
 *         &lt;element ref="{}mms-info"/>
 *         &lt;element ref="{}mms-contents"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="throttle-interval" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="test" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deliver",
    "mmsInfo",
    "mmsContents"
})
@XmlRootElement(name = "mms")
public class Mms {

    // Required in the schema as an element of type empty, held as a String; without an XmlElement
    // annotation it is still bound as element "deliver" by field access, and a null value leaves
    // it out so the output would not validate.
    protected String deliver;
    // Required is declared, but JAXB does not reject a null value when marshalling unless schema
    // validation is switched on.
    @XmlElement(name = "mms-info", required = true)
    protected MmsInfo mmsInfo;
    @XmlElement(name = "mms-contents", required = true)
    protected MmsContents mmsContents;
    // All three attributes are optional and stay null when absent from the input.
    @XmlAttribute(name = "name")
    protected String name;
    // Bound as a List of String on an attribute, so values are written as one space-separated
    // attribute value; for example entries "5" and "sec" marshal as throttle-interval="5 sec".
    @XmlAttribute(name = "throttle-interval")
    protected List<String> throttleInterval;
    // Boxed Boolean so that an absent attribute is kept distinct from false.
    @XmlAttribute(name = "test")
    protected Boolean test;

    /**
     * Gets the value of the deliver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliver() {
        return deliver;
    }

    /**
     * Sets the value of the deliver property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliver(String value) {
        this.deliver = value;
    }

    /**
     * Gets the value of the mmsInfo property.
     * 
     * @return
     *     possible object is
     *     {@link MmsInfo }
     *     
     */
    public MmsInfo getMmsInfo() {
        return mmsInfo;
    }

    /**
     * Sets the value of the mmsInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link MmsInfo }
     *     
     */
    public void setMmsInfo(MmsInfo value) {
        this.mmsInfo = value;
    }

    /**
     * Gets the value of the mmsContents property.
     * 
     * @return
     *     possible object is
     *     {@link MmsContents }
     *     
     */
    public MmsContents getMmsContents() {
        return mmsContents;
    }

    /**
     * Sets the value of the mmsContents property.
     * 
     * @param value
     *     allowed object is
     *     {@link MmsContents }
     *     
     */
    public void setMmsContents(MmsContents value) {
        this.mmsContents = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the throttleInterval property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the throttleInterval property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getThrottleInterval().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getThrottleInterval() {
        // Created lazily so the field stays null until first requested, and callers never receive
        // null.
        if (throttleInterval == null) {
            throttleInterval = new ArrayList<String>();
        }
        return this.throttleInterval;
    }

    /**
     * Gets the value of the test property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTest() {
        // Returns null when the attribute was absent, so unboxing the result directly can throw.
        return test;
    }

    /**
     * Sets the value of the test property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTest(Boolean value) {
        this.test = value;
    }

}
