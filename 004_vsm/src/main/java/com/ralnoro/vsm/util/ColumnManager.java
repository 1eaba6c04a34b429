package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioWindow;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides information about the columns on a window.
 */
public class ColumnManager {

  private Map<String, OutputColumn> uniquePerPartitionCols = new HashMap<>();
  private List<ColumnGroup> columnGroupList = new ArrayList<ColumnGroup>();
  private List<String> allDerivedColNames = new ArrayList<>();
  private List<SymbolColumn> allDerivedCols = new ArrayList<>();
  private List<String> partitionKeyColNames = new ArrayList<>();
  private List<Column> partitionKeyCols = new ArrayList<>();
  private Set<SymbolColumn> computedCols = new TreeSet<>(new GenericComparator("getExecutionOrder", "getName", false));
  private Set<String> actionColNames = new HashSet<>();
  private Set<String> ruleColNames = new HashSet<>();
  private Set<Column> actionCols = new HashSet<>();
  private Set<Column> ruleCols = new HashSet<>();
  private List<Column> unusedActionCols = new ArrayList<>();

  private ScenarioWindow window;
  private int maxLookBackPeriod = 1;

  private boolean dateOrientation;
  private int aggCount=0;


  /**
   * Constructs a new instance of ColumnManager for the specified window.
   * @param window
   * @param dateOrientation
   */
  public ColumnManager(ScenarioWindow window, boolean dateOrientation) {
    this.window = window;
    this.dateOrientation = dateOrientation;
    // Transformation windows skip partition keys, column groups and temp expressions, leaving
    // those lists empty; action and rule columns are built for every window type.
    if (!"TRANSFORMATION".equals(window.getType())) {
      setPartitionKeys();
      setColumnLists();
      initTempExpressions();
    }
    setActionColumns();
    setRuleColumns();
  }


  public Set<Column> getActionCols() {
    return actionCols;
  }

  public Set<String> getActionColNames() {
    return actionColNames;
  }

  public Set<Column> getRuleCols() {
    return ruleCols;
  }

  public Set<String> getRuleColNames() {
    return ruleColNames;
  }
  public List<Column> getUnusedActionCols() {
    return unusedActionCols;
  }


  public List<String> getPartitionKeyColNames() {
    return partitionKeyColNames;
  }

  public List<String> getAllDerivedColNames() {
    return allDerivedColNames;
  }

  public List<SymbolColumn> getAllDerivedCols() {
    return allDerivedCols;
  }

  public Set<SymbolColumn> getComputedCols() {
    return computedCols;
  }

  private boolean isPartitionKey(OutputColumn col){
    return partitionKeyColNames.contains(col.getName());
  }

  private boolean isAnchorSourceColumn(OutputColumn col) {
    boolean rc = false; // default
    Column aCol = window.getAnchorSourceColumn();
    if (aCol!=null) {
      rc = col.getName().equals(aCol.getName());
    }
    return rc;
  }

  public List<ColumnGroup> getColumnGroups() {
    return columnGroupList;
  }

  public void setColumnGroups(List<ColumnGroup> columnGroupList) {
    this.columnGroupList = columnGroupList;
  }

