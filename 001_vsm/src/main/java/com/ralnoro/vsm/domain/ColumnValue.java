package com.ralnoro.vsm.domain;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Proxy bookkeeping properties are ignored during JSON serialization.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnValue extends AbstractColumnValue
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The column. */
	private Column column;

	/**
	 * Gets the column.
	 * 
	 * @return the column
	 */
	@XmlTransient
	@JsonIgnore
	public Column getColumn()
	{
		return this.column;
	}

	/**
	 * Sets the column.
	 * 
	 * @param column
	 *            the new column
	 */
	public void setColumn(final Column column)
	{
		this.column = column;
	}

}
