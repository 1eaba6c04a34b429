package com.ralnoro.vsm.domain;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Base class for all domain objects. Provides common functionality needed to
 * support domain object serialization and the implementation of the value 
 * object pattern.
 *
 */
public abstract class AbstractDomainObject implements DomainObject, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the passed domain object's {@link #toNoFieldsString()} result if domain object is
	 * <span class="java5">&nbsp;not&nbsp;</span>
	 * <span class="java6">&nbsp;</span>
	 * {@code null}. If domain object is {@code null}, returns {@code null} 
	 * as String value.
	 * @param d domain object to process
	 * @return described String value
	 */
	public static String toNoFieldsStringIfNotNull(AbstractDomainObject d) {
		// Null-safe: a null domain object yields a null reference, not the text "null".
		return (d == null) ? null : d.toNoFieldsString();
	}
	
	/**
	 * Creates and returns a <span class="java5">&nbsp;String&nbsp;</span>
	 * <span class="java6">&nbsp;</span>
	 * representation of this domain object. Since this method does not use
	 * reflection to extract the field information from this class, it is
	 * lighter than {@link #toString()}.
	 * @return String representation of the domain object
	 */
	public String toNoFieldsString() {
		// With no fields appended, commons-lang renders only the class name and identity hash,
		// such as "Foo@1a2b3c[]". This avoids touching any, possibly lazy, fields.
		return new ToStringBuilder(this).toString();
	}
	
	/**
	 * Creates and returns a <span class="java5">&nbsp;String&nbsp;</span>
	 * <span class="java6">&nbsp;</span>
	 * representation of this domain object. This implementation constructs a
	 * reflection string builder for this object and then overrides the
	 * <code>getValue(Field field)</code> method. That inner class in turn
	 * obtains the value of any field that is a sub-class of this type by
	 * calling
	 * {@code #toNoFieldsStringIfNotNull(AbstractDomainObject)} passing the
	 * field bound to this object. (If any such nested domain objects aren't
	 * used, it's recommended that the {@code toNoFieldsString} method should
	 * be used instead.)
	 * 
	 * @return String representation of the domain object
	 */
	@Override
	public String toString() {
		return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE) {
			@Override
			protected Object getValue(Field f) throws IllegalArgumentException,
																								IllegalAccessException {
				// Only fields whose declared type is a domain object take this path. They print in
				// short form, which stops a back-reference between two entities from recursing
				// endlessly. Collections of domain objects still go through the default path.
				if (AbstractDomainObject.class.isAssignableFrom(f.getType())) {
					// ReflectionToStringBuilder has already made the field accessible, so private
					// fields of the outer instance can be read here.
					return AbstractDomainObject.toNoFieldsStringIfNotNull(
																	(AbstractDomainObject)f.get(AbstractDomainObject.this));
				} else {
					return super.getValue(f);
				}
			}
		}.toString();
	}
}	// end, abstract domain object
