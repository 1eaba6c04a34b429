package com.ralnoro.vsm.service;

import com.ralnoro.lasr.LASRDecisionTreeOptions;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.UniqueComboTreeNode;
import com.ralnoro.vsm.dto.ConditionRecordCount;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contract for the in-memory analytic operations on tables and scenario windows, looked up by
 * BEAN_NAME; the map-returning methods key their results by the constants below.
 */
public interface LASRService {
    /**
     * Look-up name for this bean
     */
    public final static String BEAN_NAME = "lasrService";

    /**
     * Name of the column added to a decision tree output for identifying
     * output leaf assignment.
     */
    public final static String CLUSTER_COL_NAME = "_ClusterID_";

    /**
     * Name of the count == 1 column
     */
    public final static String COUNT_EQ_1_COL_NAME = "__VSD_COUNT_EQ1__";

    /**
     * Key in map returned by the getUniqueCombinations and
     * getUniqueValues methods returning the tree containing the actual values
     */
    public static final String UNIQUE_COMBO_TREE_KEY = "uniqueComboTree";

    /**
     * Key in map returned by the getUniqueCombinations and
     * getUniqueValues methods returning the List of fully qualifed variable names
     * in rows of the tree
     */
    public static final String UNIQUE_COMBO_REQ_VAR_LIST_KEY = "uniqueComboReqVarList";

    /**
     * Key in map returned by the getUniqueCombinations and
     * getUniqueValues methods returning the value combination pattern found in the tree
     * that can be used as a unique identifier
     */
    public static final String UNIQUE_COMBO_PATTERN_KEY = "pattern";

    /**
     * Key in map returned by the getUniqueCombinations and
     * getUniqueValues methods for the obsolete conditions
     */
    public static final String UNIQUE_COMBO_OBS_CONDS_KEY = "obsoleteConds";

    /**
     * Returns one map per column of distinct-value counts; the overload below controls missing
     * values, sort order and how many values come back.
     */
    List<Map<String, Object>> getDistinctCounts(Table table);

    /**
     * numToRetrieve caps how many distinct values are returned per column, and sortDesc sets their
     * ordering.
     */
    List<Map<String, Object>> getDistinctCounts(Table table, boolean includeMissingValues, boolean sortDesc, int numToRetrieve);

    /**
     * Returns the names of the columns the table is partitioned by.
     */
    List<String> getPartitionKeys(Table table);

    /**
     * Result map is keyed by UNIQUE_COMBO_TREE_KEY, UNIQUE_COMBO_REQ_VAR_LIST_KEY,
     * UNIQUE_COMBO_PATTERN_KEY and UNIQUE_COMBO_OBS_CONDS_KEY.
     */
    Map<String, Object> getUniqueCombinations(List<Column> requestedCols);

    /**
     * Result map uses the same keys as getUniqueCombinations; maxRowsToDisplay bounds the rows in
     * the returned tree.
     */
    Map<String, Object> getUniqueValues(Table table, String displayElementColName, int maxRowsToDisplay, String uniqueComboElementDependency);
    
    Map<String, Object> getTableStats(Table table);

    List<Map<String, Object>> getHistogram(Table table, OutputColumn outputColumn);

    /**
     * Result map is keyed by column, and maxNum bounds the entries listed per column.
     */
    Map<String, List<Map<String, Object>>> getDistributions(Table table, List<OutputColumn> columns, int maxNum);

    /**
     * Like getDistributions, but each column's entry also carries its summary statistics.
     */
    Map<String, Map<String, Object>> getSummaryStatsAndDistributions(Table table, List<OutputColumn> columns, int maxNum);

    /**
     * start and limit page through the rows; they are boxed Integers, so callers may pass null.
     */
    List<Map<String, Object>> getData(Table table, Integer start, Integer limit);
    
    List<Map<String, Object>> getDataByGroup(Integer numNodeSpawns, List<Column> columns, List<String> groupBy);
    
    /**
     * Returns results as a map rather than a Table; runWindow below returns the result as a Table.
     */
    Map<String, Object> simulateWindow(ScenarioWindow window);

    Map<String,Object> getSummaryStatistics(Table table, final String columnName);

