package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "events",
    "logic",
    "output",
    "timefields"
})
@XmlRootElement(name = "pattern")
public class Pattern {

    // Child order on output follows propOrder: events, logic, output, then timefields.
    @XmlElement(required = true)
    protected Events events;
    // Plain element text; an empty element reads as an empty string, while a missing element
    // leaves null.
    @XmlElement(required = true)
    protected String logic;
    @XmlElement(required = true)
    protected Output output;
    // The only optional child; it stays null when absent.
    protected Timefields timefields;
    // A String here, while Project.index uses the PindexTypes enum, so no value check is made on
    // this attribute.
    @XmlAttribute(name = "index")
    protected String index;

    /**
     * Gets the value of the events property.
     * 
     * @return
     *     possible object is
     *     {@link Events }
     *     
     */
    public Events getEvents() {
        return events;
    }

    /**
     * Sets the value of the events property.
     * 
     * @param value
     *     allowed object is
     *     {@link Events }
     *     
     */
    public void setEvents(Events value) {
        this.events = value;
    }

    /**
     * Gets the value of the logic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogic() {
        return logic;
    }

    /**
     * Sets the value of the logic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogic(String value) {
        this.logic = value;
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
     * Gets the value of the timefields property.
     * 
     * @return
     *     possible object is
     *     {@link Timefields }
     *     
     */
    public Timefields getTimefields() {
        return timefields;
    }

    /**
     * Sets the value of the timefields property.
     * 
     * @param value
     *     allowed object is
     *     {@link Timefields }
     *     
     */
    public void setTimefields(Timefields value) {
        this.timefields = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndex(String value) {
        this.index = value;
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
     *       &lt;sequence maxOccurs="unbounded">
     *         &lt;choice>
     *           &lt;element ref="{}field-expr"/>
     *           &lt;element ref="{}field-selection"/>
     *         &lt;/choice>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "fieldExprOrFieldSelection"
    })
    public static class Output {

        // Both element kinds share one list, so the order of field-expr and field-selection is
        // kept as written; entries must be FieldExpr or FieldSelection, or marshalling fails.
        @XmlElements({
            // The element name is chosen by the entry's runtime class.
            @XmlElement(name = "field-expr", type = FieldExpr.class),
            @XmlElement(name = "field-selection", type = FieldSelection.class)
        })
        protected List<Object> fieldExprOrFieldSelection;

        /**
         * Gets the value of the fieldExprOrFieldSelection property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the fieldExprOrFieldSelection property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFieldExprOrFieldSelection().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Pattern.Output.FieldExpr }
         * {@link Pattern.Output.FieldSelection }
         * 
         * 
         */
        public List<Object> getFieldExprOrFieldSelection() {
            // Lazily created, so a pattern with no output entries writes an empty output element
            // rather than none.
            if (fieldExprOrFieldSelection == null) {
                fieldExprOrFieldSelection = new ArrayList<Object>();
            }
            // Live list; items added by the caller are marshalled directly.
            return this.fieldExprOrFieldSelection;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class FieldExpr {

            // The element text carries the expression, and node is an attribute on the same
            // element.
            @XmlValue
            protected String value;
            @XmlAttribute(name = "node", required = true)
            protected String node;

            /**
             * Gets the value of the value property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Gets the value of the node property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNode() {
                return node;
            }

            /**
             * Sets the value of the node property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNode(String value) {
                this.node = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class FieldSelection {

            /**
             * Attribute-only element with no body; both attributes are required but not enforced
             * here.
             */
            @XmlAttribute(name = "node", required = true)
            protected String node;
            @XmlAttribute(name = "name", required = true)
            protected String name;

            /**
             * Gets the value of the node property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNode() {
                return node;
            }

            /**
             * Sets the value of the node property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNode(String value) {
                this.node = value;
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

        }

    }

}
