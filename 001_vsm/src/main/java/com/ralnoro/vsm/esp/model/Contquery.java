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
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}windows"/>
 *         &lt;element name="edges" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}edge" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="trace" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="index" type="{}pindexTypes" />
 *       &lt;attribute name="timing-threshold" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "windows",
        "edges"
})
@XmlRootElement(name = "contquery")
public class Contquery {

    // The windows element is required, but it is not checked when unmarshalling and can be null.
    @XmlElement(required = true)
    protected Windows windows;
    // Edges are optional (minOccurs 0), so this is null when the element is missing; callers such
    // as the dot file generator must check it.
    protected Contquery.Edges edges;
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String name;
    @XmlAttribute(name = "trace")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String trace;
    // Null when the index attribute is absent; an index value that does not match PindexTypes is
    // also left as null.
    @XmlAttribute(name = "index")
    protected PindexTypes index;
    // Read as a BigInteger because an unsignedLong can be larger than Java long allows.
    @XmlAttribute(name = "timing-threshold")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger timingThreshold;

    /**
     * Gets the value of the windows property.
     *
     * @return
     *     possible object is
     *     {@link Windows }
     *
     */
    public Windows getWindows() {
        return windows;
    }

    /**
     * Sets the value of the windows property.
     *
     * @param value
     *     allowed object is
     *     {@link Windows }
     *
     */
    public void setWindows(Windows value) {
        this.windows = value;
    }

    /**
     * Gets the value of the edges property.
     *
     * @return
     *     possible object is
     *     {@link Contquery.Edges }
     *
     */
    public Contquery.Edges getEdges() {
        return edges;
    }

    /**
     * Sets the value of the edges property.
     *
     * @param value
     *     allowed object is
     *     {@link Contquery.Edges }
     *
     */
    public void setEdges(Contquery.Edges value) {
        this.edges = value;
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
     * Gets the value of the trace property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTrace() {
        return trace;
    }

    /**
     * Sets the value of the trace property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTrace(String value) {
        this.trace = value;
    }

    /**
     * Gets the value of the index property.
     *
     * @return
     *     possible object is
     *     {@link PindexTypes }
     *
     */
    public PindexTypes getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     *
     * @param value
     *     allowed object is
     *     {@link PindexTypes }
     *
     */
    public void setIndex(PindexTypes value) {
        this.index = value;
    }

    /**
     * Gets the value of the timingThreshold property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getTimingThreshold() {
        return timingThreshold;
    }

    /**
     * Sets the value of the timingThreshold property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setTimingThreshold(BigInteger value) {
        this.timingThreshold = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}edge" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "edge"
    })
    public static class Edges {

        @XmlElement(required = true)
        protected List<Edge> edge;

        /**
         * Gets the value of the edge property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the edge property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getEdge().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link Edge }
         *
         *
         */
        public List<Edge> getEdge() {
            // The list is created on first access, so it is empty rather than null even if an
            // edges element had no edge children.
            if (edge == null) {
                edge = new ArrayList<Edge>();
            }
            return this.edge;
        }

    }

}
