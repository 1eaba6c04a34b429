package com.ralnoro.vsm.util;

import com.ralnoro.vsm.codegen.CodeGenUtil;
import com.ralnoro.vsm.domain.OutputColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a list of VSM window columns that have the same lookback period and
 * similar conditions.
 */
public class ColumnGroup {

  private List<SymbolColumn> columnList = new ArrayList<>();
  private List<String> columnNameList = new ArrayList<>();

  private int lookbackPeriod;
  private String condition;

  private String tempExpressions;
  private String windowCondition;

  /**
   * Boxed Boolean starting at false; the setter accepts null, so callers unboxing it should not
   * assume a value.
   */
  private Boolean symbolsHasFirstOrLast = false;


  /**
   * Add a SAS symbol (agg<num>) for the column.
   * @param col
   * @param aggCount
   */
  public SymbolColumn add(OutputColumn col, int aggCount) {
    // Symbols come from a counter owned by the caller, so names stay unique across all groups only
    // if that counter is shared and incremented after each call.
    String symbol = "agg" + aggCount;
    SymbolColumn sCol = new SymbolColumn(symbol, col);
    columnList.add(sCol);
    columnNameList.add(symbol);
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

  /**
   * This is the condition text that defines this column
   * group.
   * @param condition
   */
  public void setCondition(String condition) {
    this.condition = condition;
  }

  /**
   * Generate and store the temporary expressions for
   * every SAS symbol defined by every column in the group.
   */
  public void generateTempExpressions() {
    // An empty group gets no template call and tempExpressions stays null.
    if (columnList.size()>0) {
      // Sorts the shared list in place by lookback period before templating, so the order seen
      // through getColumnList changes after this call.
      Collections.sort(columnList, SymbolColumn.SymbolColumnLookbackPeriodComparator);
      Map<String, Object> params = new HashMap<>();
      params.put("symCols", columnList);
      this.setTempExpressions(CodeGenUtil.getTemplate("createTempExpressionsSimple", params));
    }
  }

  public String getTempExpressions() {
    return tempExpressions;
  }

  public void setTempExpressions(String tempExpressions) {
    this.tempExpressions = tempExpressions;
  }

  public String getWindowCondition() {
    return windowCondition;
  }

  public void setWindowCondition(String windowCondition) {
    this.windowCondition = windowCondition;
  }


  public Boolean getSymbolsHasFirstOrLast() {
    return symbolsHasFirstOrLast;
  }


  public void setSymbolsHasFirstOrLast(Boolean symbolHasFirstOrLast) {
    this.symbolsHasFirstOrLast = symbolHasFirstOrLast;
  }
}
