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
 *         &lt;element ref="{}deliver" minOccurs="0"/>
 *         &lt;element ref="{}sms-info"/>
 *         &lt;element ref="{}sms-contents"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="throttle-interval" type="{}JavaStringList" />
 *       &lt;attribute name="test" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "sms")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "deliver", "smsInfo", "smsContents" })
public class Sms 
{

    // Optional element mapped by field name; it stays null when absent and must precede sms-info
    // on output.
    protected String deliver;
    @XmlElement(name = "sms-info", required = true)
	protected SmsInfo smsInfo;
    // sms-info and sms-contents are both required and must appear in this order after deliver.
    @XmlElement(name = "sms-contents", required = true)
	protected SmsContents smsContents;
    @XmlAttribute(name = "name")
	protected String name;
    // A list-valued attribute split on whitespace, so throttle-interval="5 minutes" becomes two
    // entries, "5" and "minutes".
    @XmlAttribute(name = "throttle-interval")
	protected List<String> throttleInterval;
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
	 * Gets the value of the smsInfo property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SmsInfo }
	 *     
	 */
	public SmsInfo getSmsInfo() {
		return smsInfo;
	}

    /**
	 * Sets the value of the smsInfo property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SmsInfo }
	 *     
	 */
	public void setSmsInfo(SmsInfo value) {
		this.smsInfo = value;
	}

    /**
	 * Gets the value of the smsContents property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SmsContents }
	 *     
	 */
	public SmsContents getSmsContents() {
		return smsContents;
	}

    /**
	 * Sets the value of the smsContents property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SmsContents }
	 *     
	 */
	public void setSmsContents(SmsContents value) {
		this.smsContents = value;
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
	 * <p>This accessor method returns a reference to the live list,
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
		// Lazily created so callers always get a list; an empty list marshals as no attribute or
		// an empty one depending on the provider.
		if (throttleInterval == null)
        {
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
