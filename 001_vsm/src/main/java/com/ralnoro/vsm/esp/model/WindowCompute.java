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
 * This window specialization supports re-computation and projection.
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
 *         &lt;element ref="{}expr-initialize" minOccurs="0"/>
 *         &lt;element ref="{}context-plugin" minOccurs="0"/>
 *         &lt;element ref="{}schema" minOccurs="0"/>
 *         &lt;element name="schema-string" type="{}string" minOccurs="0"/>
 *         &lt;element name="output">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="field-expr" type="{}ESPlang" maxOccurs="unbounded" minOccurs="0"/>
 *                   &lt;element name="field-plug" maxOccurs="unbounded" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;attribute name="plugin" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                           &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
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
@XmlType(name = "", propOrder = { "exprInitialize", "contextPlugin", "schema", "schemaString", "output", "connectors" })
@XmlRootElement(name = "window-compute")
public class WindowCompute extends WindowAttr {

	// Element order follows propOrder: expr-initialize, context-plugin, schema, schema-string,
	// output, connectors; reordering that list changes the XML produced.
	@XmlElement(name = "expr-initialize")
	protected ExprInitialize exprInitialize;
	// Optional, so null when the context-plugin element is absent.
	@XmlElement(name = "context-plugin")
	protected ContextPlugin contextPlugin;
	// Both schema forms are optional and may coexist; this class does not require exactly one.
	protected Schema schema;
	// Text form of the schema as an alternative to the structured element.
	@XmlElement(name = "schema-string")
	protected String schemaString;
	// Required by the schema but null after reading input that lacks output.
	@XmlElement(required = true)
	protected WindowCompute.Output output;
	// Written last among the elements.
	protected Connectors connectors;

	/**
	 * Gets the value of the exprInitialize property.
	 * 
	 * @return possible object is {@link ExprInitialize }
	 * 
	 */
	public ExprInitialize getExprInitialize() {
		return exprInitialize;
	}

	/**
	 * Sets the value of the exprInitialize property.
	 * 
	 * @param value allowed object is {@link ExprInitialize }
	 * 
	 */
	public void setExprInitialize(ExprInitialize value) {
		this.exprInitialize = value;
	}

	/**
	 * Gets the value of the contextPlugin property.
	 * 
	 * @return possible object is {@link ContextPlugin }
	 * 
	 */
	public ContextPlugin getContextPlugin() {
		// Null when no context-plugin was given.
		return contextPlugin;
	}

	/**
	 * Sets the value of the contextPlugin property.
	 * 
	 * @param value allowed object is {@link ContextPlugin }
	 * 
	 */
	public void setContextPlugin(ContextPlugin value) {
		this.contextPlugin = value;
	}

	/**
	 * Gets the value of the schema property.
	 * 
	 * @return possible object is {@link Schema }
	 * 
	 */
	public Schema getSchema() {
		// Null if the document had no schema element.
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
	 * @return possible object is {@link WindowCompute.Output }
	 * 
	 */
	public WindowCompute.Output getOutput() {
		// May be null; check before reading its lists.
		return output;
	}

	/**
	 * Sets the value of the output property.
	 * 
	 * @param value allowed object is {@link WindowCompute.Output }
	 * 
	 */
	public void setOutput(WindowCompute.Output value) {
		this.output = value;
	}

	/**
	 * Gets the value of the connectors property.
	 * 
	 * @return possible object is {@link Connectors }
	 * 
	 */
	public Connectors getConnectors() {
		// Null when the connectors element is absent.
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
	 *       &lt;sequence>
	 *         &lt;element name="field-expr" type="{}ESPlang" maxOccurs="unbounded" minOccurs="0"/>
	 *         &lt;element name="field-plug" maxOccurs="unbounded" minOccurs="0">
	 *           &lt;complexType>
	 *             &lt;complexContent>
	 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *                 &lt;attribute name="plugin" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *                 &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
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
	@XmlType(name = "", propOrder = { "fieldExpr", "fieldPlug" })
	public static class Output {

		// Field expressions come before field plugs here, the reverse of WindowAggregate.Output,
		// so the element order differs between the two window types.
		@XmlElement(name = "field-expr")
		protected List<String> fieldExpr;
		// Unlike the aggregate version, these plugs carry only plugin and function, without the
		// additive flags.
		@XmlElement(name = "field-plug")
		protected List<WindowCompute.Output.FieldPlug> fieldPlug;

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
			// Lazy creation gives an empty list when no field-expr elements were read, so it is
			// never null.
			if (fieldExpr == null) {
				fieldExpr = new ArrayList<String>();
			}
			// Live list; additions show up in the marshalled output.
			return this.fieldExpr;
		}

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
		 * {@link WindowCompute.Output.FieldPlug }
		 * 
		 * 
		 */
		public List<WindowCompute.Output.FieldPlug> getFieldPlug() {
			// Never returns null; an output with only expressions yields an empty plug list.
			if (fieldPlug == null) {
				fieldPlug = new ArrayList<WindowCompute.Output.FieldPlug>();
			}
			// The backing list itself is returned, not a copy.
			return this.fieldPlug;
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

			/**
			 * Plain string attributes without collapsing, so whitespace is kept as written.
			 */
			@XmlAttribute(name = "plugin", required = true)
			protected String plugin;
			/**
			 * Required in the schema, but may be null after reading incomplete input.
			 */
			@XmlAttribute(name = "function", required = true)
			protected String function;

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

		}

	}

}
