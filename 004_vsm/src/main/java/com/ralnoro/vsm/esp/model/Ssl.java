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
 *         &lt;element ref="{}certificate"/>
 *         &lt;element ref="{}passphrase"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "ssl")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "certificate", "passphrase" })
public class Ssl 
{

    // Both are required and must appear with certificate first.
    @XmlElement(required = true)
	protected String certificate;
    // Held as a plain string in memory and written back verbatim when the object is marshalled.
    @XmlElement(required = true)
	protected String passphrase;

    /**
	 * Gets the value of the certificate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCertificate() {
		return certificate;
	}

    /**
	 * Sets the value of the certificate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCertificate(String value) {
		this.certificate = value;
	}

    /**
	 * Gets the value of the passphrase property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPassphrase() {
		return passphrase;
	}

    /**
	 * Sets the value of the passphrase property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPassphrase(String value) {
		this.passphrase = value;
	}

}
