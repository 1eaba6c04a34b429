package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ProxyUtils;

import java.lang.reflect.Field;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ColumnDependency extends AbstractDomainObject
{

	/** The scenario window. */
	private ScenarioWindow scenarioWindow;

	/** The column. */
	private Column column;

	/**
	 * Gets the scenario window.
	 * 
	 * @return the scenario window
	 */
	public ScenarioWindow getScenarioWindow()
	{
		return this.scenarioWindow;
	}

	/**
	 * Sets the scenario window.
	 * 
	 * @param scenarioWindow
	 *            the new scenario window
	 */
	public void setScenarioWindow(final ScenarioWindow scenarioWindow)
	{
		this.scenarioWindow = scenarioWindow;
	}

	/**
	 * Gets the column.
	 * 
	 * @return the column
	 */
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// The hash combines the window and the column, with null counting as 0. It stays
		// consistent with equals(), which compares the same two fields.
		int result = this.scenarioWindow == null ? 0 : this.scenarioWindow.hashCode();
		result = 31 * result + (this.column == null ? 0 : this.column.hashCode());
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
		// Classes are compared after proxy unwrapping, so a Hibernate proxy can equal the real
		// instance. The same check also makes equals(null) return false before the cast.
		if (ProxyUtils.getImplClass(this) != ProxyUtils.getImplClass(obj))
		{
			return false;
		}
		final ColumnDependency other = (ColumnDependency) obj;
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
		if (getScenarioWindow() == null)
		{
			if (other.getScenarioWindow() != null)
			{
				return false;
			}
		}
		else if (!getScenarioWindow().equals(other.getScenarioWindow()))
		{
			return false;
		}
		return true;
	}

	/**
	 * Renders the fields, showing only the ids of the referenced column and
	 * scenario window.
	 */
	@Override
	public String toString()
	{
		return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
		{
			@Override
			protected Object getValue(final Field f) throws IllegalArgumentException, IllegalAccessException
			{
				// Referenced entities are rendered by id only, so toString does not recurse into
				// the column or the window, or trigger lazy loading of them.
				if (Column.class.isAssignableFrom(f.getType()))
				{
					return AbstractDomainEntity.toIdOnlyStringIfNotNull((Column) f.get(ColumnDependency.this));
				}
				if (ScenarioWindow.class.isAssignableFrom(f.getType()))
				{
					return AbstractDomainEntity.toIdOnlyStringIfNotNull((ScenarioWindow) f.get(ColumnDependency.this));
				}
				return super.getValue(f);
			}
		}.toString();
	}
}
