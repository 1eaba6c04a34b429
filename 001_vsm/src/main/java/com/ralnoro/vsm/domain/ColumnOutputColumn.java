package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ProxyUtils;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Proxy bookkeeping properties are ignored during JSON serialization.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnOutputColumn extends AbstractColumnOutputColumn
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The column. */
	private Column column;

	/** The output column. */
	private OutputColumn outputColumn;

	/**
	 * Instantiates a new column output column.
	 */
	public ColumnOutputColumn()
	{
	}

	/**
	 * Instantiates a new column output column.
	 * 
	 * @param column
	 *            the column
	 * @param outputColumn
	 *            the output column
	 * @param usedInExpr
	 *            whether the column is used in the expression
	 * @param usedInCond
	 *            whether the column is used in the condition
	 */
	public ColumnOutputColumn(final Column column, final OutputColumn outputColumn, final boolean usedInExpr,
			final boolean usedInCond)
	{
		this.column = column;
		this.outputColumn = outputColumn;
		setUsedInExpr(usedInExpr);
		setUsedInCond(usedInCond);
	}

	/**
	 * Instantiates a new column output column.
	 * 
	 * @param column
	 *            the column
	 * @param outputColumn
	 *            the output column
	 */
	public ColumnOutputColumn(final Column column, final OutputColumn outputColumn)
	{
		// Both usage flags default to false.
		this(column, outputColumn, false, false);
	}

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

	/**
	 * Gets the output column.
	 * 
	 * @return the output column
	 */
	@XmlTransient
	@JsonIgnore
	public OutputColumn getOutputColumn()
	{
		return this.outputColumn;
	}

	/**
	 * Sets the output column.
	 * 
	 * @param outputColumn
	 *            the new output column
	 */
	public void setOutputColumn(final OutputColumn outputColumn)
	{
		this.outputColumn = outputColumn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only the column and the output column are hashed. The usedInExpr and usedInCond flags
		// are left out, so two links that differ only in their flags are equal.
		result = prime * result + (getColumn() == null ? 0 : getColumn().hashCode());
		result = prime * result + (getOutputColumn() == null ? 0 : getOutputColumn().hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// Classes are compared after proxy unwrapping, so a proxied instance equals its target.
		// This check also covers a null argument before the cast.
		if (ProxyUtils.getImplClass(this) != ProxyUtils.getImplClass(obj))
		{
			return false;
		}
		final ColumnOutputColumn other = (ColumnOutputColumn) obj;
		// Equality looks at the referenced column and output column only, matching hashCode().
		if (getColumn() == null)
		{
			if (other.getColumn() != null)
			{
				return false;
			}
		}
		else if (!getColumn().equals(other.getColumn()))
		{
			return false;
		}
		if (getOutputColumn() == null)
		{
			if (other.getOutputColumn() != null)
			{
				return false;
			}
		}
		else if (!getOutputColumn().equals(other.getOutputColumn()))
		{
			return false;
		}
		return true;
	}

	/**
	 * Renders the fields, showing only the ids of the referenced column and
	 * output column.
	 */
	@Override
	public String toString()
	{
		return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
		{
			@Override
			protected Object getValue(final Field f) throws IllegalArgumentException, IllegalAccessException
			{
				// Referenced entities print as ids only, which avoids deep recursion and lazy
				// loading.
				if (Column.class.isAssignableFrom(f.getType()))
				{
					return AbstractDomainEntity.toIdOnlyStringIfNotNull((Column) f.get(ColumnOutputColumn.this));
				}
				if (OutputColumn.class.isAssignableFrom(f.getType()))
				{
					return AbstractDomainEntity.toIdOnlyStringIfNotNull((OutputColumn) f.get(ColumnOutputColumn.this));
				}
				return super.getValue(f);
			}
		}.toString();
	}
}
