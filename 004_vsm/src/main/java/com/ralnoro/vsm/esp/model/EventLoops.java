/*
 * Maps event-loops as one ordered list that may mix event-loop-xml and event-loop-json entries.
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
    "eventLoopXmlOrEventLoopJson"
})
@XmlRootElement(name = "event-loops")
public class EventLoops {

    // Reading picks EventLoopXml or EventLoopJson by element name. Callers must check each entry's
    // class before casting, since the list is typed as Object.
    @XmlElements({
        @XmlElement(name = "event-loop-xml", type = EventLoopXml.class),
        @XmlElement(name = "event-loop-json", type = EventLoopJson.class)
    })
    protected List<Object> eventLoopXmlOrEventLoopJson;

    // Created on first call and returned live; add loops through it.
    public List<Object> getEventLoopXmlOrEventLoopJson() {
        if (eventLoopXmlOrEventLoopJson == null) {
            eventLoopXmlOrEventLoopJson = new ArrayList<Object>();
        }
        return this.eventLoopXmlOrEventLoopJson;
    }

}
