/*
 * Spring service behind the scenario window and scenario screens, transactional by default, with
 * lookups marked read-only. Saving a window normalises its inputs, derives input and output table
 * names and locations from the fact table, rebuilds the links between output columns and table
 * columns, and runs dependency checks that throw before anything is written. After the save it
 * rebuilds the window's ColumnDependency rows and saves its tables through tableService. Reads go
 * through getScenarioWindow, which refreshes source tables first. Deletes are logical: rows are
 * flagged and renamed with an "id~" prefix. Every method relies on the dao, lasrService and
 * tableService fields set through the setters.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ColumnAction;
import com.ralnoro.vsm.domain.ColumnDependency;
import com.ralnoro.vsm.domain.ColumnOutputColumn;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.EditControlType;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.ExecutionFrequency;
import com.ralnoro.vsm.domain.JoinColumn;
import com.ralnoro.vsm.domain.JoinType;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioColumn;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.VariableClassification;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.domain.WindowOutputType;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.persistence.NoRecordsUpdatedException;
import com.ralnoro.vsm.persistence.QueryOptions;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.ColumnReferenceResolver;
import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DomainObjectWalker;
import com.ralnoro.vsm.util.LASRUtils;
import com.ralnoro.vsm.util.ParentReferenceResolver;
import com.ralnoro.vsm.util.SimplePropertyBeanMap;
import com.ralnoro.vsm.util.UserUtils;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import com.ralnoro.vsm.util.WindowInputUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service that contains the logic for operations that interact with
 * Scenario domain objects and data (e.g. CRUD operations).
 * 
 * @see Scenario
 */
@Transactional
public class ScenarioServiceImpl implements ScenarioService {

    /**
     * Used only when a window's output table cannot be found while the window is being loaded.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ScenarioServiceImpl.class);

    /**
     * Appended to the window name to name a join-output input table, then cut to 32 characters, so
     * window "SALES" gets "SALES_IN".
     */
    public static final String IN_TABLE_SUFFIX = "_IN";
    /**
     * Appended to the window name to name the output table, with the same 32-character cut, so
     * window "SALES" gets "SALES_OUT".
     */
    public static final String OUT_TABLE_SUFFIX = "_OUT";

    private Dao dao;
    private LASRService lasrService;
    private TableService tableService;

    /**
     * Nothing is wired here: the dao and both services arrive later through the setters, so no
     * method may run before they are set.
     */
    public ScenarioServiceImpl() {
    }

    /**
     * Returns the link between output column oc and input column col, creating and appending one
     * only when none exists. Matching is by object identity, and the last match wins. Because of
     * this, a column used in both the expression and the condition ends up with one link that
     * carries both the usedInExpr and the usedInCond flags.
     */
    private ColumnOutputColumn addNewColumnOutputColumn(OutputColumn oc, Column col) {
        ColumnOutputColumn columnOutputColumn = null;
        for (ColumnOutputColumn coc: oc.getColumnOutputColumns()) {
            if (coc.getColumn() == col) {
                columnOutputColumn = coc;
            }
        }
        if (columnOutputColumn == null) {
            columnOutputColumn = new ColumnOutputColumn(col, oc);
            oc.getColumnOutputColumns().add(columnOutputColumn);
        }
        return columnOutputColumn;
    }

    @Override
    public void buildInputTable(ScenarioWindow window) {
        // A window with no inputs keeps whatever input table it already has.
        if (CollectionUtils.isNotEmpty(window.getWindowInputs())) {
            WindowInput first = window.getWindowInputs().get(0);
            // One input with no join reads straight from its left source, so that table is used as
            // the window's input table and no join table is built.
            if (window.getWindowInputs().size() == 1 && JoinType.NONE.equals(first.getJoinType())) {
                window.setInputTable(WindowInputUtil.getLeftTable(first)); //reuse left table.
            } else {
                Table tmpInputTable = new Table();
                // The role must be set before the next two calls: setInputTableProperties and
                // validateJoinOutputTable both do nothing unless the role is JOIN_OUTPUT.
                tmpInputTable.setRole(TableRole.JOIN_OUTPUT);
                window.setInputTable(tmpInputTable);
                
                setInputTableProperties(window);
                // Passing true makes the dimension join key be skipped by name rather than by
                // identity, since the columns of a freshly imported table are new objects.
                validateJoinOutputTable(window, true);
            }   
        }
    }

    /**
     * Searches a condition tree for a column id. A node with child conditions counts as a match if
     * any child matches. A node without children compares the id of its first operand column, so
     * such leaves must carry a column with an id. A null condition gives false.
     */
    private boolean columnInCondition(RuleCondition cond, Long colId) {
        boolean retVal = false;

        if (cond != null && cond.getChildConditions() != null && !cond.getChildConditions().isEmpty()) {
            for (RuleCondition childCond: cond.getChildConditions()) {
                if (columnInCondition(childCond, colId)) {
                    retVal = true;
                }
            }
        } else if (cond != null) {
            retVal = cond.getOperand1Column().getId().equals(colId);
        }

        return retVal;
    }

    /**
     * Pairs new and old inputs by list index. Only the first input's left table is copied, because
     * every input shares that fact source. Both lists must be non-empty, and inputs must be at
     * least as long as newInputs.
     */
    void copySASData(List<WindowInput> newInputs, List<WindowInput> inputs) {
        copySASData(newInputs.get(0).getLeftHandTable(), inputs.get(0).getLeftHandTable());

        for (int i = 0; i < newInputs.size(); i++) {
            Table newRight = newInputs.get(i).getRightHandTable();
            Table right = inputs.get(i).getRightHandTable();
            copySASData(newRight, right);
        }
    }
    

    /**
     * Copies SAS table metadata and column parameters.
     * @param targetTable
     *            table to copy the metadata to
     * @param sasTableData
     *            table to copy the metadata from
     */
    private void copySASData(Table targetTable, Table sasTableData) {
        // Either table missing makes the copy a no-op rather than an error.
        if (targetTable == null || sasTableData == null)
            return;

        targetTable.setFqid(sasTableData.getFqid());
        targetTable.setPhysicalName(sasTableData.getPhysicalName());
        targetTable.setFolderPath(sasTableData.getFolderPath());
        targetTable.setName(sasTableData.getName());
        targetTable.setDesc(sasTableData.getDesc());
        targetTable.setQuotesNeeded(sasTableData.isQuotesNeeded());
        targetTable.setEngine(sasTableData.getEngine());
        targetTable.setHost(sasTableData.getHost());
        targetTable.setInstallLoc(sasTableData.getInstallLoc());
        targetTable.setLasrTag(sasTableData.getLasrTag());
        targetTable.setLibraryName(sasTableData.getLibraryName());
        targetTable.setLibraryFqid(sasTableData.getLibraryFqid());
        targetTable.setLibref(sasTableData.getLibref());
        targetTable.setPhyTableInterface(sasTableData.getPhyTableInterface());
        targetTable.setPort(sasTableData.getPort());
        targetTable.setSmpMode(sasTableData.isSmpMode());
        targetTable.setRowCount(sasTableData.getRowCount());
        targetTable.setPartitionKeys(sasTableData.getPartitionKeys());

        // Columns are reconciled only when the source table has a metadata id. Otherwise the
        // target's columns are left untouched.
        if (StringUtils.isNotBlank(sasTableData.getFqid())) {
            // Copy the column data from sasTableData
            Map<String, Column> existingColumns = new HashMap<String, Column>();
            for (Column col: sasTableData.getColumns()) {
                existingColumns.put(col.getName(), col);
            }

            Iterator<Column> iter = targetTable.getColumns().iterator();
            // If there is no column with same name remove it
            // Otherwise, copy SAS metadata into columns.
            while (iter.hasNext()) {
                Column col = iter.next();

                if (existingColumns.containsKey(col.getName())) {
                    // The matched entry is removed from the map, so a second target column with
                    // the same name finds no entry and is dropped. For example, source columns A,B
                    // and target columns A,A,C leave one updated A.
                    Column existingColumn = existingColumns.remove(col.getName());
                    col.setPartitionKey(existingColumn.isPartitionKey());
                    col.setCnt(existingColumn.getCnt());
                } else {
                    iter.remove();
                }
            }
        }

    }

