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
 * <p>
 * This window specialization supports the computation of group by aggregates.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}window_attr">
 *       &lt;sequence>
 *         &lt;element ref="{}schema" minOccurs="0"/>
 *         &lt;element name="schema-string" type="{}string" minOccurs="0"/>
 *         &lt;element name="output">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;group ref="{}input_param"/>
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
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "schema", "schemaString", "output", "connectors" })
@XmlRootElement(name = "window-aggregate")
public class WindowAggregate extends WindowAttr {

	// Schema and schema-string are both optional and both can be set at once; this class does not
	// enforce choosing one.
	protected Schema schema;
	// Holds the schema as one text value, an alternative to the structured schema element above.
	@XmlElement(name = "schema-string")
	protected String schemaString;
	// Output is required by the schema, yet stays null if the element is missing when reading.
	@XmlElement(required = true)
	protected WindowAggregate.Output output;
	// The element is written after output because propOrder lists it last.
	protected Connectors connectors;

	/**
	 * Gets the value of the schema property.
	 * 
	 * @return possible object is {@link Schema }
	 * 
	 */
	public Schema getSchema() {
		// Null when the document gave no schema element.
		return schema;
	}

	/**
	 * Sets the value of the schema property.
	 * 
	 * @param value allowed object is {@link Schema }
	 * 
	 */
	public void setSchema(Schema value) {
		this.schema = value;
	}

	/**
	 * Gets the value of the schemaString property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSchemaString() {
		return schemaString;
	}

	/**
	 * Sets the value of the schemaString property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSchemaString(String value) {
		this.schemaString = value;
	}

	/**
	 * Gets the value of the output property.
	 * 
	 * @return possible object is {@link WindowAggregate.Output }
	 * 
	 */
	public WindowAggregate.Output getOutput() {
		// May be null after reading, so callers should check before reading field plugs or
		// expressions.
		return output;
	}

	/**
	 * Sets the value of the output property.
	 * 
	 * @param value allowed object is {@link WindowAggregate.Output }
	 * 
	 */
	public void setOutput(WindowAggregate.Output value) {
		this.output = value;
	}

	/**
	 * Gets the value of the connectors property.
	 * 
	 * @return possible object is {@link Connectors }
	 * 
	 */
	public Connectors getConnectors() {
		return connectors;
	}

	/**
	 * Sets the value of the connectors property.
	 * 
	 * @param value allowed object is {@link Connectors }
	 * 
	 */
	public void setConnectors(Connectors value) {
		this.connectors = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;group ref="{}input_param"/>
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

		// Listed before field-expr in propOrder, so all field-plug elements are written ahead of
		// any field-expr elements, the reverse of WindowCompute.
		@XmlElement(name = "field-plug")
		protected List<WindowAggregate.Output.FieldPlug> fieldPlug;
		// Each entry is the raw expression text of one field-expr element.
		@XmlElement(name = "field-expr")
		protected List<String> fieldExpr;

		/**
		 * Gets the value of the fieldPlug property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot.
		 * Therefore any modification you make to the returned list will be present
		 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
		 * for the fieldPlug property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getFieldPlug().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link WindowAggregate.Output.FieldPlug }
		 * 
		 * 
		 */
		public List<WindowAggregate.Output.FieldPlug> getFieldPlug() {
			// Lazy creation gives an empty list, never null, when no field-plug elements were
			// present.
			if (fieldPlug == null) {
				fieldPlug = new ArrayList<WindowAggregate.Output.FieldPlug>();
			}
			// Returns the live backing list; add to it to emit more field-plug elements.
			return this.fieldPlug;
		}

		/**
		 * Gets the value of the fieldExpr property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot.
		 * Therefore any modification you make to the returned list will be present
		 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
		 * for the fieldExpr property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getFieldExpr().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link String }
		 * 
		 * 
		 */
		public List<String> getFieldExpr() {
			// Created on demand so an output with only field plugs still gives a non-null empty
			// list here.
			if (fieldExpr == null) {
				fieldExpr = new ArrayList<String>();
			}
			// Modifications to this list change what is marshalled.
			return this.fieldExpr;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within
		 * this class.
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
			 * Boolean wrapper so an absent attribute stays null, distinct from an explicit false.
			 */
			@XmlAttribute(name = "additive")
			protected Boolean additive;
			/**
			 * Also null when the attribute is omitted; this class applies no default.
			 */
			@XmlAttribute(name = "additive-insert-only")
			protected Boolean additiveInsertOnly;

			/**
			 * Gets the value of the plugin property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getPlugin() {
				return plugin;
			}

			/**
			 * Sets the value of the plugin property.
			 * 
			 * @param value allowed object is {@link String }
			 * 
			 */
			public void setPlugin(String value) {
				this.plugin = value;
			}

			/**
			 * Gets the value of the function property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getFunction() {
				return function;
			}

			/**
			 * Sets the value of the function property.
			 * 
			 * @param value allowed object is {@link String }
			 * 
			 */
			public void setFunction(String value) {
				this.function = value;
			}

			/**
			 * Gets the value of the additive property.
			 * 
			 * @return possible object is {@link Boolean }
			 * 
			 */
			public Boolean isAdditive() {
				// Returns null, not false, when the attribute was not present; unboxing that into
				// a boolean throws NullPointerException.
				return additive;
			}

			/**
			 * Sets the value of the additive property.
			 * 
			 * @param value allowed object is {@link Boolean }
			 * 
			 */
			public void setAdditive(Boolean value) {
				this.additive = value;
			}

			/**
			 * Gets the value of the additiveInsertOnly property.
			 * 
			 * @return possible object is {@link Boolean }
			 * 
			 */
			public Boolean isAdditiveInsertOnly() {
				// Can be null; callers need a null check before treating it as a plain boolean.
				return additiveInsertOnly;
			}

			/**
			 * Sets the value of the additiveInsertOnly property.
			 * 
			 * @param value allowed object is {@link Boolean }
			 * 
			 */
			public void setAdditiveInsertOnly(Boolean value) {
				this.additiveInsertOnly = value;
			}

		}

	}

}
