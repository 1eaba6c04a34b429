package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Helper class that manages the columns related to a window. This object builds
 * a detailed map of columns on initialization and has methods to quickly
 * retrieve those columns during code generation.
 * 
 */
public class ColumnManager
{

	// Aggregation columns are grouped by lookback and condition for efficiency.
	// Non-aggregated first-pass columns are added with the MAX operator so that they are unique per partition.

	// Columns that must be unique per partition; they are aggregated with MAX.
	List<OutputColumn> uniquePerPartitionCols = new ArrayList<OutputColumn>();
	
	/**
	 * A set of column groups that contain lookback and condition grouped
	 * aggregate functions. Each function in the same column group shares the
	 * same lookback and condition in its filter.
	 */
	private List<ColumnGroup> columnGroupList = new ArrayList<ColumnGroup>();

	/**
	 * A list of names referring to all columns that might be used in output
	 * tables. Since aggregate columns are broken into groups for efficiency,
	 * this list describes all the columns propagated to output tables.
	 */
	private List<String> allDerivedColNames = new ArrayList<String>();

	/**
	 * A list of symbol columns corresponding to the same columns listed in
	 * allDerivedColNames. Maintaining this list makes it easy to determine which
	 * symbol belongs to each column.
	 */
	private List<SymbolColumn> allDerivedCols = new ArrayList<SymbolColumn>();

	/** The names of the partition key columns and the columns themselves */
	private List<String> partitionKeyColNames = new ArrayList<String>();
	private List<Column> partitionKeyCols = new ArrayList<Column>();
	
	/** Computed columns that only need conversion to SAS arithmetic notation */
	private List<SymbolColumn> computedCols = new ArrayList<SymbolColumn>();
	
	/** Names of the action columns and copies of the action columns */
	private Set<String> actionColNames = new HashSet<String>(); 
	private Set<Column> actionCols = new HashSet<Column>();
	private List<Column> unusedActionCols = new ArrayList<Column>();

	private ScenarioWindow window;

	/**
	 * The maximum lookback period of the aggregated columns, applied to the
	 * unique-per-partition columns
	 */
	private int maxLookBackPeriod;

	private boolean dateOrientation;
	
	/** Aggregation counter used in symbol column assignments */
	private int aggCount = 0;

	/** Builds the column lists for the given window */
	public ColumnManager(ScenarioWindow window, boolean dateOrientation)
	{
		this.window = window;
		this.dateOrientation = dateOrientation;

		// only create columns if the window is not TRANSFORMATION
		if (!"TRANSFORMATION".equals(window.getType()))
		{
			// setColumnLists skips partition key columns, so the key names must already be known
			// here.
			setPartitionKeys(); // must come first because 'setColumnLists' uses 'isPartitionKey'
			setColumnLists();
			// Runs after setColumnLists because only then is columnGroupList filled.
			initTempExpressions();
		}

		// Runs for TRANSFORMATION windows too, so action columns exist even when no column lists
		// are built.
		setActionColumns();
	}

	public Set<Column> getActionCols()
	{
		return actionCols;
	}

	public Set<String> getActionColNames()
	{
		return actionColNames;
	}
	
	public List<Column> getUnusedActionCols()
	{
		return unusedActionCols;
	}
	
	/** Return the names of the partition key columns */
	public List<String> getPartitionKeyColNames()
	{
		return partitionKeyColNames;
	}	

	
	
	/** 
	 * Returns a list of all derived columns including aggregate columns
	 * Never add additional columns to this list.
	 */
	public List<String> getAllDerivedColNames()
	{
		return allDerivedColNames;
	}

	/**
	 * Returns a list of all derived symbol columns including aggregate symbol
	 * Column references where symbol column is the computed expression and 
	 * the column is the entity that will be persisted to the output table.
	 */
	public List<SymbolColumn> getAllDerivedCols()
	{
		return allDerivedCols;
	}

	/** Returns non aggregation, computed columns that need conversion only */
	public List<SymbolColumn> getComputedCols()
	{
		return computedCols;
	}

	/**
	 * Determine if a output column is a partition key column that has already
	 * been accounted for.
	 * 
	 * @param col a {@link OutputColumn} object
	 * @return true if the {@link OutputColumn} object is a partition key column
	 */
	private boolean isPartitionKey(OutputColumn col)
	{
		return partitionKeyColNames.contains(col.getName());
	}

