package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Windows javaDocs in herein as they remain mostly consistent with usage.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "exprInitialize",
    "expression",
    "plugin",
    "connectors"
})
@XmlRootElement(name = "window-filter")
public class WindowFilter
    extends WindowAttr
{

    // Children are written in propOrder: expr-initialize, expression, plugin, connectors.
    @XmlElement(name = "expr-initialize")
    protected ExprInitialize exprInitialize;
    // Both expression and plugin are optional, and nothing here enforces that only one is set.
    protected String expression;
    protected Plugin plugin;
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
     * Gets the value of the expression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    /**
     * Gets the value of the plugin property.
     * 
     * @return
     *     possible object is
     *     {@link Plugin }
     *     
     */
    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * Sets the value of the plugin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Plugin }
     *     
     */
    public void setPlugin(Plugin value) {
        this.plugin = value;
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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Plugin {

        /**
         * CollapsedStringAdapter trims the value and collapses inner whitespace runs when reading,
         * so a name read as "  a  b " comes back as "a b".
         */
        @XmlAttribute(name = "name", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "NCName")
        protected String name;
        /**
         * Not collapsed, so whitespace in function is kept as written.
         */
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

}
