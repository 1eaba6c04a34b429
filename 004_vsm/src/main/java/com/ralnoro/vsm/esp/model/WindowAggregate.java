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
 *     &lt;extension base="{}window_attr">
 *       &lt;sequence>
 *         &lt;element ref="{}schema" minOccurs="0"/>
 *         &lt;element ref="{}schema-string" minOccurs="0"/>
 *         &lt;element name="output">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;choice maxOccurs="unbounded">
 *                   &lt;element ref="{}field-plug"/>
 *                   &lt;element ref="{}field-expr"/>
 *                 &lt;/choice>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{}connectors" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "window-aggregate")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "schema", "schemaString", "output", "connectors" })
public class WindowAggregate extends WindowAttr
{

    // schema and schema-string are both optional; nothing here prevents setting both or neither.
    protected Schema schema;
    @XmlElement(name = "schema-string")
	protected SchemaString schemaString;
    // This Output is the nested WindowAggregate.Output, not Pattern.Output; the two share a simple
    // name but map different child elements.
    @XmlElement(required = true)
	protected Output output;
	// Optional and null when absent; written last, after output.
	protected Connectors connectors;

    /**
	 * Gets the value of the schema property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Schema }
	 *     
	 */
	public Schema getSchema() {
		return schema;
	}

    /**
	 * Sets the value of the schema property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Schema }
	 *     
	 */
	public void setSchema(Schema value) {
		this.schema = value;
	}

    /**
	 * Gets the value of the schemaString property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SchemaString }
	 *     
	 */
	public SchemaString getSchemaString() {
		return schemaString;
	}

    /**
	 * Sets the value of the schemaString property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SchemaString }
	 *     
	 */
	public void setSchemaString(SchemaString value) {
		this.schemaString = value;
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
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;choice maxOccurs="unbounded">
	 *         &lt;element ref="{}field-plug"/>
	 *         &lt;element ref="{}field-expr"/>
	 *       &lt;/choice>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "fieldPlug", "fieldExpr" })
	public static class Output {

        // The schema allows field-plug and field-expr interleaved, but two separate lists with
        // propOrder write all field-plug elements before all field-expr ones, so mixed document
        // order is not preserved on a round trip.
        @XmlElement(name = "field-plug")
		protected List<FieldPlug> fieldPlug;
        // Only the text of each field-expr is kept as a string; any attributes on those elements
        // are not mapped here.
        @XmlElement(name = "field-expr")
		protected List<String> fieldExpr;

        /**
		 * Gets the value of the fieldPlug property.
		 * 
		 * <p>This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the fieldPlug property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getFieldPlug().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link FieldPlug }
		 * 
		 * 
		 */
		public List<FieldPlug> getFieldPlug() {
			// Never returns null to callers; the list is created on first access and shared
			// afterward.
			if (fieldPlug == null)
            {
				fieldPlug = new ArrayList<FieldPlug>();
            }

			return this.fieldPlug;
		}

        /**
		 * Gets the value of the fieldExpr property.
		 * 
		 * <p>This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the fieldExpr property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getFieldExpr().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link String }
		 * 
		 * 
		 */
		public List<String> getFieldExpr() {
			// Same lazy pattern; adding to the returned list is the only way to populate it.
			if (fieldExpr == null)
            {
				fieldExpr = new ArrayList<String>();
            }

			return this.fieldExpr;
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
		 *       &lt;attribute name="plugin" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *       &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *       &lt;attribute name="additive" type="{http://www.w3.org/2001/XMLSchema}boolean" />
		 *       &lt;attribute name="additive-insert-only" type="{http://www.w3.org/2001/XMLSchema}boolean" />
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class FieldPlug {

            @XmlAttribute(name = "plugin", required = true)
			protected String plugin;
            @XmlAttribute(name = "function", required = true)
			protected String function;
            /**
             * additive and additive-insert-only are optional, so null means unspecified rather
             * than false.
             */
            @XmlAttribute(name = "additive")
			protected Boolean additive;
            @XmlAttribute(name = "additive-insert-only")
			protected Boolean additiveInsertOnly;

            /**
			 * Gets the value of the plugin property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link String }
			 *     
			 */
			public String getPlugin() {
				return plugin;
			}

            /**
			 * Sets the value of the plugin property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link String }
			 *     
			 */
			public void setPlugin(String value) {
				this.plugin = value;
			}

            /**
			 * Gets the value of the function property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link String }
			 *     
			 */
			public String getFunction() {
				return function;
			}

            /**
			 * Sets the value of the function property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link String }
			 *     
			 */
			public void setFunction(String value) {
				this.function = value;
			}

            /**
			 * Gets the value of the additive property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link Boolean }
			 *     
			 */
			public Boolean isAdditive() {
				return additive;
			}

            /**
			 * Sets the value of the additive property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link Boolean }
			 *     
			 */
			public void setAdditive(Boolean value) {
				this.additive = value;
			}

            /**
			 * Gets the value of the additiveInsertOnly property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link Boolean }
			 *     
			 */
			public Boolean isAdditiveInsertOnly() {
				return additiveInsertOnly;
			}

            /**
			 * Sets the value of the additiveInsertOnly property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link Boolean }
			 *     
			 */
			public void setAdditiveInsertOnly(Boolean value) {
				this.additiveInsertOnly = value;
			}

        }

    }

}
