package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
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
import java.util.Collections;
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
 * Implementation of the Scenario service contract used to configure and interact with scenario
 * services.
 */
@Transactional
public class ScenarioServiceImpl implements ScenarioService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ScenarioServiceImpl.class);
    public static final String IN_TABLE_SUFFIX = "_IN";
    public static final String OUT_TABLE_SUFFIX = "_OUT";
    private Dao dao;
    private LASRService lasrService;
    private TableService tableService;

    /**
     * Private method to add column output column object association
     */
    private ColumnOutputColumn addNewColumnOutputColumn(OutputColumn oc, Column col)
    {
        ColumnOutputColumn columnOutputColumn = null;

        for (ColumnOutputColumn coc : oc.getColumnOutputColumns())
        {
            if (coc.getColumn() == col)
            {
                columnOutputColumn = coc;
            }
        }

        if (columnOutputColumn == null)
        {
            columnOutputColumn = new ColumnOutputColumn(col, oc);
            oc.getColumnOutputColumns().add(columnOutputColumn);
        }

        return columnOutputColumn;
    }

    /**
     * Build a temporary JOIN OUTPUT table object to be used in the event window's input table. This
     * is used primarily because we want to always try to render the input table in the UI even if
     * the physical table hasn't been persisted to the backend yet (this occurs when only one
     * WindowInput object has been defined).
     */
    @Override
    public void buildInputTable(ScenarioWindow window)
    {
        if (CollectionUtils.isNotEmpty(window.getWindowInputs()))
        {
            WindowInput first = window.getWindowInputs().get(0);

            // If only one "input", check join type
            if (window.getWindowInputs().size() == 1 && JoinType.NONE.equals(first.getJoinType()))
            {
                // A single input with no join renders the left table directly; any join, or
                // several inputs, needs a temporary JOIN_OUTPUT table.
                window.setInputTable(WindowInputUtil.getLeftTable(first));
            }
            else
            {
                Table tmpInputTable = new Table();
                tmpInputTable.setRole(TableRole.JOIN_OUTPUT);
                window.setInputTable(tmpInputTable);
                setInputTableProperties(window);
                validateJoinOutputTable(window, true);
            }
        }
    }

    /**
     * Internal helper that determines whether a specified column is used in the logical condition
     * tree defined in a rule.
     *
     * @param cond
     * @param colId
     * @return
     */
    private boolean columnInCondition(RuleCondition cond, Long colId)
    {
        boolean retVal = false;

        if (cond != null && cond.getChildConditions() != null &&
            !cond.getChildConditions().isEmpty())
        {
            // The loop does not stop at the first match, so every child is still visited; the
            // result is true if any descendant leaf refers to colId.
            for (RuleCondition childCond : cond.getChildConditions())
            {
                if (columnInCondition(childCond, colId))
                {
                    retVal = true;
                }
            }
        }
        else if (cond != null)
        {
            // A leaf condition is expected to have an operand1 column with an id; a leaf without
            // one throws NullPointerException here. A null condition, or a group with no children
            // treated as a leaf, yields false only when cond itself is null.
            retVal = cond.getOperand1Column().getId().equals(colId);
        }

        return retVal;
    }

    /**
     * This Method is used to copy schema data from existing tables
     *
     * @param inputs
     * @param newInputs
     */
    void copySASData(List<WindowInput> newInputs,
                     List<WindowInput> inputs)
    {
        copySASData(
            newInputs.get(0).getLeftHandTable(),
            inputs.get(0).getLeftHandTable());
        // The two lists are matched by index, so newInputs must not be longer than inputs.
        for (int i = 0; i < newInputs.size(); i++)
        {
            Table newRight = newInputs.get(i).getRightHandTable();
            Table right = inputs.get(i).getRightHandTable();
            copySASData(newRight, right);
        }
    }

    private void copySASData(Table targetTable, Table sasTableData)
    {
        if (targetTable == null || sasTableData == null)
        {
            return;
        }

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

        // Merge column info if a table from SAS exists for this target table
        if (StringUtils.isNotBlank(sasTableData.getFqid()))
        {
            Map<String, Column> existingColumns = new HashMap<String, Column>();
            // Build a map of the existing columns
            for (Column col : sasTableData.getColumns())
            {
                existingColumns.put(col.getName(), col);
            }

            // Sync target columns with the columns of the existing table
            Iterator<Column> iter = targetTable.getColumns().iterator();
            while (iter.hasNext())
            {

                Column col = iter.next();
                // Table is currently in session, use metadata if we have it.
                if (existingColumns.containsKey(col.getName()))
                {
                    Column existingColumn = existingColumns.remove(col.getName());
                    // Keep partitionKey settings
                    col.setPartitionKey(existingColumn.isPartitionKey());

                    col.setCnt(existingColumn.getCnt());
                }
                else
                {
                    // Window column no longer exists in physical table
                    iter.remove();
                }
            }
        }
    }

    @Override
    public Map<String, Object> deleteOutputTableColumnForWindow(Long colId, ScenarioWindow win)
    {
        ArgUtil.checkForNull("colId", colId);
        ArgUtil.checkForNull("win", win);

        // Verify that we can remove this column
        List<String> windowNamesUsingIt = findWindowNameColumnDependencies(win.getId(), colId);
        Map<String, Object> retMap = new HashMap<String, Object>();
        Column col = dao.findById(Column.class, colId);
        Set<String> scenarioNamesUsingIt = findWindowScenariosUsingColumn(win, colId);

        if (!scenarioNamesUsingIt.isEmpty() || !windowNamesUsingIt.isEmpty())
        {
            retMap.put("status", "FAILURE");
            retMap.put("columnName", col.getName());
            retMap.put("usingScenarios", scenarioNamesUsingIt);
            retMap.put("usingWindows", windowNamesUsingIt);
            return retMap;
        }

        // We can remove the column now:

        col.getTable().getColumns().remove(col);
        dao.delete(col);
        tableService.saveTable(col.getTable());

        retMap.put("status", "SUCCESS");
        return retMap;
    }

    @Override
    public Map<String, Object> deleteScenario(Long id, Integer version)
        throws OptimisticLockException
    {
        ArgUtil.checkForNull("id", id);
        ArgUtil.checkForNull("version", version);

        int execOrder = 0;
        Scenario scenario = dao.findById(Scenario.class, id);
        ScenarioWindow win = scenario.getScenarioWindow();
        Map<String, Object> retMap = new HashMap<String, Object>();

        // Collect the columns this scenario assigns to in its actions; the delete is refused if
        // other scenarios or windows still use them.
        Set<Column> delScenarioActCols = new HashSet<Column>();
        for (Rule rule : scenario.getEvents())
        {
            for (Action a : rule.getActions())
            {
                if (a.getLhsColumn() != null)
                {
                    delScenarioActCols.add(a.getLhsColumn());
                }
            }
        }

        if (!delScenarioActCols.isEmpty())
        {
            // We have to check to see if these columns are used by other scenarios/windows as a
            // "condition".
            // If so, we'll not allow this to occur.
            for (Column actCol : delScenarioActCols)
            {
                Set<String> scenariosUsingActCols = new HashSet<String>();
                for (Scenario sc : win.getScenarios())
                {
                    if (!sc.getId().equals(scenario.getId()) &&
                        scenarioUsesColumn(sc, actCol.getId(), true))
                    {
                        scenariosUsingActCols.add(sc.getName());
                    }
                }

                if (!scenariosUsingActCols.isEmpty())
                {
                    retMap.put("success", false);
                    retMap.put("scenariosUsingActionColumn", scenariosUsingActCols);
                    retMap.put("actColName", actCol.getName());

                    // Nope. This one is using this column.
                    return retMap;
                }

                // The column can't be used by any output columns, either...
                List<String> windowNamesUsingIt =
                    findWindowNameColumnDependencies(win.getId(), actCol.getId());

                if (!windowNamesUsingIt.isEmpty())
                {
                    retMap.put("success", false);
                    retMap.put("windowsUsingActionColumn", windowNamesUsingIt);
                    retMap.put("actColName", actCol.getName());

                    // Nope. This one is using this column.
                    return retMap;
                }
            }
        }

        // We can delete this scenario...
        for (Scenario sc : win.getScenarios())
        {
            if (!sc.getId().equals(id))
            {
                // This is not the scenario we're deleting.
                // We just need to reindex all the scenario ex ordering.
                sc.setExecutionOrder(execOrder);
                // The remaining scenarios are renumbered 0..n-1 in list order, closing the gap
                // left by the deleted one.
                execOrder++;
            }
            else
            {
                // Mark as logically deleted
                sc.setLogicalDelInd(true);

                // Change the execution order of this scenario to max value, so that it appears
                // at the end of the list.
                sc.setExecutionOrder(Short.MAX_VALUE);

                // Additionally, we want to prepend the scenario id to the scenario name to remove
                // any name conflicts
                String newName = id.toString() + "~" + sc.getName();
                if (newName.length() > 250)
                {
                    newName = newName.substring(0, 250);
                }
                sc.setName(newName);
            }
        }

        try
        {
            win.markAsDirty();
            dao.update(win);
        }
        catch (NoRecordsUpdatedException e)
        {
            // optimistic lock exception
            throw new OptimisticLockException(new Scenario());
        }

        retMap.put("success", true);
        return retMap;
    }

    @Override
    public void deleteScenarioWindow(final Long id, final Integer version)
        throws OptimisticLockException
    {
        ArgUtil.checkForNull("id", id);
        ArgUtil.checkForNull("version", version);

        ScenarioWindow window = getScenarioWindowInternal(id);
        ArgUtil.checkForNull("window", window);

        // verify window deletion
        validateWindowDependencies(window);

        // mark Output Columns as logically deleted
        List<Column> oTableColumns = new ArrayList<Column>();
        for (Column col : window.getOutputTable().getColumns())
        {
            col.setLogicalDelInd(true);
            oTableColumns.add(col);
        }

        // mark Input Columns as logically deleted
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT)
        {
            for (Column col : window.getInputTable().getColumns())
            {
                col.setLogicalDelInd(true);
                oTableColumns.add(col);
            }
        }

        // update table columns with logicalDelInd = true;
        dao.update(oTableColumns);

        // Rename the deleted window so that a new window with the same name can be created.
        String newName = id.toString() + "~" + window.getName();
        // The window name is cut to 25 characters, so together with "_OUT" the table names below
        // stay within 32. A longer prefix would still be cut again at 32.
        if (newName.length() > 25)
        {
            newName = newName.substring(0, 25);
        }

        Map<String, Object> params = new HashMap<String, Object>(3, 1f);
        params.put("id", id);
        params.put("version", version);
        params.put("name", newName); // new window name

        try
        {
            // delete Column dependencies for this window
            dao.executeUpdateNamedQuery("removeColumnDependencies", params);

            // set LOGICAL_DELETE flag this window
            dao.updateUsingNamedQuery("logicallyDeleteScenarioWindow", params);
        }
        catch (NoRecordsUpdatedException e)
        {
            throw new OptimisticLockException(new ScenarioWindow());
        }// End try-catch

        // The tables are deleted through the table service before they are renamed, so the renamed
        // rows no longer clash with tables created later under the old name.
        tableService.deleteTable(window.getOutputTable());

        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT)
        {
            tableService.deleteTable(window.getInputTable());
        }

        // rename the window input table
        Table winInTable = window.getInputTable();
        if (winInTable.getRole() == TableRole.JOIN_OUTPUT)
        {

            String winInTableName = newName + IN_TABLE_SUFFIX;
            if (winInTableName.length() > 32)
            {
                winInTableName = winInTableName.substring(0, 32);
            }

            winInTable.setName(winInTableName);

            dao.update(winInTable);
        }

        // rename the window output table
        Table winOutTable = window.getOutputTable();
        String winOutTableName = newName + OUT_TABLE_SUFFIX;
        if (winOutTableName.length() > 32)
        {
            winOutTableName = winOutTableName.substring(0, 32);
        }
        winOutTable.setName(winOutTableName);
        dao.update(winOutTable);

    }

    /**
     * This method is used to get list of dependent column names based on window id Basically it is
     * executing "getWindowNameColumnDependencies" returning query
     *
     * @param windowId
     * @param columnId
     *
     * @return
     */
    List<String> findWindowNameColumnDependencies(final Long windowId, final Long columnId)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("windowId", windowId);
        params.put("columnId", columnId);

        return (List<String>)dao.executeMultiResultNamedQuery(
            "getWindowNameColumnDependencies", params);
    }

    /**
     * Find all the scenarios that are referencing a specific column.
     */
    Set<String> findWindowScenariosUsingColumn(ScenarioWindow win, Long colId)
    {
        Set<String> usingList = new HashSet<String>();

        for (Scenario scenario : win.getScenarios())
        {
            if (scenarioUsesColumn(scenario, colId))
            {
                usingList.add(scenario.getName());
            }
        }

        return usingList;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<EditControlType> getEditControlTypes()
    {
        return dao.findAll(EditControlType.class);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public EntityTimeUnit getEntityTimeUnit(String granularityName)
    {
        ArgUtil.checkForNullOrEmpty("granularityName", granularityName);

        List<EntityTimeUnit> units = dao.findByExample(new EntityTimeUnit(granularityName));

        if (CollectionUtils.isNotEmpty(units))
        {
            return units.get(0);
        }

        return null;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<EntityTimeUnit> getEntityTimeUnits()
    {
        // Sort by ID
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("id");
        return dao.findAll(EntityTimeUnit.class, queryOptions);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<EntityType> getEntityTypes()
    {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");

        List<EntityType> entityTypes = dao.findAll(EntityType.class, queryOptions);

        // Strip out the trailing whitespace from the columns before we return the list.
        for (EntityType type : entityTypes)
        {
            if (null != type.getName())
            {
                type.setName(type.getName().trim());
            }

            if (null != type.getLevel())
            {
                type.setLevel(type.getLevel().trim());
            }
        }

        return entityTypes;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ExecutionFrequency> getExecutionFrequencies()
    {
        return dao.findAll(ExecutionFrequency.class);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Operator getOperator(String name)
    {
        ArgUtil.checkForNullOrEmpty("name", name);

        List<Operator> ops = dao.findByExample(new Operator(name));

        if (CollectionUtils.isNotEmpty(ops))
        {
            return ops.get(0);
        }

        return null;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Operator> getOperators()
    {
        return dao.findAll(Operator.class);
    }

    /**
     * Collects the names of previous output columns that the scenario references.
     *
     * @param scenario
     * @param previousOutputColumnNames
     *
     * @return
     */
    private Set<String> getOutputColumnNames(Scenario scenario,
                                             Set<String> previousOutputColumnNames)
    {
        Set<String> outputColumnNames = new HashSet<String>();

        if (scenario != null)
        {
            // Scenario target...
            Column col = scenario.getTargetColumn();

            if (col != null && previousOutputColumnNames.contains(col.getName()))
            {
                outputColumnNames.add(col.getName());
            }

            // Scenario columns...
            for (ScenarioColumn sc : scenario.getScenarioColumns())
            {
                if (previousOutputColumnNames.contains(sc.getColumn().getName()))
                {
                    outputColumnNames.add(sc.getColumn().getName());
                }
            }

            // Rule columns...
            for (Rule rule : scenario.getEvents())
            {
                Set<Column> columns = ConditionBuilderUtil.getLHSColumns(rule.getCondition());

                for (Column column : columns)
                {
                    if (previousOutputColumnNames.contains(column.getName()))
                    {
                        outputColumnNames.add(column.getName());
                    }
                }
            }
        }

        return outputColumnNames;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<OutputColumn> getOutputColumns(Long windowId)
    {
        ArgUtil.checkForNull("windowId", windowId);
        ScenarioWindow win = getScenarioWindow(windowId);

        return win.getOutputColumns();
    }

    /**
     * Retrieves the window output table columns, each tagged as a window output column ("WO") or a
     * scenario output column ("SO"). The returned maps don't have any classification information
     * added.
     *
     * @param win
     *            - the window the output columns are to be retrieved for
     *
     * @return the list of maps each representing an output table column
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getOutputTableColumnsForWindow(ScenarioWindow win)
    {
        List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
        List<Column> cols = win.getOutputTable().getColumns();
        String columnType;
        Set<String> winOutColNames = new HashSet<String>();

        for (OutputColumn oc : win.getOutputColumns())
        {
            winOutColNames.add(oc.getName());
        }

        for (Column col : cols)
        {
            if (winOutColNames.contains(col.getName()))
            {
                // this is a window output column
                columnType = "WO";
            }
            else
            {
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
     * Retrieves a list of the subset of all output table columns that are currently output from
     * lasr. Calling this method will result in a call to list columns on the backend so should be
     * used sparingly.
     *
     * @param win
     *            - the window the output columns are to be retrieved for
     * @param table
     * @param reqScenarioExecOrder
     *            - minimum execution order constraint
     * @return the list of maps each representing an output column with lasr and associated
     *         classification information
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getOutputTableColumnsWithClassification(ScenarioWindow win,
                                                                             Table table,
                                                                             int reqScenarioExecOrder)
    {
        // action col name to execution sequence
        Map<String, Integer> actionColUsage = new HashMap<String, Integer>();

        // Build up map of action columns names to the earliest scenario that they are written to
        // this will help determin if there is a scenario that references an action column
        // before it is set or if that column is used as a condition before any scenario is
        // executed, both of which aren't valid in a scenario window

        for (Scenario scenario : win.getScenarios())
        {
            for (Rule rule : scenario.getEvents())
            {
                // the column is set/updated
                boolean hasCompleteCondition = rule.hasCompleteCondition(null);

                for (Action act : rule.getActions())
                {
                    // Every action is expected to have an lhs column here, unlike deleteScenario,
                    // which skips actions with a null lhs column.
                    Integer entry = actionColUsage.get(act.getLhsColumn().getName());

                    // this is the earliest reference to the column
                    if (hasCompleteCondition &&
                        (entry == null || entry.intValue() > scenario.getExecutionOrder()))
                    {
                        actionColUsage.put(act.getLhsColumn().getName(), scenario.getExecutionOrder());
                    }
                }
            }
        }

        Map<String, OutputColumn> outputColsMap = new HashMap<String, OutputColumn>();

        for (OutputColumn oc : win.getOutputColumns())
        {
            outputColsMap.put(oc.getName(), oc);
        }

        List<Column> filteredCols = new ArrayList<Column>();

        for (Column col : table.getColumns())
        {
            // A column is kept if it is a window output column, or if some scenario assigns it at
            // an order below reqScenarioExecOrder. For example, with reqScenarioExecOrder 2, a
            // column first assigned at order 1 is kept and one first assigned at order 2 is
            // dropped.
            if (
                // exclude the column if it is not an output column in this window
                outputColsMap.get(col.getName()) == null &&
                (

                // and it's not used in a scenario
                actionColUsage.get(col.getName()) == null ||

                // or it's used in a scenario later than requested execution sequence
                actionColUsage.get(col.getName()).intValue() >= reqScenarioExecOrder
                )
                )
            { // then remove the column
                continue;
            }

            filteredCols.add(col);
        }

        // This replaces the column list of the table passed in, so the caller's Table object is
        // changed, not a copy.
        table.setColumns(filteredCols);

        // get column counts, we will have to cross reference those with the table.
        List<Map<String, Object>> counts = lasrService.getDistinctCounts(table, false, true, 1025);

        // build a map of counts by column
        Map<String, Long> countsByColName = new HashMap<String, Long>();

        for (Map<String, Object> countRec : counts)
        {
            countsByColName.put((String)countRec.get("name"), (Long)countRec.get("cnt"));
        }

        List<Map<String, Object>> outputCols = getOutputTableColumnsForWindow(win);

        // Determine classification information for the output table columns from the distinct
        // counts, the action info and the type info.
        for (Map<String, Object> outCol : outputCols)
        {
            VariableClassification varClass = null;
            Column currCol = (Column)outCol.get("column");
            Long countEntry = countsByColName.get(currCol.getName());
            // A missing count becomes 0. The absolute value is used, so a negative count from the
            // backend is reported as positive.
            long countEntryPrim = countEntry == null ? 0 : Math.abs(countEntry.longValue());

            //
            // grab classification information based on column type and counts
            //
            if (currCol.getDataType() == DataType.CHARACTER)
            { // character L and E don't matter, they are all character
                varClass = VariableClassification.CATEGORICAL;
            }
            else if (currCol.getEditControlType() != null &&
                     "BOOLEAN".equals(currCol.getEditControlType().getName()))
            {
                // The first assignment is overwritten at once, so BOOLEAN edit-control columns
                // always end up classified as BINARY.
                varClass = VariableClassification.CATEGORICAL; // CATEGORICAL
                varClass = VariableClassification.BINARY; // BINARY

                // if it's not categorical, it's continuous. At least that is what is is for output
                // at this time
            }
            else
            {
                varClass = VariableClassification.CONTINUOUS;
            }

            //
            // add the classification
            //
            outCol.put("classification", varClass);

            //
            // add the distinct count
            //
            if (countEntry != null)
            {
                outCol.put("distinctCount", countEntryPrim);
            }
            else
            { // the column is not found in the list, return just a 0
                outCol.put("distinctCount", 0);
            }

            //
            // add the sequence when assigned
            //
            Integer earliestAssignment = actionColUsage.get(((Column)outCol.get("column")).getName());

            if (earliestAssignment == null)
            {
                // -1 marks a column that no scenario with a complete condition assigns; only "SO"
                // rows receive this value.
                earliestAssignment = -1; // not a valid execution sequence, should indicate that the
                // column is never assigned to by a scenario
            }

            if ("SO".equals(outCol.get("columnType")))
            {
                outCol.put("earliestAssignment", earliestAssignment);
            }
        }

        return outputCols;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Scenario getScenario(Long id)
    {
        ArgUtil.checkForNull("id", id);

        return dao.findById(Scenario.class, id);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ScenarioType> getScenarioTypes()
    {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");

        List<ScenarioType> scenarioTypes = dao.findAll(ScenarioType.class, queryOptions);

        // Strip out the trailing whitespace from the columns before we return the list.
        for (ScenarioType type : scenarioTypes)
        {
            if (null != type.getName())
            {
                type.setName(type.getName().trim());
            }

            if (null != type.getVertical())
            {
                type.setVertical(type.getVertical().trim());
            }
        }

        return scenarioTypes;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public ScenarioWindow getScenarioWindow(Long id)
    {
        ArgUtil.checkForNull("id", id);
        final ScenarioWindow window = getScenarioWindowInternal(id);
        mergeOMRTableData(window);
        validateJoinOutputTable(window, false);

        return window;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public boolean scenarioWindowExists(Long id, String guid)
    {
        ArgUtil.checkForNull("id", id);
        final ScenarioWindow scenarioWindow = getScenarioWindowInternal(id);
        return scenarioWindow != null && scenarioWindow.getGuid().equalsIgnoreCase(guid);
    }

    /**
     * Backdoor for the ScenarioService to merge in "physical" table data from OMR. All table data
     * stored in OMR is considered as metadata and should not be modified by the user, but SAS
     * tables might be changing, so we merge these in as if they're "computed" values. Do not call
     * this method unless you're going to modify the window and resave it objects in our
     * persistence.
     *
     * @param window
     */
    private void mergeOMRTableData(ScenarioWindow window)
    {
        mergeOMRTableData(window, false);

    }

    /**
     * Backdoor for the ScenarioService to merge in "physical" table data from OMR. All table data
     * stored in OMR is considered as metadata and should not be modified by the user, but SAS
     * tables might be changing, so we merge these in as if they're "computed" values. Do not call
     * this method unless you're going to modify the window and resave it objects in our
     * persistence.
     *
     * @param window
     * @param isSimulation
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void mergeOMRTableData(ScenarioWindow window, boolean isSimulation)
    {
        updateTables(window.getWindowInputs(), isSimulation);

        // The input table is refreshed only when it has no fqid.
        if (window.getInputTable().getFqid() == null)
        {
            mergeOMRTableDataHelper(window.getInputTable(), isSimulation);
        }

        try
        {
            tableService.updateTable(window.getOutputTable());
        }
        catch (TableNotFoundException e)
        {
            LOGGER.info(window.getOutputTable().getName() +
                        " not found. Will be recreated on save.");
        }
    }

    /**
     * Helper method for mergeOMRTableData.
     *
     * @param table
     * @param isSimulation
     */
    @Transactional(propagation = Propagation.SUPPORTS)
    private void mergeOMRTableDataHelper(Table table, boolean isSimulation)
    {
        if (table != null)
        {
            if (!isSimulation)
            {
                tableService.updateTable(table);

            }
            else if (isSimulation && TableRole.STANDALONE == table.getRole())
            {
                tableService.updateTable(table);
            }
        }
    }

    @Override
    public List<ScenarioWindow> getScenarioWindowsListByNames(final List<String> names)
    {
        List<ScenarioWindow> windowsList = null;

        Map<String, Object> params = Util.asMap("names", names);
        windowsList =
            (List<ScenarioWindow>)dao.executeMultiResultNamedQuery("windowsListByNames", params);

        return windowsList;
    }

    ScenarioWindow getScenarioWindowInternal(Long id)
    {
        return dao.findById(ScenarioWindow.class, id);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ScenarioWindow> getScenarioWindows()
    {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");

        return dao.findAll(ScenarioWindow.class, queryOptions);
    }

    /**
     * Create "map-like" beans for the list of window objects.
     *
     * @param result
     *
     * @return
     */
    private List<Map<String, Object>> getScenarioWindows(final List<ScenarioWindow> result)
    {
        List<Map<String, Object>> windows = new ArrayList<Map<String, Object>>();

        for (ScenarioWindow sw : result)
        {
            Map<String, Object> data = new SimplePropertyBeanMap(sw);
            data.put("partitionKeyColumns", sw.getPartitionKeyColumns());

            List<Map<String, Object>> scenarios = new ArrayList<Map<String, Object>>();

            for (Scenario s : sw.getScenarios())
            {
                scenarios.add(new SimplePropertyBeanMap(s));
            }

            data.put("scenarios", scenarios);

            windows.add(data);
        }

        return windows;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<ScenarioWindow> getScenarioWindows(Long[] windowIds)
    {
        ArgUtil.checkForNullOrEmpty("windowIds", windowIds, false);

        return dao.findByIds(ScenarioWindow.class, windowIds);
    }

    /**
     * Fetch all of the scenario windows and wrap them into UI-friendly bean forms.
     *
     * @return
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getScenarioWindowsAsMap()
    {
        List<ScenarioWindow> result = dao.findAll(ScenarioWindow.class);

        return getScenarioWindows(result);
    }

    /**
     * Create a map of column names to columns objects from an event window object. This is useful
     * for determining whether an input column is from a physical table or a "joined" output table.
     *
     * @param window
     *
     * @return
     */
    private Map<String, Column> getInputColumnMap(final ScenarioWindow window)
    {
        Map<String, Column> inputColumnMap = new UpperCasedKeyMap<Column>();
        List<String> inputColumnNamesInWindow = new ArrayList<String>();
        List<Column> columns = new ArrayList<Column>();

        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());

        for (Column col : factTable.getColumns())
        {
            inputColumnNamesInWindow.add(col.getName().toUpperCase());
            columns.add(col);
            inputColumnMap.put(col.getName(), col);
        }

        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT)
        {
            for (WindowInput input : window.getWindowInputs())
            {
                Table dimTable = WindowInputUtil.getRightTable(input);
                String alias = input.getRightHandAlias().toUpperCase();

                for (Column col : dimTable.getColumns())
                {
                    inputColumnNamesInWindow.add(alias + "_" + col.getName().toUpperCase());
                    columns.add(col);
                }
            }

            Map<Integer, String> newNames = LASRUtils.getJoinColumnNames(inputColumnNamesInWindow);

            for (Integer index : newNames.keySet())
            {
                Column column = columns.get(index);
                String newName = newNames.get(index);
                inputColumnMap.put(newName, column);
            }

        }

        return inputColumnMap;
    }

    private Long getTableIdIfExistingTable(Table table)
    {
        if (table.getId() != null)
        {
            return table.getId();
        }

        Map<String, Object> params = Util.asMap("name", table.getName());
        params.put("folderPath", table.getFolderPath());

        return (Long)dao.executeSingleResultNamedQuery("selectTableIdByNameAndFolderPath", params);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getUserRecentScenarioWindowsAsMap()
    {
        return getUserScenarioWindowsAsMap(20);
    }

    /**
     * Fetch {@link ScenarioWindow}s that the current user is associated with.
     *
     * @return
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<Map<String, Object>> getUserScenarioWindowsAsMap()
    {
        return getUserScenarioWindowsAsMap(-1);
    }

    /**
     * @param num
     *
     * @return
     */
    private List<Map<String, Object>> getUserScenarioWindowsAsMap(int num)
    {
        Map<String, Object> params = new HashMap<String, Object>(1, 1f);
        params.put("lastUpdateUser", UserUtils.getCurrentUser());

        List<ScenarioWindow> result =
            (List<ScenarioWindow>)dao.executeMultiResultNamedQuery("windowsByLastUpdateUser",
                params, num);

        return getScenarioWindows(result);
    }

    /**
     * Returns a list of columns that all output window columns may bind to in the Scenario Modeling
     * tool.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Map<String, Object> getWindowActionColumns(ScenarioWindow win, boolean includeUsageMap)
    {
        Map<String, Object> retMap = new HashMap<String, Object>();

        List<Column> tempCols = win.getOutputTable().getColumns();
        List<Column> cols = new ArrayList<Column>();
        Set<String> winOutColNames = new HashSet<String>();

        for (OutputColumn oc : win.getOutputColumns())
        {
            winOutColNames.add(oc.getName());
        }

        for (Column col : tempCols)
        {
            if (!winOutColNames.contains(col.getName()))
            {
                cols.add(col);
            }
        }

        retMap.put("columns", cols);

        if (includeUsageMap)
        {
            // We also need to determine which columns are assigned to by other scenarios within this
            // window and which windows pull the column in as an input column.
            Map<String, Object> windowUsages = new HashMap<String, Object>();
            Map<String, Set<String>> scenarioUsageMap = new HashMap<String, Set<String>>();
            List<String> windowNamesUsingIt;
            Set<String> scenarioUsages;

            for (Column col : cols)
            {
                windowNamesUsingIt = findWindowNameColumnDependencies(win.getId(), col.getId());

                if (!windowNamesUsingIt.isEmpty())
                {
                    windowUsages.put(col.getName(), windowNamesUsingIt);
                }

                scenarioUsages = scenarioUsageMap.get(col.getName());

                if (scenarioUsages == null)
                {
                    scenarioUsages = new HashSet<String>();
                    scenarioUsageMap.put(col.getName(), scenarioUsages);
                }

                for (Scenario sc : win.getScenarios())
                {
                    if (scenarioUsesColumn(sc, col.getId()))
                    {
                        scenarioUsages.add(sc.getName());
                    }
                }
            }

            retMap.put("windowUsageMap", windowUsages);
            retMap.put("scenarioUsageMap", scenarioUsageMap);
        }

        return retMap;
    }

    /**
     * Used to get a list of valid scenario names for the specified window.
     *
     * @param windowId
     *
     * @return
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<String> listScenarioNamesForWindow(Long windowId)
    {
        List<String> retList = new ArrayList<String>();
        ScenarioWindow win = getScenarioWindow(windowId);

        for (Scenario s : win.getScenarios())
        {
            retList.add(s.getName());
        }

        return retList;
    }

    /**
     * Recursively reloads the windows referenced by the window inputs and updates the input table
     * information.
     */
    @Override
    public void loadWindowInputs(ScenarioWindow window)
    {
        // Handle full object graph
        ScenarioWindow factWindow = window.getWindowInputs().get(0).getLeftHandWindow();

        // Recursively load window inputs
        if (factWindow != null)
        {
            factWindow = getScenarioWindow(factWindow.getId());
            loadWindowInputs(factWindow);
        }

        for (WindowInput wi : window.getWindowInputs())
        {
            wi.setLeftHandWindow(factWindow);

            if (wi.getRightHandWindow() != null)
            {
                wi.setRightHandWindow(getScenarioWindow(wi.getRightHandWindow().getId()));
                loadWindowInputs(wi.getRightHandWindow());
            }
        }

        // Update input table information
        if (window.getId() != null && StringUtils.isBlank(window.getInputTable().getFqid()))
        {
            Table table = tableService.updateTable(window.getInputTable());
            window.setInputTable(table);
        }
    }

    /**
     * Promote the specified {@link ScenarioWindow} output/input tables to a cached lasr session
     * (from their current sessions). If we're only switching session names, then this method
     * "performs" as advertised, without losing any session based changes. Calling this method on a
     * window where server information is different between the window's current scenario modeling
     * session and the session being promoted to will result in the loss of any session state
     * changes and the tables being reloaded from the underlying grid.
     *
     * @param window
     */
    @Override
    public void promoteWindow(ScenarioWindow window)
    {
        lasrService.promoteWindow(window);
        getScenarioWindowInternal(window.getId()).markAsDirty();
    }

    /**
     * Save an action column to the window's output table. Action columns are the output table
     * columns that are not window output columns.
     */
    @Override
    public Column saveActionColumn(Column col, ScenarioWindow win, Table sessionTbl)
    {
        ArgUtil.checkForNull("col", col);
        ArgUtil.checkForNull("win", win);

        Table outTbl = win.getOutputTable();

        // Make sure that the column name is unique within the window output table. The only
        // condition
        // where this can pass is if we're doing an update and the column name isn't changing.
        List<String> usedColumnNames = new ArrayList<String>();

        for (Column currCol : outTbl.getColumns())
        {
            if (col.getId() != null && col.getId().equals(currCol.getId()))
            {
                continue; // skip me
            }
            usedColumnNames.add(currCol.getName());
        }

        final String newColumnName = col.getName();

        // The comparison ignores case, so "Amount" clashes with "AMOUNT". The column being updated
        // was left out above so it can keep its own name.
        if (CollectionUtils.exists(usedColumnNames, new Predicate()
        {
            @Override
            public boolean evaluate(Object compStr)
            {
                return ((String)compStr).equalsIgnoreCase(newColumnName);
            }
        }))
        {
            throw new DuplicateNameException("Column", newColumnName);
        }

        if (col.getId() == null)
        {
            // new column
            outTbl.addColumn(col);
            col.setInUse(true);
            col = dao.save(col);
        }
        else
        {
            // detached column
            col.setTable(outTbl);
            col = dao.update(col);
        }

        // Make sure we persist this column in the output table...
        tableService.saveTable(outTbl);

        return col;
    }

    /**
     * Persist event window binning information to persistence.
     *
     * @param windowId
     * @param binCols
     */
    @Override
    public void saveBinsForScenario(final Long windowId, final List<HashMap> binCols)
    {
        ScenarioWindow win = getScenarioWindowInternal(windowId);

        for (int i = 0; i < win.getOutputColumns().size(); i++)
        {
            OutputColumn oc = win.getOutputColumns().get(i);
            Iterator binColIter = binCols.iterator();

            while (binColIter.hasNext())
            {
                Map binCol = (HashMap)binColIter.next();
                // Ids arrive as untyped map values and are parsed from their string form, so both
                // numbers and numeric strings are accepted.
                Long binColId = Long.parseLong(binCol.get("outputColumnId").toString());

                if (!oc.getId().equals(binColId))
                {
                    continue;
                }

                // The first matching bin column replaces all existing bins, and the break ignores
                // any later entries for the same output column.
                oc.getBins().clear();
                List<Map<String, Object>> bins = (List<Map<String, Object>>)binCol.get("bins");

                for (Map<String, Object> bin : bins)
                {
                    OutputColumnBin newBin = new OutputColumnBin();
                    newBin.setOutputColumn(oc);
                    newBin.setMinValue(Double.parseDouble(bin.get("minValue").toString()));
                    newBin.setMaxValue(Double.parseDouble(bin.get("maxValue").toString()));
                    newBin.setMidValue(Double.parseDouble(bin.get("midValue").toString()));
                    newBin.setRowCount(Long.parseLong(bin.get("rowCount").toString()));
                    oc.getBins().add(newBin);
                }

                oc.setBinCount(oc.getBins().size());
                break;
            }
        }

        dao.save(win);
    }

    /**
     * Save the specified scenario to persistence.
     */
    @Override
    public Scenario saveScenario(Scenario scenario)
        throws OptimisticLockException
    {
        if (scenario == null)
        {
            return null;
        }

        // Validate the name first.
        validateScenarioName(scenario.getScenarioWindowId(), scenario.getId(), scenario.getName());

        ScenarioWindow window = getScenarioWindowInternal(scenario.getScenarioWindowId());

        // Set the scenario on the tree settings so the walker can handle it correctly.
        if (scenario.getTreeSettings() != null)
        {
            scenario.getTreeSettings().setScenario(scenario);
        }

        // Resolve column references against the window.
        DomainObjectWalker walker = new DomainObjectWalker();
        walker.addVisitor(new ColumnReferenceResolver(window));
        walker.visit(scenario);

        // Resolve parent object references.
        walker = new DomainObjectWalker();
        walker.addVisitor(new ParentReferenceResolver());
        walker.visit(scenario);

        if (scenario.getId() == null)
        {
            int order = window.getScenarios().size();
            scenario.setExecutionOrder(order);
            scenario = dao.save(scenario);
        }
        else
        {
            // updating
            try
            {
                scenario = dao.update(scenario);
            }
            catch (NoRecordsUpdatedException e)
            {
                // optimistic lock exception
                throw new OptimisticLockException(scenario);
            }
        }

        // Mark the window as dirty so it won't be fetched from cache next time.
        window.markAsDirty();

        scenario.setScenarioWindow(window);
        return scenario;
    }

    /**
     * Save the specified {@link ScenarioWindow} now. Only the window is saved, not it's child
     * entities. You may pass in a fully "initialized" window to this method for a cascaded save
     * operation. The scenario window should not be marked as deleted.
     *
     * @param window
     *            - the window to persist
     *
     * @return the persisted window object
     */
    @Override
    public ScenarioWindow saveScenarioWindow(ScenarioWindow window)
        throws OptimisticLockException
    {
        if (window == null)
        {
            return null;
        }

        // Check required entries if type is not TRANSFORMATION.
        if (!"TRANSFORMATION".equalsIgnoreCase(window.getType()))
        {
            if (Util.isNullOrEmpty(window.getPartitionKeyColumns()))
            {
                throw new PartitionKeyMissingException();
            }
        }

        int order = 0;

        for (Scenario scenario : window.getScenarios())
        {
            scenario.setExecutionOrder(order++);
        }

        // Validate the window inputs and set the table roles.
        validateWindowInputs(window);

        Table inputTable = window.getInputTable();
        Table outputTable = window.getOutputTable();

        if (outputTable == null)
        {
            outputTable = new Table();
            window.setOutputTable(outputTable);
        }

        // Now, set the properties accordingly...
        setInputTableProperties(window);
        setOutputTableProperties(window);
        // Table ids are looked up by name and folder path, so this must follow the property
        // setters that assign those names and paths.
        setTableIds(window);

        Set<String> currentOutputColumnNames = new HashSet<String>();

        for (OutputColumn outputColumn : window.getOutputColumns())
        {
            currentOutputColumnNames.add(outputColumn.getName());
        }

        // Use indexed maps to resolve the output columns.
        Map<String, Column> currentOutputTableColumnMap =
            Util.asMapByProperty(outputTable.getColumns(), "name", String.class);
        Map<String, Column> currentInputTableColumnMap =
            Util.asMapByProperty(inputTable.getColumns(), "name", String.class);

        // Sync up the output table columns with the current column properties.
        for (OutputColumn oc : window.getOutputColumns())
        {
            // Links are rebuilt from scratch on every save, so expression and condition references
            // that were removed no longer leave stale links behind.
            oc.getColumnOutputColumns().clear();
            Column col = currentOutputTableColumnMap.get(oc.getName());

            if (col == null)
            {
                col = new Column();
                outputTable.addColumn(col);
            }

            setColumnPropertiesFromOutputColumn(col, oc);
            oc.getColumnOutputColumns().add(new ColumnOutputColumn(col, oc));

            // Resolve "usedInExpr" and "usedInCond" references to the input table columns.
            Set<String> tokens =
                new HashSet<String>(VSDStringUtils.extractTokensFromExpression(oc.getExpression()));

            for (String token : tokens)
            {
                if (currentInputTableColumnMap.containsKey(token))
                {
                    Column ic = currentInputTableColumnMap.get(token);
                    // A column used in both the expression and the condition shares one link with
                    // both flags set, because addNewColumnOutputColumn reuses an existing link for
                    // the same column.
                    ColumnOutputColumn coc = addNewColumnOutputColumn(oc, ic);
                    coc.setUsedInExpr(true);
                }
            }

            tokens = new HashSet<String>(
                VSDStringUtils.extractTokensFromExpression(oc.getConditionText()));

            for (String token : tokens)
            {
                if (currentInputTableColumnMap.containsKey(token))
                {
                    Column ic = currentInputTableColumnMap.get(token);
                    ColumnOutputColumn coc = addNewColumnOutputColumn(oc, ic);
                    coc.setUsedInCond(true);
                }
            }
        }

        // Filter out columns that were previously included in the output table but are no longer
        // derived
        if (window.getId() != null)
        {
            List<String> columnNames = (List<String>)dao.executeMultiResultNamedQuery(
                "getColumnNamesDerivedFromOutputColumn",
                Util.asMap("windowId", window.getId()));

            for (String columnName : columnNames)
            {
                if (!currentOutputColumnNames.contains(columnName))
                {
                    // Removal relies on Column equality by name, since the new Column holds only
                    // the name.
                    outputTable.getColumns().remove(new Column(columnName));
                }
            }
        }

        // Handle additional object references.
        updateReferences(window);

        // Validate the name & persist the object.
        validateWindowName(window.getId(), window.getName());

        // validate inputs (window & tables)
        if (window.getId() == null)
        {
            ScenarioWindow leftHandWindow = window.getWindowInputs().get(0).getLeftHandWindow();

            if (leftHandWindow != null)
            {
                window.getWindowInputs().get(0).setLeftHandWindow(
                    dao.findById(ScenarioWindow.class, leftHandWindow.getId()));
            }

            for (WindowInput winInput : window.getWindowInputs())
            {
                if (winInput.getRightHandWindow() != null)
                {
                    winInput.setRightHandWindow(dao.findById(ScenarioWindow.class,
                        winInput.getRightHandWindow().getId()));
                }
            }
        }

        // Validate output column and column dependencies before persisting.
        List<WindowInput> originalInputs = window.getWindowInputs();
        validateOutputColumnDependencies(window);
        validateColumnDependencies(window);
        // This runs before the save: the JOIN_OUTPUT columns are bulk deleted and then reinserted
        // from the in-memory list.
        updateJoinOutputColumns(inputTable);

        if (window.getId() == null)
        {
            window = dao.save(window);
        }
        else
        {
            // updating
            try
            {
                window = dao.update(window);
                copySASData(window.getWindowInputs(), originalInputs);
                copySASData(window.getOutputTable(), outputTable);
                copySASData(window.getInputTable(), inputTable);

                lasrService.removeTableIfExists(window.getOutputTable());
            }
            catch (NoRecordsUpdatedException e)
            {
                // optimistic lock exception
                throw new OptimisticLockException(window);
            }
        }

        // Maintain column dependencies.
        updateColumnDependencies(window);
        updateOMRTables(window);
        return window;
    }// End method: saveScenarioWindow

    /**
     * Persist the event window bins to persistence.
     *
     * @param winId
     *            - the event window ID
     * @param outColId
     *            - the output column ID
     * @param bins
     *            - the new list of bins
     *
     * @return the saved output column object
     */
    @Override
    public OutputColumn saveScenarioWindow(Long winId, Long outColId, List<OutputColumnBin> bins)
        throws OptimisticLockException
    {
        ScenarioWindow win = getScenarioWindowInternal(winId);
        OutputColumn oc = null;

        for (OutputColumn currOC : win.getOutputColumns())
        {
            if (Objects.equals(currOC.getId(), outColId))
            {
                oc = currOC;
            }
        }

        // If no output column has outColId, oc is still null and this throws NullPointerException.
        oc.setBins(bins);
        saveScenarioWindow(win);
        return oc;
    }

    /**
     * Determine whether a scenario is referencing a column.
     *
     * @param scenario
     * @param colId
     *
     * @return true if the column is referenced by the scenario; false otherwise
     */
    private boolean scenarioUsesColumn(Scenario scenario, Long colId)
    {
        return scenarioUsesColumn(scenario, colId, false);
    }

    /**
     * Determine whether a scenario is referencing a column with the option of ignoring action
     * column usages.
     *
     * @param scenario
     * @param colId
     * @param skipActions
     *            - true to ignore actions check; false otherwise
     *
     * @return true if the column is referenced by the scenario; false otherwise
     */
    private boolean scenarioUsesColumn(Scenario scenario, Long colId, boolean skipActions)
    {
        Set<Long> usedCondColIds = new HashSet<Long>();
        Set<Long> usedActColIds = new HashSet<Long>();

        // Scenario columns...
        for (ScenarioColumn sc : scenario.getScenarioColumns())
        {
            if ("C".equals(sc.getLevelCode()))
            {
                usedCondColIds.add(sc.getColumn().getId());
            }
            else
            {
                usedActColIds.add(sc.getColumn().getId());
            }

            // usedActColIds grows as the loop runs, so a non-"C" column is matched only once its
            // own entry has been added. When skipActions is true, action usages are ignored and
            // only condition usages and rule conditions count, which is what deleteScenario needs
            // to find scenarios that read an action column.
            if (!skipActions)
            {
                if (sc.getColumn().getId().equals(colId) || usedActColIds.contains(colId))
                {
                    return true;
                }
            }
        }

        // Rule columns...
        for (Rule rule : scenario.getEvents())
        {
            // usedCondColIds is complete by this point, so a scenario column with level code "C"
            // matches here even when no rule refers to it. A scenario with no events never reaches
            // this check and so is never matched on its condition columns.
            if (columnInCondition(rule.getCondition(), colId) || usedCondColIds.contains(colId))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Private helper to set column properties from an output column.
     *
     * @param c
     * @param out
     */
    private void setColumnPropertiesFromOutputColumn(Column c, OutputColumn out)
    {
        c.setName(out.getName());
        c.setLabel(out.getLabel());
        c.setColumnFormat(out.getColumnFormat());
        c.setDataLength(out.getDataLength());
        c.setDataType(out.getDataType());
        c.setNullsAllowed(out.isNullFlg());
    }

    /**
     * Inject the service persistence object.
     *
     * @param dao
     */
    public void setDao(Dao dao)
    {
        this.dao = dao;
    }

    /**
     * Set the properties of a JOIN_OUTPUT input table from the window's fact table.
     */
    void setInputTableProperties(final ScenarioWindow window)
    {
        Table inputTable = window.getInputTable();

        if (inputTable.getRole() == TableRole.JOIN_OUTPUT)
        {
            Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());

            // make sure the REST service calls "updateTable" to retrieve the last
            // modified timestamp. Without this, the fact table could have a "null"
            // last modified time.
            if (StringUtils.isBlank(factTable.getFqid()))
            {
                tableService.updateTable(factTable);
            }

            // Names are cut to 32 characters after the suffix is added; a 30-character window name
            // yields a 32-character name whose "_IN" is cut to "_I".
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

    /**
     * Inject the LaSR service that we'll use to compute things.
     *
     * @param lasrService
     */
    @Autowired
    public void setLasrService(LASRService lasrService)
    {
        this.lasrService = lasrService;
    }

    /**
     * Set the proper persistence properties so that the corresponding OMR metadata is setup.
     *
     * @param window
     */
    private void setOutputTableProperties(final ScenarioWindow window)
    {
        Table outputTable = window.getOutputTable();
        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());

        // make sure the REST service calls "updateTable" to retrieve the last
        // modified timestamp. Without this, the fact table could have a "null"
        // last modified time.
        if (StringUtils.isBlank(factTable.getFqid()))
        {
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
     * Walk over the tables defined in the specified window and set their IDs based on whether they
     * have already been persisted or not.
     *
     * @param window
     */
    private void setTableIds(ScenarioWindow window)
    {
        // input table
        Table table = window.getInputTable();
        table.setId(getTableIdIfExistingTable(table));

        // ouput table
        table = window.getOutputTable();
        table.setId(getTableIdIfExistingTable(table));

        for (WindowInput wi : window.getWindowInputs())
        {
            if (wi.getLeftHandTable() != null)
            {
                table = wi.getLeftHandTable();
                table.setId(getTableIdIfExistingTable(table));
            }

            if (wi.getRightHandTable() != null)
            {
                table = wi.getRightHandTable();
                table.setId(getTableIdIfExistingTable(table));
            }
        }
    }

    /**
     * Internal helper that sets the table role in a null-safe way.
     *
     * @param table
     * @param tableRole
     */
    private void setTableRole(Table table, TableRole tableRole)
    {
        if (table == null)
        {
            return;
        }

        table.setRole(tableRole);
    }

    /**
     * Inject the table service responsible for methods on the table level.
     *
     * @param tableService
     */
    @Autowired
    public void setTableService(TableService tableService)
    {
        this.tableService = tableService;
    }

    /**
     * Helper method that's invoked to update column dependencies when the window is saved.
     *
     * @param window
     */
    @SuppressWarnings("unchecked")
    private void updateColumnDependencies(ScenarioWindow window)
    {
        // Delete old column dependencies.
        List<ColumnDependency> colDeps = (List<ColumnDependency>)dao
            .executeMultiResultNamedQuery(
                "getColumnDependencies",
                Util.asMap("windowId", window.getId()));
        dao.delete(colDeps);

        Set<Column> columnsUsedByWindow = new HashSet<Column>();

        // Add dependencies for the columns in the output table (it contains all columns).
        for (Column column : window.getOutputTable().getColumns())
        {
            columnsUsedByWindow.add(column);
        }

        Map<String, Column> inputColumnMap = getInputColumnMap(window);

        // Add dependencies for expressions in output table
        for (OutputColumn column : window.getOutputColumns())
        {
            for (ColumnOutputColumn coc : column.getColumnOutputColumns())
            {
                if (coc.getColumn().getTable().equals(window.getInputTable()))
                {
                    String nameInJoinOutputTable = coc.getColumn().getName();
                    // The lookup ignores case; a name missing from the map adds null to the set.
                    columnsUsedByWindow.add(inputColumnMap.get(nameInJoinOutputTable));
                }
            }
        }

        // Add all columns required for joins
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT)
        {
            for (WindowInput wi : window.getWindowInputs())
            {
                for (JoinColumn jc : wi.getJoinColumns())
                {
                    columnsUsedByWindow.add(jc.getLeftColumn());
                    columnsUsedByWindow.add(jc.getRightColumn());
                }
            }
        }

        // Add anchor source column dependency
        if (window.getAnchorSourceColumn() != null)
        {
            columnsUsedByWindow.add(inputColumnMap.get(window.getAnchorSourceColumn().getName()));
        }

        // Add partition key column dependencies
        for (Column c : window.getPartitionKeyColumns())
        {
            columnsUsedByWindow.add(inputColumnMap.get(c.getName()));
        }

        // Add transaction key column dependency
        if (window.getTransactionKeyColumn() != null)
        {
            columnsUsedByWindow.add(inputColumnMap.get(window.getTransactionKeyColumn().getName()));
        }

        // Add all of the filter condition columns that are input table columns.
        if (window.getFilterCondition() != null)
        {
            // Extract all tokens from the filter expression
            String expression =
                ConditionBuilderUtil.buildConditionText(window.getFilterCondition());
            List<String> tokens = VSDStringUtils.extractTokensFromExpression(expression);

            // Use the map to see usage of data column(s)
            for (String token : tokens)
            {
                if (inputColumnMap.containsKey(token))
                {
                    columnsUsedByWindow.add(inputColumnMap.get(token));
                }
            }

        }

        // Save new column dependencies
        List<ColumnDependency> colDepList = new ArrayList<ColumnDependency>(columnsUsedByWindow.size());
        // A HashSet removes duplicates, so a column used several ways produces a single dependency
        // row.
        for (Column column : columnsUsedByWindow)
        {
            ColumnDependency cd = new ColumnDependency();
            cd.setColumn(column);
            cd.setScenarioWindow(window);
            colDepList.add(cd);
        }
        dao.save(colDepList);
    }

    /**
     * Update columns for JOIN_OUTPUT table. supports CRUD
     *
     * @param inputTable
     */
    private void updateJoinOutputColumns(Table inputTable)
    {
        if (inputTable != null && inputTable.getId() != null
            && inputTable.getRole() == TableRole.JOIN_OUTPUT)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("tableId", inputTable.getId());

            dao.executeUpdateNamedQuery("deleteTableColumns", params);

            // Mark existing columns as dirty so hibernate inserts them
            for (Column c : inputTable.getColumns())
            {
                if (c.getId() != null)
                {
                    c.markAsDirty();
                }
            }
        }
    }

    /**
     * Save the input table and output table to the OMR backend.
     *
     * @param window
     */
    private void updateOMRTables(ScenarioWindow window)
    {
        tableService.saveTable(window.getOutputTable());

        if (window.getInputTable().getRole() != TableRole.STANDALONE)
        {
            tableService.saveTable(window.getInputTable());
        }
    }

    /**
     * Update other fields that reference objects recursively.
     *
     * @param window
     */
    private void updateReferences(ScenarioWindow window)
    {
        // Resolve column references against the window.
        DomainObjectWalker walker = new DomainObjectWalker();
        walker.addVisitor(new ColumnReferenceResolver(window));
        walker.visit(window);

        // Resolve parent object references.
        walker = new DomainObjectWalker();
        walker.addVisitor(new ParentReferenceResolver());
        walker.visit(window);
    }

    /**
     * Recursively walk over the model objects and update the fact and lookup tables. This need only
     * be done if the physical tables can change after the window definition is created. This is
     * used to update the tables so that metadata information is retrieved.
     *
     * @param inputs
     */
    @Override
    public void updateTables(List<WindowInput> inputs)
    {
        updateTables(inputs, false);
    }

    /**
     * Recursively walk over the model objects and update the fact and lookup tables. This need only
     * be done if the physical tables can change after the window definition is created. This is
     * used to update the tables so that metadata information is retrieved.
     *
     * @param inputs
     * @param isSimulation
     */
    private void updateTables(List<WindowInput> inputs, boolean isSimulation)
    {
        if (CollectionUtils.isEmpty(inputs))
        {
            return;
        }

        WindowInput fact = inputs.get(0);

        if (fact.getLeftHandTable() != null)
        {
            mergeOMRTableDataHelper(fact.getLeftHandTable(), isSimulation);
        }
        else
        {
            // A null left-hand table means the fact source is a window, so its inputs are walked
            // recursively.
            updateTables(fact.getLeftHandWindow().getWindowInputs(), isSimulation);
        }

        for (WindowInput input : inputs)
        {
            if (input.getRightHandTable() != null)
            {
                mergeOMRTableDataHelper(input.getRightHandTable(), isSimulation);
            }
            else if (input.getRightHandWindow() != null)
            {
                updateTables(input.getRightHandWindow().getWindowInputs(), isSimulation);
            }
        }
    }

    /**
     * Validate columns and output columns for event windows that are dependent on columns that may
     * have been removed from the output table. This method will delete columns that can be removed.
     *
     * @param window
     */
    private void validateColumnDependencies(ScenarioWindow window)
    {
        if (window.getId() == null)
        {
            return; // Save .. don't do validation if window hasn't already been saved.
        }

        Map<String, Column> inputColumnMap = getInputColumnMap(window);

        Set<Long> columnIds = new HashSet<Long>();

        for (Column column : window.getInputTable().getColumns())
        {
            Column sourceColumn = inputColumnMap.get(column.getName());
            if (sourceColumn != null)
            {
                columnIds.add(sourceColumn.getId());
            }
        }
        // For JOIN_OUTPUT input tables, include the "right" join columns as well
        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT)
        {
            for (WindowInput windowInput : window.getWindowInputs())
            {
                for (JoinColumn jc : windowInput.getJoinColumns())
                {
                    columnIds.add(jc.getRightColumn().getId());
                }
            }
        }

        // Add dependencies for the columns in the output table (it contains all columns).
        if (window.getOutputTable().getColumns() != null)
        {
            for (Column column : window.getOutputTable().getColumns())
            {
                if (column.getId() != null)
                {
                    columnIds.add(column.getId());
                }
            }
        }

        List<ColumnDependency> colDeps = (List<ColumnDependency>)dao.executeMultiResultNamedQuery(
            "getColumnDependencies", Util.asMap("windowId", window.getId()));

        // Check to make sure all output table columns have a dependency
        // If any dependencies are not accounted for, make sure no other window is dependent on the
        // column
        // and then delete it if there are no dependencies

        if (colDeps != null)
        {
            for (ColumnDependency cd : colDeps)
            {
                Column column = cd.getColumn();
                Long id = column.getId();

                // If the column id isn't in our current list of columns, then the user
                // must of have removed the column from the window.
                if (!columnIds.contains(id))
                {
                    List<String> depWinNames = findWindowNameColumnDependencies(window.getId(), id);

                    if (CollectionUtils.isNotEmpty(depWinNames))
                    {
                        throw new ColumnDependencyException(depWinNames, column);
                    }

                    // Mark column as logically deleted - it's either a column added to
                    // the input/output tables in a side effect or it's a column that
                    // was just removed from the window's output table...
                    column.setLogicalDelInd(true);
                    dao.update(column);
                }
            }
        }
    }

    /**
     * Fetch the names of all child windows that have a dependency on the current window object.
     * This object must be a persistent entity for a window to be deemed a child window.
     */
    @Override
    public List<String> getColumnDependencies(ScenarioWindow window)
    {
        Long winId = window.getId();
        if (winId == null)
        {
            return Collections.emptyList();
        }

        @SuppressWarnings("unchecked")
        List<String> colNames = (List<String>)dao.executeMultiResultNamedQuery(
            "getChildWindowColumnDependencies",
            Util.asMap("windowId", winId));

        return colNames;

    }

    /**
     * Validates a join output table upon saving a table. The table columns are updated so that the
     * columns in the table match the columns selected in each of the joins. The column's names and
     * labels are updated as a convenience for the UI, making sure there are no clashes between
     * columns.
     *
     * This also applies to the Full table creator
     *
     * @param window
     * @param useOriginalColumnName
     */
    private void validateJoinOutputTable(ScenarioWindow window, boolean useOriginalColumnName)
    {
        // Skip if the window input table is not a JOIN_OUTPUT table
        if (window.getInputTable().getRole() != TableRole.JOIN_OUTPUT)
        {
            return;
        }

        Map<String, Column> joinOutputColumns = new HashMap<String, Column>();

        for (Column col : window.getInputTable().getColumns())
        {
            joinOutputColumns.put(col.getName(), col);
        }

        List<String> allColumnNames = new ArrayList<String>();
        List<String> allColumnLabels = new ArrayList<String>();
        List<Column> allColumns = new ArrayList<Column>();

        // Add all left columns
        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());

        for (Column col : factTable.getColumns())
        {
            allColumnNames.add(col.getName());
            allColumnLabels.add(col.getLabel());
            allColumns.add(col);
        }

        // Add all right columns.
        for (WindowInput input : window.getWindowInputs())
        {
            Table dim = WindowInputUtil.getRightTable(input);

            for (Column col : dim.getColumns())
            {
                // Exclude the join column.
                if (useOriginalColumnName)
                {
                    // Full Table creator has correct names
                    if (!col.getName().equals(
                        input.getFirstJoinColumn().getRightColumn().getName()))
                    {
                        allColumnNames.add(input.getRightHandAlias() + "_" + col.getName());
                        allColumnLabels.add(input.getRightHandAlias() + "_" + col.getLabel());
                        allColumns.add(col);
                    }
                }
                else
                {
                    // Compare the column.
                    if (col != input.getFirstJoinColumn().getRightColumn())
                    {
                        allColumnNames.add(input.getRightHandAlias() + "_" + col.getName());
                        allColumnLabels.add(input.getRightHandAlias() + "_" + col.getLabel());
                        allColumns.add(col);
                    }
                }
            }
        }

        // The returned keys are indexes into allColumnNames, kept in step with allColumns and
        // allColumnLabels, so one index reads the name, label and source column of the same entry.
        // Adding to one list without the others would misalign every later column.
        Map<Integer, String> names = LASRUtils.getJoinColumnNames(allColumnNames);

        for (Integer index : names.keySet())
        {
            String name = names.get(index);
            Column newCol = allColumns.get(index);
            Column col;

            if (!joinOutputColumns.containsKey(name))
            {
                col = new Column();
                window.getInputTable().addColumn(col);
            }
            else
            {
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

        // Remove old columns.
        Collection<String> existingNames = names.values();

        // Columns whose generated name is no longer present are removed; a renamed source column
        // is therefore dropped and recreated rather than updated.
        for (String name : joinOutputColumns.keySet())
        {
            if (!existingNames.contains(name))
            {
                window.getInputTable().getColumns().remove(joinOutputColumns.get(name));
            }
        }
    }

    /**
     * Helper method to validate output columns before allowing the window to be saved.
     *
     * @param outputColumns
     */
    private void validateOutputColumnBins(List<OutputColumn> outputColumns)
    {
        List<String> missingBins = new ArrayList<String>();

        for (OutputColumn oc : outputColumns)
        {
            if (oc.isDerived())
            {
                if (oc.getDataType() == DataType.NUMERIC)
                {
                    if (CollectionUtils.isEmpty(oc.getBins()))
                    {
                        missingBins.add(oc.getLabel());
                    }
                }
            }
        }

        if (CollectionUtils.isNotEmpty(missingBins))
        {
            throw new ValidationException(
                "The following output columns must have bins defined:  " +
                    StringUtils.join(missingBins, ", "));
        }
    }

    /**
     * Validate that no scenario columns are referencing any output columns that are no longer part
     * of the window.
     *
     * @param window
     */
    private void validateOutputColumnDependencies(ScenarioWindow window)
    {
        Map<String, OutputColumn> windowOutputColumns =
            Util.asMapByProperty(window.getOutputColumns(), "name", String.class);

        Set<String> previousOutputColumnNames = new HashSet<String>();

        // If this is an existing window, the check is different.
        if (window.getId() != null)
        {
            List<String> columnNames = (List<String>)dao.executeMultiResultNamedQuery(
                "getPreviousWindowOutputColumnNames",
                Util.asMap("windowId", window.getId()));
            previousOutputColumnNames.addAll(columnNames);
        }

        // Without previous columns, check against the current output columns
        if (previousOutputColumnNames.isEmpty())
        {
            previousOutputColumnNames.addAll(windowOutputColumns.keySet());
        }

        for (Scenario scenario : window.getScenarios())
        {
            for (String scenarioOutputColumn : getOutputColumnNames(scenario,
                previousOutputColumnNames))
            {
                if (!windowOutputColumns.containsKey(scenarioOutputColumn))
                {
                    throw new OutputColumnDependencyException(
                        scenario.getName(),
                        scenarioOutputColumn);
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public void validateScenarioName(Long windowId, Long scenarioId, String name)
    {
        // Early exit on no scenario model.
        if (windowId == null)
        {
            return;
        }

        // Fixup
        if (scenarioId == null)
        {
            // A null id becomes 0 so the count query can exclude the scenario itself; new
            // scenarios then match nothing.
            scenarioId = 0l;
        }

        // Null check
        if (StringUtils.isBlank(name))
        {
            throw new NameMissingException();
        }

        Map<String, Object> params = new HashMap<String, Object>(3, 1f);
        // Names are compared upper-cased, so the duplicate check ignores case.
        params.put("name", name.toUpperCase());
        params.put("scenarioWindowId", windowId);
        params.put("id", scenarioId);

        Number count =
            (Number)dao.executeSingleResultNamedQuery("countAllScenariosWithName", params);

        if (count.intValue() > 0)
        {
            throw new DuplicateNameException("Scenario", name);
        }
    }

    /**
     * Validate the window for known dependency conflicts, excluding columns & output columns.
     *
     * @param window
     */
    private void validateWindowDependencies(ScenarioWindow window)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("windowId", window.getId());
        List<String> windowNames = (List<String>)dao.executeMultiResultNamedQuery(
            "getWindowNameDependencies", params);

        if (CollectionUtils.isNotEmpty(windowNames))
        {
            throw new WindowDeleteDependencyException(windowNames);
        }
    }

    /**
     * Validate the current input table based on window inputs. This is to prepopulate the input
     * table & mark everything as "stand alone" table role.
     */
    private void validateWindowInputs(ScenarioWindow window)
    {
        if (window.getWindowInputs() == null)
        {
            throw new ApplicationException("Input table cannot be null");
        }

        // An empty input list throws IndexOutOfBoundsException here; only a null list gets the
        // ApplicationException above.
        WindowInput first = window.getWindowInputs().get(0);
        setTableRole(first.getLeftHandTable(), TableRole.STANDALONE);

        for (WindowInput dim : window.getWindowInputs())
        {
            // Make sure the right-hand tables are stand-alone.
            setTableRole(dim.getRightHandTable(), TableRole.STANDALONE);
        }

        if (window.getWindowInputs().size() == 1)
        {
            if (JoinType.NONE.equals(first.getJoinType()))
            {
                if (first.getLeftHandWindow() != null)
                {
                    window.setInputTable(first.getLeftHandWindow().getOutputTable());
                }
                else
                {
                    setTableRole(window.getInputTable(), TableRole.STANDALONE);
                    first.setLeftHandTable(window.getInputTable());
                }
            }
            else
            {
                setTableRole(window.getInputTable(), TableRole.JOIN_OUTPUT);
            }
        }
        else
        {
            setTableRole(window.getInputTable(), TableRole.JOIN_OUTPUT);

            // Also, make sure that all left-hand inputs match the first one.
            for (WindowInput input : window.getWindowInputs())
            {
                if (input != first)
                {
                    if (first.getLeftHandTable() != null)
                    {
                        input.setLeftHandTable(first.getLeftHandTable());
                    }
                    else
                    {
                        input.setLeftHandWindow(first.getLeftHandWindow());
                    }
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public void validateWindowName(Long windowId, String name)
    {
        if (StringUtils.isBlank(name))
        {
            throw new NameMissingException();
        }

        if (windowId == null)
        {
            windowId = 0l;
        }

        Map<String, Object> params = new HashMap<String, Object>(2, 1f);
        params.put("name", name.toUpperCase());
        params.put("id", windowId);

        Number count = (Number)dao.executeSingleResultNamedQuery("countAllWindowsWithName", params);

        if (count.intValue() > 0)
        {
            throw new DuplicateNameException("ScenarioWindow", name);

        }
    }

    /**
     * Returns a list of valid window output types that may be associated with a scenario window.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List<WindowOutputType> getWindowOutputTypes()
    {
        // Sort by name, so we don't have to do it client-side.
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addAscColumn("name");

        List<WindowOutputType> windowOutputTypes =
            dao.findAll(WindowOutputType.class, queryOptions);

        // Strip out the trailing whitespace from the columns before we return the list.
        for (WindowOutputType type : windowOutputTypes)
        {
            if (null != type.getName())
            {
                type.setName(type.getName().trim());
            }
        }

        return windowOutputTypes;
    }

    /**
     * This map will ensure that all keys are uper cased. This is primarily used for SAS columns
     * names.
     *
     * @param <E>
     */
    private static class UpperCasedKeyMap<E> extends HashMap<String, E>
    {
        @Override
        public E get(Object key)
        {
            // Every access path upper-cases String keys so that lookups match put. A null key on
            // put throws NullPointerException.
            if (key != null && (key instanceof String))
            {
                return super.get(((String)key).toUpperCase());
            }
            else
            {
                return super.get(key);
            }
        }

        @Override
        public boolean containsKey(Object key)
        {
            if (key != null && (key instanceof String))
            {
                return super.containsKey(((String)key).toUpperCase());
            }
            else
            {
                return super.containsKey(key);
            }
        }

        @Override
        public E put(String key, E value)
        {
            return super.put(key.toUpperCase(), value);
        }

        @Override
        public E remove(Object key)
        {
            if (key != null && (key instanceof String))
            {
                return super.remove(((String)key).toUpperCase());
            }
            else
            {
                return super.remove(key);
            }
        }
    }

    @Override
    public Map<String, Object> removeDimensionTable(
        Long windowID, Long dimTableID, Long dimJoinColumnID)
    {
        Map<String, Object> retMap = new HashMap<String, Object>();

        // Before remove dimension table, check column dependency
        if (hasDimensionColumnDependency(windowID, dimTableID, dimJoinColumnID))
        {
            retMap.put("status", false);
            LOGGER.error("Dimension Table or Window cannot be removed because the parent window " +
                         "depends on one or more columns from this table or window.");
            throw new DimensionException("ExceptionHandler.columnDependency.dimension.txt");
        }
        else
        {
            processRemoveDimensionTable(windowID, dimTableID, dimJoinColumnID);
            retMap.put("status", true);
            LOGGER.info("Dimension table or window has been removed.");
        }

        return retMap;
    }

    /**
     * This method is used to verify whether any of the columns on the dimension table used by
     * "dimTableID" is used by any scenario within "windowID".
     *
     * @param windowID
     * @param dimTableID
     * @param dimJoinColumnID
     * @return boolean
     */

    private boolean hasDimensionColumnDependency(
        Long windowID, Long dimTableID, Long dimJoinColumnID)
    {
        boolean result = false;

        // This list contains the list of columns used by the scenario
        // from the dimension table that should be removed
        Map<String, Object> params = new HashMap<String, Object>(3, 1f);
        params.put("windowID", windowID);
        params.put("dimTableID", dimTableID);
        params.put("dimJoinColumnID", dimJoinColumnID);

        List<String> columnNames = (List<String>)dao.executeMultiResultNamedQuery(
            "getDimensionColumnsInWindow", params);

        if (columnNames.size() > 0)
        {
            // Having dimension table columns inside scenarios that can not be deleted -- stop
            result = true;
        }

        return result;
    }

    private void processRemoveDimensionTable(
        Long windowID, Long dimTableID, Long dimJoinColumnID)
    {
        // 1. remove dimension table references and related information from the scenario window
        ScenarioWindow window = getScenarioWindow(windowID);

        List<WindowInput> wiList = window.getWindowInputs();

        if (wiList.size() != 1)
        {
            // This is the join case
            for (WindowInput wi : wiList)
            {
                Table rTable = WindowInputUtil.getRightTable(wi);

                if (rTable != null)
                {
                    Long rTableID = rTable.getId();

                    if (rTableID.longValue() == dimTableID.longValue())
                    {
                        // This is the one that needs to be removed
                        List<Column> winInputTableDimColumns = getWinInputTableDimColumns(window, wi);
                        wi.setRightHandTable(null);
                        wi.setRightHandWindow(null);
                        // The loop breaks right after the removal, so the list is not iterated
                        // again after it changes.
                        wiList.remove(wi);

                        List<Column> winInputTableColumns = window.getInputTable().getColumns();

                        if (winInputTableDimColumns.size() > 0)
                        {
                            for (Column col : winInputTableDimColumns)
                            {
                                winInputTableColumns.remove(col);
                                col.setLogicalDelInd(true);
                            }
                        }

                        break;
                    }
                }
            }
        }
        else
        {
            // This is the single input case
            WindowInput wi = wiList.get(0);
            Table rTable = WindowInputUtil.getRightTable(wi);

            if (rTable != null)
            {
                Long rTableID = rTable.getId();

                if (rTableID.longValue() == dimTableID.longValue())
                {
                    // This is the one that needs to be removed, remove it from the window
                    Table win_in_table = window.getInputTable();

                    List<Column> winInputTableColumns = win_in_table.getColumns();

                    wi.setRightHandTable(null);
                    wi.setRightHandWindow(null);
                    Table lTable = WindowInputUtil.getLeftTable(wi);

                    if (lTable != null)
                    {
                        window.setInputTable(lTable);
                    }

                    List<JoinColumn> jcList = wi.getJoinColumns();
                    // The single-input case assumes at least one join column; an empty list throws
                    // IndexOutOfBoundsException.
                    JoinColumn jc = jcList.get(0);

                    jcList.remove(jc);
                    wi.setRightHandAlias("");
                    wi.setJoinType(JoinType.NONE);

                    if (winInputTableColumns.size() > 0)
                    {
                        for (Column col : winInputTableColumns)
                        {
                            col.setLogicalDelInd(true);
                        }
                    }

                    tableService.deleteTable(win_in_table);
                }
            }
        }

        // 2. remove column dependencies that connect the scenario window and the dimension table
        Map<String, Object> params = new HashMap<String, Object>(3, 1f);
        params.put("windowID", windowID);
        params.put("dimJoinColumnID", dimJoinColumnID);

        List<ColumnDependency> colDeps = (List<ColumnDependency>)dao.executeMultiResultNamedQuery(
            "getDimensionColumnDependency", params);

        for (ColumnDependency colDep : colDeps)
        {
            dao.delete(colDep);
        }

        // 3. mark window as dirty and save it.
        window.markAsDirty();
        saveScenarioWindow(window);
    }

    /**
     * This methods finds all columns in the windows input table
     * that pertain to the dimension WindowInput object (dimWinInput)
     * that is about to be removed. The columns are found by comparing
     * against the dimension table's column names.
     *
     * @param window
     * @param dimWinInput
     * @return
     */
    private List<Column> getWinInputTableDimColumns(ScenarioWindow window,
                                                    WindowInput dimWinInput)
    {
        List<Column> winInputTableDimColumns = new ArrayList<Column>();

        if (window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) // the join case
        {
            List<Column> dimColumns = WindowInputUtil.getRightTable(dimWinInput).getColumns();

            // The alias prefix must match the one validateJoinOutputTable adds, "alias_" + name.
            // An empty alias uses the bare name.
            String rAlias = dimWinInput.getRightHandAlias().trim();

            if (!rAlias.equals(""))
            {
                rAlias = rAlias + "_";
            }

            Set<String> dimColumnNameSet = new HashSet<String>();

            for (Column col : dimColumns)
            {
                dimColumnNameSet.add(rAlias + col.getName());
            }

            for (Column col : window.getInputTable().getColumns())
            {
                if (dimColumnNameSet.contains(col.getName()))
                {
                    winInputTableDimColumns.add(col);
                }
            }
        }

        return winInputTableDimColumns;
    }
}// End Class: ScenarioServiceImpl
