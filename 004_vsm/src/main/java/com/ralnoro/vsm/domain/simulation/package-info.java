/**
 * Makes JAXB write this package's mapped properties in alphabetical order.
 */
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
package com.ralnoro.vsm.domain.simulation;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessorOrder;
