/*
 * Mutable holder for the values a controller request may carry: a where clause, output and combo
 * columns, tables, a scenario window and its shadow windows, rules, target column and value, an
 * options map, column name lists, a deployment and an output table id. Each field has a getter and
 * setter that store and return the given reference directly, with no copying or validation, so
 * callers share the lists and map they pass in. Every field starts null except
 * _comboRequestColumns, an empty ArrayList, and outputTableId, which is 0.
 */
package com.ralnoro.vsm.web.util;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LASRControllerRequestBody {
    
    private String _whereClause;
    private List<OutputColumn> _outputColumns;
    /**
     * The only list created up front, so getComboRequestColumns returns an empty list rather than
     * null until a setter replaces it.
     */
    private List<ComboRequestColumn> _comboRequestColumns = new ArrayList<ComboRequestColumn>();
    private Table _table;
    private ScenarioWindow _window;
    private Column _column;
    private List<Rule> _rules;
    private List<Column> _nominalColumns;
    private List<Column> _allInputColumns;
    private Column _targetColumn;
    /**
     * Held as Object, so it keeps whatever type the caller set and readers must cast it.
     */
    private Object _targetValue;
    /**
     * Values may be of any type; getLasrDTOptions returns the same map instance that was set.
     */
    private Map<String,Object> _lasrDTOptions;
    private List<String> _columnNames;
    private List<String> _orderByColumnNames;
    private List<Column> _columns;
    private List<Table> _tables;
    private List<ScenarioWindowShadow> _shadowWindows;
    private String _windowName;
    private Deployment _deployment;
    private List<String> _simOutputColumnNames;
    /**
     * A primitive, so an unset id reads as 0 rather than null.
     */
    private long outputTableId;

    public String getWindowName() {
        return _windowName;
    }
    public void setWindowName(String windowName) {
        this._windowName = windowName;
    }
    public Deployment getDeployment() {
        return _deployment;
    }
    public void setDeployment(Deployment deployment) {
        this._deployment = deployment;
    }

    /**
     * Returns 0 until setOutputTableId has been called.
     */
    public long getOutputTableId() {
        return outputTableId;
    }

    public void setOutputTableId(long outputTableId) {
        this.outputTableId = outputTableId;
    }

    public List<String> getSimOutputColumnNames() {
        return _simOutputColumnNames;
    }
    public void setSimOutputColumnNames(List<String> simOutputColumnNames) {
        this._simOutputColumnNames = simOutputColumnNames;
    }
    public List<String> getOrderByColumnNames() {
        return _orderByColumnNames;
    }
    public void setOrderByColumnNames(List<String> orderByColumnNames) {
        this._orderByColumnNames = orderByColumnNames;
    }
    public List<String> getColumnNames() {
        return _columnNames;
    }
    public void setColumnNames(List<String> _columnNames) {
        // The parameter has the field's name, so the this. prefix is what makes the assignment
        // reach the field; the same holds for the other setters whose parameter starts with an
        // underscore.
        this._columnNames = _columnNames;
    }
    /**
     * @return the _nominalColumns
     */
    public List<Column> getNominalColumns() {
        return _nominalColumns;
    }
    /**
     * @param _nominalColumns the _nominalColumns to set
     */
    public void setNominalColumns(List<Column> _nominalColumns) {
        this._nominalColumns = _nominalColumns;
    }
    /**
     * @return the _targetColumn
     */
    public Column getTargetColumn() {
        return _targetColumn;
    }
    /**
     * @param _targetColumn the _targetColumn to set
     */
    public void setTargetColumn(Column _targetColumn) {
        this._targetColumn = _targetColumn;
    }
    /**
     * @return the _targetValue
     */
    public Object getTargetValue() {
        return _targetValue;
    }
    /**
     * @param _targetValue the _targetValue to set
     */
    public void setTargetValue(Object _targetValue) {
        this._targetValue = _targetValue;
    }
    /**
     * @return the _allInputColumns
     */
    public List<Column> getAllInputColumns() {
        return _allInputColumns;
    }
    /**
     * @param _allInputColumns the _allInputColumns to set
     */
    public void setAllInputColumns(List<Column> _allInputColumns) {
        this._allInputColumns = _allInputColumns;
    }
    /**
     * @return the _lasrDTOptions
     */
    public Map<String,Object> getLasrDTOptions() {
        return _lasrDTOptions;
    }
    /**
     * @param _lasrDTOptions the _lasrDTOptions to set
     */
    public void setLasrDTOptions(Map<String,Object> _lasrDTOptions) {
        this._lasrDTOptions = _lasrDTOptions;
    }
    public Column getColumn() {
        // This single column is separate from the _columns list and from _targetColumn; each
        // setter changes only its own field.
        return _column;
    }
    public void setColumn(Column _column) {
        this._column = _column;
    }
    public Table getTable() {
        return _table;
    }
    public void setTable(Table _table) {
        this._table = _table;
    }

    public String getWhereClause() {
        return _whereClause;
    }
    public void setWhereClause(String whereClause) {
        this._whereClause = whereClause;
    }
    public List<OutputColumn> getOutputColumns() {
        return _outputColumns;
    }

    public void setOutputColumns(List<OutputColumn> outputColumns) {
        this._outputColumns = outputColumns;
    }
    
    public List<ComboRequestColumn> getComboRequestColumns() {
        return _comboRequestColumns;
    }
    /**
     * Replaces the default empty list; passing null makes getComboRequestColumns return null.
     */
    public void setComboRequestColumns(List<ComboRequestColumn> comboRequestColumn) {
        this._comboRequestColumns = comboRequestColumn;
    }
    public List<Rule> getRules() {
        return _rules;
    }
    public void setRules(List<Rule> _rules) {
        this._rules = _rules;
    }
    public List<Table> getTables() {
        return _tables;
    }
    public void setTables(List<Table> tables) {
        // Stores the caller's list itself, so later changes to that list show through getTables.
        this._tables = tables;
    }
    public List<ScenarioWindowShadow> getShadowWindows() {
        return _shadowWindows;
    }
    public void setShadowWindows(List<ScenarioWindowShadow> windows) {
        // Shadow windows are kept apart from the single window set by setWindow; neither field
        // updates the other.
        this._shadowWindows = windows;
    }
    public List<Column> getColumns() {
        return _columns;
    }
    public void setColumns(List<Column> _columns) {
        this._columns = _columns;
    }
    public ScenarioWindow getWindow() {
        return _window;
    }
    public void setWindow(ScenarioWindow _window) {
        // Replaces the window reference only; columns, rules and tables on this body are not
        // derived from it and stay as they were.
        this._window = _window;
    }
}
