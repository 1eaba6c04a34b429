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
 * This type declares the attributes and elements common to all windows.
 * 
 * <p>
 * Java class for window_attr complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="window_attr">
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
 *       &lt;attribute name="insert-only" type="{http://www.w3.org/2001/XMLSchema}boolean" />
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
@XmlType(name = "window_attr", propOrder = { "splitterExpr", "splitterPlug" })
@XmlSeeAlso({ WindowProcedural.class, WindowUnion.class, WindowFilter.class, WindowJoin.class, WindowCompute.class,
		WindowAggregate.class, WindowCopy.class, WindowSource.class })
public class WindowAttr {

	// Both splitter elements are optional and either, both or neither may be set; no exclusivity
	// is enforced here.
	@XmlElement(name = "splitter-expr")
	protected SplitterExpr splitterExpr;
	@XmlElement(name = "splitter-plug")
	protected SplitterPlug splitterPlug;
	// NCName attribute read through CollapsedStringAdapter, so surrounding and repeated whitespace
	// is collapsed on input.
	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String name;
	// The index attribute is mapped through the PindexTypes type; an unrecognised value does not
	// match any constant.
	@XmlAttribute(name = "index")
	protected PindexTypes index;
	// Boolean wrappers here keep a missing attribute as null rather than false.
	@XmlAttribute(name = "pubsub")
	protected Boolean pubsub;
	@XmlAttribute(name = "pubsub-index")
	protected PindexTypes pubsubIndex;
	// Insert-only appears in this base class but not in the noIO variant.
	@XmlAttribute(name = "insert-only")
	protected Boolean insertOnly;
	@XmlAttribute(name = "output-insert-only")
	protected Boolean outputInsertOnly;
	@XmlAttribute(name = "collapse-updates")
	protected Boolean collapseUpdates;
	// Kept as free text; no parsing or range check of the interval is done in this class.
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
		// May be null after reading a document that omitted the required name attribute.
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
		// Null when the attribute is absent; unboxing it directly throws NullPointerException.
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
	 * Gets the value of the insertOnly property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isInsertOnly() {
		// Null means not stated in the document, which differs from an explicit false.
		return insertOnly;
	}

	/**
	 * Sets the value of the insertOnly property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setInsertOnly(Boolean value) {
		this.insertOnly = value;
	}

	/**
	 * Gets the value of the outputInsertOnly property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isOutputInsertOnly() {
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
		// Returned exactly as written in the document, without validation.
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
