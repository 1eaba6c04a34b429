package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds an edge of a contquery; source and target are whitespace-separated lists of window names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "edge")
public class Edge {

    /**
     * Required by the schema. JAXB writes the list as one attribute with the names separated by
     * spaces, so a single name containing a space would read back as two.
     */
    @XmlAttribute(name = "source", required = true)
    protected List<String> source;
    /**
     * Encoded the same way as source.
     */
    @XmlAttribute(name = "target", required = true)
    protected List<String> target;

    // Live list, never null, the only way to add sources.
    public List<String> getSource() {
        if (source == null) {
            source = new ArrayList<String>();
        }
        return this.source;
    }

    // Live list, never null, the only way to add targets.
    public List<String> getTarget() {
        if (target == null) {
            target = new ArrayList<String>();
        }
        return this.target;
    }

}
