package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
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
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}events"/>
 *         &lt;element ref="{}logic"/>
 *         &lt;element ref="{}output"/>
 *         &lt;element ref="{}timefields" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="index" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "pattern")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "events", "logic", "output", "timefields" })
public class Pattern 
{

    // The events, logic and output elements are marked required, so marshalling writes them even
    // when null; a null value is emitted as an empty or absent element depending on the provider,
    // and schema validation on unmarshal rejects a document missing any of them.
    @XmlElement(required = true)
	protected Events events;
    @XmlElement(required = true)
	protected String logic;
    @XmlElement(required = true)
	protected Output output;
    // Optional in the schema (minOccurs 0), so this stays null when the element is absent; callers
    // must check before dereferencing.
    protected Timefields timefields;
    // Attributes are optional here, so name and index are null when omitted rather than empty
    // strings.
    @XmlAttribute(name = "name")
	protected String name;
    // Kept as a plain string, unlike Project and WindowAttr where index is typed as PindexTypes;
    // no enumeration check applies to this value.
    @XmlAttribute(name = "index")
	protected String index;

    /**
	 * Gets the value of the events property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Events }
	 *     
	 */
	public Events getEvents() {
		return events;
	}

    /**
	 * Sets the value of the events property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Events }
	 *     
	 */
	public void setEvents(Events value) {
		this.events = value;
	}

    /**
	 * Gets the value of the logic property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLogic() {
		return logic;
	}

    /**
	 * Sets the value of the logic property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLogic(String value) {
		this.logic = value;
	}

    /**
	 * Gets the value of the output property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Output }
	 *     
	 */
	public Output getOutput() {
		return output;
	}

    /**
	 * Sets the value of the output property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Output }
	 *     
	 */
	public void setOutput(Output value) {
		this.output = value;
	}

    /**
	 * Gets the value of the timefields property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Timefields }
	 *     
	 */
	public Timefields getTimefields() {
		return timefields;
	}

    /**
	 * Sets the value of the timefields property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Timefields }
	 *     
	 */
	public void setTimefields(Timefields value) {
		this.timefields = value;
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
	 * Gets the value of the index property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIndex() {
		return index;
	}

    /**
	 * Sets the value of the index property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIndex(String value) {
		this.index = value;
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
	 *       &lt;choice maxOccurs="unbounded">
	 *         &lt;element name="field-expr">
	 *           &lt;complexType>
	 *             &lt;simpleContent>
	 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *                 &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *               &lt;/extension>
	 *             &lt;/simpleContent>
	 *           &lt;/complexType>
	 *         &lt;/element>
	 *         &lt;element name="field-selection">
	 *           &lt;complexType>
	 *             &lt;complexContent>
	 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *                 &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *                 &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *               &lt;/restriction>
	 *             &lt;/complexContent>
	 *           &lt;/complexType>
	 *         &lt;/element>
	 *       &lt;/choice>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "fieldExprOrFieldSelection" })
	public static class Output 
	{

        // One list holds both element kinds in document order, so an interleaved sequence of
        // field-expr and field-selection survives a round trip; only FieldExpr and FieldSelection
        // instances may be added, since any other type cannot be mapped to an element name on
        // marshal.
        @XmlElements({ @XmlElement(name = "field-expr", type = com.ralnoro.vsm.esp.model.Pattern.Output.FieldExpr.class), @XmlElement(name = "field-selection", type = com.ralnoro.vsm.esp.model.Pattern.Output.FieldSelection.class) })
		protected List<Object> fieldExprOrFieldSelection;

        /**
		 * Gets the value of the fieldExprOrFieldSelection property.
		 * 
		 * <p>This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the fieldExprOrFieldSelection property
		 * property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getFieldExprOrFieldSelection().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link com.ralnoro.vsm.esp.model.Pattern.Output.FieldExpr }
		 * {@link com.ralnoro.vsm.esp.model.Pattern.Output.FieldSelection }
		 * 
		 * 
		 */
		public List<Object> getFieldExprOrFieldSelection() {
			// Created lazily so an output with no children reads as an empty list instead of null;
			// after this call the field is never null again.
			if (fieldExprOrFieldSelection == null)
            {
				fieldExprOrFieldSelection = new ArrayList<Object>();
            }

			// The live list is returned, so adding to or removing from it changes what is
			// marshalled.
			return this.fieldExprOrFieldSelection;
		}

        /**
		 * <p>Java class for anonymous complex type.
		 * 
		 * <p>The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;simpleContent>
		 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
		 *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *     &lt;/extension>
		 *   &lt;/simpleContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
        @XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "value" })
		public static class FieldExpr {

            // The element text becomes this value, which is why the type cannot also carry child
            // elements.
            @XmlValue
			protected String value;
            // Required only in the schema sense; nothing here stops it being null, and a null node
            // is simply left out when marshalled.
            @XmlAttribute(name = "node", required = true)
			protected String node;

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
			 * Gets the value of the node property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link String }
			 *     
			 */
			public String getNode() {
				return node;
			}

            /**
			 * Sets the value of the node property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link String }
			 *     
			 */
			public void setNode(String value) {
				this.node = value;
			}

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
		 *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class FieldSelection {

            /**
             * Both attributes are required by the schema, yet the setters accept null; validation,
             * if enabled, is where a missing one is caught.
             */
            @XmlAttribute(name = "node", required = true)
			protected String node;
            @XmlAttribute(name = "name", required = true)
			protected String name;

            /**
			 * Gets the value of the node property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link String }
			 *     
			 */
			public String getNode() {
				return node;
			}

            /**
			 * Sets the value of the node property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link String }
			 *     
			 */
			public void setNode(String value) {
				this.node = value;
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

        }

    }

}
