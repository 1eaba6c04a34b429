package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Windows\Views javaDocs in herein as they remain mostly consistent with usage.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "exprInitialize",
    "join",
    "output",
    "connectors"
})
@XmlRootElement(name = "window-join")
public class WindowJoin
    extends WindowAttr
{

    // Children are written in propOrder: expr-initialize, join, output, connectors.
    @XmlElement(name = "expr-initialize")
    protected ExprInitialize exprInitialize;
    // Marked required, but a null value is omitted when marshalling, not rejected.
    @XmlElement(required = true)
    protected Join join;
    @XmlElement(required = true)
    protected Output output;
    protected Connectors connectors;

    /**
     * Gets the value of the exprInitialize property.
     * 
     * @return
     *     possible object is
     *     {@link ExprInitialize }
     *     
     */
    public ExprInitialize getExprInitialize() {
        return exprInitialize;
    }

    /**
     * Sets the value of the exprInitialize property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExprInitialize }
     *     
     */
    public void setExprInitialize(ExprInitialize value) {
        this.exprInitialize = value;
    }

    /**
     * Gets the value of the join property.
     * 
     * @return
     *     possible object is
     *     {@link Join }
     *     
     */
    public Join getJoin() {
        return join;
    }

    /**
     * Sets the value of the join property.
     * 
     * @param value
     *     allowed object is
     *     {@link Join }
     *     
     */
    public void setJoin(Join value) {
        this.join = value;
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
     * Gets the value of the connectors property.
     * 
     * @return
     *     possible object is
     *     {@link Connectors }
     *     
     */
    public Connectors getConnectors() {
        return connectors;
    }

    /**
     * Sets the value of the connectors property.
     * 
     * @param value
     *     allowed object is
     *     {@link Connectors }
     *     
     */
    public void setConnectors(Connectors value) {
        this.connectors = value;
    }


    // Three lists; the mixed first list is written before all field-plug entries, which in turn
    // come before all field-selection entries.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "fieldExprAndLeftFieldsAndRightFields",
        "fieldPlug",
        "fieldSelection"
    })
    public static class Output {

        // right-fields, left-fields and field-expr share one list so their order in the document
        // is kept across a round trip.
        @XmlElementRefs({
            // Each entry is a JAXBElement whose name tells which of the three elements it is, so
            // adding a bare value has no element name and cannot be marshalled; entries must be
            // built through the element factory.
            @XmlElementRef(name = "right-fields", type = JAXBElement.class),
            @XmlElementRef(name = "left-fields", type = JAXBElement.class),
            @XmlElementRef(name = "field-expr", type = JAXBElement.class)
        })
        protected List<JAXBElement<?>> fieldExprAndLeftFieldsAndRightFields;
        @XmlElement(name = "field-plug")
        protected List<FieldPlug> fieldPlug;
        @XmlElement(name = "field-selection")
        protected List<FieldSelection> fieldSelection;

        /**
         * Gets the value of the fieldExprAndLeftFieldsAndRightFields property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the fieldExprAndLeftFieldsAndRightFields property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFieldExprAndLeftFieldsAndRightFields().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link JAXBElement }{@code <}{@link FieldExpr }{@code >}
         * {@link JAXBElement }{@code <}{@link String }{@code >}
         * {@link JAXBElement }{@code <}{@link String }{@code >}
         * 
         * 
         */
        public List<JAXBElement<?>> getFieldExprAndLeftFieldsAndRightFields() {
            // The list is created lazily and is live; order within it is output order.
            if (fieldExprAndLeftFieldsAndRightFields == null) {
                fieldExprAndLeftFieldsAndRightFields = new ArrayList<JAXBElement<?>>();
            }
            return this.fieldExprAndLeftFieldsAndRightFields;
        }

        /**
         * Gets the value of the fieldPlug property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the fieldPlug property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFieldPlug().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FieldPlug }
         * 
         * 
         */
        public List<FieldPlug> getFieldPlug() {
            // Never returns null; an empty list writes no field-plug elements.
            if (fieldPlug == null) {
                fieldPlug = new ArrayList<FieldPlug>();
            }
            return this.fieldPlug;
        }

        /**
         * Gets the value of the fieldSelection property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the fieldSelection property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFieldSelection().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FieldSelection }
         * 
         * 
         */
        public List<FieldSelection> getFieldSelection() {
            // Never returns null; an empty list writes no field-selection elements.
            if (fieldSelection == null) {
                fieldSelection = new ArrayList<FieldSelection>();
            }
            return this.fieldSelection;
        }


        // The element text goes in value, and name and type are attributes.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class FieldExpr {

            // The element's text content; whitespace is kept as written.
            @XmlValue
            protected String value;
            @XmlAttribute(name = "name", required = true)
            protected String name;
            // The value must be one of the AllowedTypes constants, and a null value drops the
            // attribute.
            @XmlAttribute(name = "type", required = true)
            protected AllowedTypes type;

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
             * Gets the value of the type property.
             * 
             * @return
             *     possible object is
             *     {@link AllowedTypes }
             *     
             */
            public AllowedTypes getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value
             *     allowed object is
             *     {@link AllowedTypes }
             *     
             */
            public void setType(AllowedTypes value) {
                this.type = value;
            }

        }


        // All four attributes are required by the schema, but none is checked here.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class FieldPlug {

            @XmlAttribute(name = "name", required = true)
            protected String name;
            @XmlAttribute(name = "type", required = true)
            protected AllowedTypes type;
            @XmlAttribute(name = "plugin", required = true)
            protected String plugin;
            @XmlAttribute(name = "function", required = true)
            protected String function;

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
             * Gets the value of the type property.
             * 
             * @return
             *     possible object is
             *     {@link AllowedTypes }
             *     
             */
            public AllowedTypes getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value
             *     allowed object is
             *     {@link AllowedTypes }
             *     
             */
            public void setType(AllowedTypes value) {
                this.type = value;
            }

            /**
             * Gets the value of the plugin property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getPlugin() {
                return plugin;
            }

            /**
             * Sets the value of the plugin property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setPlugin(String value) {
                this.plugin = value;
            }

            /**
             * Gets the value of the function property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFunction() {
                return function;
            }

            /**
             * Sets the value of the function property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFunction(String value) {
                this.function = value;
            }

        }


        // name and source are both required attributes, written as plain strings.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class FieldSelection {

            @XmlAttribute(name = "name", required = true)
            protected String name;
            @XmlAttribute(name = "source", required = true)
            protected String source;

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
             * Gets the value of the source property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getSource() {
                return source;
            }

            /**
             * Sets the value of the source property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setSource(String value) {
                this.source = value;
            }

        }

    }

}
