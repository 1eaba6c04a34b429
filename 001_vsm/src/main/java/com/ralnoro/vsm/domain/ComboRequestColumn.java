package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.List;

public class ComboRequestColumn extends AbstractDomainObject
{

	private static final long serialVersionUID = 1L;

	/** The Physical name of the column. */
	private String physColumnName;

	/** The data type of this column. */
	private DataType dataType;

	/** The format of the column. */
	private String columnFormat;

	private boolean groupByVar;

	/**
	 * This name is separate from physColumnName. Whether the binned column gets rebuilt is
	 * controlled by recreateBinnedPhysColumn.
	 */
	private String binnedPhysColumnName;

	private boolean recreateBinnedPhysColumn;

	/** The column bins used to bin the column. */
	private List<OutputColumnBin> binBoundaries;

	/**
	 * Indicates whether this column is a group-by variable.
	 * 
	 * @return true if this column is a group-by variable.
	 */
	public boolean isGroupByVar()
	{
		return this.groupByVar;
	}

	/**
	 * Sets whether this column is a group-by variable.
	 * 
	 * @param groupByVar
	 *            true if this column is a group-by variable. Otherwise false.
	 */
	public void setGroupByVar(final boolean groupByVar)
	{
		this.groupByVar = groupByVar;
	}

	/**
	 * Boolean flag that indicates if the physical binned column should be
	 * recreated. Defaults to false.
	 */
	public boolean getRecreateBinnedPhysColumn()
	{
		return this.recreateBinnedPhysColumn;
	}

	/**
	 * Boolean flag that indicates if the physical binned column should be
	 * recreated. Defaults to false.
	 */
	public void setRecreateBinnedPhysColumn(final boolean recreateBinnedPhysColumn)
	{
		this.recreateBinnedPhysColumn = recreateBinnedPhysColumn;
	}

	/**
	 * Gets the column bins used to bin the column.
	 * 
	 * @return the column bin boundaries
	 */
	public List<OutputColumnBin> getBinBoundaries()
	{
		// The list is created and stored on first access, so a caller can append bins to it.
		this.binBoundaries = Util.createNewListIfNull(this.binBoundaries);
		return this.binBoundaries;
	}

	/**
	 * Sets the column bins used to bin the column.
	 * 
	 * @param binBoundaries
	 *            the new column bin boundaries
	 */
	public void setBinBoundaries(final List<OutputColumnBin> binBoundaries)
	{
		this.binBoundaries = binBoundaries;
	}

	/**
	 * Gets the physical column name.
	 * 
	 * @return the physical column name
	 */
	public String getPhysColumnName()
	{
		return this.physColumnName;
	}

	/**
	 * Sets the physical column name.
	 * 
	 * @param physColumnName
	 *            the new physical column name
	 */
	public void setPhysColumnName(final String physColumnName)
	{
		this.physColumnName = physColumnName;
	}

	/**
	 * Gets the data type.
	 * 
	 * @return the data type
	 */
	public DataType getDataType()
	{
		return this.dataType;
	}

	/**
	 * Sets the data type.
	 * 
	 * @param dataType
	 *            the new data type
	 */
	public void setDataType(final DataType dataType)
	{
		this.dataType = dataType;
	}

	public String getColumnFormat()
	{
		return this.columnFormat;
	}

	public void setColumnFormat(final String columnFormat)
	{
		this.columnFormat = columnFormat;
	}

	public String getBinnedPhysColumnName()
	{
		return this.binnedPhysColumnName;
	}

	public void setBinnedPhysColumnName(final String binnedPhysColumnName)
	{
		this.binnedPhysColumnName = binnedPhysColumnName;
	}

}
