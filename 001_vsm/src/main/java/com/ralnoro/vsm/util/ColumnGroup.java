package com.ralnoro.vsm.util;

import com.ralnoro.vsm.codegen.CodeGenUtil;
import com.ralnoro.vsm.domain.OutputColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A wrapper object to store the aggregate functions that share a lookback
 * period and condition combination.
 * 
 */
public class ColumnGroup {

	/** The aggregation expressions to be used to calculate variables in this group */
	private List<SymbolColumn> columnList = new ArrayList<SymbolColumn>();
	
	/** The symbol column names for this group */
	private List<String> columnNameList = new ArrayList<String>();

	/** Lookback period shared by the columns of this group */
	private int lookbackPeriod;

	/** Filter condition used in the aggregate function */
	private String condition;
	
	/** The temporary and dummy columns to be generated */
	private String tempExpressions;

	/**
	 * Add an aggregate function and column to this group by assigning it a
	 * symbol that is used later when generating SAS expressions:
	 * <ol>
	 * <li>symbol = "agg" + aggCount</li>
	 * </ol>
	 * 
	 * @param col The column to add to this group
	 * @param aggCount The number used in the symbol for the column
	 * @return the assigned symbol column
	 */
	public SymbolColumn add(OutputColumn col, int aggCount)
	{
		// Symbols are unique only if callers pass a distinct aggCount on every call; ColumnManager
		// increments its counter after each add.
		String symbol = "agg" + aggCount;
		SymbolColumn sCol = new SymbolColumn(symbol, col);
		this.columnList.add(sCol);
		// Kept parallel to columnList, in insertion order, so names stay in add order even after
		// columnList is sorted.
		this.columnNameList.add(symbol);
		return sCol;
	}

	public List<SymbolColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<SymbolColumn> columnList) {
		this.columnList = columnList;
	}

	public List<String> getColumnNameList() {
		return columnNameList;
	}

	public void setColumnNameList(List<String> columnNameList) {
		this.columnNameList = columnNameList;
	}

	public int getLookbackPeriod() {
		return lookbackPeriod;
	}

	public void setLookbackPeriod(int lookbackPeriod) {
		this.lookbackPeriod = lookbackPeriod;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	public void generateTempExpressions() {

		// An empty group keeps tempExpressions null and runs no template.
		if(this.columnList.size() > 0) {
			// Sort the columns
			Collections.sort(this.columnList, SymbolColumn.SymbolColumnLookbackPeriodComparator);
			// The template reads the sorted columns under the key "symCols", so the sort must
			// happen before this map is built.
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("symCols", this.columnList);
			setTempExpressions(CodeGenUtil.getTemplate("createTempExpressionsSimple", params));
		}
		
	}

	public String getTempExpressions() {
		return tempExpressions;
	}

	public void setTempExpressions(String tempExpressions) {
		this.tempExpressions = tempExpressions;
	}
}