    /**
     * startObsId and countObsId select a slice of observations, and whereClause filters the rows
     * before the slice is taken.
     */
    List<Map<String, Object>> previewData(Table table, List<String> columns, List<String> orderBy, long startObsId, long countObsId, String whereClause);

    Table runWindow(ScenarioWindow window);

    /**
     * limit bounds the number of rows the run produces.
     */
    Table runWindow(ScenarioWindow window, int limit);
    
    /**
     * Builds a tree of the value combinations of the requested columns, restricted by whereClause.
     */
    UniqueComboTreeNode getWindowColumnValueCombos(String lasrTableName, List<ComboRequestColumn> columnList,
        String whereClause);

    void addDefaultOutputColumns(ScenarioWindow scenarioWindow);

    Table createWindow(ScenarioWindow scenarioWindow);

    /**
     * groupRecords is an extra grouping setting passed when the window is built.
     */
    Table createWindow(ScenarioWindow scenarioWindow, int groupRecords);

    List<ConditionRecordCount> getRecordCountForConditionFilter(RuleCondition ruleCondition);

    /**
     * targetEventValue is typed Object because the target column may be numeric or character.
     */
    Map<String, Object> getDecisionTree(Table table, Column target,
                                        Object targetEventValue, List<Column> inputs, List<Column> nominals, 
                                        boolean binarySplit, boolean pruneTree, LASRDecisionTreeOptions options);

    /**
     * Despite the parameter name, the list holds Rule objects.
     */
    Map<String, Object> getPopCountsforScenario(List<Rule> outputColumns, Table table);

    /**
     * Get the date range of a window for the specified column. It will return the minium and maximum date for the column
     * across all tables in the wndow
     * @param window The window to get the date range for
     * @param column A JUDT_TM_CAT or KEY_DATE date column
     * @return A map containing MINIMUM_DATE and MAXIMUM_DATE as keys and the corresponding date values
     */
    Map<String, Date> getWindowDateRange(ScenarioWindow window, Column column);

    /**
     * Get the date range of a table for the specified column
     * @param table The table to get the date range for
     * @param column A JUDT_TM_CAT overrided key date column for the table
     * @return A map containing MINIMUM_DATE and MAXIMUM date as keys and the corresponding date values
     */
    Map<String, Date> getTableDateRange(Table table, Column column);

    /**
     * We need to validate override transaction key column specified is in sync with the physical table.
     * @param window The window
     * @param origKeyDateCol The override Key date column of the table
     * @throws ValidationException if validation fails
     */
    void validateTransactionKeyCol(ScenarioWindow window, Column origKeyDateCol);
    
    /**
     * We need to validate if an override transaction key column for a table is in sync on the physical table.
     * @param table The table the window belongs to
     * @param origKeyDateCol The override Key date column of the table
     * @throws ValidationException if validation fails
     */
    void validateTableTransactionKeyCol(Table table, Column origKeyDateCol);
    
    /**
     * Get the date range of a set of tables for the specified columns
     * @param tables List of Table objects to get date ranges for
     * @param columnSet A JUDT_TM_CAT or KEY_DATE date column which must exist in all tables
     * @return Map containing MINIMUM_DATE and MAXIMUM_DATE as keys and the minimum and maximum corresponding date values
     * across all tables provided.
     */
    Map<String, Date> getTablesDateRange(List<Table> tables, List<Column> columnSet);

    /**
     * Shares its name with ScenarioService.promoteWindow; this is the variant declared on the
     * analytic service.
     */
    void promoteWindow(ScenarioWindow scenarioWindow);

    void addComputedColumnToLASRTable(Column col, Table table);

    void removeTable(Table table);

    Table runScenarios(ScenarioWindow scenarioWindow, Table outputTable, int limit);

    /**
     * essentialVariableMode selects the essential-variable form of the run; the overload above
     * omits it.
     */
    Table runScenarios(ScenarioWindow scenarioWindow, Table outputTable, int limit, boolean essentialVariableMode);

    void removeTables(List<Table> tablesToDelete);

    /**
     * Unlike removeTable, this is meant to be callable when the table may not exist.
     */
    void removeTableIfExists(Table table);


}
