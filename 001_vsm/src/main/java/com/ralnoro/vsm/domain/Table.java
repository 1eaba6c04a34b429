/*
 * Describes a physical table and its columns, with a link back to the scenario window that uses
 * it. The window link and the rename fields are transient and hidden from XML and JSON, so they
 * hold runtime state only.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({ "handler", "hibernateLazyInitializer" })
public class Table extends AbstractTable {

    private static final long serialVersionUID = 1L;

    private transient ScenarioWindow window;

    private List<Column> columns;

    private transient boolean renamed;

    private transient String oldName;

    @XmlTransient
    @JsonIgnore
    public ScenarioWindow getScenarioWindow() {
        return window;
    }

    public void setScenarioWindow(ScenarioWindow window) {
        this.window = window;
    }

    public List<Column> getColumns() {
        columns = Util.createNewListIfNull(columns);
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    // A null column is ignored; otherwise the column's table link is set and the column is
    // appended to the lazily created list.
    public void addColumn(Column column) {

        if (column == null) {
            return;
        }

        column.setTable(this);
        columns = Util.createNewListIfNull(columns);
        columns.add(column);
    }

    // Copies only the host, port, window link and the given physical name. Columns and other
    // properties are not carried over, and the new table is not added to the window's inputs.
    public Table createTempTable(String tableName) {
        Table tempTable = new Table();
        tempTable.setHost(getHost());
        tempTable.setPort(getPort());
        tempTable.setScenarioWindow(getScenarioWindow());
        tempTable.setPhysicalName(tableName);

        return tempTable;
    }

    @XmlTransient
    @JsonIgnore
    public boolean isRenamed() {
        return renamed;
    }

    public void setRenamed(boolean renamed) {
        this.renamed = renamed;
    }

    @XmlTransient
    @JsonIgnore
    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

}
