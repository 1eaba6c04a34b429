/*
 * Declares the operations run against LASR tables for tables and scenario windows. These cover
 * distinct counts and values, summary statistics, histograms and distributions, data previews,
 * decision trees, cross tabulations and date ranges. They also cover creating, running, promoting,
 * appending and removing tables. Several window methods come in pairs, one for a ScenarioWindow
 * and one for its ScenarioWindowShadow. Constants at the end fix strings and defaults shared with
 * callers.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.lasr.LASRDecisionTreeOptions;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.UniqueComboTreeNode;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.dto.ConditionRecordCount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface LASRService {

	public List<Map<String, Object>> getDistinctCounts(Table table);

	public List<Map<String, Object>> getDistinctCounts(Table table, boolean flag, boolean otherFlag, int number);

	/**
	 * Returns Long counts keyed by string; the shadow variant below takes the same flag for a
	 * ScenarioWindowShadow.
	 */
	Map<String, Long> getDistinctCounts(ScenarioWindow scenarioWindow, boolean isAutoAssignable);

	Map<String, Long> getDistinctShadowCounts(ScenarioWindowShadow scenarioWindowShadow, boolean isAutoAssignable);

	public List<String> getPartitionKeys(Table table);

	public Map<String, Object> getUniqueCombinations(List<Column> columns);

	public Map<String, Object> getDistinctValues(Table table, String columnId, int iterations, String whereClause);

	/**
	 * Returns a raw List, so callers get no element type from the compiler.
	 */
	List getDistinctValues(ScenarioWindow scenarioWindow, String columnId, int iterations, boolean isWeighted);

	public Map<String, Object> getDistinctShadowValues(TableShadow tableShadow, String based_on_column, int number_of_bins);

	public Map<String, Object> getTableStats(Table table);

	/**
	 * Takes the same arguments as previewData, so a row count can be computed for the same
	 * columns, sort, start, limit and categorical columns.
	 */
	public long getPreviewDataRowCount(Table table, List<String> columnNames,
			List<String> sortColumns, long iterations, long start,
			String limit, List<OutputColumn> categoricalColumns);

	public List<Map<String, Object>> getHistogram(Table table, OutputColumn numericColumn);

	public Map<String, List<Map<String, Object>>> getDistributions(Table table, List<OutputColumn> columns, int num_bins);

	public Map<String, Map<String, Object>> getSummaryStatsAndDistributions(Table table, List<OutputColumn> columns, int num_bins);

	public List<Map<String, Object>> getData(Table table, Integer start, Integer limit);

	public List<Map<String, Object>> getDataByGroup(Integer decile, List<Column> getColumns, List<String> sortColumns);

	public Map<String, Object> simulateWindow(ScenarioWindow scenarioWindow,
			int iterations);

	public Map<String, Object> getSummaryStatistics(Table table, String columnId);

	public List<Map<String, Object>> previewData(Table table,
			List<String> columnNames, List<String> sortColumns,
			long iterations, long start, String limit, List<OutputColumn> categoricalColumns);

	/**
	 * runWindow, createWindow and runScenarios each have an overload with one extra argument,
	 * either iterations or upload. Both forms return a Table.
	 */
	public Table runWindow(ScenarioWindow scenarioWindow, int iterations);

	UniqueComboTreeNode getWindowColumnValueCombos(String userlibname, List<ComboRequestColumn> windowColumns,
			String limit, List<OutputColumn> categoricalColumns);
	
	public Table runWindow(ScenarioWindow scenarioWindow);

	public void addDefaultOutputColumns(ScenarioWindow scenarioWindow);

	public Table createWindow(ScenarioWindow scenarioWindow);

	public Table createWindow(ScenarioWindow scenarioWindow, int iterations);

	List<ConditionRecordCount> getRecordCountForConditionFilter(RuleCondition rule);

	/**
	 * Takes a target column, own and excluded column lists, toScore and weight flags, tree
	 * options, a window, a partition value and output tables. The result comes back as an untyped
	 * map.
	 */
	Map<String, Object> getDecisionTree(Table table, Column targetColumn, Object object, 
			List<Column> getOwnColumns, List<Column> excludeColumns, boolean toScore, boolean weight, 
			LASRDecisionTreeOptions options, ScenarioWindow scenarioWindow,
			String validatePartitionValue, Table outputTablesObjects, List<Table> outputTables);

	ArrayList<HashMap<String, Object>> getCrossTabStatsForTarget(Table table, int targetColumnId, List<Column> categoricalColumnList, String targetColumnName, List<Rule> rules);
	
	List getCrossTabStatsForTargetCol(Table table, String targetColumnName, Boolean extractTargetValue);
	
	public Map<String, Object> getPopCountsforScenario(List<Rule> aliasesList, Table table);
	
	/**
	 * The single forms take one window or table with one timestamp column, and the plural forms
	 * take lists of each. All of them return dates keyed by string.
	 */
	public Map<String, Date> getWindowDateRange(ScenarioWindow scenarioWindow, Column timestampColumn);
	
	public Map<String, Date> getWindowsDateRange(List<ScenarioWindowShadow> windowList, List<Column> columnList);
	
	public Map<String, Date> getTableDateRange(Table table, Column timestampColumn);
	
	public Map<String, Date> getTablesDateRange(List<Table> tableList, List<Column> timestampColumnList);
	
	/**
	 * Both validators return nothing and declare no checked exception, so a caller gets no result
	 * value to inspect.
	 */
	public void validateTransactionKeyCol(ScenarioWindow scenarioWindow, Column column);
	
	public void validateTableTransactionKeyCol(Table table, Column column);
	
	Map<String, Object> numberDistinctValuesForColumn(ScenarioWindow scenarioWindow, String targetCol);
	
	long numberDistinctValuesForColumnOnTable(Table table, String targetCol);
	
	void promoteWindow(ScenarioWindow window);

	HashMap<String, Object> promoteWindowSimulationTable(Deployment deployment, Table table, String tableName);

	int getLASRClientTimeoutValueLimit();

	LASRTableInfo appendTables(Table table, List<Table> otherTables);

	public Table createWinSimRulesTmpTable(Table table);

	public void addWinSimRulesToTmpTable(Table table, List<HashMap<String, Object>> ruleData);

	public void addComputedColumnToLASRTable(Column targetColumn, Table table);

	public void removeTable(Table table);
	
	Table runScenarios(ScenarioWindow window, Table inputTable, int portfolioSize);
	
	Table runScenarios(ScenarioWindow scenarioWindow, Table inputTable, int portfolioSize, boolean upload);

	void removeTables(List<Table> tables);

	void removeTableIfExists(Table outputTable);

	/**
	 * Bean name for looking up the implementation by name.
	 */
	public static final String BEAN_NAME = "lasrService";

	/**
	 * Shared string constants used as column names or result-map keys. A caller reading a returned
	 * map must use the same literal key.
	 */
	public static final String CLUSTER_COL_NAME = "_ClusterID_";
	public static final String COUNT_EQ_1_COL_NAME = "__VSD_COUNT_EQ1__";
	public static final String UNIQUE_COMBO_TREE_KEY="uniqueComboTree";
	public static final String UNIQUE_COMBO_REQ_VAR_LIST_KEY="uniqueComboReqVarList";
	public static final String UNIQUE_COMBO_PATTERN_KEY="pattern";
	public static final String UNIQUE_COMBO_OBS_CONDS_KEY="obsoleteConds";
	public static final String OUTPUT_TABLE="outputTable";
	public static final String NUMBER_DISTINCT_VALUES="numberDistinctValues";
	public static final String TOTAL_VALUE_COUNT="totalValueCount";
	public static final String UNIQUE_VALUES="uniqueValues";
	/**
	 * Integer defaults; no unit is stated for either.
	 */
	public static final int DISTINCT_VALUE_LIMIT_DEFAULT = 500;
	public static final int LASR_CLIENT_TIMEOUT_VALUE_LIMIT_DEFAULT = 5;
}
