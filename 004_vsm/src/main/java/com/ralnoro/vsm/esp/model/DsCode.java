/*
 * Maps a ds-code element whose text body is held in content. It has required source and ds-file
 * attributes and optional trace, connection-timeout and max-string-length attributes. Because
 * content is an XmlValue field, the element carries only text and attributes, with no child
 * elements.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "ds-code")
public class DsCode {

    // The element's character data as one string; it is the only entry in propOrder.
    @XmlValue
    protected String content;
    @XmlAttribute(name = "trace")
    protected Boolean trace;
    @XmlAttribute(name = "source", required = true)
    protected String source;
    @XmlAttribute(name = "ds-file", required = true)
    protected String dsFile;
    // unsignedShort runs from 0 to 65535, past Short's 32767 limit, which is why Integer holds it.
    // Null means the attribute was absent.
    @XmlAttribute(name = "connection-timeout")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer connectionTimeout;
    // Same unsignedShort range and null-when-absent rule as connectionTimeout.
    @XmlAttribute(name = "max-string-length")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer maxStringLength;

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    // Returns null, not false, when the trace attribute is not given.
    public Boolean isTrace() {
        return trace;
    }

    public void setTrace(Boolean value) {
        this.trace = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getDsFile() {
        return dsFile;
    }

    public void setDsFile(String value) {
        this.dsFile = value;
    }

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Integer value) {
        this.connectionTimeout = value;
    }

    public Integer getMaxStringLength() {
        return maxStringLength;
    }

    public void setMaxStringLength(Integer value) {
        this.maxStringLength = value;
    }

}
