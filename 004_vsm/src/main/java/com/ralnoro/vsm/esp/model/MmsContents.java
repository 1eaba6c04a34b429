package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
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
 *       &lt;choice minOccurs="0" maxOccurs="unbounded">
 *         &lt;element ref="{}text-content"/>
 *         &lt;element ref="{}image-content"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "textContentOrImageContent"
})
@XmlRootElement(name = "mms-contents")
public class MmsContents {

    // Each list entry is written as text-content or image-content according to its class; an entry
    // of any other type cannot be mapped to an element.
    @XmlElements({
        @XmlElement(name = "text-content", type = TextContent.class),
        @XmlElement(name = "image-content", type = ImageContent.class)
    })
    protected List<Object> textContentOrImageContent;

    /**
     * Gets the value of the textContentOrImageContent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the textContentOrImageContent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTextContentOrImageContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TextContent }
     * {@link ImageContent }
     * 
     * 
     */
    public List<Object> getTextContentOrImageContent() {
        // Created lazily so callers always get a live list, empty when no content was read.
        if (textContentOrImageContent == null) {
            textContentOrImageContent = new ArrayList<Object>();
        }
        return this.textContentOrImageContent;
    }

}
