package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A node of the segment tree a deployment is filed under.  Unlike the other entities a segment is
 * identified by a <code>String</code> id, and two segments are equal when their ids are equal.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class Segment extends AbstractDomainObject implements DomainEntity<String> {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	// Parent and children are separate fields. Setting one does not update the other, so callers
	// must keep them in step.
	private Segment parent;
	private List<Segment> children;

	public Segment() {
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Hidden from XML and JSON so the parent-child back-reference does not loop; the parent links
	// are restored from the children lists after reading.
	@XmlTransient
	@JsonIgnore
	public Segment getParent() {
		return parent;
	}

	public void setParent(Segment parent) {
		this.parent = parent;
	}

	public List<Segment> getChildren() {
		// A null list is replaced and stored, so callers can loop and add without a null check.
		return children = Util.createNewListIfNull(children);
	}

	public void setChildren(List<Segment> children) {
		// Stores the list itself; a null list is replaced on the next getChildren call.
		this.children = children;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Id only, matching equals. A segment without an id hashes to 31.
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		return result;
	}

	/**
	 * Compares ids only.  instanceof and the getter are used so that a lazy-loading proxy equals
	 * the segment it stands for.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A null obj fails instanceof, so no separate null check is needed.
		if (!(obj instanceof Segment))
			return false;
		Segment other = (Segment) obj;
		// Two segments that both lack an id are equal.
		if (getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;
		return true;
	}

}
