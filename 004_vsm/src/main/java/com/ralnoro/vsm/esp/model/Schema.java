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
 *         &lt;element ref="{}fields"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="copy" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="copy-keys" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "schema")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fields" })
public class Schema 
{

    // Has no required flag although the schema lists fields without minOccurs, so marshalling a
    // null here silently omits the element.
    protected Fields fields;
    @XmlAttribute(name = "name")
	protected String name;
    @XmlAttribute(name = "copy")
	protected String copy;
    // Boxed so null marks an absent attribute, distinct from an explicit false.
    @XmlAttribute(name = "copy-keys")
	protected Boolean copyKeys;

    /**
	 * Gets the value of the fields property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Fields }
	 *     
	 */
	public Fields getFields() {
		return fields;
	}

    /**
	 * Sets the value of the fields property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Fields }
	 *     
	 */
	public void setFields(Fields value) {
		this.fields = value;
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
	 *         &lt;element ref="{}field" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "field" })
	public static class Fields 
	{

        // At least one field is expected by the schema; an empty list writes no field elements.
        @XmlElement(required = true)
		protected List<Field> field;

        /**
		 * Gets the value of the field property.
		 * 
		 * <p>This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the field property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getField().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link Field }
		 * 
		 * 
		 */
		public List<Field> getField() {
			// Never returns null after the first call; repeated calls return the same list
			// instance.
			if (field == null)
            {
				field = new ArrayList<Field>();
            }

			return this.field;
		}

    }

}