  private void setColumnLists() {
    Map<String, SymbolColumn> tempAllDerivedCols = new HashMap<>();
    Map<String, ColumnGroup> columnGroupMap = new HashMap<>();

    OutputColumn uppCol = null;
    SymbolColumn derivedCol = null;
    for (OutputColumn col : window.getOutputColumns()) {
      // Partition keys are never grouped, and the anchor source column is kept only on aggregation
      // windows.
      if (!isPartitionKey(col) && checkColumn(col)) {
        SymbolColumn sCol = null;
        if (col.isDerived()) {
          // Derived columns
          if (col.getExecutionOrder() == 1) {
            // Derived columns on the input layer
            if (col.getAggrFunction() != null && !"UPP".equalsIgnoreCase(col.getAggrFunction())) {
              // non-UPP columns are sorted into the column groups
              addToGroup(col, false, columnGroupMap, tempAllDerivedCols);
              // Only date-oriented input-layer aggregates raise the maximum, which starts at 1 and
              // later becomes the lookback of every UPP column.
              if (dateOrientation && col.getLookbackPeriod() != null && col.getLookbackPeriod() > maxLookBackPeriod) {
                // track highest time window for use with UPP columns
                maxLookBackPeriod = col.getLookbackPeriod();
              }
            } else {
              // A column already registered as derived under this name is not added to the UPP
              // candidates.
              derivedCol = tempAllDerivedCols.get(col.getName());
              if (derivedCol == null){
                // Add any derived UPP columns to a list.
                uniquePerPartitionCols.put(col.getName(), col);
              }
            }
          } else if (col.hasAggrFunction() && !"UPP".equalsIgnoreCase(col.getAggrFunction())||col.getExecutionOrder()<=1){
              continue;
          } else {
            // Computed columns above the input layer
            String symbol = "comp" + computedCols.size();
            sCol = new SymbolColumn(symbol, col);
            computedCols.add(sCol);
            allDerivedColNames.add(col.getName());
            tempAllDerivedCols.put(sCol.getName(), sCol);
            // Remove derived columns from the UPP column list if they're no longer valid.
            removeFromUPPList(col.getName());
          }
        } else if (col.getExecutionOrder() == 1) {
          // physical columns
          derivedCol = tempAllDerivedCols.get(col.getName());
          if (derivedCol == null){
            // Add any physical UPP columns to a list.
            uniquePerPartitionCols.put(col.getName(), col);
          }
        }
      }
    }

    // This section fills the "UPP" column groups with a Max, using the
    // highest lookback window period defined by any other column when date oriented.
    // Must be done after previous loop completes.
    List<OutputColumn> tempUPPList = new ArrayList<>(uniquePerPartitionCols.values());
    for (OutputColumn col: tempUPPList){
      col.setAggrFunction("MAX");
      if (dateOrientation && maxLookBackPeriod != 1 || col.getLookbackPeriod() == null){
        col.setLookbackPeriod(maxLookBackPeriod);
      }
      // UPP columns are grouped with an empty condition, so all of them with the same lookback
      // share one group, e.g. key "30_".
      addToGroup(col, true, columnGroupMap, tempAllDerivedCols);
    }
    // extract the columns groups into a list.
    Iterator it = columnGroupMap.entrySet().iterator();
    while (it.hasNext()){
      Map.Entry pairs = (Map.Entry)it.next();
      ColumnGroup columnGroup = (ColumnGroup) pairs.getValue();
      this.getColumnGroups().add(columnGroup);
      it.remove();
    }
    allDerivedCols = new ArrayList<>(tempAllDerivedCols.values());
  }

  private void removeFromUPPList(String columnName) {
    OutputColumn uppCol = uniquePerPartitionCols.get(columnName);
    if (uppCol != null) {
      uniquePerPartitionCols.remove(uppCol.getName());
    }
  }

  private boolean checkColumn(OutputColumn col){
    if (isAnchorSourceColumn(col)){
      return "AGGREGATION".equals(window.getType());
    } else {
      return true;
    }
  }
  /**
   * Generates and stores the temporary expressions for every column group.
   */
  private void initTempExpressions() {
    for (ColumnGroup group: columnGroupList) {
      group.generateTempExpressions();
    }
  }

  /**
   * Adds a derived column into the column group key.  This is done by assembling a
   * key from the lookback period and a string representation of the column condition,
   * or leaving the condition blank for unique per partition columns.
   * @param col - the OutputColumn added to a group
   * @param uniquePerPartition - whether the column is a unique per partition column
   * @param columnGroupMap - a map of Columns Groups to add to
   * @param tempAllDerivedCols - a map of Output Columns to add to
   */
  private void addToGroup(OutputColumn col, boolean uniquePerPartition, Map<String, ColumnGroup> columnGroupMap, Map<String, SymbolColumn> tempAllDerivedCols) {
    String conditionText = "";
    if (!uniquePerPartition){
      conditionText = col.getConditionText();
    }
    // A column without a lookback period is grouped as lookback 0.
    int lookback = (col.getLookbackPeriod() != null) ? col.getLookbackPeriod() : 0;
    // The key joins lookback and condition text, e.g. 7 and "(x > 1)" give "7_(x > 1)"; columns
    // with equal keys share one group.
    String key = lookback + "_" + conditionText;
    ColumnGroup colGroup = columnGroupMap.get(key);
    if (colGroup == null) {
      colGroup = new ColumnGroup();
      colGroup.setLookbackPeriod(lookback);
      colGroup.setCondition(conditionText);
      columnGroupMap.put(key, colGroup);
    }
    SymbolColumn sCol = colGroup.add(col, aggCount); // returns an SC with SAS symbol
    aggCount++;
    allDerivedColNames.add(col.getName());
    tempAllDerivedCols.put(sCol.getName(), sCol);

    // Remove derived columns from the UPP column list.
    removeFromUPPList(col.getName());
  }

