package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Anonymous type bound to the window-compute root; children are written in propOrder, with the
 * base class's elements first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "exprInitialize",
    "contextPlugin",
    "schema",
    "schemaString",
    "output",
    "connectors"
})
@XmlRootElement(name = "window-compute")
public class WindowCompute
    extends WindowAttr
{

    // Optional; stays null when the element is absent.
    @XmlElement(name = "expr-initialize")
    protected ExprInitialize exprInitialize;
    @XmlElement(name = "context-plugin")
    protected ContextPlugin contextPlugin;
    // schema and schema-string are separate optional elements, so either one, both or neither may
    // be present; nothing here checks for that.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected SchemaString schemaString;
    // Required only at the schema level; a null output is left out on marshal instead of raising
    // an error.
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
     * Gets the value of the contextPlugin property.
     * 
     * @return
     *     possible object is
     *     {@link ContextPlugin }
     *     
     */
    public ContextPlugin getContextPlugin() {
        return contextPlugin;
    }

    /**
     * Sets the value of the contextPlugin property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContextPlugin }
     *     
     */
    public void setContextPlugin(ContextPlugin value) {
        this.contextPlugin = value;
    }

    /**
     * Gets the value of the schema property.
     * 
     * @return
     *     possible object is
     *     {@link Schema }
     *     
     */
    public Schema getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     * @param value
     *     allowed object is
     *     {@link Schema }
     *     
     */
    public void setSchema(Schema value) {
        this.schema = value;
    }

    /**
     * Gets the value of the schemaString property.
     * 
     * @return
     *     possible object is
     *     {@link SchemaString }
     *     
     */
    public SchemaString getSchemaString() {
        return schemaString;
    }

    /**
     * Sets the value of the schemaString property.
     * 
     * @param value
     *     allowed object is
     *     {@link SchemaString }
     *     
     */
    public void setSchemaString(SchemaString value) {
        this.schemaString = value;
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


    // Both attributes are required by the schema but are plain strings with no checking here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ContextPlugin {

        @XmlAttribute(name = "name", required = true)
        protected String name;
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


    // field-expr entries are written before all field-plug entries whatever order they were added
    // in, so interleaving is lost on a round trip.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "fieldExpr",
        "fieldPlug"
    })
    public static class Output {

        // Each string becomes its own field-expr element, in list order.
        @XmlElement(name = "field-expr")
        protected List<String> fieldExpr;
        @XmlElement(name = "field-plug")
        protected List<FieldPlug> fieldPlug;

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
         * {@link String }
         * 
         * 
         */
        public List<String> getFieldExpr() {
            // The list is created on first access, so it is never null, and an empty list produces
            // no elements.
            if (fieldExpr == null) {
                fieldExpr = new ArrayList<String>();
            }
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
            // Lazy creation also lets JAXB add to this list in place while reading.
            if (fieldPlug == null) {
                fieldPlug = new ArrayList<FieldPlug>();
            }
            return this.fieldPlug;
        }


        // One field-plug element; plugin and function are required attributes with no further
        // checking.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class FieldPlug {

            @XmlAttribute(name = "plugin", required = true)
            protected String plugin;
            @XmlAttribute(name = "function", required = true)
            protected String function;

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

    }

}
