/*
 * Maps a delivery-channels element whose children may be any mix of email, sms and mms elements,
 * held in one list in document order.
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
    "emailOrSmsOrMms"
})
@XmlRootElement(name = "delivery-channels")
public class DeliveryChannels {

    // On reading, the element name chooses Email, Sms or Mms; on writing, the object's class
    // chooses the element name. Entries therefore need to be instances of those three classes.
    @XmlElements({
        @XmlElement(name = "email", type = Email.class),
        @XmlElement(name = "sms", type = Sms.class),
        @XmlElement(name = "mms", type = Mms.class)
    })
    protected List<Object> emailOrSmsOrMms;

    // Created on first call and returned live; add channels through it.
    public List<Object> getEmailOrSmsOrMms() {
        if (emailOrSmsOrMms == null) {
            emailOrSmsOrMms = new ArrayList<Object>();
        }
        return this.emailOrSmsOrMms;
    }

}
