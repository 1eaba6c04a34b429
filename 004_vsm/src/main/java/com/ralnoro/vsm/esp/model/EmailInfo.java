/*
 * Maps an email-info element with five text children: sender, recipients, subject, from and to,
 * all marked required and written in that order. Each is a plain String. The required flag shapes
 * the schema, but JAXB leaves a field null when its element is missing unless the unmarshaller
 * validates against a schema.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sender",
    "recipients",
    "subject",
    "from",
    "to"
})
@XmlRootElement(name = "email-info")
public class EmailInfo {

    @XmlElement(required = true)
    protected String sender;
    // Held as a single string; nothing here splits it into separate addresses.
    @XmlElement(required = true)
    protected String recipients;
    @XmlElement(required = true)
    protected String subject;
    @XmlElement(required = true)
    protected String from;
    @XmlElement(required = true)
    protected String to;

    public String getSender() {
        return sender;
    }

    public void setSender(String value) {
        this.sender = value;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String value) {
        this.recipients = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String value) {
        this.to = value;
    }

}