    @Override
    public Map<String, Object> deleteOutputTableColumnForWindow(Long colId, ScenarioWindow win) {
        ArgUtil.checkForNull("colId", colId);
        ArgUtil.checkForNull("win", win);

        List<String> windowNamesUsingIt = this.findWindowNameColumnDependencies(win.getId(), colId);
        Map<String, Object> retMap = new HashMap<String, Object>();
        Column col = dao.findById(Column.class, colId);
        Set<String> scenarioNamesUsingIt = findWindowScenariosUsingColumn(win, colId);

        if (scenarioNamesUsingIt.isEmpty() && windowNamesUsingIt.isEmpty()) {
            // The column is taken out of its table's list before the delete and the table save, so
            // the saved table no longer lists it.
            col.getTable().getColumns().remove(col);
            dao.delete(col);
            tableService.saveTable(col.getTable());
            retMap.put("status", "SUCCESS");
        } else {
            // The FAILURE map carries the column name plus both sets of blocking names, so the
            // caller can tell which kind of use blocked the delete.
            retMap.put("status", "FAILURE");
            retMap.put("columnName", col.getName());
            retMap.put("usingScenarios", scenarioNamesUsingIt);
            retMap.put("usingWindows", windowNamesUsingIt);
        }

        return retMap;
    }

    /**
     * Performs a logical delete scenario for the scenario with the given
     * identifier.
     * 
     * @param id
     *            the identifier of the scenario to delete
     * @param version
     *            the version of the scenario
     * @return
     * @throws OptimisticLockException
     */
    @Override
    public Map<String, Object> deleteScenario(Long id, Integer version) throws OptimisticLockException {
        ArgUtil.checkForNull("id", id);
        ArgUtil.checkForNull("version", version);

        int execOrder = 0;

        Scenario scenario = dao.findById(Scenario.class, id);
        ScenarioWindow win = scenario.getScenarioWindow();
        Map<String, Object> retMap = new HashMap<String, Object>();

        // Make sure this momma is not being used by any other scenario
        // or window.
        Set<Column> delScenarioActCols = new HashSet<Column>();
        for (com.ralnoro.vsm.domain.Rule rule: scenario.getEvents()) {
            for (Action a: rule.getActions()) {
                if (a.getLhsColumn() != null) {
                    delScenarioActCols.add(a.getLhsColumn());
                }
            }
        }

        if (!delScenarioActCols.isEmpty()) {
            for (Column actCol: delScenarioActCols) {
                // Check other scenarios to make sure this paroo isn't used.
                Set<String> scenariosUsingActCols = new HashSet<String>();
                for (Scenario sc: win.getScenarios()) {
                    if (!sc.getId().equals(scenario.getId())) {
                        // Passing true ignores action-level use: another scenario assigning the
                        // same column does not block the delete, but reading it in a condition
                        // does.
                        if (scenarioUsesColumn(sc, actCol.getId(), true)) {
                            scenariosUsingActCols.add(sc.getName());
                        }
                    }
                }

                if (!scenariosUsingActCols.isEmpty()) {
                    retMap.put("success", false);
                    retMap.put("scenariosUsingActionColumn", scenariosUsingActCols);
                    retMap.put("actColName", actCol.getName());
                    return retMap;
                }

                // Does the window output table use it?
                List<String> windowNamesUsingIt = findWindowNameColumnDependencies(win.getId(), actCol.getId());
                if (!windowNamesUsingIt.isEmpty()) {
                    retMap.put("success", false);
                    retMap.put("windowsUsingActionColumn", windowNamesUsingIt);
                    retMap.put("actColName", actCol.getName());
                    return retMap;
                }
            }
        }

        // The remaining scenarios get consecutive orders 0,1,2… in list order. For example,
        // deleting the middle one of three leaves orders 0 and 1.
        for (Scenario sc: win.getScenarios()) {
            if (!sc.getId().equals(id)) {
                sc.setExecutionOrder(execOrder);
                execOrder++;
            } else {
                sc.setLogicalDelInd(true);
                // Short.MAX_VALUE puts the deleted scenario after any order the renumbering can
                // give.
                sc.setExecutionOrder(Short.MAX_VALUE);
                // For id 42 and name "Fraud" the stored name becomes "42~Fraud", cut to 250
                // characters.
                String newName = id.toString() + '~' + sc.getName();
                if (newName.length() > 250) {
                    newName = newName.substring(0, 250);
                }
                sc.setName(newName);

            }
        }

        try {
            // Marking the window dirty makes the update cover the window even if only its
            // scenarios changed. A NoRecordsUpdatedException from that update is reported as an
            // optimistic lock failure.
            win.markAsDirty();
            dao.update(win);
        } catch (NoRecordsUpdatedException e) {
            throw new OptimisticLockException(new Scenario());
        }

        retMap.put("success", true);
        return retMap;
    }

    /**
     * Perform logical window delete.
     * 
     * @param id - window to be deleted.
     * @param version - optimistic locking version.
     */
    @Override
    public void deleteScenarioWindow(Long id, Integer version) throws OptimisticLockException {
        ArgUtil.checkForNull("id", id);
        ArgUtil.checkForNull("version", version);

        ScenarioWindow window = getScenarioWindowInternal(id);
        ArgUtil.checkForNull("window", window);

        validateWindowDependencies(window);
        
        List<Column> oTableColumns = new ArrayList<Column>();
        for (Column col: window.getOutputTable().getColumns()) {
            col.setLogicalDelInd(true);
            oTableColumns.add(col);
        }
        
        // A JOIN_OUTPUT input table belongs to this window, so its columns are flagged too. A
        // STANDALONE input table is the source table itself and is left alone.
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
            for (Column col: window.getInputTable().getColumns()) {
                col.setLogicalDelInd(true);
                oTableColumns.add(col);
            }
        }
        dao.update(oTableColumns);

        // The name is "id~name" cut to 25 characters. For id 7 and name
        // "MonthlyTransactionsWindow" this gives "7~MonthlyTransactionsWind".
        String newName = id.toString() + '~' + window.getName();
        if (newName.length() > 25) {
            newName = newName.substring(0, 25);
        }

        // Initial capacity 3 with load factor 1 fits the three parameters exactly.
        Map<String, Object> params = new HashMap<String, Object>(3, 1);
        params.put("id", id);
        params.put("version", version);
        params.put("name", newName);
        try {
            // Dependencies are removed before the window row is marked deleted. The version
            // parameter lets the second query match nothing when the row has changed, which the
            // dao reports as NoRecordsUpdatedException.
            dao.executeUpdateNamedQuery("removeColumnDependencies", params);
            dao.updateUsingNamedQuery("logicallyDeleteScenarioWindow", params);
        } catch (NoRecordsUpdatedException e) {
            throw new OptimisticLockException(new ScenarioWindow());
        }

