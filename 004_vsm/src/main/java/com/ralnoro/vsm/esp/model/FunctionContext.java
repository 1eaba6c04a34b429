/*
 * Maps a function-context element with three optional children in fixed order: expressions,
 * properties and functions. The properties child is the nested Properties class, a list that may
 * mix six kinds of property elements. Expressions and functions use the shared Expressions and
 * Functions types. EventLoopXml and EventLoopJson each hold one of these contexts.
 */
package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "expressions",
    "properties",
    "functions"
})
@XmlRootElement(name = "function-context")
public class FunctionContext {

    protected Expressions expressions;
    // Null when the element has no properties child; getProperties does not create one.
    protected FunctionContext.Properties properties;
    protected Functions functions;

    public Expressions getExpressions() {
        return expressions;
    }

    public void setExpressions(Expressions value) {
        this.expressions = value;
    }

    public FunctionContext.Properties getProperties() {
        return properties;
    }

    public void setProperties(FunctionContext.Properties value) {
        this.properties = value;
    }

    public Functions getFunctions() {
        return functions;
    }

    public void setFunctions(Functions value) {
        this.functions = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "propertyMapOrPropertyXmlOrPropertyJson"
    })
    public static class Properties {

        // Six element names map to six classes, and reading fills the list in document order.
        // Despite the field name, string, list and set properties land here too, so entries must
        // be checked by class before use.
        @XmlElements({
            @XmlElement(name = "property-map", type = PropertyMap.class),
            @XmlElement(name = "property-xml", type = PropertyXml.class),
            @XmlElement(name = "property-json", type = PropertyJson.class),
            @XmlElement(name = "property-string", type = PropertyString.class),
            @XmlElement(name = "property-list", type = PropertyList.class),
            @XmlElement(name = "property-set", type = PropertySet.class)
        })
        protected List<Object> propertyMapOrPropertyXmlOrPropertyJson;

        // Created on first call and returned live; with no setter, properties are added through
        // this list.
        public List<Object> getPropertyMapOrPropertyXmlOrPropertyJson() {
            if (propertyMapOrPropertyXmlOrPropertyJson == null) {
                propertyMapOrPropertyXmlOrPropertyJson = new ArrayList<Object>();
            }
            return this.propertyMapOrPropertyXmlOrPropertyJson;
        }

    }

}