  private void setActionColumns() {
    Set<String> usedColumns = new HashSet<>();
    for (OutputColumn col : window.getOutputColumns()) {
      usedColumns.add(col.getName());
    }

    // Construct a new Column object for every output table column
    // used by at least one action.
    for (Scenario scenario : window.getScenarios()) {
      for (Rule event : scenario.getEvents()) {
        for (Action action : event.getActions()) {
          Column lhsColumn = action.getLhsColumn();
          if (lhsColumn != null) {
            String actionColName = lhsColumn.getName();
            if (StringUtils.isNotBlank(actionColName)) {
              usedColumns.add(actionColName);
              actionColNames.add(actionColName);

              Column column = new Column();
              column.setColumnFormat(lhsColumn.getColumnFormat());
              column.setDataLength(lhsColumn.getDataLength());
              column.setDataType(lhsColumn.getDataType());
              column.setLabel(lhsColumn.getLabel());
              column.setName(actionColName);
              column.setNullsAllowed(lhsColumn.isNullsAllowed());
              column.setEditControlType(lhsColumn.getEditControlType());
              stripCommasFromNumericActions(action, column);
              actionCols.add(column);
            }
          }
        }
      }
    }

    if (window.getOutputTable() != null) {
      for (Column col : window.getOutputTable().getColumns()) {
        if (isActionColumn(col)) {
          // Matching is case-insensitive against output columns and action targets, so differing
          // case still counts as used.
          if (isUnusedActionCol(usedColumns, col.getName())) {
            unusedActionCols.add(col);
          }
        }
      }
    }
  }

  // Tests whether the column has an edit control.
  private boolean isActionColumn(Column column) {
    return column != null && column.getEditControlType() != null;
  }


  private boolean isUnusedActionCol(Set<String> usedColumns, String colName) {
    for (String usedColName : usedColumns) {
      if (usedColName.equalsIgnoreCase(colName)) {
        return false;
      }
    }
    return true;
  }
  
  private void setRuleColumns() {
    Set<String> usedColumns = new HashSet<>();
    for (OutputColumn col : window.getOutputColumns()) {
      usedColumns.add(col.getName());
    }

    for (Scenario scenario : window.getScenarios()) {
      for (Rule event : scenario.getEvents()) {
        // One numeric rule flag column per event, named from the event id; the non-blank check
        // always passes because of the fixed prefix.
        String colName = "VSD_RULE_" + event.getId();
        if (StringUtils.isNotBlank(colName)) {
          usedColumns.add(colName);
          ruleColNames.add(colName);

          Column column = new Column();
          column.setColumnFormat("BEST32.");
          column.setDataLength(8);
          column.setDataType(DataType.NUMERIC);
          column.setLabel(colName);
          column.setName(colName);
          column.setNullsAllowed(false);
          ruleCols.add(column);
        }
      }
    }
  }

  private void stripCommasFromNumericActions(Action action, Column column) {
    if (column.getDataType() == DataType.NUMERIC && action.getActionText() != null) {
      String actionText = action.getActionText();

      // Do not strip commas if the numeric action is not a number literal or could not be parsed correctly.
      // Parses with a fixed-locale format; text without a leading number, or that is not wholly a
      // number, is left untouched.
      ParsePosition pos = new ParsePosition(0);
      NumberFormat.getInstance(Locale.ROOT).parseObject(actionText, pos);
      if (pos.getIndex() == 0 || !StringUtils.isBlank(actionText.substring(pos.getIndex()))) {
        return;
      }

      // Removes every comma, e.g. "1,000" becomes "1000".
      if (actionText.contains(",")) {
        action.setActionText(actionText.replace(",", ""));
      }
    }
  }

  /**
   * Sets the partition key columns
   */
  private void setPartitionKeys() {
    List<Column> partitionCols = window.getPartitionKeyColumns();
    if (!Util.isNullOrEmpty(partitionCols)) {
      for (Column col : partitionCols) {
        partitionKeyColNames.add(col.getName());
        partitionKeyCols.add(col);
      }
    }
  }


  private Column getFirstPartitionKey() {
    Column firstPartitionKey = null;
    if (partitionKeyCols.size()>0) {
      firstPartitionKey = partitionKeyCols.get(0);
    }
    return firstPartitionKey;
  }


  public List<Column> getPartitionKeyCols() {
    return partitionKeyCols;
  }


  public void setPartitionKeyCols(List<Column> partitionKeyCols) {
    this.partitionKeyCols = partitionKeyCols;
  }

}
