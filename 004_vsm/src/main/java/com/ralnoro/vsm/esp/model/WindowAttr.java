package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for window_attr complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="window_attr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}description" minOccurs="0"/>
 *         &lt;element ref="{}splitter-expr" minOccurs="0"/>
 *         &lt;element ref="{}splitter-plug" minOccurs="0"/>
 *         &lt;element ref="{}finalized-callback" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="index" type="{}pindex-types" />
 *       &lt;attribute name="pubsub" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="pubsub-index" type="{}pindex-types" />
 *       &lt;attribute name="insert-only" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="output-insert-only" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="collapse-updates" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="pulse-interval" type="{}JavaStringList" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "window_attr", propOrder = { "description", "splitterExpr", "splitterPlug", "finalizedCallback" })
@XmlSeeAlso( { WindowFunctional.class, WindowCounter.class, WindowProcedural.class, WindowUnion.class, WindowFilter.class, WindowJoin.class, WindowCompute.class, WindowCopy.class, WindowSource.class, WindowAggregate.class })
@XmlAccessorType(XmlAccessType.FIELD)
public class WindowAttr 
{

    // Base type for the windows listed in XmlSeeAlso; its elements are written before the subclass
    // elements because an extension appends its sequence after the base sequence.
    protected String description;
    @XmlElement(name = "splitter-expr")
	protected SplitterExpr splitterExpr;
    @XmlElement(name = "splitter-plug")
	protected SplitterPlug splitterPlug;
    @XmlElement(name = "finalized-callback")
	protected FinalizedCallback finalizedCallback;
    // The only required attribute of every window; the setter still accepts null.
    @XmlAttribute(name = "name", required = true)
	protected String name;
    @XmlAttribute(name = "index")
	protected PindexTypes index;
    // Boxed Boolean here, whereas Project.pubsub is a collapsed string; the two attributes share a
    // name but not a type.
    @XmlAttribute(name = "pubsub")
	protected Boolean pubsub;
    // index and pubsub-index are both enumeration-typed and independent; either may be null.
    @XmlAttribute(name = "pubsub-index")
	protected PindexTypes pubsubIndex;
    @XmlAttribute(name = "insert-only")
	protected Boolean insertOnly;
    @XmlAttribute(name = "output-insert-only")
	protected Boolean outputInsertOnly;
    @XmlAttribute(name = "collapse-updates")
	protected Boolean collapseUpdates;
    // Whitespace-separated list attribute, so pulse-interval="10 seconds" reads as "10" and
    // "seconds".
    @XmlAttribute(name = "pulse-interval")
	protected List<String> pulseInterval;

    /**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescription() {
		return description;
	}

    /**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescription(String value) {
		this.description = value;
	}

    /**
	 * Gets the value of the splitterExpr property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SplitterExpr }
	 *     
	 */
	public SplitterExpr getSplitterExpr() {
		return splitterExpr;
	}

    /**
	 * Sets the value of the splitterExpr property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SplitterExpr }
	 *     
	 */
	public void setSplitterExpr(SplitterExpr value) {
		this.splitterExpr = value;
	}

    /**
	 * Gets the value of the splitterPlug property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SplitterPlug }
	 *     
	 */
	public SplitterPlug getSplitterPlug() {
		return splitterPlug;
	}

    /**
	 * Sets the value of the splitterPlug property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SplitterPlug }
	 *     
	 */
	public void setSplitterPlug(SplitterPlug value) {
		this.splitterPlug = value;
	}

    /**
	 * Gets the value of the finalizedCallback property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link FinalizedCallback }
	 *     
	 */
	public FinalizedCallback getFinalizedCallback() {
		return finalizedCallback;
	}

    /**
	 * Sets the value of the finalizedCallback property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link FinalizedCallback }
	 *     
	 */
	public void setFinalizedCallback(FinalizedCallback value) {
		this.finalizedCallback = value;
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
	 *     {@link PindexTypes }
	 *
	 */
	public PindexTypes getIndex() {
		return index;
	}

    /**
	 * Sets the value of the index property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link PindexTypes }
	 *
	 */
	public void setIndex(PindexTypes value) {
		this.index = value;
	}

    /**
	 * Gets the value of the pubsub property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isPubsub() {
		return pubsub;
	}

    /**
	 * Sets the value of the pubsub property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setPubsub(Boolean value) {
		this.pubsub = value;
	}

    /**
	 * Gets the value of the pubsubIndex property.
	 *
	 * @return
	 *     possible object is
	 *     {@link PindexTypes }
	 *
	 */
	public PindexTypes getPubsubIndex() {
		return pubsubIndex;
	}

    /**
	 * Sets the value of the pubsubIndex property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link PindexTypes }
	 *
	 */
	public void setPubsubIndex(PindexTypes value) {
		this.pubsubIndex = value;
	}

    /**
	 * Gets the value of the insertOnly property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isInsertOnly() {
		return insertOnly;
	}

    /**
	 * Sets the value of the insertOnly property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setInsertOnly(Boolean value) {
		this.insertOnly = value;
	}

    /**
	 * Gets the value of the outputInsertOnly property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isOutputInsertOnly() {
		return outputInsertOnly;
	}

    /**
	 * Sets the value of the outputInsertOnly property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setOutputInsertOnly(Boolean value) {
		this.outputInsertOnly = value;
	}

    /**
	 * Gets the value of the collapseUpdates property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isCollapseUpdates() {
		return collapseUpdates;
	}

    /**
	 * Sets the value of the collapseUpdates property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setCollapseUpdates(Boolean value) {
		this.collapseUpdates = value;
	}

    /**
	 * Gets the value of the pulseInterval property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the pulseInterval property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getPulseInterval().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getPulseInterval() {
		// Lazily created so getPulseInterval never returns null; the shared list instance is
		// returned on every call.
		if (pulseInterval == null)
        {
			pulseInterval = new ArrayList<String>();
        }

		return this.pulseInterval;
	}

}
