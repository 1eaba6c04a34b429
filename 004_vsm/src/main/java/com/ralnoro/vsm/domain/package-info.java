/**
 * Makes JAXB write each class's properties in this package alphabetically.
 */
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
package com.ralnoro.vsm.domain;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessorOrder;
