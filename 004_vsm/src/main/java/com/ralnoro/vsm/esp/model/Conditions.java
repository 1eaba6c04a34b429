/*
 * Binds a conditions XML element to Java objects through JAXB field access: the root holds an
 * ordered list of fields entries, and each entry carries a left and a right attribute. Callers
 * read and fill that list through getFields, which is also the only way to add entries because
 * there is no setter.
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
    "fields"
})
@XmlRootElement(name = "conditions")
public class Conditions {

    // Each fields child element becomes one Fields entry, kept in document order.
    @XmlElement(required = true)
    protected List<Conditions.Fields> fields;

    // Creates the list on first call, so it never returns null. The list returned is the live
    // field, so anything added to it is what gets marshalled.
    public List<Conditions.Fields> getFields() {
        if (fields == null) {
            fields = new ArrayList<Conditions.Fields>();
        }
        return this.fields;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Fields {

        @XmlAttribute(name = "left", required = true)
        protected String left;
        @XmlAttribute(name = "right", required = true)
        protected String right;

        public String getLeft() {
            return left;
        }

        public void setLeft(String value) {
            this.left = value;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String value) {
            this.right = value;
        }

    }

}
