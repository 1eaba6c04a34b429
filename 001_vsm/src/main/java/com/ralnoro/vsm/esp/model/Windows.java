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
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{}window-source"/>
 *         &lt;element ref="{}window-copy"/>
 *         &lt;element ref="{}window-aggregate"/>
 *         &lt;element ref="{}window-compute"/>
 *         &lt;element ref="{}window-join"/>
 *         &lt;element ref="{}window-filter"/>
 *         &lt;element ref="{}window-union"/>
 *         &lt;element ref="{}window-procedural"/>
 *         &lt;element ref="{}window-pattern"/>
 *         &lt;element ref="{}window-textcontext"/>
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
    "windowSourceOrWindowCopyOrWindowAggregate"
})
@XmlRootElement(name = "windows")
public class Windows {

    // One list keeps every window in document order across all ten kinds; each entry's element
    // name is chosen from its runtime class, so only these classes may be added.
    @XmlElements({
        // Adding a window kind needs both a new entry here and the class itself; an unlisted class
        // in the list makes marshalling fail.
        @XmlElement(name = "window-source", type = WindowSource.class),
        @XmlElement(name = "window-copy", type = WindowCopy.class),
        @XmlElement(name = "window-aggregate", type = WindowAggregate.class),
        @XmlElement(name = "window-compute", type = WindowCompute.class),
        @XmlElement(name = "window-join", type = WindowJoin.class),
        @XmlElement(name = "window-filter", type = WindowFilter.class),
        @XmlElement(name = "window-union", type = WindowUnion.class),
        @XmlElement(name = "window-procedural", type = WindowProcedural.class),
        @XmlElement(name = "window-pattern", type = WindowPattern.class),
        @XmlElement(name = "window-textcontext", type = WindowTextcontext.class)
    })
    protected List<Object> windowSourceOrWindowCopyOrWindowAggregate;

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
     * 
     * 
     */
    public List<Object> getWindowSourceOrWindowCopyOrWindowAggregate() {
        // Lazy creation means the getter never returns null; an empty list marshals to an empty
        // windows element.
        if (windowSourceOrWindowCopyOrWindowAggregate == null) {
            windowSourceOrWindowCopyOrWindowAggregate = new ArrayList<Object>();
        }
        return this.windowSourceOrWindowCopyOrWindowAggregate;
    }

}
