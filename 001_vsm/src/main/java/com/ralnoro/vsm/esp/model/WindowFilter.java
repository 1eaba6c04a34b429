package com.ralnoro.vsm.esp.model;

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
 * This window specialization supports filtering of incoming events.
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
 *         &lt;element name="expression" type="{}ESPlang" minOccurs="0"/>
 *         &lt;element name="plugin" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *                 &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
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
@XmlType(name = "", propOrder = { "exprInitialize", "expression", "plugin", "connectors" })
@XmlRootElement(name = "window-filter")
public class WindowFilter extends WindowAttr {

	// Expression and plugin are both optional; this class lets both, one or neither be set.
	@XmlElement(name = "expr-initialize")
	protected ExprInitialize exprInitialize;
	// No annotation, so it maps to an element named expression, taken from the field name.
	protected String expression;
	// Maps to an element named plugin, taken from the field name.
	protected WindowFilter.Plugin plugin;
	// Listed last in propOrder, so it is always written after plugin.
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
	 * Gets the value of the expression property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExpression() {
		// Null when the filter has no expression element.
		return expression;
	}

	/**
	 * Sets the value of the expression property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setExpression(String value) {
		this.expression = value;
	}

	/**
	 * Gets the value of the plugin property.
	 * 
	 * @return possible object is {@link WindowFilter.Plugin }
	 * 
	 */
	public WindowFilter.Plugin getPlugin() {
		// Null when no plugin element was given; check before reading name or function.
		return plugin;
	}

	/**
	 * Sets the value of the plugin property.
	 * 
	 * @param value allowed object is {@link WindowFilter.Plugin }
	 * 
	 */
	public void setPlugin(WindowFilter.Plugin value) {
		this.plugin = value;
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
	 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
	 *       &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Plugin {

		/**
		 * NCName attributes are collapsed on read, so stray whitespace around the name is removed.
		 */
		@XmlAttribute(name = "name", required = true)
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "NCName")
		protected String name;
		/**
		 * Same collapsing applies to function, unlike the plain strings in SplitterPlug.
		 */
		@XmlAttribute(name = "function", required = true)
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "NCName")
		protected String function;

		/**
		 * Gets the value of the name property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getName() {
			// May be null if the required attribute was missing from the input.
			return name;
		}

		/**
		 * Sets the value of the name property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setName(String value) {
			this.name = value;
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
