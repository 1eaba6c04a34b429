/*
 * Maps a contquery element: it has a description, a required windows block and an optional edges
 * block as children, plus name, trace, index, timing-threshold and include-singletons attributes.
 * Edges is a nested wrapper holding its own description and the list of edge children. Fields are
 * bound directly, so the getters and setters play no part in XML conversion. Wrapper-typed
 * attributes stay null when the attribute is absent.
 */
package com.ralnoro.vsm.esp.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "description",
    "windows",
    "edges"
})
@XmlRootElement(name = "contquery")
public class Contquery {

    protected String description;
    @XmlElement(required = true)
    protected Windows windows;
    protected Edges edges;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // A List-typed attribute is read and written as one whitespace-separated value, so trace="a b"
    // becomes two entries. Reach it through getTrace, which creates the list if needed.
    @XmlAttribute(name = "trace")
    protected List<String> trace;
    @XmlAttribute(name = "index")
    protected PindexTypes index;
    // The unsignedLong range can exceed what a long holds, hence BigInteger; null means the
    // attribute was not given.
    @XmlAttribute(name = "timing-threshold")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger timingThreshold;
    @XmlAttribute(name = "include-singletons")
    protected Boolean includeSingletons;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Windows getWindows() {
        return windows;
    }

    public void setWindows(Windows value) {
        this.windows = value;
    }

    public Edges getEdges() {
        return edges;
    }

    public void setEdges(Edges value) {
        this.edges = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public List<String> getTrace() {
        if (trace == null) {
            trace = new ArrayList<String>();
        }
        return this.trace;
    }

    public PindexTypes getIndex() {
        return index;
    }

    public void setIndex(PindexTypes value) {
        this.index = value;
    }

    public BigInteger getTimingThreshold() {
        return timingThreshold;
    }

    public void setTimingThreshold(BigInteger value) {
        this.timingThreshold = value;
    }

    // Returns Boolean rather than boolean, so an absent include-singletons attribute reads as
    // null, distinct from false.
    public Boolean isIncludeSingletons() {
        return includeSingletons;
    }

    public void setIncludeSingletons(Boolean value) {
        this.includeSingletons = value;
    }
    
    // Wrapper for the edges child; on output its description precedes the edge entries, as set by
    // propOrder.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "description",
        "edge"
    })
    public static class Edges {

        protected String description;
        @XmlElement(required = true)
        protected List<Edge> edge;

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

        // Creates the list on first call; it is the live field and the only way to add edges.
        public List<Edge> getEdge() {
            if (edge == null) {
                edge = new ArrayList<Edge>();
            }
            return this.edge;
        }

    }

}