	/**
	 * Determine if a output column accounts for the anchor column.
	 * 
	 * @param col a {@link OutputColumn} object
	 * @return true if the {@link OutputColumn} is an anchor source column
	 */
	private boolean isAnchorSourceColumn(OutputColumn col)
	{
		boolean rc = false;
		Column aCol = window.getAnchorSourceColumn();
		if (aCol != null)
		{
			rc = col.getName().equals(aCol.getName());
		}
		return rc;
	}

	/** Return the refined column mapping by lookback period */
	public List<ColumnGroup> getColumnGroups()
	{
		return this.columnGroupList;
	}

	/** Set column groups */
	public void setColumnGroups(List<ColumnGroup> columnGroupList)
	{
		this.columnGroupList = columnGroupList;
	}

	/** Set column lists */
	private void setColumnLists()
	{
		Map<String, ColumnGroup> columnGroupMap = new HashMap<String, ColumnGroup>();
		
		for (OutputColumn col : window.getOutputColumns())
		{
			if (isPartitionKey(col))
			{
				// handle partition key column separately
			}
			else if (checkColumn(col))
			{
				SymbolColumn sCol = null;
				String symbol;

				if(col.isDerived()) {
					
					// Derived columns of the first execution pass
					if(col.getExecutionOrder() == 1) {
						
						// Columns with an aggregate function are grouped
						if (col.getAggrFunction() != null) {
							
							addToGroup(col, false, columnGroupMap);
	
							// track the max lookback period
							if (dateOrientation && (col.getLookbackPeriod() != null) && (col.getLookbackPeriod() > maxLookBackPeriod))
							{
								maxLookBackPeriod = col.getLookbackPeriod();
							}
						} else {
							// Collected now but grouped only after this loop, when
							// maxLookBackPeriod is final.
							uniquePerPartitionCols.add(col);
						}						
						
					} else {
						// later computed columns without aggregation only need conversion
						if (!col.hasAggrFunction() && col.getExecutionOrder() > 1)
						{
							// Numbering follows the list size, giving comp0, comp1 and so on, so
							// each symbol is unique within this manager.
							symbol = "comp" + computedCols.size();
							sCol = new SymbolColumn(symbol, col);
							computedCols.add(sCol);
							
							allDerivedColNames.add(col.getName());
							allDerivedCols.add(sCol);
						} 	
					}
				} else {
				
					// Non-Derived columns also need per-by-group reference variables included
					if(col.getExecutionOrder() == 1) {
						// Non-derived columns with an execution order other than 1 are left out of
						// every list.
						uniquePerPartitionCols.add(col);
					}
					
				}
			}
		}

		// Add unique per partition columns with MAX operator to make sure they are per partition
		for(OutputColumn col : this.uniquePerPartitionCols) {
			// This changes the caller's OutputColumn in place, overwriting any aggregate function
			// it had.
			col.setAggrFunction("MAX");
			if (dateOrientation && maxLookBackPeriod != 0)
			{
				// For example, with aggregate lookbacks of 7 and 30 days every
				// unique-per-partition column gets 30, so they share one group key.
				col.setLookbackPeriod(maxLookBackPeriod);
			}
			addToGroup(col, true, columnGroupMap);
		}
		
		// HashMap order is not defined, so the order of columnGroupList can differ from the order
		// of the output columns.
		Iterator it = columnGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			ColumnGroup columnGroup = (ColumnGroup)pairs.getValue();
			getColumnGroups().add(columnGroup);
			it.remove(); // avoids a ConcurrentModificationException
		}
	
	}
		
	private boolean checkColumn(OutputColumn col) {
	
		// The anchor source column is dropped unless the window type is AGGREGATION; all other
		// columns pass.
		if (isAnchorSourceColumn(col))
		{
			// keep the anchor source column only in windows based on aggregation results
			return "AGGREGATION".equals(window.getType());
		}
		return true;
	}
	
	/** Initialize temporary expressions per column groups */
	private void initTempExpressions()
	{

		for (ColumnGroup group : this.columnGroupList)
		{
			group.generateTempExpressions();
		}

	}

	/**
	 * Add the currently processing output column to a column group. Matches a
	 * group if the lookback period and condition combination is the same.
	 * 
	 * @param col
	 *            The {@link OutputColumn} object to add to the group
	 * @param uniquePerPartition
	 *            true to ignore the column's condition
	 * @param columnGroupMap
	 *            The groups keyed by lookback period and condition
	 */
	private void addToGroup(OutputColumn col, boolean uniquePerPartition, Map<String, ColumnGroup> columnGroupMap)
	{
		SymbolColumn sCol;
		// Unique-per-partition columns use an empty condition, so only their lookback decides the
		// group.
		String conditionText = "";
		
		if(!uniquePerPartition) {
			conditionText = col.getConditionText();
		}
		
		// create a new column group when lookback and
		// filter condition are different
		int lookback = (col.getLookbackPeriod() != null) ? col.getLookbackPeriod() : 0;
		// For example, lookback 7 with condition "x>0" gives key "7_x>0", and a
		// unique-per-partition column with lookback 30 gives "30_".
		String key = lookback + "_" + conditionText;
		ColumnGroup colGroup = columnGroupMap.get(key);
		if (colGroup == null) {
			colGroup = new ColumnGroup();
			colGroup.setLookbackPeriod(lookback);
			colGroup.setCondition(conditionText);
			columnGroupMap.put(key,colGroup);
		}
		
		sCol = colGroup.add(col, this.aggCount);
		// Incremented once per added column across all groups, so agg symbols are unique within
		// this manager.
		this.aggCount++;

		allDerivedColNames.add(col.getName());
		allDerivedCols.add(sCol);
	}

	/**
	 * Add all Action Columns to a list. It also adds the output table columns
	 * that are used neither as output column nor as action column.
	 */
	private void setActionColumns()
	{

		Set<String> usedColumns = new HashSet<String>();

		for (OutputColumn col : window.getOutputColumns())
		{
			usedColumns.add(col.getName());
		}

		for (Scenario scenario : window.getScenarios())
		{
			for (Rule event : scenario.getEvents())
			{
				for (Action action : event.getActions())
				{
					Column lhsColumn = action.getLhsColumn();

					if (lhsColumn != null)
					{
						String actionColName = lhsColumn.getName();

						if (StringUtils.isNotBlank(actionColName))
						{
							usedColumns.add(actionColName);
							actionColNames.add(actionColName);

							// A new Column copies only some attributes of the LHS column; the
							// window's own column is left unchanged.
							Column column = new Column();
							column.setColumnFormat(lhsColumn.getColumnFormat());
							column.setDataLength(lhsColumn.getDataLength());
							column.setDataType(lhsColumn.getDataType());
							column.setLabel(lhsColumn.getLabel());
							column.setName(actionColName);
							column.setNullsAllowed(lhsColumn.isNullsAllowed());

							// Remove commas from numeric action text
							if(column.getDataType()==DataType.NUMERIC){
								String actionText = action.getActionText();

								// A null action text on a numeric column throws
								// NullPointerException here.
								if(actionText.contains(",")){
									action.setActionText(actionText.replace(",", ""));
								}
							}

							// Column is stored in a HashSet, so duplicate LHS names are removed
							// only if Column's equals treats them as equal.
							actionCols.add(column);
						}
					}
				}
			}
		}

		if (window.getOutputTable() != null)
		{
			for (Column col : window.getOutputTable().getColumns())
			{
				// Output table columns named neither by an output column nor by an action LHS
				// column end up here.
				if (!usedColumns.contains(col.getName()))
				{
					unusedActionCols.add(col);
				}
			}
		}
	}

	/**
	 * Store the partition key columns of the window and their names.
	 */
	private void setPartitionKeys()
	{
		List<Column> partitionCols = window.getPartitionKeyColumns();

		// A null or empty key list leaves both partition key lists empty.
		if (!Util.isNullOrEmpty(partitionCols))
		{
			for (Column col : partitionCols)
			{
				partitionKeyColNames.add(col.getName());
				partitionKeyCols.add(col);
			}
		}
	}

	/** Return the first partition key if it exists */
	private Column getFirstPartitionKey()
	{
		Column firstPartitionKey = null;
		if (partitionKeyCols.size() > 0)
		{
			firstPartitionKey = partitionKeyCols.get(0);
		}
		return firstPartitionKey;
	}

	/** Return the list of partition key columns */
	public List<Column> getPartitionKeyCols()
	{
		return partitionKeyCols;
	}
	
	/** Set the list of partition key columns*/
	public void setPartitionKeyCols(List<Column> partitionKeyCols)
	{
		this.partitionKeyCols = partitionKeyCols;
	}
	
}
