/*
 * Maps email-contents as an ordered list of body parts, each a text-content, html-content or
 * image-content element.
 */
package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "textContentOrHtmlContentOrImageContent"
})
@XmlRootElement(name = "email-contents")
public class EmailContents {

    // On reading, the element name picks TextContent, HtmlContent or ImageContent, and on writing
    // the class picks the name. Kinds may be mixed in any order, and that order is kept.
    @XmlElements({
        @XmlElement(name = "text-content", type = TextContent.class),
        @XmlElement(name = "html-content", type = HtmlContent.class),
        @XmlElement(name = "image-content", type = ImageContent.class)
    })
    protected List<Object> textContentOrHtmlContentOrImageContent;

    // Created on first call and returned live; add parts through it and check each entry's class
    // before casting.
    public List<Object> getTextContentOrHtmlContentOrImageContent() {
        if (textContentOrHtmlContentOrImageContent == null) {
            textContentOrHtmlContentOrImageContent = new ArrayList<Object>();
        }
        return this.textContentOrHtmlContentOrImageContent;
    }

}
