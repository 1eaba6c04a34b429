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
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "properties",
    "contqueries",
    "projectConnectors"
})
@XmlRootElement(name = "project")
public class Project {

    // Optional; propOrder writes properties, then contqueries, then project-connectors.
    protected Properties properties;
    @XmlElement(required = true)
    protected Contqueries contqueries;
    @XmlElement(name = "project-connectors")
    protected ProjectConnectors projectConnectors;
    // A primitive, so a missing threads attribute reads as 0; the schema limits it to 0..65535.
    @XmlAttribute(name = "threads", required = true)
    @XmlSchemaType(name = "unsignedShort")
    protected int threads;
    // Required and whitespace-collapsed, but kept as free text.
    @XmlAttribute(name = "pubsub", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String pubsub;
    // Boxed, so it may be null; unlike threads it is optional.
    @XmlAttribute(name = "port")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer port;
    // An unknown index text is not accepted as an enum value, and the field is left null.
    @XmlAttribute(name = "index")
    protected PindexTypes index;
    // NCName bars spaces and colons, and collapsing trims edges; a name like " p1 " becomes "p1".
    // This is not checked here.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String name;
    // Both boxed flags stay null when absent; callers must handle null before unboxing.
    @XmlAttribute(name = "use-tagged-token")
    protected Boolean useTaggedToken;
    @XmlAttribute(name = "retention-tracking")
    protected Boolean retentionTracking;
    // These three attributes are free text with no whitespace collapsing, so surrounding spaces
    // are kept.
    @XmlAttribute(name = "action")
    protected String action;
    @XmlAttribute(name = "restore")
    protected String restore;
    @XmlAttribute(name = "disk-store-path")
    protected String diskStorePath;

    /**
     * Gets the value of the properties property.
     * 
     * @return
     *     possible object is
     *     {@link Properties }
     *     
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value
     *     allowed object is
     *     {@link Properties }
     *     
     */
    public void setProperties(Properties value) {
        this.properties = value;
    }

    /**
     * Gets the value of the contqueries property.
     * 
     * @return
     *     possible object is
     *     {@link Contqueries }
     *     
     */
    public Contqueries getContqueries() {
        return contqueries;
    }

    /**
     * Sets the value of the contqueries property.
     * 
     * @param value
     *     allowed object is
     *     {@link Contqueries }
     *     
     */
    public void setContqueries(Contqueries value) {
        this.contqueries = value;
    }

    /**
     * Gets the value of the projectConnectors property.
     * 
     * @return
     *     possible object is
     *     {@link ProjectConnectors }
     *     
     */
    public ProjectConnectors getProjectConnectors() {
        return projectConnectors;
    }

    /**
     * Sets the value of the projectConnectors property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProjectConnectors }
     *     
     */
    public void setProjectConnectors(ProjectConnectors value) {
        this.projectConnectors = value;
    }

    /**
     * Gets the value of the threads property.
     * 
     */
    public int getThreads() {
        return threads;
    }

    /**
     * Sets the value of the threads property.
     * 
     */
    public void setThreads(int value) {
        this.threads = value;
    }

    /**
     * Gets the value of the pubsub property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPubsub() {
        return pubsub;
    }

    /**
     * Sets the value of the pubsub property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPubsub(String value) {
        this.pubsub = value;
    }

    /**
     * Gets the value of the port property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPort(Integer value) {
        this.port = value;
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
     * Gets the value of the useTaggedToken property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseTaggedToken() {
        return useTaggedToken;
    }

    /**
     * Sets the value of the useTaggedToken property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseTaggedToken(Boolean value) {
        this.useTaggedToken = value;
    }

    /**
     * Gets the value of the retentionTracking property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRetentionTracking() {
        return retentionTracking;
    }

    /**
     * Sets the value of the retentionTracking property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRetentionTracking(Boolean value) {
        this.retentionTracking = value;
    }

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * Gets the value of the restore property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRestore() {
        return restore;
    }

    /**
     * Sets the value of the restore property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRestore(String value) {
        this.restore = value;
    }

    /**
     * Gets the value of the diskStorePath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDiskStorePath() {
        return diskStorePath;
    }

    /**
     * Sets the value of the diskStorePath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDiskStorePath(String value) {
        this.diskStorePath = value;
    }

}
