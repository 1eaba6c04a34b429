package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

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
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fields" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;attribute name="left" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *                 &lt;attribute name="right" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
        "fields"
})
@XmlRootElement(name = "conditions")
public class Conditions {

    // The list is required by the schema, but it stays null until getFields is called if no
    // element was read.
    @XmlElement(required = true)
    protected List<Conditions.Fields> fields;

    /**
     * Gets the value of the fields property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Conditions.Fields }
     *
     *
     */
    public List<Conditions.Fields> getFields() {
        // The list is created on first access, so this getter never returns null and is the way to
        // add entries.
        if (fields == null) {
            fields = new ArrayList<Conditions.Fields>();
        }
        return this.fields;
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
     *       &lt;attribute name="left" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *       &lt;attribute name="right" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Fields {

        /**
         * The collapsed string adapter trims the value and turns runs of whitespace into single
         * spaces as it is read.
         */
        @XmlAttribute(name = "left", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "NCName")
        protected String left;
        /**
         * Like left, this is required, but a missing value is not checked when unmarshalling, so
         * it can still be null.
         */
        @XmlAttribute(name = "right", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "NCName")
        protected String right;

        /**
         * Gets the value of the left property.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getLeft() {
            return left;
        }

        /**
         * Sets the value of the left property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setLeft(String value) {
            this.left = value;
        }

        /**
         * Gets the value of the right property.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getRight() {
            return right;
        }

        /**
         * Sets the value of the right property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setRight(String value) {
            this.right = value;
        }

    }

}
