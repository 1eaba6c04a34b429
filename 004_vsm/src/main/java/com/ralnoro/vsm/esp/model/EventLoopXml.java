/*
 * Maps an event-loop-xml element with use-xml, xpath and function-context children, all required,
 * plus required name and data attributes. The xpath text is kept as a plain String; nothing here
 * evaluates it. It sits beside EventLoopJson in the EventLoops list.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "useXml",
    "xpath",
    "functionContext"
})
@XmlRootElement(name = "event-loop-xml")
public class EventLoopXml {

    @XmlElement(name = "use-xml", required = true)
    protected String useXml;
    @XmlElement(required = true)
    protected String xpath;
    // Uses the same FunctionContext type as EventLoopJson, so expressions, properties and
    // functions are read the same way for both loop kinds.
    @XmlElement(name = "function-context", required = true)
    protected FunctionContext functionContext;
    // name and data are attributes on the element itself; the three fields above are child
    // elements written in propOrder order.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "data", required = true)
    protected String data;

    public String getUseXml() {
        return useXml;
    }

    public void setUseXml(String value) {
        this.useXml = value;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String value) {
        this.xpath = value;
    }

    public FunctionContext getFunctionContext() {
        return functionContext;
    }

    public void setFunctionContext(FunctionContext value) {
        this.functionContext = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

}
