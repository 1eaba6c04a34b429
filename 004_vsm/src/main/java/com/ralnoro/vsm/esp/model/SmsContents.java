package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element ref="{}text-content" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "sms-contents")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "textContent" })
public class SmsContents 
{

    // The schema requires at least one text-content, yet this mapping has no required flag, so an
    // empty list is written without complaint.
    @XmlElement(name = "text-content")
	protected List<TextContent> textContent;

    /**
	 * Gets the value of the textContent property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the textContent property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTextContent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TextContent }
	 * 
	 * 
	 */
	public List<TextContent> getTextContent() {
		// The live list is returned, so edits made through it are what gets marshalled.
		if (textContent == null)
        {
			textContent = new ArrayList<TextContent>();
        }

		return this.textContent;
	}

}
