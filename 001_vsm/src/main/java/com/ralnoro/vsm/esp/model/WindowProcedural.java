package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schema",
    "schemaString",
    "contextPlugin",
    "pluginOrDs2Code",
    "connectors"
})
@XmlRootElement(name = "window-procedural")
public class WindowProcedural
    extends WindowAttr
{

    // schema and schema-string are independent optional elements; both, one or neither may be
    // present after reading.
    protected Schema schema;
    @XmlElement(name = "schema-string")
    protected String schemaString;
    // Optional; null when the document has no context-plugin element.
    @XmlElement(name = "context-plugin")
    protected ContextPlugin contextPlugin;
    // One list holds both element kinds, so the order of mixed plugin and ds2-code entries in the
    // document is kept; the element name written for each entry comes from its runtime class.
    @XmlElements({
        // Entries must be Plugin or Ds2Code instances; JAXB has no element name for any other type
        // and fails when marshalling it.
        @XmlElement(name = "plugin", type = Plugin.class),
        @XmlElement(name = "ds2-code", type = Ds2Code.class)
    })
    protected List<Object> pluginOrDs2Code;
    // Comes after the plugin and ds2-code entries in the output, per propOrder.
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
     *     {@link String }
     *     
     */
    public String getSchemaString() {
        return schemaString;
    }

    /**
     * Sets the value of the schemaString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchemaString(String value) {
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
     * Gets the value of the pluginOrDs2Code property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pluginOrDs2Code property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPluginOrDs2Code().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Plugin }
     * {@link Ds2Code }
     * 
     * 
     */
    public List<Object> getPluginOrDs2Code() {
        // Lazy creation, so the getter never returns null and an empty list writes no plugin or
        // ds2-code elements.
        if (pluginOrDs2Code == null) {
            pluginOrDs2Code = new ArrayList<Object>();
        }
        return this.pluginOrDs2Code;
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
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * <p>
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *       &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Plugin {

        /**
         * source keeps its whitespace as written, while name and function below are collapsed by
         * their adapters.
         */
        @XmlAttribute(name = "source", required = true)
        protected String source;
        @XmlAttribute(name = "name", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "NCName")
        protected String name;
        /**
         * Collapsing turns surrounding and repeated whitespace into single spaces, so " f  x "
         * reads as "f x".
         */
        @XmlAttribute(name = "function", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "NCName")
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
