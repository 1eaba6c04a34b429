package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Proxy bookkeeping properties are ignored during JSON serialization.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class Column extends AbstractColumn
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The table. */
	private Table table;

	/** The column values. */
	private List<ColumnValue> columnValues;

	/** If the column's data type is changed due to changed by an operator. */
	private boolean dataTypeChanged;

	/**
	 * Instantiates a new column.
	 */
	public Column()
	{
	}

	/**
	 * Instantiates a new column.
	 * 
	 * @param id
	 *            the id
	 */
	public Column(final long id)
	{
		setId(Long.valueOf(id));
	}

	/**
	 * Instantiates a new column.
	 * 
	 * @param colName
	 *            the col name
	 */
	public Column(final String colName)
	{
		setName(colName);
	}

	/**
	 * Instantiates a new column.
	 * 
	 * @param colName
	 *            the col name
	 * @param dataType
	 *            the data type
	 */
	public Column(final String colName, final DataType dataType)
	{
		setName(colName);
		setDataType(dataType);

	}

	/**
	 * Gets the table.
	 * 
	 * @return the table
	 */
	@XmlTransient
	@JsonIgnore
	public Table getTable()
	{
		return this.table;
	}

	/**
	 * Sets the table.
	 * 
	 * @param table
	 *            the new table
	 */
	public void setTable(final Table table)
	{
		this.table = table;
	}

	/**
	 * Gets the column values.
	 * 
	 * @return the column value(s)
	 */
	public List<ColumnValue> getColumnValues()
	{
		this.columnValues = Util.createNewListIfNull(this.columnValues);
		return this.columnValues;
	}

	/**
	 * Sets the column values.
	 * 
	 * @param columnValues
	 *            the new column value(s)
	 */
	public void setColumnValues(final List<ColumnValue> columnValues)
	{
		this.columnValues = columnValues;
	}

	/**
	 * Adds the column value.
	 * 
	 * @param columnValue
	 *            the column value
	 */
	public void addColumnValue(final ColumnValue columnValue)
	{
		// A null value is silently ignored, so that the list never holds null from this path.
		if (columnValue == null)
			return;
		// The back-reference is set before the value is added, so the value always points at its
		// owning column.
		columnValue.setColumn(this);
		this.columnValues = Util.createNewListIfNull(this.columnValues);
		this.columnValues.add(columnValue);
	}

	public boolean isDataTypeChanged()
	{
		return this.dataTypeChanged;
	}

	/**
	 * Sets if the column's data type is changed from the column's original data
	 * type or not.
	 * 
	 * @param dataTypeChanged
	 *            indicates if the data type is changed
	 */
	public void setDataTypeChanged(final boolean dataTypeChanged)
	{
		this.dataTypeChanged = dataTypeChanged;
	}
}
