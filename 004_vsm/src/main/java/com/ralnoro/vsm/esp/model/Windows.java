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
 * Description is written before the windows, following the propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "description",
    "windowSourceOrWindowCopyOrWindowAggregate"
})
@XmlRootElement(name = "windows")
public class Windows {

    protected String description;
    // Each element name maps to one window class; a new window type must be added here, or its
    // elements are dropped when read.
    @XmlElements({
        @XmlElement(name = "window-source", type = WindowSource.class),
        @XmlElement(name = "window-copy", type = WindowCopy.class),
        @XmlElement(name = "window-aggregate", type = WindowAggregate.class),
        @XmlElement(name = "window-compute", type = WindowCompute.class),
        @XmlElement(name = "window-join", type = WindowJoin.class),
        @XmlElement(name = "window-filter", type = WindowFilter.class),
        @XmlElement(name = "window-union", type = WindowUnion.class),
        @XmlElement(name = "window-procedural", type = WindowProcedural.class),
        @XmlElement(name = "window-pattern", type = WindowPattern.class),
        @XmlElement(name = "window-textcontext", type = WindowTextcontext.class),
        @XmlElement(name = "window-counter", type = WindowCounter.class),
        @XmlElement(name = "window-functional", type = WindowFunctional.class),
        @XmlElement(name = "window-textsentiment", type = WindowTextsentiment.class),
        @XmlElement(name = "window-textcategory", type = WindowTextcategory.class),
        @XmlElement(name = "window-notification", type = WindowNotification.class)
    })
    protected List<Object> windowSourceOrWindowCopyOrWindowAggregate;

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
     * Gets the value of the windowSourceOrWindowCopyOrWindowAggregate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the windowSourceOrWindowCopyOrWindowAggregate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWindowSourceOrWindowCopyOrWindowAggregate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WindowSource }
     * {@link WindowCopy }
     * {@link WindowAggregate }
     * {@link WindowCompute }
     * {@link WindowJoin }
     * {@link WindowFilter }
     * {@link WindowUnion }
     * {@link WindowProcedural }
     * {@link WindowPattern }
     * {@link WindowTextcontext }
     * {@link WindowCounter }
     * {@link WindowFunctional }
     * {@link WindowTextsentiment }
     * {@link WindowTextcategory }
     * {@link WindowNotification }
     * 
     * 
     */
    public List<Object> getWindowSourceOrWindowCopyOrWindowAggregate() {
        // Created on first access, so an empty windows element gives an empty list, never null.
        if (windowSourceOrWindowCopyOrWindowAggregate == null) {
            windowSourceOrWindowCopyOrWindowAggregate = new ArrayList<Object>();
        }
        // The live list is returned, so edits by callers go straight into the model.
        return this.windowSourceOrWindowCopyOrWindowAggregate;
    }

}
