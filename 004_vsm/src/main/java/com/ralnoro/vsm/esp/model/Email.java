/*
 * Maps an email element: an optional deliver text child, required email-info and email-contents
 * children, and name, throttle-interval and test attributes. EmailInfo holds the addressing text
 * and EmailContents the body parts. DeliveryChannels lists Email alongside Sms and Mms.
 */
package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deliver",
    "emailInfo",
    "emailContents"
})
@XmlRootElement(name = "email")
public class Email {

    protected String deliver;
    @XmlElement(name = "email-info", required = true)
    protected EmailInfo emailInfo;
    @XmlElement(name = "email-contents", required = true)
    protected EmailContents emailContents;
    @XmlAttribute(name = "name")
    protected String name;
    // Bound as a whitespace-separated attribute list, so a value containing a space splits into
    // several strings.
    @XmlAttribute(name = "throttle-interval")
    protected List<String> throttleInterval;
    @XmlAttribute(name = "test")
    protected Boolean test;

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String value) {
        this.deliver = value;
    }

    public EmailInfo getEmailInfo() {
        return emailInfo;
    }

    public void setEmailInfo(EmailInfo value) {
        this.emailInfo = value;
    }

    public EmailContents getEmailContents() {
        return emailContents;
    }

    public void setEmailContents(EmailContents value) {
        this.emailContents = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Created on first call and returned live; with no setter, intervals are added to this list.
    public List<String> getThrottleInterval() {
        if (throttleInterval == null) {
            throttleInterval = new ArrayList<String>();
        }
        return this.throttleInterval;
    }

    // Null when the test attribute is absent, which is distinct from false.
    public Boolean isTest() {
        return test;
    }

    public void setTest(Boolean value) {
        this.test = value;
    }

}
