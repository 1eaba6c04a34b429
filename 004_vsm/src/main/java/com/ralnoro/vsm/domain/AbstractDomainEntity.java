package com.ralnoro.vsm.domain;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.Hibernate;

/**
 * Base for domain objects that are persisted with a generated <code>Long</code> id.  Two entities
 * are equal when they are of the same class and have the same id; subclasses add their own fields
 * to equals and hashCode on top of this.
 */
public abstract class AbstractDomainEntity extends AbstractDomainObject implements DomainEntity<Long> {

	private static final long serialVersionUID = 1L;

	private Long id;

	/**
	 * Null-safe form of toIdOnlyString, used when printing referenced entities.
	 */
	public static String toIdOnlyStringIfNotNull(AbstractDomainEntity entity) {
		return entity == null ? null : entity.toIdOnlyString();
	}

	/**
	 * Gives the class name, identity hash and id only, so that printing a reference neither
	 * follows its fields nor loads it.
	 */
	public String toIdOnlyString() {
		// The default commons-lang style puts the class name and identity hash before the fields,
		// e.g. Foo@1a2b[id=5].
		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id counts, matching equals. Without an id the hash is 31 (31 * 1 + 0), so it
		// changes once the id is assigned.
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		return result;
	}

	/**
	 * Compares class and id.  The class is taken through Hibernate, so a lazy-loading proxy
	 * equals the entity it stands for; the id is read through the getter for the same reason.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (Hibernate.getClass(this) != Hibernate.getClass(obj))
			return false;
		AbstractDomainEntity other = (AbstractDomainEntity) obj;
		// Two entities of the same class that both lack an id are equal.
		if (getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;
		return true;
	}

}
