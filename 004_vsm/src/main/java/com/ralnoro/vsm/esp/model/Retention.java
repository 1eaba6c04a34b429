package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binds retention: the policy in type, the optional time field, and the period as the
 * whitespace-separated text of the element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "retention")
public class Retention {

    // Element text. JAXB joins the entries with spaces, so each list entry becomes one token of
    // the period.
    @XmlValue
    protected List<String> value;
    // Required by the schema; setType is the only way to fill it.
    @XmlAttribute(name = "type", required = true)
    protected String type;
    // Optional; null leaves the attribute out.
    @XmlAttribute(name = "field")
    protected String field;

    // Live list, never null, the only way to set the period.
    public List<String> getValue() {
        if (value == null) {
            value = new ArrayList<String>();
        }
        return this.value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setField(String value) {
        this.field = value;
    }

}
