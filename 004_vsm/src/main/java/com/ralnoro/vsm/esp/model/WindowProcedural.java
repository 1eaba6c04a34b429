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

/**
 * Fields are bound directly by JAXB, so the getters and setters are not used when reading or
 * writing XML and may hold no extra logic.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schema",
    "schemaString",
    "contextPlugin",
    "pluginOrDs2CodeOrDsCode",
    "connectors"
})
@XmlRootElement(name = "window-procedural")
public class WindowProcedural
    extends WindowAttr
{

    // Bound to an element named "schema" by default; null means the element is absent.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected SchemaString schemaString;
    @XmlElement(name = "context-plugin")
    protected ContextPlugin contextPlugin;
    // Plugin, ds2-code and ds-code entries share one list so their relative document order
    // survives a read and write.
    @XmlElements({
        // The nested Plugin class is named here, not a top-level Plugin class, so the element maps
        // to the source, name and function attributes.
        @XmlElement(name = "plugin", type = WindowProcedural.Plugin.class),
        @XmlElement(name = "ds2-code", type = Ds2Code.class),
        @XmlElement(name = "ds-code", type = DsCode.class)
    })
    protected List<Object> pluginOrDs2CodeOrDsCode;
    // Written after the code entries, as the propOrder requires.
    protected Connectors connectors;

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
     * Gets the value of the pluginOrDs2CodeOrDsCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pluginOrDs2CodeOrDsCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPluginOrDs2CodeOrDsCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WindowProcedural.Plugin }
     * {@link Ds2Code }
     * {@link DsCode }
     * 
     * 
     */
    public List<Object> getPluginOrDs2CodeOrDsCode() {
        // Created on first access, so an absent element reads as an empty list and callers never
        // get null.
        if (pluginOrDs2CodeOrDsCode == null) {
            pluginOrDs2CodeOrDsCode = new ArrayList<Object>();
        }
        // The live list is returned, so changes made by callers are written out on the next
        // marshal.
        return this.pluginOrDs2CodeOrDsCode;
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
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element ref="{}properties"/>
     *       </sequence>
     *       <attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *       <attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "properties"
    })
    public static class ContextPlugin {

        // Null leaves the properties element out of the written XML.
        protected Properties properties;
        // A required attribute is checked only when schema validation is on; otherwise a missing
        // value is null.
        @XmlAttribute(name = "name", required = true)
        protected String name;
        @XmlAttribute(name = "function", required = true)
        protected String function;

        /**
         * Gets the value of the properties property.
         * 
         * @return
         *     possible object is
         *     {@link Properties }
         *     
         */
        public Properties getProperties() {
            return properties;
        }

        /**
         * Sets the value of the properties property.
         * 
         * @param value
         *     allowed object is
         *     {@link Properties }
         *     
         */
        public void setProperties(Properties value) {
            this.properties = value;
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
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       <attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *       <attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Plugin {

        /**
         * All three attributes are required, but a plain unmarshal still leaves a missing one
         * null.
         */
        @XmlAttribute(name = "source", required = true)
        protected String source;
        @XmlAttribute(name = "name", required = true)
        protected String name;
        @XmlAttribute(name = "function", required = true)
        protected String function;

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

}
