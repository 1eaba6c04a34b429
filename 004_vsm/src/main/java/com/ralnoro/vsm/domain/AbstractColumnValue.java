package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Abstract implementation of a <code>ColumnValue</code>: one unique value found in a column.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public abstract class AbstractColumnValue extends AbstractAuditableDomainEntity
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The value, as text. */
	private String value;

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue()
	{
		return this.value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            the new value
	 */
	public void setValue(final String value)
	{
		// Stored as given, and null is accepted. Nothing here checks it against the column's data
		// type or length.
		this.value = value;
	}

}
