/*
 * Maps an event-loop-json element: required use-json and function-context children, an optional
 * json child, and required name and data attributes. It mirrors EventLoopXml, with json in the
 * place of xpath, and both kinds appear as entries of EventLoops. The FunctionContext child
 * carries expressions, properties and functions.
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
    "useJson",
    "json",
    "functionContext"
})
@XmlRootElement(name = "event-loop-json")
public class EventLoopJson {

    @XmlElement(name = "use-json", required = true)
    protected String useJson;
    // Not marked required, unlike its sibling elements, so it may be absent and read as null.
    protected String json;
    @XmlElement(name = "function-context", required = true)
    protected FunctionContext functionContext;
    // name and data are attributes on the element itself, while the three fields above are child
    // elements in propOrder order.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "data", required = true)
    protected String data;

    public String getUseJson() {
        return useJson;
    }

    public void setUseJson(String value) {
        this.useJson = value;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String value) {
        this.json = value;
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
