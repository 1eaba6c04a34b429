package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}connector-groups"/>
 *         &lt;element ref="{}edges" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "project-connectors")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connectorGroups", "edges" })
public class ProjectConnectors 
{

    // The connector groups are required and must come before edges, matching the schema sequence
    // order.
    @XmlElement(name = "connector-groups", required = true)
	protected ConnectorGroups connectorGroups;
	// Absent edges leave this null, not an empty container.
	protected Edges edges;

    /**
	 * Gets the value of the connectorGroups property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ConnectorGroups }
	 *     
	 */
	public ConnectorGroups getConnectorGroups() {
		return connectorGroups;
	}

    /**
	 * Sets the value of the connectorGroups property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ConnectorGroups }
	 *     
	 */
	public void setConnectorGroups(ConnectorGroups value) {
		this.connectorGroups = value;
	}

    /**
	 * Gets the value of the edges property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Edges }
	 *     
	 */
	public Edges getEdges() {
		return edges;
	}

    /**
	 * Sets the value of the edges property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Edges }
	 *     
	 */
	public void setEdges(Edges value) {
		this.edges = value;
	}

    /**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}description" minOccurs="0"/>
	 *         &lt;element ref="{}edge" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "description", "edge" })
	public static class Edges 
	{

        // Edge order in the list follows the document, since propOrder fixes description before
        // edges on output.
        protected String description;
        // Required with maxOccurs unbounded, so a valid document has at least one edge; an empty
        // list marshals with no edge elements and would fail validation.
        @XmlElement(required = true)
		protected List<com.ralnoro.vsm.esp.model.ProjectConnectors.Edges.Edge> edge;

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
		 * Gets the value of the edge property.
		 * 
		 * <p>This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the edge property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getEdge().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link com.ralnoro.vsm.esp.model.ProjectConnectors.Edges.Edge }
		 * 
		 * 
		 */
		public List<com.ralnoro.vsm.esp.model.ProjectConnectors.Edges.Edge> getEdge() {
			// Lazy creation means getEdge never returns null, but the field itself can still be
			// null before the first call.
			if (edge == null)
            {
				edge = new ArrayList<com.ralnoro.vsm.esp.model.ProjectConnectors.Edges.Edge>();
            }

			return this.edge;
		}


        /**
		 * <p>Java class for anonymous complex type.
		 * 
		 * <p>The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *       &lt;attribute name="target" use="required" type="{}JavaStringList" />
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Edge {

            @XmlAttribute(name = "source", required = true)
			protected String source;
            /**
             * The target attribute is a whitespace-separated list, so target="a b" reads as two
             * entries, "a" and "b"; an entry containing a space cannot be written without being
             * split on reading back.
             */
            @XmlAttribute(name = "target", required = true)
			protected List<String> target;

            /**
			 * Gets the value of the source property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link String }
			 *     
			 */
			public String getSource() {
				return source;
			}

            /**
			 * Sets the value of the source property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link String }
			 *     
			 */
			public void setSource(String value) {
				this.source = value;
			}

            /**
			 * Gets the value of the target property.
			 * 
			 * <p>This accessor method returns a reference to the live list,
			 * not a snapshot. Therefore any modification you make to the
			 * returned list will be present inside the JAXB object.
			 * This is why there is not a <CODE>set</CODE> method for the target property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * <pre>
			 *    getTarget().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link String }
			 * 
			 * 
			 */
			public List<String> getTarget() {
				// Returning the live list lets callers append targets directly; there is no setter
				// to replace it.
				if (target == null)
                {
					target = new ArrayList<String>();
                }

				return this.target;
			}

        }

    }

}