        //Physical delete the output table in the database.
        tableService.deleteTable(window.getOutputTable());
        
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
            tableService.deleteTable(window.getInputTable());
        }
    }

    /**
     * Returns the names of windows that the named query reports as depending on the column, given
     * this window's id. An empty list means no dependants, which is what the delete and save
     * checks test for.
     */
    private List<String> findWindowNameColumnDependencies(Long windowId, Long columnId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("windowId", windowId);
        params.put("columnId", columnId);
        return (List<String>) dao.executeMultiResultNamedQuery("getWindowNameColumnDependencies", params);
    }

    /**
     * Uses the full check, actions included, so assigning the column in an action also counts as
     * use. The set removes duplicate scenario names.
     */
    private Set<String> findWindowScenariosUsingColumn(ScenarioWindow win, Long colId) {
        Set<String> usingList = new HashSet<String>();

        for (Scenario scenario: win.getScenarios()) {
            if (scenarioUsesColumn(scenario, colId)) {
                usingList.add(scenario.getName());
            }
        }

        return usingList;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<EditControlType> getEditControlTypes() {
        return dao.findAll(EditControlType.class);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public EntityTimeUnit getEntityTimeUnit(String granularityName) {
        // A null or empty name is rejected before the query.
        ArgUtil.checkForNullOrEmpty("granularityName", granularityName);
        // Lookup by example. The first match is returned, and null when there is none.
        List<EntityTimeUnit> units = dao.findByExample(new EntityTimeUnit(granularityName));
        if (CollectionUtils.isNotEmpty(units)) {
            return units.get(0);
        }
        return null;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<EntityTimeUnit> getEntityTimeUnits() {
        QueryOptions queryOptions = new QueryOptions();
        // Sorted by id, so callers get the units in stored-id order.
        queryOptions.addAscColumn("id");
        return dao.findAll(EntityTimeUnit.class, queryOptions);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<EntityType> getEntityTypes() {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");
        List<EntityType> entityTypes = dao.findAll(EntityType.class, queryOptions);

        // Names and levels are trimmed in place on the loaded entities. Null fields are left as
        // they are.
        for (EntityType type: entityTypes) {
            if (null != type.getName()) {
                type.setName(type.getName().trim());
            }

            if (null != type.getLevel()) {
                type.setLevel(type.getLevel().trim());
            }
        }

        return entityTypes;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ExecutionFrequency> getExecutionFrequencies() {
        return dao.findAll(ExecutionFrequency.class);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Operator getOperator(String name) {
        // Same by-example lookup as getEntityTimeUnit: first match or null.
        ArgUtil.checkForNullOrEmpty("name", name);
        List<Operator> ops = dao.findByExample(new Operator(name));
        if (CollectionUtils.isNotEmpty(ops)) {
            return ops.get(0);
        }
        return null;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Operator> getOperators() {
        return dao.findAll(Operator.class);
    }

    /**
     * Returns the names from previousOutputColumnNames that the scenario references. It checks its
     * target column, its scenario columns, and the left-hand columns of each event condition. A
     * null scenario gives an empty set.
     */
    private Set<String> getOutputColumnNames(Scenario scenario, Set<String> previousOutputColumnNames) {
        Set<String> outputColumnNames = new HashSet<String>();
        if (scenario != null) {
            Column col = scenario.getTargetColumn();
            if (col != null && previousOutputColumnNames.contains(col.getName())) {
                outputColumnNames.add(col.getName());
            }

            for (ScenarioColumn sc: scenario.getScenarioColumns()) {
                if (previousOutputColumnNames.contains(sc.getColumn().getName())) {
                    outputColumnNames.add(sc.getColumn().getName());
                }
            }

            for (Rule rule: scenario.getEvents()) {
                Set<Column> columns = ConditionBuilderUtil.getLHSColumns(rule.getCondition());
                for (Column column: columns) {
                    if (previousOutputColumnNames.contains(column.getName())) {
                        outputColumnNames.add(column.getName());
                    }
                }
            }

        }
        return outputColumnNames;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<OutputColumn> getOutputColumns(Long windowId) {
        ArgUtil.checkForNull("windowId", windowId);
        // Goes through getScenarioWindow, so the window's tables are refreshed before the output
        // columns are read.
        ScenarioWindow win = getScenarioWindow(windowId);
        return win.getOutputColumns();
    }

    /**
     * Returns a list of windows output table columns.
     * @param win
     * @return
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getOutputTableColumnsForWindow(ScenarioWindow win) {
        List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();

        List<Column> cols = win.getOutputTable().getColumns();
        Set<String> winOutColNames = new HashSet<String>();
        for (OutputColumn oc: win.getOutputColumns()) {
            winOutColNames.add(oc.getName());
        }

        for (Column col: cols) {
            String columnType;
            if (winOutColNames.contains(col.getName())) {
                columnType = "WO";
            } else {
                columnType = "SO";
            }

            Map<String, Object> outRow = new HashMap<String, Object>();
            outRow.put("column", col);
            outRow.put("columnType", columnType);
            retList.add(outRow);
        }

        return retList;
    }

    /**
     * getOutputTableColumnsForWindow gets the output table columns for window
     * and inserts classification and distinct count values. Table table can
     * either be in-memory or on-disk table depending on whether or not the
     * window has been promoted or not when this method is called.
     * 
     * @param win
     * @return The return result is a list of maps. Each map represents a
     *         column. The 'column' value maps to the column object, the
     *         'classification' value is the variable classification from the
     *         enumeration class, the 'distinctCount' value contains the precise
     *         distinct count for the column, and the 'columnType' value maps
     *         either to WO (Window Output) or SO (System Output) depending on 
     *         whether the column is defined on the output columns list of the
     *         scenario window or not.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getOutputTableColumnsWithClassification(ScenarioWindow win, Table table,
        int reqScenarioExecOrder) {
        Map<String, Integer> actionColUsage = new HashMap<String, Integer>();
        for (Scenario scenario: win.getScenarios()) {
            for (com.ralnoro.vsm.domain.Rule rule: scenario.getEvents()) {
                boolean hasCompleteCondition = rule.hasCompleteCondition(null);
                for (Action act: rule.getActions()) {
                    Integer entry = actionColUsage.get(act.getLhsColumn().getName());
                    // Only rules with a complete condition record an assignment. The lower order
                    // wins, so if FLAG is assigned in scenarios with orders 3 and 1, it maps to 1.
                    if (hasCompleteCondition && (entry == null || entry > scenario.getExecutionOrder())) {
                        actionColUsage.put(act.getLhsColumn().getName(), scenario.getExecutionOrder());
                    }
                }
            }
        }

        Map<String, OutputColumn> outputColsMap = new HashMap<String, OutputColumn>();
        for (OutputColumn oc: win.getOutputColumns()) {
            outputColsMap.put(oc.getName(), oc);
        }

        List<Column> filteredCols = new ArrayList<Column>();

        // Example with reqScenarioExecOrder 2: a column first assigned at order 1 is kept, one
        // first assigned at order 2 is dropped, and a defined output column is always kept.
        for (Column col: table.getColumns()) {
            // Either it was used in actions previously or
            // it has to be part of the output columns defined.
            if (outputColsMap.get(col.getName()) != null 
            || (actionColUsage.get(col.getName()) != null 
                    && actionColUsage.get(col.getName()) < reqScenarioExecOrder)) {
                filteredCols.add(col);
            }
        }

        // This replaces the column list of the caller's table, so the caller sees only the
        // filtered columns afterwards.
        table.setColumns(filteredCols);

        List<Map<String, Object>> counts = lasrService.getDistinctCounts(table, false, false, 65);
        Map<String, Long> countsByColName = new HashMap<String, Long>();
        for (Map<String, Object> countRec: counts) {
            // Counts are keyed by column name, and the "cnt" value must be a Long.
            countsByColName.put((String) countRec.get("name"), (Long) countRec.get("cnt"));
        }

        // Rows come from the window's full output table, not the filtered table, so a dropped
        // column still gets a row with distinctCount 0.
        List<Map<String, Object>> outputCols = getOutputTableColumnsForWindow(win);
        for (Map<String, Object> outCol: outputCols) {
            VariableClassification varClass = null;
            Column currCol = (Column) outCol.get("column");
            Long countEntry = countsByColName.get(currCol.getName());
            // A missing count becomes 0, and a present count is stored as its absolute value.
            long countEntryPrim = (countEntry == null) ? 0 : Math.abs(countEntry);
            // Character data is categorical, a numeric column with a "BOOLEAN" edit control is
            // binary, and any other column is continuous.
            if (currCol.getDataType() == DataType.CHARACTER) {
                varClass = VariableClassification.CATEGORICAL;
            } else if (currCol.getEditControlType() != null && "BOOLEAN".equals(currCol.getEditControlType().getName())) {
                VariableClassification classification = VariableClassification.CATEGORICAL;
                varClass = VariableClassification.BINARY;
            } else {
                varClass = VariableClassification.CONTINUOUS;
            }
            outCol.put("classification", varClass);
            if (countEntry != null) {
                outCol.put("distinctCount", countEntryPrim);
            } else {
                outCol.put("distinctCount", 0);
            }

            // Add the minimum execution order this column
            // has had a value loaded into it.
            Integer earliestAssignment = actionColUsage.get(((Column) outCol.get("column")).getName());
            if (earliestAssignment == null) {
                // -1 marks a column that no scenario assigns under a complete condition.
                earliestAssignment = -1;
            }

            // Only system-output columns get earliestAssignment, because only action columns are
            // loaded by scenarios.
            if ("SO".equals(outCol.get("columnType"))) {
                outCol.put("earliestAssignment", earliestAssignment);
            }
        }
        return outputCols;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Scenario getScenario(Long id) {
        ArgUtil.checkForNull("id", id);
        return dao.findById(Scenario.class, id);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ScenarioType> getScenarioTypes() {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");
        List<ScenarioType> scenarioTypes = dao.findAll(ScenarioType.class, queryOptions);

        // Names and verticals are trimmed in place on the loaded entities, as in getEntityTypes.
        for (ScenarioType type: scenarioTypes) {
            if (null != type.getName()) {
                type.setName(type.getName().trim());
            }

            if (null != type.getVertical()) {
                type.setVertical(type.getVertical().trim());
            }
        }

        return scenarioTypes;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public ScenarioWindow getScenarioWindow(Long id) {
        ArgUtil.checkForNull("id", id);
        ScenarioWindow window = getScenarioWindowInternal(id);

        updateTables(window.getWindowInputs());
        // The input table is refreshed only when it has no metadata id. A table with an id is
        // refreshed through the source-table loop above.
        if (window.getInputTable().getFqid() == null) {
            tableService.updateTable(window.getInputTable());
        }
        
        try {
            tableService.updateTable(window.getOutputTable());
        } catch (TableNotFoundException e) {
            LOGGER.info(window.getOutputTable().getName() + " not found. Will be recreated on save.");
        }
        
        // Passing false syncs the join-output columns with the refreshed sources, skipping the
        // dimension join key by object identity.
        validateJoinOutputTable(window, false);
        return window;
    }

    @Override
    public List<ScenarioWindow> getScenarioWindowsListByNames(List<String> names) {
        List<ScenarioWindow> windowsList = null;
        // The named query receives the whole list under "names".
        Map<String, Object> params = Util.asMap("names", names);

        windowsList = (List<ScenarioWindow>) dao.executeMultiResultNamedQuery("windowsListByNames", params);
        return windowsList;
    }

    /**
     * Raw load with no table refresh. The write paths use it so stored state is not overwritten by
     * refreshed metadata.
     */
    ScenarioWindow getScenarioWindowInternal(Long id) {
        return dao.findById(ScenarioWindow.class, id);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ScenarioWindow> getScenarioWindows() {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");
        // Sorted by window name.
        return dao.findAll(ScenarioWindow.class, queryOptions);
    }

    /**
     * Converts each window to a property map and adds its partition key columns and a list of its
     * scenarios, each also as a property map.
     */
    private List<Map<String, Object>> getScenarioWindows(List<ScenarioWindow> result) {
        List<Map<String, Object>> windows = new ArrayList<Map<String, Object>>();
        for (ScenarioWindow sw: result) {
            Map<String, Object> data = new SimplePropertyBeanMap(sw);
            data.put("partitionKeyColumns", sw.getPartitionKeyColumns());

            List<Map<String, Object>> scenarios = new ArrayList<Map<String, Object>>();
            for (Scenario s: sw.getScenarios()) {
                scenarios.add(new SimplePropertyBeanMap(s));
            }

            data.put("scenarios", scenarios);
            windows.add(data);
        }
        return windows;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ScenarioWindow> getScenarioWindows(Long[] windowIds) {
        // The id array must be non-null and non-empty.
        ArgUtil.checkForNullOrEmpty("windowIds", windowIds, false);
        return dao.findByIds(ScenarioWindow.class, windowIds);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getScenarioWindowsAsMap() {
        List<ScenarioWindow> result = dao.findAll(ScenarioWindow.class);
        return getScenarioWindows(result);
    }
    
    /**
     * Maps each column name as it appears in the window's input table to the source column behind
     * it, ignoring case. Fact columns are keyed by their own names. For a join, dimension columns
     * get the candidate name ALIAS_NAME, and every entry is then re-keyed under the final name
     * getJoinColumnNames returns for its index. Fact entries therefore may appear under both
     * names.
     */
    private Map<String, Column> getInputColumnMap(ScenarioWindow window) {
        Map<String, Column> inputColumnMap = new UpperCasedKeyMap<Column>();
        List<String> inputColumnNamesInWindow = new ArrayList<String>();
        List<Column> columns = new ArrayList<Column>();

        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());
        for (Column col: factTable.getColumns()) {
            inputColumnNamesInWindow.add(col.getName().toUpperCase());
            columns.add(col);
            inputColumnMap.put(col.getName(), col);
        }

        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
            for (WindowInput input: window.getWindowInputs()) {
                Table dimTable = WindowInputUtil.getRightTable(input);
                String alias = input.getRightHandAlias().toUpperCase();
                for (Column col: dimTable.getColumns()) {
                    // The names list and columns list grow in step, so an index returned by
                    // getJoinColumnNames finds its source column in columns. For alias "C" and
                    // column "name" the candidate is "C_NAME".
                    inputColumnNamesInWindow.add(alias + "_" + col.getName().toUpperCase());
                    columns.add(col);
                }
            }
            Map<Integer, String> newNames = LASRUtils.getJoinColumnNames(inputColumnNamesInWindow);
            for (Integer index: newNames.keySet()) {
                Column column = columns.get(index);
                String newName = newNames.get(index);
                inputColumnMap.put(newName, column);
            }
        }
        return inputColumnMap;
    }

    /**
     * A table sent without an id picks up the id of the stored table with the same name and folder
     * path, so it is treated as that table when saved.
     */
    private Long getTableIdIfExistingTable(Table table) {
        if (table.getId() != null) {
            return table.getId();
        } else {
            Map<String, Object> params = Util.asMap("name", table.getName());
            params.put("folderPath", table.getFolderPath());
            return (Long) dao.executeSingleResultNamedQuery("selectTableIdByNameAndFolderPath", params);
        }
    }

    /**
     * Returns a list of the 10 most recent scenario windows associated with the
     * logged in user.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getUserRecentScenarioWindowsAsMap() {
        return getUserScenarioWindowsAsMap(10);
    }

    /**
     * Returns a list of all scenario windows associated with the logged in user.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getUserScenarioWindowsAsMap() {
        return getUserScenarioWindowsAsMap(-1);
    }

    /**
     * Returns a list of scenario windows associated with the logged in
     * user.
     * 
     * @param num
     *            the number of records to return
     */
    private List<Map<String, Object>> getUserScenarioWindowsAsMap(int num) {
        Map<String, Object> params = new HashMap<String, Object>(1, 1);
        // Windows are chosen by last update user. num goes to the query as the result limit, and
        // the public callers pass 10 or -1.
        params.put("lastUpdateUser", UserUtils.getCurrentUser());
        List<ScenarioWindow> result = (List<ScenarioWindow>) dao.executeMultiResultNamedQuery("windowsByLastUpdateUser",
            params, num);
        return getScenarioWindows(result);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Map<String, Object> getWindowActionColumns(ScenarioWindow win, boolean includeUsageMap) {
        Map<String, Object> retMap = new HashMap<String, Object>();
        List<Column> tempCols = win.getOutputTable().getColumns();
        List<Column> cols = new ArrayList<Column>();

        Set<String> winOutColNames = new HashSet<String>();
        for (OutputColumn oc: win.getOutputColumns()) {
            winOutColNames.add(oc.getName());
        }

        for (Column col: tempCols) {
            if (!winOutColNames.contains(col.getName())) {
                cols.add(col);
            }
        }

        retMap.put("columns", cols);

        if (includeUsageMap) {
            Map<String, Object> windowUsages = new HashMap<String, Object>();
            Map<String, Set<String>> scenarioUsageMap = new HashMap<String, Set<String>>();

            for (Column col: cols) {
                // Does this window output table use this action column?
                List<String> windowNamesUsingIt = findWindowNameColumnDependencies(win.getId(), col.getId());
                // Window usages list only the columns that have dependants.
                if (!windowNamesUsingIt.isEmpty()) {
                    windowUsages.put(col.getName(), windowNamesUsingIt);
                }

                // Do any other scenarios use this action column?
                Set<String> scenarioUsages = scenarioUsageMap.get(col.getName());
                // Every action column gets an entry in the scenario usage map, possibly an empty
                // set, so the caller can look up any column name.
                if (scenarioUsages == null) {
                    scenarioUsages = new HashSet<String>();
                    scenarioUsageMap.put(col.getName(), scenarioUsages);
                }

                for (Scenario sc: win.getScenarios()) {
                    if (scenarioUsesColumn(sc, col.getId())) {
                        scenarioUsages.add(sc.getName());
                    }
                }
            }

            retMap.put("windowUsageMap", windowUsages);
            retMap.put("scenarioUsageMap", scenarioUsageMap);
        }

        return retMap;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<String> listScenarioNamesForWindow(Long windowId) {
        List<String> retList = new ArrayList<String>();
        // Uses the refreshing load, so a null id is rejected by getScenarioWindow.
        ScenarioWindow win = getScenarioWindow(windowId);
        for (Scenario s: win.getScenarios()) {
            retList.add(s.getName());
        }

        return retList;
    }

    @Override
    public void loadWindowInputs(ScenarioWindow window) {
        ScenarioWindow factWindow = window.getWindowInputs().get(0).getLeftHandWindow();
        //if fact table is a window, perform same operation, recursively.
        if (factWindow != null) {
            factWindow = getScenarioWindow(factWindow.getId());
            loadWindowInputs(factWindow);
        }

        for (WindowInput wi: window.getWindowInputs()) {
            // Every input gets the same fact window instance. When the fact source is a table,
            // this sets the left window to null on every input.
            wi.setLeftHandWindow(factWindow);

            if (wi.getRightHandWindow() != null) {
                wi.setRightHandWindow(getScenarioWindow(wi.getRightHandWindow().getId()));
                loadWindowInputs(wi.getRightHandWindow());
            }
        }

        // Only stored windows whose input table lacks a metadata id take the table returned by
        // updateTable in place of the old one.
        if (window.getId() != null && StringUtils.isBlank(window.getInputTable().getFqid())) {
            Table table = tableService.updateTable(window.getInputTable());
            window.setInputTable(table);
        }
    }

    @Override
    public void promoteWindow(ScenarioWindow window) {
        // The promotion runs first, so if it throws, the stored window is never marked.
        lasrService.promoteWindow(window);
        
        // Make sure to mark the window as dirty in persistence.
        getScenarioWindowInternal(window.getId()).markAsDirty();
    }

    @Override
    public Column saveActionColumn(Column col, ScenarioWindow win, Table sessionTbl) {
        ArgUtil.checkForNull("col", col);
        ArgUtil.checkForNull("win", win);

        final Table outTbl = win.getOutputTable();
        List<String> names = new ArrayList<String>();
        List<String> labels = new ArrayList<String>();
        for (Column currCol: outTbl.getColumns()) {
            // A column with an id is excluded from the lists, so renaming a column to its own
            // current name does not count as a clash.
            if (col.getId() == null || !col.getId().equals(currCol.getId())) {
                names.add(currCol.getName());
                labels.add(currCol.getLabel());
            }
        }

        List<List<String>> searchLists = new ArrayList<List<String>>();
        searchLists.add(names);
        searchLists.add(labels);

        // Pass 0 compares the name against the names, and pass 1 compares the label against the
        // labels. A null name or label never matches, because the predicate needs a non-null
        // element equal to it.
        for (int i = 0; i < searchLists.size(); i++) {
            List<String> searchList = searchLists.get(i);

            final String searchStr = (i == 0) ? col.getName() : col.getLabel();
            if (CollectionUtils.exists(searchList, new Predicate() {
                public boolean evaluate(Object compStr) {
                    return compStr != null && compStr.equals(searchStr);
                }
            })) {
                throw new DuplicateNameException("Column", "col");
            }
        }

        if (col.getId() == null) {
            outTbl.addColumn(col);
            // New action columns start in use.
            col.setInUse(true);
            col = dao.save(col);
        } else {
            // An existing column is reattached to the window's output table before the update.
            col.setTable(outTbl);
            col = dao.update(col);
        }

        tableService.saveTable(outTbl);
        return col;
    }

    @Override
    public void saveBinsForScenario(Long windowId, List<HashMap> binCols) {
        ScenarioWindow win = getScenarioWindowInternal(windowId);

        for (int i = 0; i < win.getOutputColumns().size(); i++) {
            OutputColumn oc = win.getOutputColumns().get(i);
            for (Iterator binColIterator = binCols.iterator(); binColIterator.hasNext();) {
                Map binCol = (HashMap) binColIterator.next();
                // Ids and bin values are parsed from toString(), so numbers and numeric strings
                // both work. Each bin map must have minValue, maxValue, midValue and rowCount.
                Long binColId = Long.parseLong(binCol.get("outputColumnId").toString());
                if (oc.getId().equals(binColId)) {
                    oc.getBins().clear();

                    List<Map<String, Object>> bins = (List) binCol.get("bins");

                    for (Map<String, Object> bin: bins) {
                        OutputColumnBin newBin = new OutputColumnBin();
                        newBin.setOutputColumn(oc);
                        newBin.setMinValue(Double.parseDouble(bin.get("minValue").toString()));
                        newBin.setMaxValue(Double.parseDouble(bin.get("maxValue").toString()));
                        newBin.setMidValue(Double.parseDouble(bin.get("midValue").toString()));
                        newBin.setRowCount(Long.parseLong(bin.get("rowCount").toString()));
                        oc.getBins().add(newBin);
                    }

                    oc.setBinCount(oc.getBins().size());
                    // Stops at the first matching entry, so a later entry for the same output
                    // column is ignored.
                    break;
                }
            }

        }

        dao.save(win);

    }

    @Override
    public Scenario saveScenario(Scenario scenario) throws OptimisticLockException {
        if (scenario == null) {
            return null;
        }

        validateScenarioName(scenario.getScenarioWindowId(), scenario.getId(), scenario.getName());
        
        ScenarioWindow window = getScenarioWindowInternal(scenario.getScenarioWindowId());

        if (scenario.getTreeSettings() != null) {
            // The tree settings get a back reference to their scenario before the walkers run.
            scenario.getTreeSettings().setScenario(scenario);
        }

        DomainObjectWalker walker = new DomainObjectWalker();
        // Column references are resolved against the stored window's tables, so the scenario
        // points at the columns that the window already holds.
        walker.addVisitor(new ColumnReferenceResolver(window));
        walker.visit(scenario);
        // Make sure to resolve the parent references after all the column references have been resolved.
        walker = new DomainObjectWalker();
        walker.addVisitor(new ParentReferenceResolver());
        walker.visit(scenario);
        
        if (scenario.getId() == null) {
            // A new scenario goes last. With scenarios at orders 0, 1 and 2, it gets order 3.
            int order = window.getScenarios().size();
            scenario.setExecutionOrder(order);
            scenario = dao.save(scenario);
        } else {
            try {
                scenario = dao.update(scenario);
            } catch (NoRecordsUpdatedException e) {
                throw new OptimisticLockException(scenario);
            }
        }

        window.markAsDirty();
        // The window is attached to the returned scenario so the caller can reach it without
        // another load.
        scenario.setScenarioWindow(window);

        return scenario;
    }

    @Override
    public ScenarioWindow saveScenarioWindow(ScenarioWindow window) throws OptimisticLockException {
        if (window == null) {
            return null;
        }
        // Windows of any type other than TRANSFORMATION (case ignored, null included) must name at
        // least one partition key column.
        if (!"TRANSFORMATION".equalsIgnoreCase(window.getType()) && Util.isNullOrEmpty(window.getPartitionKeyColumns())) {
            throw new PartitionKeyMissingException();
        }

        // Execution orders are renumbered to the list order sent by the caller, so reordering the
        // list reorders the scenarios.
        int order = 0;
        for (Scenario scenario: window.getScenarios()) {
            scenario.setExecutionOrder(order++);
        }

        // This may replace the window's input table, so the input table is read only after it
        // runs.
        validateWindowInputs(window);

        Table inputTable = window.getInputTable();
        Table outputTable = window.getOutputTable();
        if (outputTable == null) {
            outputTable = new Table();
            window.setOutputTable(outputTable);
        }

        // Names and locations need the fact table, and ids are looked up by the name and folder
        // path set here, so setTableIds must come after both setters.
        setInputTableProperties(window);
        setOutputTableProperties(window);
        setTableIds(window);

        // Determine scenario columns to deal with column deletion.
        Set<String> currentOutputColumnNames = new HashSet<String>();
        for (OutputColumn outputColumn: window.getOutputColumns()) {
            currentOutputColumnNames.add(outputColumn.getName());
        }

        // Both maps are taken before new columns are added. Expression tokens therefore match only
        // columns already in the input table.
        Map<String, Column> currentOutputTableColumnMap = Util.asMapByProperty(outputTable.getColumns(), "name", String.class);
        Map<String, Column> currentInputTableColumnMap = Util.asMapByProperty(inputTable.getColumns(), "name", String.class);

        for (OutputColumn oc: window.getOutputColumns()) {
            // Links are rebuilt from scratch on each save, so links for tokens no longer in the
            // expression or condition disappear.
            oc.getColumnOutputColumns().clear();
            
            Column col = currentOutputTableColumnMap.get(oc.getName());
            if (col == null) {
                col = new Column();
                outputTable.addColumn(col);
            }
            setColumnPropertiesFromOutputColumn(col, oc);
            oc.getColumnOutputColumns().add(new ColumnOutputColumn(col, oc));
            
            // For example, if the tokens extracted from the expression include AMOUNT and RATE and
            // both are input-table columns, each gets one link flagged usedInExpr. Repeated tokens
            // count once through the set.
            Set<String> tokens = new HashSet<String>(VSDStringUtils.extractTokensFromExpression(oc.getExpression()));
            for (String token: tokens) {
                if (currentInputTableColumnMap.containsKey(token)) {
                    Column ic = currentInputTableColumnMap.get(token);
                    ColumnOutputColumn coc = addNewColumnOutputColumn(oc, ic);
                    coc.setUsedInExpr(true);
                }
            }
            
            tokens = new HashSet<String>(VSDStringUtils.extractTokensFromExpression(oc.getConditionText()));
            for (String token: tokens) {
                if (currentInputTableColumnMap.containsKey(token)) {
                    Column ic = currentInputTableColumnMap.get(token);
                    ColumnOutputColumn coc = addNewColumnOutputColumn(oc, ic);
                    coc.setUsedInCond(true);
                }
            }
        }
        
        if (window.getId() != null) {
            // For stored windows, output-table columns that came from an output column the window
            // no longer defines are removed, using a Column built from the name.
            List<String> columnNames = (List<String>) dao.executeMultiResultNamedQuery("getColumnNamesDerivedFromOutputColumn", Util.asMap("windowId", window.getId()));
            for (String columnName: columnNames) {
                if (!currentOutputColumnNames.contains(columnName)) {
                    outputTable.getColumns().remove(new Column(columnName));
                }
            }
        }

        updateReferences(window);
        
        validateWindowName(window.getId(), window.getName());
        
        if (window.getId() == null) { //Replace detached parent window references with persistent ones while creating a new entity.
            ScenarioWindow leftHandWindow = window.getWindowInputs().get(0).getLeftHandWindow();
            if (leftHandWindow != null) {
                window.getWindowInputs().get(0).setLeftHandWindow(dao.findById(ScenarioWindow.class, leftHandWindow.getId()));
            }

            for (WindowInput winInput: window.getWindowInputs()) {
                if (winInput.getRightHandWindow() != null) {
                    winInput.setRightHandWindow(dao.findById(ScenarioWindow.class, winInput.getRightHandWindow().getId()));
                }
            }
        }
        
        // Kept so that, after the update, the objects it returns receive the source metadata held
        // on the objects that were sent in.
        List<WindowInput> originalInputs = window.getWindowInputs();

        // Both checks throw before any save. The second one can also logically delete source
        // columns that no window uses any longer.
        validateOutputColumnDependencies(window);
        validateColumnDependencies(window);

        // For a stored join-output input table, this clears its stored columns and marks the
        // remaining ones dirty, so the save writes its current columns again.
        updateJoinOutputColumns(inputTable);

        if (window.getId() == null) {
            window = dao.save(window);
        } else {
            try {
                window = dao.update(window);
                copySASData(window.getWindowInputs(), originalInputs);
                copySASData(window.getOutputTable(), outputTable);
                copySASData(window.getInputTable(), inputTable);
                
                // Only the update path removes the output table through lasrService, since a new
                // window has no previous table to remove.
                lasrService.removeTableIfExists(window.getOutputTable());
                
            } catch (NoRecordsUpdatedException e) {
                throw new OptimisticLockException(window);
            }
        }

        // Dependencies are rebuilt after the save, because a new window only has an id once it has
        // been saved.
        updateColumnDependencies(window);
        updateOMRTables(window);

        return window;
    }

    @Override
    public OutputColumn saveScenarioWindow(Long winId, Long outColId, List<OutputColumnBin> bins) throws OptimisticLockException {
        ScenarioWindow win = getScenarioWindowInternal(winId);
        OutputColumn oc = null;

        for (OutputColumn currOC: win.getOutputColumns()) {
            if (Objects.equals(currOC.getId(), outColId)) {
                oc = currOC;
            }
        }

        oc.setBins(bins);
        saveScenarioWindow(win);
        return oc;
    }

    /**
     * Helper method to check whether a scenario uses a column in any of its
     * columns or it's event rules.
     * 
     * @param scenario
     * @param colId
     * @return
     */
    private boolean scenarioUsesColumn(Scenario scenario, Long colId) {
        return scenarioUsesColumn(scenario, colId, false);
    }

    /**
     * Scenario columns with level code "C" count as condition use, and all others as action use.
     * Every check runs inside the rule loop, so a scenario with no events gives false.
     * Action-level ids count only when some rule has at least one column action.
     */
    private boolean scenarioUsesColumn(Scenario scenario, Long colId, boolean skipActions) {
        // Return all event rule columns referenced by the scenario.
        Set<Long> usedCondColIds = new HashSet<Long>();
        Set<Long> usedActColIds = new HashSet<Long>();
        for (ScenarioColumn sc: scenario.getScenarioColumns()) {
            if ("C".equals(sc.getLevelCode())) {
                usedCondColIds.add(sc.getColumn().getId());
            } else {
                usedActColIds.add(sc.getColumn().getId());
            }
        }

        // Does the scenario use this window output table column?
        for (com.ralnoro.vsm.domain.Rule rule: scenario.getEvents()) {
            if (columnInCondition(rule.getCondition(), colId) || usedCondColIds.contains(colId)) {
                return true;
            } else {
                // With skipActions, a rule whose condition misses the column is passed over
                // without looking at its actions.
                if (skipActions) {
                    continue;
                }

                for (Action action: rule.getActions()) {
                    for (ColumnAction colAct: action.getColumnActions()) {
                        if (colAct.getColumn().getId().equals(colId) || usedActColIds.contains(colId)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Copies only name, label, format, length, type and nullability. The column's other fields
     * keep their values.
     */
    private void setColumnPropertiesFromOutputColumn(Column c, OutputColumn out) {
        c.setName(out.getName());
        c.setLabel(out.getLabel());
        c.setColumnFormat(out.getColumnFormat());
        c.setDataLength(out.getDataLength());
        c.setDataType(out.getDataType());
        c.setNullsAllowed(out.isNullFlg());
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    /**
     * Does nothing unless the input table is JOIN_OUTPUT. The fact table is refreshed first when
     * it lacks a metadata id, so its folder, library, host, port and tag are filled in before
     * being copied.
     */
    private void setInputTableProperties(ScenarioWindow window) {
        Table inputTable = window.getInputTable();

        if (inputTable.getRole() == TableRole.JOIN_OUTPUT) {
            Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());
            if (StringUtils.isBlank(factTable.getFqid())) {
                tableService.updateTable(factTable);
            }

            // The name is cut to 32 characters. A 30-character window name plus "_IN" makes 33, so
            // the last character is dropped.
            inputTable.setName(StringUtils.substring(window.getName() + IN_TABLE_SUFFIX, 0, 32));
            inputTable.setPhysicalName(inputTable.getName());
            inputTable.setFolderPath(factTable.getFolderPath());
            inputTable.setLibraryFqid(factTable.getLibraryFqid());
            inputTable.setLibraryName(factTable.getLibraryName());
            inputTable.setHost(factTable.getHost());
            inputTable.setPort(factTable.getPort());
            inputTable.setLasrTag(factTable.getLasrTag());
        }
    }

    @Autowired
    public void setLasrService(LASRService lasrService) {
        this.lasrService = lasrService;
    }

    /**
     * Same derivation as the input table but applied to every window, and it also fixes the role
     * to WINDOW_OUTPUT.
     */
    private void setOutputTableProperties(ScenarioWindow window) {
        Table outputTable = window.getOutputTable();

        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());
        if (StringUtils.isBlank(factTable.getFqid())) {
            tableService.updateTable(factTable);
        }

        outputTable.setName(StringUtils.substring(window.getName() + OUT_TABLE_SUFFIX, 0, 32));
        outputTable.setPhysicalName(outputTable.getName());
        outputTable.setFolderPath(factTable.getFolderPath());
        outputTable.setLibraryFqid(factTable.getLibraryFqid());
        outputTable.setLibraryName(factTable.getLibraryName());
        outputTable.setHost(factTable.getHost());
        outputTable.setPort(factTable.getPort());
        outputTable.setLasrTag(factTable.getLasrTag());
        outputTable.setRole(TableRole.WINDOW_OUTPUT);
    }

    /**
     * Resolves ids for the input table, the output table and every left and right source table, so
     * each is matched to its stored row by name and folder path when it has no id.
     */
    private void setTableIds(ScenarioWindow window) {
        Table table = window.getInputTable();
        table.setId(getTableIdIfExistingTable(table));

        table = window.getOutputTable();
        table.setId(getTableIdIfExistingTable(table));

        for (WindowInput wi: window.getWindowInputs()) {
            if (wi.getLeftHandTable() != null) {
                table = wi.getLeftHandTable();
                table.setId(getTableIdIfExistingTable(table));
            }

            if (wi.getRightHandTable() != null) {
                table = wi.getRightHandTable();
                table.setId(getTableIdIfExistingTable(table));
            }
        }
    }

    /**
     * Inputs may lack a left or right table, so a null table is skipped.
     */
    private void setTableRole(Table table, TableRole tableRole) {
        if (table == null) {
            return;
        }

        table.setRole(tableRole);
    }

    @Autowired
    public void setTableService(TableService tableService) {
        this.tableService = tableService;
    }

    private void updateColumnDependencies(ScenarioWindow window) {
        // Deletes every stored dependency row for the window and writes new ones. It records each
        // distinct column the window uses: output-table columns, the source columns behind
        // input-table columns referenced by output columns, both sides of each join column, and
        // the anchor source, partition key and transaction key columns. It also records columns
        // named by filter-condition tokens.
        List<ColumnDependency> colDeps = (List<ColumnDependency>) dao.executeMultiResultNamedQuery("getColumnDependencies", Util.asMap("windowId", window.getId()));
        dao.delete(colDeps);

        Set<Column> columnsUsedByWindow = new HashSet<Column>();
        for (Column column: window.getOutputTable().getColumns()) {
            columnsUsedByWindow.add(column);
        }

        Map<String, Column> inputColumnMap = getInputColumnMap(window);

        for (OutputColumn column: window.getOutputColumns()) {
            for (ColumnOutputColumn coc: column.getColumnOutputColumns()) {
                // Only links to the window's input table are translated. The name there is the
                // join-output name, so inputColumnMap gives the source column behind it.
                if (coc.getColumn().getTable().equals(window.getInputTable())) {
                    String nameInJoinOutputTable = coc.getColumn().getName();
                    columnsUsedByWindow.add(inputColumnMap.get(nameInJoinOutputTable));
                }
            }
        }

        // Join key columns are recorded directly, since they belong to the source tables
        // themselves.
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
            for (WindowInput wi: window.getWindowInputs()) {
                for (JoinColumn jc: wi.getJoinColumns()) {
                    columnsUsedByWindow.add(jc.getLeftColumn());
                    columnsUsedByWindow.add(jc.getRightColumn());
                }
            }
        }

        if (window.getAnchorSourceColumn() != null) {
            columnsUsedByWindow.add(inputColumnMap.get(window.getAnchorSourceColumn().getName()));
        }

        for (Column c: window.getPartitionKeyColumns()) {
            columnsUsedByWindow.add(inputColumnMap.get(c.getName()));
        }

        if (window.getTransactionKeyColumn() != null) {
            columnsUsedByWindow.add(inputColumnMap.get(window.getTransactionKeyColumn().getName()));
        }

        if (window.getFilterCondition() != null) {
            // The filter is rendered to text and split into tokens. Tokens that name input
            // columns, case ignored, are recorded.
            List<String> tokens = VSDStringUtils.extractTokensFromExpression(
                ConditionBuilderUtil.buildConditionText(window.getFilterCondition())
            );
            for (String token: tokens) {
                if (inputColumnMap.containsKey(token)) {
                    columnsUsedByWindow.add(inputColumnMap.get(token));
                }
            }
        }

        List<ColumnDependency> colDepList = new ArrayList<ColumnDependency>(columnsUsedByWindow.size());
        for (Column column: columnsUsedByWindow) {
            ColumnDependency cd = new ColumnDependency();
            cd.setColumn(column);
            cd.setScenarioWindow(window);
            colDepList.add(cd);
        }
        dao.save(colDepList);
    }

    private void updateJoinOutputColumns(Table inputTable) {
        // Only a stored join-output input table is affected. Standalone and window-output tables,
        // and tables without an id, are left alone.
        if ((inputTable == null) || (inputTable.getId() == null) || (inputTable.getRole() != TableRole.JOIN_OUTPUT)) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tableId", inputTable.getId());
        dao.executeUpdateNamedQuery("deleteTableColumns", params);

        for (Column c: inputTable.getColumns()) {
            if (c.getId() != null) {
                // Columns that already have an id are marked dirty, so the following save writes
                // them again after the query has deleted them.
                c.markAsDirty();
            }
        }
    }

    /**
     * Saves the window's output table and, unless the input table is
     * standalone, its input table.
     * 
     * @param window
     *            scenario window whose tables are saved.
     */
    private void updateOMRTables(ScenarioWindow window) {
        tableService.saveTable(window.getOutputTable());
        // A STANDALONE input table is a source table and is not saved here.
        if (window.getInputTable().getRole() != TableRole.STANDALONE) {
            tableService.saveTable(window.getInputTable());
        }
    }

    /**
     * Resolves the column and parent references of the window.
     * 
     * @param window
     */
    private void updateReferences(ScenarioWindow window) {
        DomainObjectWalker walker = new DomainObjectWalker();
        walker.addVisitor(new ColumnReferenceResolver(window));
        walker.visit(window);
        // Make sure to resolve the parent references after all the column references have been resolved.
        walker = new DomainObjectWalker();
        walker.addVisitor(new ParentReferenceResolver());
        walker.visit(window);
    }

    @Override
    public void updateTables(List<WindowInput> inputs) {
        if (CollectionUtils.isEmpty(inputs)) {
            return;
        }

        WindowInput fact = inputs.get(0);

        if (fact.getLeftHandTable() != null) {
            tableService.updateTable(fact.getLeftHandTable());
        } else {
            updateTables(fact.getLeftHandWindow().getWindowInputs());
        }

        for (WindowInput input: inputs) {
            if (input.getRightHandTable() != null) {
                tableService.updateTable(input.getRightHandTable());
            } else if (input.getRightHandWindow() != null) {
                updateTables(input.getRightHandWindow().getWindowInputs());
            }
        }
    }

    private void validateColumnDependencies(ScenarioWindow window) {
        // A new window has no stored dependencies to check.
        if (window.getId() == null)
            return;

        // Input-table names are translated to the source columns behind them, because dependency
        // rows hold source columns.
        Map<String, Column> inputColumnMap = getInputColumnMap(window);

        // Get the set of columns used by the window
        Set<Long> columnIds = new HashSet<Long>();
        for (Column column: window.getInputTable().getColumns()) {
            Column sourceColumn = inputColumnMap.get(column.getName());
            if (sourceColumn != null) {
                columnIds.add(sourceColumn.getId());
            }
        }
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
            for (WindowInput windowInput: window.getWindowInputs()) {
                for (JoinColumn jc: windowInput.getJoinColumns()) {
                    columnIds.add(jc.getRightColumn().getId());
                }
            }
        }
        if (window.getOutputTable().getColumns() != null) {
            for (Column column: window.getOutputTable().getColumns()) {
                if (column.getId() != null) {
                    columnIds.add(column.getId());
                }
            }
        }

        // Compare the stored column dependencies of the window to the columns
        // it currently uses. A dependency column no longer used fails if other
        // windows depend on it; otherwise it is logically deleted.
        List<ColumnDependency> colDeps = (List<ColumnDependency>) dao.executeMultiResultNamedQuery("getColumnDependencies",
            Util.asMap("windowId", window.getId()));
        if (colDeps != null) {
            for (ColumnDependency cd: colDeps) {
                Column column = cd.getColumn();
                Long id = column.getId();
                // A stored dependency whose column is no longer used throws if another window
                // depends on it. Otherwise the column is logically deleted immediately, inside the
                // save's transaction.
                if (!columnIds.contains(id)) {
                    List<String> depWinNames = findWindowNameColumnDependencies(window.getId(), id);
                    if (CollectionUtils.isNotEmpty(depWinNames)) {
                        throw new ColumnDependencyException(depWinNames, column);
                    } else {
                        column.setLogicalDelInd(true);
                        dao.update(column);
                    }
                }
            }
        }
    }

    /**
     * Synchronizes the columns of the join output input table with the fact
     * and dimension table columns, removing columns no longer present.
     * 
     * @param window
     *            window whose input table is validated.
     * @param importFlag
     *            whether or not a new table import is being performed.
     */
    private void validateJoinOutputTable(ScenarioWindow window, boolean importFlag) {
        // Only join-output input tables have derived columns to sync.
        if (window.getInputTable().getRole() != TableRole.JOIN_OUTPUT) {
            return;
        }

        Map<String, Column> joinOutputColumns = new HashMap<String, Column>();
        for (Column col: window.getInputTable().getColumns()) {
            joinOutputColumns.put(col.getName(), col);
        }

        // The three lists grow in step, so one index gives a column's candidate name, its
        // candidate label and its source column.
        List<String> allColumnNames = new ArrayList<String>();
        List<String> allColumnLabels = new ArrayList<String>();
        List<Column> allColumns = new ArrayList<Column>();

        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());
        for (Column col: factTable.getColumns()) {
            allColumnNames.add(col.getName());
            allColumnLabels.add(col.getLabel());
            allColumns.add(col);
        }

        for (WindowInput input: window.getWindowInputs()) {
            Table dim = WindowInputUtil.getRightTable(input);

            for (Column col: dim.getColumns()) {
                if (importFlag) {
                    // The dimension's join key, taken from the first join column, is left out
                    // because the fact side already supplies that value. With importFlag it is
                    // matched by name, since imported columns are new objects. Otherwise it is
                    // matched by identity. For example, with alias "CUST" and dimension columns
                    // CUST_ID (the key) and REGION, only "CUST_REGION" is added.
                    if (!col.getName().equals(input.getFirstJoinColumn().getRightColumn().getName())) {
                        allColumnNames.add(input.getRightHandAlias() + "_" + col.getName());
                        allColumnLabels.add(input.getRightHandAlias() + "_" + col.getLabel());
                        allColumns.add(col);
                    }
                } else {
                    if ((col != input.getFirstJoinColumn().getRightColumn())) {
                        allColumnNames.add(input.getRightHandAlias() + "_" + col.getName());
                        allColumnLabels.add(input.getRightHandAlias() + "_" + col.getLabel());
                        allColumns.add(col);
                    }
                }
            }
        }

        // The final names come back keyed by list index. Columns already in the table are updated
        // in place by name, and new names get new columns.
        Map<Integer, String> names = LASRUtils.getJoinColumnNames(allColumnNames);
        for (Integer index: names.keySet()) {
            String name = names.get(index);
            Column newCol = allColumns.get(index);

            Column col;
            if (!joinOutputColumns.containsKey(name)) {
                col = new Column();
                window.getInputTable().addColumn(col);
            } else {
                col = joinOutputColumns.get(name);
            }

            col.setName(name);
            col.setLabel(allColumnLabels.get(index));
            col.setDataType(newCol.getDataType());
            col.setDataLength(newCol.getDataLength());
            col.setNullsAllowed(newCol.isNullsAllowed());
            col.setColumnFormat(newCol.getColumnFormat());
            col.setCnt(newCol.getCnt());
        }

        Collection<String> existingNames = names.values();
        // Columns whose names are not among the final names are removed, so a column dropped from
        // a source table disappears from the join table too.
        for (String name: joinOutputColumns.keySet()) {
            if (!existingNames.contains(name)) {
                window.getInputTable().getColumns().remove(joinOutputColumns.get(name));
            }
        }
    }

    /**
     * Verify that no numeric columns have null bins
     * 
     * @param outputColumns
     *            list of output columns
     */
    private void validateOutputColumnBins(List<OutputColumn> outputColumns) {
        // Collects the labels of every derived numeric output column with no bins and throws one
        // ValidationException naming all of them. For labels A and B, the message ends with "A,
        // B".
        List<String> missingBins = new ArrayList<String>();
        for (OutputColumn oc: outputColumns) {
            if (oc.isDerived() && oc.getDataType() == DataType.NUMERIC && CollectionUtils.isEmpty(oc.getBins())) {
                missingBins.add(oc.getLabel());
            }
        }
        if (CollectionUtils.isNotEmpty(missingBins)) {
            throw new ValidationException("The following output columns must have bins defined:  "
                + StringUtils.join(missingBins, ", "));
        }
    }

    /**
     * Validate if output column is being referenced by any scenario
     * level scenariocolumns or events. If so, throw a dependency
     * exception.
     *
     * @param window
     */
    @SuppressWarnings("unchecked")
    private void validateOutputColumnDependencies(ScenarioWindow window) {
        // Compares the output column names the window had before with the names it has now. Any
        // scenario still referencing a previous name that has gone blocks the save with
        // OutputColumnDependencyException.
        Map<String, OutputColumn> windowOutputColumns = Util.asMapByProperty(window.getOutputColumns(), "name", String.class);

        Set<String> previousOutputColumnNames = new HashSet<String>();
        if (window.getId() != null) {
            List<String> columnNames = (List<String>) dao.executeMultiResultNamedQuery("getPreviousWindowOutputColumnNames", Util.asMap("windowId", window.getId()));
            previousOutputColumnNames.addAll(columnNames);
        }
        // When no previous names are found, the current names are used. The check then passes,
        // because each referenced name is taken from names that are all still defined.
        if (previousOutputColumnNames.isEmpty()) {
            previousOutputColumnNames.addAll(windowOutputColumns.keySet());
        }

        for (Scenario scenario: window.getScenarios()) {
            for (String scenarioOutputColumn: getOutputColumnNames(scenario, previousOutputColumnNames)) {
                if (!windowOutputColumns.containsKey(scenarioOutputColumn)) {
                    throw new OutputColumnDependencyException(scenario.getName(), scenarioOutputColumn);
                }
            }
        }
    }

    /**
     * Validates the scenario name to determine if it is already in use by
     * another scenario.
     * 
     * @param windowId
     *            - window of the scenario; no validation without it
     * @param scenarioId
     *            - if specified it will ignore this scenario when determing
     *            uniqueness. Used by the update case to exclude the scenario
     *            being updated.
     * @param name
     *            - name of scenario
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public void validateScenarioName(Long windowId, Long scenarioId, String name) {
        // A null window id skips every check, including the blank-name check.
        if (windowId == null) {
            return; //No window, no validations required.
        }

        if (scenarioId == null) {
            // A new scenario uses id 0, so the exclusion parameter is always bound.
            scenarioId = 0l;
        }

        if (StringUtils.isBlank(name)) {
            throw new NameMissingException();
        }
        
        Map<String, Object> params = new HashMap<String, Object>(3, 1);

        // The name is upper-cased before the count query, and any count above zero means the name
        // is taken.
        params.put("name", name.toUpperCase());
        params.put("scenarioWindowId", windowId);
        params.put("id", scenarioId);

        Number count = (Number) dao.executeSingleResultNamedQuery("countAllScenariosWithName", params);
        if (count.intValue() > 0) {
            throw new DuplicateNameException("Scenario", name);
        }
    }

    /**
     * Throws WindowDeleteDependencyException with the names of windows depending on this one. An
     * empty result lets the delete go on.
     */
    private void validateWindowDependencies(ScenarioWindow window) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("windowId", window.getId());
        List<String> windowNames = (List<String>) dao.executeMultiResultNamedQuery("getWindowNameDependencies", params);
        if (CollectionUtils.isNotEmpty(windowNames)) {
            throw new WindowDeleteDependencyException(windowNames);
        }
    }

    private void validateWindowInputs(ScenarioWindow window) {
        // A null input list is rejected. The list must also have at least one element, since the
        // first one is read.
        if (window.getWindowInputs() == null) {
            throw new ApplicationException("Input table cannot be null");
        }

        WindowInput first = window.getWindowInputs().get(0);
        // Every source table is first marked STANDALONE. Only the window's own input table can
        // then become JOIN_OUTPUT.
        setTableRole(first.getLeftHandTable(), TableRole.STANDALONE);
        for (WindowInput dim: window.getWindowInputs()) {
            setTableRole(dim.getRightHandTable(), TableRole.STANDALONE);
        }

        if (window.getWindowInputs().size() == 1) {
            if (JoinType.NONE.equals(first.getJoinType())) {  //reuse left table, set role to STANDALONE.
                // With a left window, the input table is that window's output table. Otherwise the
                // input table becomes the left table itself, so the two are one object.
                if (first.getLeftHandWindow() != null) {
                    window.setInputTable(first.getLeftHandWindow().getOutputTable());
                } else {
                    setTableRole(window.getInputTable(), TableRole.STANDALONE);
                    first.setLeftHandTable(window.getInputTable());
                }
            } else { //set role to JOIN_OUTPUT.
                setTableRole(window.getInputTable(), TableRole.JOIN_OUTPUT);
            }
        } else {
            setTableRole(window.getInputTable(), TableRole.JOIN_OUTPUT); //set role to JOIN_OUTPUT. All inputs share the fact source of the first.
            // Every further input gets the first input's fact table, or its fact window when the
            // first input reads from a window.
            for (WindowInput input: window.getWindowInputs()) {
                if (input == first) {
                    continue;
                }
                if (first.getLeftHandTable() != null) {
                    input.setLeftHandTable(first.getLeftHandTable());
                } else {
                    input.setLeftHandWindow(first.getLeftHandWindow());
                }
            }
        }

    }

    /**
     * Validates the window name to determine if it is already in use by another
     * window.
     * 
     * @param windowId
     *            - if specified it will ignore this window when determing
     *            uniqueness. Used by the update case to exclude the window
     *            being updated.
     * @param name
     *            - name of window
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public void validateWindowName(Long windowId, String name) {
        // Unlike the scenario check, a blank name is rejected first, before anything else.
        if (StringUtils.isBlank(name)) {
            throw new NameMissingException();
        }

        if (windowId == null) {
            // A new window uses id 0, so the exclusion parameter is always bound. The name is
            // upper-cased before the count query.
            windowId = 0l;
        }
        
        Map<String, Object> params = new HashMap<String, Object>(2, 1);
        params.put("name", name.toUpperCase());
        params.put("id", windowId);
        Number count = (Number) dao.executeSingleResultNamedQuery("countAllWindowsWithName", params);
        if (count.intValue() > 0) {
            throw new DuplicateNameException("ScenarioWindow", name);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<WindowOutputType> getWindowOutputTypes() {
        QueryOptions queryOptions = new QueryOptions();

        queryOptions.addAscColumn("name");

        List<WindowOutputType> windowOutputTypes = dao.findAll(WindowOutputType.class, queryOptions);

        // Names are trimmed in place on the loaded entities. Null names are skipped.
        for (WindowOutputType type: windowOutputTypes) {
            if (null != type.getName()) {
                type.setName(type.getName().trim());
            }
        }

        return windowOutputTypes;
    }
    
    /**
     * A map that converts string keys to upper case. All functions which would
     * take a string key will convert the key to uppercase using the default
     * locale.
     * 
     * @param <E>
     */
    private static class UpperCasedKeyMap<E> extends HashMap<String, E> {

        @Override
        public E get(Object key) {
            if (key != null && key instanceof String) {
                return super.get(((String)key).toUpperCase());
            }
            return super.get(key);
        }

        @Override
        public boolean containsKey(Object key) {
            if (key != null && key instanceof String) {
                return super.containsKey(((String)key).toUpperCase());
            }
            return super.containsKey(key);
        }

        @Override
        public E put(String key, E value) {
            return super.put(key.toUpperCase(), value);
        }

        @Override
        public E remove(Object key) {
            if (key != null && key instanceof String) {
                return super.remove(((String)key).toUpperCase());
            }
            return super.remove(key);
        }
    }
}
