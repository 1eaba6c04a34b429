/*
 * Describes a column of a table: it links back to its owning table, holds its list of column
 * values and marks whether its data type changed. The table link is hidden from XML and JSON, and
 * getTableId exposes only the table's id, so serialising a column does not pull in the whole
 * table. The date checks delegate to DateUtils using the column format.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.DateUtils;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties( { "handler", "hibernateLazyInitializer" })
public class Column extends AbstractColumn {
    private static final long serialVersionUID = 1L;
    private Table table;
    private List<ColumnValue> columnValues;
    private boolean dataTypeChanged;

    public Column() {

    }

    public Column(long id) {
        setId(id);
    }

    public Column(String colName) {
        setName(colName);
    }

    public Column(String colName, DataType dataType) {
        setName(colName);
        setDataType(dataType);
    }

    @XmlTransient
    @JsonIgnore
    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    /**
     * Exposes the id of the owning table, since the table itself is not serialized.
     */
    public Long getTableId() {
        if (getTable() != null) {
            return getTable().getId();
        }
        // Null when the column has no table yet.
        return null;
    }

    /**
     * Columns may have associated values. The list is created if it does not exist yet.
     */
    public List<ColumnValue> getColumnValues() {
        // Creates and stores the list when it is absent, so values added to the returned list stay
        // with the column.
        this.columnValues = Util.createNewListIfNull(columnValues);

        return this.columnValues;
    }

    public void setColumnValues(List<ColumnValue> columnValues) {
        this.columnValues = columnValues;
    }

    public void addColumnValue(ColumnValue columnValue) {
        if (columnValue == null)
            return;

        // Sets the back-reference before adding, so each value in the list points to this column;
        // a null value is skipped.
        columnValue.setColumn(this);

        this.columnValues = Util.createNewListIfNull(this.columnValues);
        this.columnValues.add(columnValue);
    }

    public boolean isDataTypeChanged() {
        return dataTypeChanged;
    }

    public void setDataTypeChanged(boolean dataTypeChanged) {
        this.dataTypeChanged = dataTypeChanged;
    }

    @Override
    @XmlTransient
    public boolean isSasDate() {
        return (DateUtils.isSASDateFormat(this.getColumnFormat()));
    }

    @Override
    @XmlTransient
    public boolean isSasDateTime() {
        return (DateUtils.isSASDateTimeFormat(this.getColumnFormat()));
    }

}
