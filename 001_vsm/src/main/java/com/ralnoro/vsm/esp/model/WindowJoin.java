package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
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

    // Optional element, so this stays null when the XML has no expr-initialize child; callers must
    // check before use.
    @XmlElement(name = "expr-initialize")
    protected ExprInitialize exprInitialize;
    // Marked required for the schema, but JAXB does not enforce it on unmarshal, so a document
    // without a join element still leaves this null.
    @XmlElement(required = true)
    protected Join join;
    // Required in the schema like join; the field can still be null after reading a document that
    // omits it, and marshalling a null writes no element.
    @XmlElement(required = true)
    protected Output output;
    // Written after output because propOrder fixes the child order as expr-initialize, join,
    // output, connectors; reordering that list changes the XML produced.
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "fieldExpr",
        "fieldPlug",
        "fieldSelection"
    })
    public static class Output {

        // Each of the three lists maps a repeated child element; on output all field-expr elements
        // come first, then field-plug, then field-selection, following propOrder, whatever order
        // they were added in.
        @XmlElement(name = "field-expr")
        protected List<FieldExpr> fieldExpr;
        @XmlElement(name = "field-plug")
        protected List<FieldPlug> fieldPlug;
        @XmlElement(name = "field-selection")
        protected List<FieldSelection> fieldSelection;

        /**
         * Gets the value of the fieldExpr property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the fieldExpr property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFieldExpr().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FieldExpr }
         * 
         * 
         */
        public List<FieldExpr> getFieldExpr() {
            // Lazy creation means the getter never returns null, and an empty list marshals to no
            // elements at all, so "absent" and "empty" read back the same.
            if (fieldExpr == null) {
                fieldExpr = new ArrayList<FieldExpr>();
            }
            // The live list is returned, so callers add or remove entries through it; there is no
            // setter to swap the list.
            return this.fieldExpr;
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
            // Same lazy rule as fieldExpr: calling the getter creates an empty list that writes
            // nothing.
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
            // Same lazy rule; an Output with all three lists empty marshals to an empty output
            // element.
            if (fieldSelection == null) {
                fieldSelection = new ArrayList<FieldSelection>();
            }
            return this.fieldSelection;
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

            // The element's text content becomes this value, so the expression is the body of
            // field-expr and name and type ride along as attributes.
            @XmlValue
            protected String value;
            // CollapsedStringAdapter trims and collapses whitespace on read, so a name like "  a
            // b " arrives as "a b"; NCName marks the schema type only and is not checked here.
            @XmlAttribute(name = "name", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "NCName")
            protected String name;
            // Read as the AllowedTypes enum; a type attribute that matches no constant leaves this
            // null instead of failing.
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


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class FieldPlug {

            /**
             * Unlike FieldExpr, name has no collapsing adapter, so surrounding whitespace in the
             * attribute is kept as written.
             */
            @XmlAttribute(name = "name", required = true)
            protected String name;
            @XmlAttribute(name = "type", required = true)
            protected AllowedTypes type;
            /**
             * All four attributes are required in the schema only; any may be null after
             * unmarshalling, and null ones are left out on marshal.
             */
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


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * <p>
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class FieldSelection {

            /**
             * Plain string attributes with no adapter, so whitespace in name and source is
             * preserved.
             */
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
