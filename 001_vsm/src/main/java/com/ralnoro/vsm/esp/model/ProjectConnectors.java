package com.ralnoro.vsm.esp.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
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
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connectorGroups", "edges" })
@XmlRootElement(name = "project-connectors")
public class ProjectConnectors {

	// The required flag only shapes generated schema; unmarshalling a document without
	// connector-groups leaves this field null rather than failing.
	@XmlElement(name = "connector-groups", required = true)
	protected ConnectorGroups connectorGroups;
	// Optional in the schema, so this stays null when the edges element is absent; callers must
	// check before walking edges.
	protected ProjectConnectors.Edges edges;

	/**
	 * Gets the value of the connectorGroups property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ConnectorGroups }
	 *     
	 */
	public ConnectorGroups getConnectorGroups() {
		// May return null after unmarshalling input that omitted the element, since JAXB does not
		// enforce required by default.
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
	 *     {@link ProjectConnectors.Edges }
	 *     
	 */
	public ProjectConnectors.Edges getEdges() {
		return edges;
	}

	/**
	 * Sets the value of the edges property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ProjectConnectors.Edges }
	 *     
	 */
	public void setEdges(ProjectConnectors.Edges value) {
		this.edges = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="edge" maxOccurs="unbounded">
	 *           &lt;complexType>
	 *             &lt;complexContent>
	 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *                 &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
	 *                 &lt;attribute name="target" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
	 *               &lt;/restriction>
	 *             &lt;/complexContent>
	 *           &lt;/complexType>
	 *         &lt;/element>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "edge" })
	public static class Edges {

		// No annotation name is given, so each list item maps to an element literally named edge,
		// taken from the field name.
		@XmlElement(required = true)
		protected List<ProjectConnectors.Edges.Edge> edge;

		/**
		 * Gets the value of the edge property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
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
		 * {@link ProjectConnectors.Edges.Edge }
		 * 
		 * 
		 */
		public List<ProjectConnectors.Edges.Edge> getEdge() {
			// Lazy creation means an Edges object with no edge elements still hands out an empty
			// list, never null.
			if (edge == null) {
				edge = new ArrayList<ProjectConnectors.Edges.Edge>();
			}
			// The returned list is the field itself, so additions made by callers are written out
			// on the next marshal.
			return this.edge;
		}


		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within
		 * this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
		 *       &lt;attribute name="target" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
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

			/**
			 * CollapsedStringAdapter trims and squeezes inner whitespace on read, so " a  b "
			 * arrives as "a b".
			 */
			@XmlAttribute(name = "source", required = true)
			@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
			@XmlSchemaType(name = "NCName")
			protected String source;
			/**
			 * Source and target are separate attributes; nothing here checks that they name
			 * existing windows or differ from each other.
			 */
			@XmlAttribute(name = "target", required = true)
			@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
			@XmlSchemaType(name = "NCName")
			protected String target;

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
			 * @return
			 *     possible object is
			 *     {@link String }
			 *     
			 */
			public String getTarget() {
				return target;
			}

			/**
			 * Sets the value of the target property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link String }
			 *     
			 */
			public void setTarget(String value) {
				this.target = value;
			}

		}

	}

}
