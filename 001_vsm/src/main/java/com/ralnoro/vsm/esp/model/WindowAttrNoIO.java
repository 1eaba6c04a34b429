package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This type declares the attributes and elements common to all noIO windows.
 * 
 * <p>
 * Java class for window_attr_noIO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="window_attr_noIO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}splitter-expr" minOccurs="0"/>
 *         &lt;element ref="{}splitter-plug" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="index" />
 *       &lt;attribute name="pubsub" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="pubsub-index" />
 *       &lt;attribute name="output-insert-only" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="collapse-updates" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="pulse-interval" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "window_attr_noIO", propOrder = { "splitterExpr", "splitterPlug" })
@XmlSeeAlso({ WindowTextcontext.class, WindowPattern.class })
public class WindowAttrNoIO {

	// Same splitter pair as WindowAttr; the two base classes share no code, so changes must be
	// made in both.
	@XmlElement(name = "splitter-expr")
	protected SplitterExpr splitterExpr;
	@XmlElement(name = "splitter-plug")
	protected SplitterPlug splitterPlug;
	// Whitespace in the name is collapsed on read by the adapter.
	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String name;
	// Mapped through PindexTypes, as in WindowAttr.
	@XmlAttribute(name = "index")
	protected PindexTypes index;
	// Null when omitted, as with the other Boolean attributes.
	@XmlAttribute(name = "pubsub")
	protected Boolean pubsub;
	@XmlAttribute(name = "pubsub-index")
	protected PindexTypes pubsubIndex;
	// This type has no insert-only attribute, unlike WindowAttr; only output-insert-only is
	// carried.
	@XmlAttribute(name = "output-insert-only")
	protected Boolean outputInsertOnly;
	@XmlAttribute(name = "collapse-updates")
	protected Boolean collapseUpdates;
	// Free-text interval with no checking in this class.
	@XmlAttribute(name = "pulse-interval")
	protected String pulseInterval;

	/**
	 * Gets the value of the splitterExpr property.
	 * 
	 * @return possible object is {@link SplitterExpr }
	 * 
	 */
	public SplitterExpr getSplitterExpr() {
		return splitterExpr;
	}

	/**
	 * Sets the value of the splitterExpr property.
	 * 
	 * @param value allowed object is {@link SplitterExpr }
	 * 
	 */
	public void setSplitterExpr(SplitterExpr value) {
		this.splitterExpr = value;
	}

	/**
	 * Gets the value of the splitterPlug property.
	 * 
	 * @return possible object is {@link SplitterPlug }
	 * 
	 */
	public SplitterPlug getSplitterPlug() {
		return splitterPlug;
	}

	/**
	 * Sets the value of the splitterPlug property.
	 * 
	 * @param value allowed object is {@link SplitterPlug }
	 * 
	 */
	public void setSplitterPlug(SplitterPlug value) {
		this.splitterPlug = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		// Can be null if the required attribute was missing from the input.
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
	 * Gets the value of the index property.
	 * 
	 * @return possible object is {@link PindexTypes }
	 * 
	 */
	public PindexTypes getIndex() {
		return index;
	}

	/**
	 * Sets the value of the index property.
	 * 
	 * @param value allowed object is {@link PindexTypes }
	 * 
	 */
	public void setIndex(PindexTypes value) {
		this.index = value;
	}

	/**
	 * Gets the value of the pubsub property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isPubsub() {
		// Returns null rather than false when the attribute was not given.
		return pubsub;
	}

	/**
	 * Sets the value of the pubsub property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setPubsub(Boolean value) {
		this.pubsub = value;
	}

	/**
	 * Gets the value of the pubsubIndex property.
	 * 
	 * @return possible object is {@link PindexTypes }
	 * 
	 */
	public PindexTypes getPubsubIndex() {
		return pubsubIndex;
	}

	/**
	 * Sets the value of the pubsubIndex property.
	 * 
	 * @param value allowed object is {@link PindexTypes }
	 * 
	 */
	public void setPubsubIndex(PindexTypes value) {
		this.pubsubIndex = value;
	}

	/**
	 * Gets the value of the outputInsertOnly property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isOutputInsertOnly() {
		// Null when absent; unboxing it directly throws NullPointerException.
		return outputInsertOnly;
	}

	/**
	 * Sets the value of the outputInsertOnly property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setOutputInsertOnly(Boolean value) {
		this.outputInsertOnly = value;
	}

	/**
	 * Gets the value of the collapseUpdates property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCollapseUpdates() {
		return collapseUpdates;
	}

	/**
	 * Sets the value of the collapseUpdates property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setCollapseUpdates(Boolean value) {
		this.collapseUpdates = value;
	}

	/**
	 * Gets the value of the pulseInterval property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPulseInterval() {
		// Returned unvalidated, exactly as read.
		return pulseInterval;
	}

	/**
	 * Sets the value of the pulseInterval property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setPulseInterval(String value) {
		this.pulseInterval = value;
	}

}
