package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds expressions of a function-context; the program writes none, so no content is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "expressions")
public class Expressions {

    // One expression of the list; no content is bound.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Expression {

    }

}
