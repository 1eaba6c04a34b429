package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="copy" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="copy-keys" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "schema-string")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
public class SchemaString 
{

    // The element's text content maps to this field, while copy and copy-keys come from attributes
    // of the same element.
    @XmlValue
	protected String value;
    @XmlAttribute(name = "copy")
	protected String copy;
    // Null when the attribute is absent; unboxing the getter result without a check throws.
    @XmlAttribute(name = "copy-keys")
	protected Boolean copyKeys;

    /**
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValue() {
		return value;
	}

    /**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValue(String value) {
		this.value = value;
	}

    /**
	 * Gets the value of the copy property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCopy() {
		return copy;
	}

    /**
	 * Sets the value of the copy property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCopy(String value) {
		this.copy = value;
	}

    /**
	 * Gets the value of the copyKeys property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isCopyKeys() {
		return copyKeys;
	}

    /**
	 * Sets the value of the copyKeys property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setCopyKeys(Boolean value) {
		this.copyKeys = value;
	}

}
