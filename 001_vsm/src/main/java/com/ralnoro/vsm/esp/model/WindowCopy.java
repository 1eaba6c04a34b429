package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * This window specialization supports copying of input events.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}window_attr">
 *       &lt;sequence>
 *         &lt;element ref="{}retention" minOccurs="0"/>
 *         &lt;element ref="{}connectors" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "retention", "connectors" })
@XmlRootElement(name = "window-copy")
public class WindowCopy extends WindowAttr {

	// Retention is optional and null when absent; this window adds only retention and connectors
	// to the base attributes.
	protected Retention retention;
	// Written after retention, following propOrder.
	protected Connectors connectors;

	/**
	 * Gets the value of the retention property.
	 * 
	 * @return possible object is {@link Retention }
	 * 
	 */
	public Retention getRetention() {
		// Null when no retention element was present.
		return retention;
	}

	/**
	 * Sets the value of the retention property.
	 * 
	 * @param value allowed object is {@link Retention }
	 * 
	 */
	public void setRetention(Retention value) {
		this.retention = value;
	}

	/**
	 * Gets the value of the connectors property.
	 * 
	 * @return possible object is {@link Connectors }
	 * 
	 */
	public Connectors getConnectors() {
		// Null if the connectors element was omitted.
		return connectors;
	}

	/**
	 * Sets the value of the connectors property.
	 * 
	 * @param value allowed object is {@link Connectors }
	 * 
	 */
	public void setConnectors(Connectors value) {
		this.connectors = value;
	}

}
