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
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}description" minOccurs="0"/>
 *         &lt;element ref="{}ds-initialize" minOccurs="0"/>
 *         &lt;element ref="{}properties" minOccurs="0"/>
 *         &lt;element ref="{}contqueries"/>
 *         &lt;element ref="{}project-connectors" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="threads" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *       &lt;attribute name="pubsub" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="port" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *       &lt;attribute name="index" type="{}pindex-types" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="use-tagged-token" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="retention-tracking" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="restore" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="disk-store-path" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="heartbeat-interval" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *       &lt;attribute name="compress-open-patterns" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "project")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "description", "dsInitialize", "properties", "contqueries", "projectConnectors" })
public class Project 
{

    // Optional elements without an annotation map by field name, so renaming this field would
    // change the element name it reads and writes.
    protected String description;
    @XmlElement(name = "ds-initialize")
	protected DsInitialize dsInitialize;
	protected Properties properties;
    // The only required child element of a project; the preceding three are optional and stay null
    // when absent.
    @XmlElement(required = true)
	protected Contqueries contqueries;
    @XmlElement(name = "project-connectors")
	protected ProjectConnectors projectConnectors;
    // Declared as int, so a missing attribute reads as 0 rather than null; unsignedShort limits
    // valid values to 0 through 65535, but the setter does not enforce that range.
    @XmlAttribute(name = "threads", required = true)
    @XmlSchemaType(name = "unsignedShort")
	protected int threads;
    // The collapsing adapter trims leading and trailing whitespace and reduces inner runs to
    // single spaces on unmarshal, so " a  b " is read as "a b".
    @XmlAttribute(name = "pubsub", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String pubsub;
    // Boxed Integer, unlike threads, so an omitted port is distinguishable as null; the valid
    // range is still 0 through 65535 only by schema.
    @XmlAttribute(name = "port")
    @XmlSchemaType(name = "unsignedShort")
	protected Integer port;
    // Holds an enumeration constant; an attribute value that matches no constant is not kept as
    // text.
    @XmlAttribute(name = "index")
	protected PindexTypes index;
    @XmlAttribute(name = "name", required = true)
	protected String name;
    // The Boolean attributes that follow are boxed, so null means the attribute was absent and
    // callers must not unbox without a check.
    @XmlAttribute(name = "use-tagged-token")
	protected Boolean useTaggedToken;
    @XmlAttribute(name = "retention-tracking")
	protected Boolean retentionTracking;
    @XmlAttribute(name = "restore")
	protected String restore;
    @XmlAttribute(name = "disk-store-path")
	protected String diskStorePath;
    // Same unsignedShort range as port, 0 through 65535, and null when omitted.
    @XmlAttribute(name = "heartbeat-interval")
    @XmlSchemaType(name = "unsignedShort")
	protected Integer heartbeatInterval;
    // Getter uses the is prefix with a boxed Boolean; unboxing a null result throws.
    @XmlAttribute(name = "compress-open-patterns")
	protected Boolean compressOpenPatterns;

    /**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescription() {
		return description;
	}

    /**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescription(String value) {
		this.description = value;
	}

    /**
	 * Gets the value of the dsInitialize property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DsInitialize }
	 *     
	 */
	public DsInitialize getDsInitialize() {
		return dsInitialize;
	}

    /**
	 * Sets the value of the dsInitialize property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DsInitialize }
	 *     
	 */
	public void setDsInitialize(DsInitialize value) {
		this.dsInitialize = value;
	}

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

    /**
	 * Gets the value of the heartbeatInterval property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getHeartbeatInterval() {
		return heartbeatInterval;
	}

    /**
	 * Sets the value of the heartbeatInterval property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setHeartbeatInterval(Integer value) {
		this.heartbeatInterval = value;
	}

    /**
	 * Gets the value of the compressOpenPatterns property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isCompressOpenPatterns() {
		return compressOpenPatterns;
	}

    /**
	 * Sets the value of the compressOpenPatterns property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setCompressOpenPatterns(Boolean value) {
		this.compressOpenPatterns = value;
	}

}
