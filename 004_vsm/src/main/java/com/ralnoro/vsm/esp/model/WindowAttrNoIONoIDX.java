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
 * <p>window_attr_noIO_noIDX complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "window_attr_noIO_noIDX", propOrder = {
    "description",
    "splitterExpr",
    "splitterPlug",
    "finalizedCallback"
})
@XmlSeeAlso({
    // Registered so a context built from this type can also bind window-notification, the one
    // shown subclass of this base.
    WindowNotification.class
})
public class WindowAttrNoIONoIDX {

    // Same element order and meaning as the base with index, but no index or pubsub-index
    // attributes are declared here.
    protected String description;
    @XmlElement(name = "splitter-expr")
    protected SplitterExpr splitterExpr;
    @XmlElement(name = "splitter-plug")
    protected SplitterPlug splitterPlug;
    @XmlElement(name = "finalized-callback")
    protected FinalizedCallback finalizedCallback;
    // Required by the schema; a null name is dropped silently rather than rejected at marshal
    // time.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // Boxed Boolean so that an absent attribute stays null rather than reading as false.
    @XmlAttribute(name = "pubsub")
    protected Boolean pubsub;
    @XmlAttribute(name = "output-insert-only")
    protected Boolean outputInsertOnly;
    @XmlAttribute(name = "collapse-updates")
    protected Boolean collapseUpdates;
    // Written as one space-separated attribute value, so each entry must be free of whitespace.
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
     * <p>
     * This accessor method returns a reference to the live list,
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
        // Lazy creation means the getter never returns null, and adding to the returned list
        // changes this object directly.
        if (pulseInterval == null) {
            pulseInterval = new ArrayList<String>();
        }
        return this.pulseInterval;
    }

}
