package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This window accepts a template expression as a splitter expression.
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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}expr-initialize" minOccurs="0"/>
 *         &lt;element name="expression" type="{}ESPlang"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "exprInitialize", "expression" })
@XmlRootElement(name = "splitter-expr")
public class SplitterExpr {

	// Optional, so this is null when expr-initialize is absent from the input.
	@XmlElement(name = "expr-initialize")
	protected ExprInitialize exprInitialize;
	// Required only in the generated schema; the field can still be null after reading a document
	// that omits expression.
	@XmlElement(required = true)
	protected String expression;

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

	// Returns the raw expression text as read, with no whitespace collapsing applied.
	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
