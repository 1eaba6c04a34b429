package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "conditions"
})
@XmlRootElement(name = "join")
public class Join {

    // The only child element; required, but not checked in this class.
    @XmlElement(required = true)
    protected Conditions conditions;
    // Free text after whitespace collapsing rather than an enum, so any value is accepted here.
    @XmlAttribute(name = "type", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Boolean flags are boxed so that "not given" (null) stays distinct from false and is left out
    // on output.
    @XmlAttribute(name = "use-secondary-index")
    protected Boolean useSecondaryIndex;
    @XmlAttribute(name = "no-regenerates")
    protected Boolean noRegenerates;
    // Left and right index kinds are independent; either may be null when the attribute is absent.
    @XmlAttribute(name = "left-index")
    protected PindexTypes leftIndex;
    @XmlAttribute(name = "right-index")
    protected PindexTypes rightIndex;

    /**
     * Gets the value of the conditions property.
     * 
     * @return
     *     possible object is
     *     {@link Conditions }
     *     
     */
    public Conditions getConditions() {
        return conditions;
    }

    /**
     * Sets the value of the conditions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Conditions }
     *     
     */
    public void setConditions(Conditions value) {
        this.conditions = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the useSecondaryIndex property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseSecondaryIndex() {
        return useSecondaryIndex;
    }

    /**
     * Sets the value of the useSecondaryIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseSecondaryIndex(Boolean value) {
        this.useSecondaryIndex = value;
    }

    /**
     * Gets the value of the noRegenerates property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNoRegenerates() {
        return noRegenerates;
    }

    /**
     * Sets the value of the noRegenerates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNoRegenerates(Boolean value) {
        this.noRegenerates = value;
    }

    /**
     * Gets the value of the leftIndex property.
     * 
     * @return
     *     possible object is
     *     {@link PindexTypes }
     *     
     */
    public PindexTypes getLeftIndex() {
        return leftIndex;
    }

    /**
     * Sets the value of the leftIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link PindexTypes }
     *     
     */
    public void setLeftIndex(PindexTypes value) {
        this.leftIndex = value;
    }

    /**
     * Gets the value of the rightIndex property.
     * 
     * @return
     *     possible object is
     *     {@link PindexTypes }
     *     
     */
    public PindexTypes getRightIndex() {
        return rightIndex;
    }

    /**
     * Sets the value of the rightIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link PindexTypes }
     *     
     */
    public void setRightIndex(PindexTypes value) {
        this.rightIndex = value;
    }

}
