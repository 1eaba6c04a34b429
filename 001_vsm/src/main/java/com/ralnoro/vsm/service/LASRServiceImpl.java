package com.ralnoro.vsm.service;

import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRAddComputedColumnOptions;
import com.ralnoro.lasr.LASRBoxPlotOptions;
import com.ralnoro.lasr.LASRDecisionTreeOptions;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.LASRFrequencyOptions;
import com.ralnoro.lasr.LASRHistoGramOptions;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.LASRTopKOptions;
import com.ralnoro.lasr.messages.LASRBoxPlotInfo;
import com.ralnoro.lasr.messages.LASRClassInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRHistoGramInfo;
import com.ralnoro.lasr.messages.LASRResultSetIterator;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.lasr.messages.LASRTopKInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.lasr.messages.TKTab;
import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.codegen.CodeGenUtil;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.UniqueComboTreeNode;
import com.ralnoro.vsm.domain.simulation.SimulationResult;
import com.ralnoro.vsm.dto.ConditionRecordCount;
import com.ralnoro.vsm.dto.TreeNode;
import com.ralnoro.vsm.lasr.LASRClientOperations;
import com.ralnoro.vsm.lasr.LASRClientThreadLocal;
import com.ralnoro.vsm.lasr.LASRRuntimeException;
import com.ralnoro.vsm.lasr.LASRWindowTableThreadLocal;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DateUtils;
import com.ralnoro.vsm.util.DecisionTreeProcessor;
import com.ralnoro.vsm.util.MathUtils;
import com.ralnoro.vsm.util.UniqueCombosTreeBuilder;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import com.ralnoro.vsm.util.WindowGenerator;
import com.ralnoro.vsm.util.WindowInputUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class LASRServiceImpl implements LASRService {

  private static final Logger log = LoggerFactory.getLogger(LASRServiceImpl.class);

  public static final boolean SIMULATION_MODE_ON = true;
  public static final boolean SIMULATION_MODE_OFF = false;
  public static final boolean NEED_TO_BUILD_INPUT_TABLE_ON = true;
  public static final boolean NEED_TO_BUILD_INPUT_TABLE_OFF = false;

  public static double BIN_PCT_SKEW_CUTOFF = .8;
  public static String LOWER_OUTLIER_BIN_CNT_NM = "__VSD_LOWER_OLB__";
  public static String UPPER_OUTLIER_BIN_CNT_NM = "__VSD_UPPER_OLB__";
  /**
   * Maximum number of top values kept for each column by the TopK path of getDistributions.
   */
  public static int TOP_BOTTOM_LIMIT = 10;
  public static String GRAPH_OTHER_CATEGORY = "__SASVSD_OTHER";

  private List<String> countEq1VarList = new ArrayList<String>();
  private Map<String, Operator> operatorMap = new HashMap<String, Operator>();

  private TableService tableService;

  private ScenarioService scenarioService;

  public LASRServiceImpl() {
    // This name matches the constant column that getWindowColumnValueCombos computes and
    // summarizes.
    countEq1VarList.add("__VSD_COUNT_EQ1__");
  }

  @Autowired
  public void setTableService(TableService tableService) {
    this.tableService = tableService;
  }

  @Autowired
  public void setScenarioService(ScenarioService scenarioService) {
    this.scenarioService = scenarioService;
  }

  @PostConstruct
  public void initializeOperators() {
    setOperators(scenarioService.getOperators());
  }

  /**
   * If two operators have the same name, the later one replaces the earlier one in the map.
   */
  public void setOperators(List<Operator> operators) {
    for (Operator operator : operators) {
      operatorMap.put(operator.getName(), operator);
    }
  }

  @Override
  public Map<String, Object> getUniqueCombinations(List<Column> columns) {
    return null;
  }

  /**
   * Returns up to limit values of colName with the highest counts, plus totalValueCount. A limit
   * of 0 means 500. The table and the column must be non-null.
   */
  @Override
  public Map<String, Object> getUniqueValues(Table table, String colName, int limit, String whereClause) {

    if (table == null) {
      throw new IllegalArgumentException("Must pass a table to getUniqueValues");
    }
    if (colName == null) {
      throw new IllegalArgumentException("Must pass a column to getUniqueValues");
    }
    if (limit == 0) {
      limit = 500;
    }

    LASRClientOperations lasrClient = getLASRClient(table);
    if (lasrClient == null) {
      String msg = "ERROR:  Unable to retrieve connection to LASR server!";
      log.error(msg);
      throw new ServiceException(msg);
    }

    List<Object> valueList = new ArrayList<Object>();
    Map<String, Object> out = new HashMap<String, Object>();
    double totalValueCount = 0;

    // Use Top K call to get the K values with highest counts for a given column
    // Do in order to account for situations where over half of the values are being truncated at
    // the limit imposed; otherwise, other displays for distinct values are misleading.
    LASRTopKOptions opts = new LASRTopKOptions();
    opts.setVarNames(new String[] { colName });
    opts.setK1(limit);
    opts.setK2(0);
    opts.setOrder(0);
    opts.setWhereClause(whereClause);
    LASRTopKInfo[] topKOuts =
        lasrClient.getTopK(table, opts);

    List<Map<String, Object>> topRes = null;
    Map<String, Object> otherRes = null;
    String srcNames[] = { colName };
    String tgtNames[] = { "value" };
    String countSrcNames[] = { "N" };

    // Only the first TopK result is read. Its TOPK table holds the values. The other table's N
    // column supplies the total, which is read as a Double.
    for (TKTab tab : topKOuts[0].getTables()) {
      if (tab.getName().equals("TOPK")) {
        topRes = getTabRows(tab,
            Arrays.asList(srcNames), Arrays.asList(tgtNames), false);
      }
      else {
        otherRes = getTabRows(tab,
            Arrays.asList(countSrcNames), Arrays.asList(tgtNames), false).get(0);
      }
    }

    if (topRes != null) {
      for (Map<String, Object> res : topRes) {
        valueList.add(res.get("value"));
      }
      out.put("uniqueValues", valueList);
      totalValueCount = (Double) otherRes.get("value");
      out.put("totalValueCount", totalValueCount);
    }
    else {
      // When there is no TOPK table, the values are null and the total is 0.
      out.put("uniqueValues", null);
      out.put("totalValueCount", 0);
    }
    return out;
  }

  @Override
  public Map<String, Object> getTableStats(Table table) {

    if (table == null) {
      return Collections.emptyMap();
    }

    LASRClientOperations lasrClient = getLASRClient(table);
    LASRTableInfo tableInfo = lasrClient.getTableInfo(table, new LASRActionOptions());
    Map<String, Object> result = new HashMap<String, Object>();
    result.put("nRecs", tableInfo.getNrecs());
    result.put("nVars", tableInfo.getNvars());
    result.put("partitionVarNamesAsList", tableInfo.getPartitionVarNamesAsList());
    result.put("creationTime", tableInfo.getCreationTime());
    return result;
  }

  @Override
  public List<Map<String, Object>> getHistogram(Table table, OutputColumn column) {

    if (table == null || column == null) {
      return Collections.emptyList();
    }

    LASRClientOperations lasrClient = getLASRClient(table);
    String columnName = column.getName();
    DataType dataType = column.getDataType();
    // A column with no bin count gets a single bin.
    Integer bins = column.getBinCount();
    if (bins == null) {
      bins = 1;
    }

    List<Map<String, Object>> histgramData = new ArrayList<Map<String, Object>>();
    if (dataType == DataType.NUMERIC) {
      LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
      histOpts.setVar(columnName);
      histOpts.setNbins(bins);
      histOpts.setBoundType(1);
      histOpts.setMidType(1);
      // Sets the lowest bit of flags2 and keeps any other bits that are already set.
      histOpts.setFlags2(histOpts.getFlags2() | 1);
      LASRHistoGramInfo[] histInfo = lasrClient.getHistoGram(table, histOpts);
      for (LASRHistoGramInfo lasrHistoGramInfo : histInfo) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("binMin", lasrHistoGramInfo.getBinMin());
        data.put("binMid", lasrHistoGramInfo.getBinMid());
        data.put("binMax", lasrHistoGramInfo.getBinMax());
        data.put("cnt", lasrHistoGramInfo.getCount());
        data.put("percent", lasrHistoGramInfo.getPercent());
        histgramData.add(data);
      }
    }
    else {
      LASRFrequencyOptions freqOpts = new LASRFrequencyOptions();
      freqOpts.setVarNames(new String[] { columnName });
      LASRClassInfo[] classInfo = lasrClient.getFrequency(table, freqOpts);
      // Character columns are counted per distinct value through a frequency call instead of a
      // histogram.
      for (LASRClassInfo lasrHistoGramInfo : classInfo) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("cnt", lasrHistoGramInfo.getActualResponseCount());
        data.put("name", lasrHistoGramInfo.getName());
        histgramData.add(data);
      }
    }
    return histgramData;
  }

  @Override
  public Map<String, List<Map<String, Object>>> getDistributions(Table table, List<OutputColumn> cols, int binBoundary) {
    // An empty set sends every numeric column to the histogram path.
    return getDistributions(table, cols, binBoundary, Collections.EMPTY_SET);
  }

  private Map<String, List<Map<String, Object>>> getDistributions(Table table, List<OutputColumn> cols, int binBoundary, Set<String> doTopXBinsSet) {

    Map<String, List<Map<String, Object>>> retData = new HashMap<String, List<Map<String, Object>>>();

    // Guard against the temp table not being available
    if (table == null) {
      String msg = "ERROR:  Temp table from runWindow not available!";
      log.error(msg);
      throw new ServiceException(msg);
    }

    LASRClientOperations lasrClient = getLASRClient(table);
    if (lasrClient == null) {
      String msg = "ERROR:  Unable to retrieve connection to LASR server!";
      log.error(msg);
      throw new ServiceException(msg);
    }

    for (int i = 0; i < cols.size(); i++) {
      OutputColumn col = cols.get(i);
      // Numeric columns get server-side histograms unless they are listed in doTopXBinsSet.
      // Character columns and the listed numeric columns use a TopK value count instead.
      if (col.getDataType() == DataType.NUMERIC && !doTopXBinsSet.contains(col.getName())) {

        LASRHistoGramOptions opts = new LASRHistoGramOptions();
        opts.setNbins(col.getBinCount());
        opts.setVar(col.getName()); // column name on table
        opts.setOutlierBin(1);
        opts.setNoEmptyBin(1);
        // With no bin boundary given, COMMA32.0 columns still round to 1. Every other case uses
        // binBoundary as the rounding factor, and that may be 0.
        if (binBoundary == 0 && col.getColumnFormat().equals("COMMA32.0")) {
          opts.setRoundingFactor(1);
        }
        else {
          opts.setRoundingFactor(binBoundary);
        }
        opts.setBoundType(1);
        opts.setMidType(1);
        opts.setFlags2(opts.getFlags2() | 1);

        LASRHistoGramInfo[] histOut = lasrClient.getHistoGram(table, opts);

        // Keep only bins that contain rows
        List<Map<String, Object>> bins = histOutToBins(Arrays.asList(histOut));

        // Since we are having the LASR server determine bin boundaries,
        // we can't count on histOut being sorted.
        // Sort list before returning it
        Collections.sort(bins, new Comparator<Map<String, Object>>() {

          @Override
          public int compare(Map<String, Object> m1, Map<String, Object> m2) {
            // Histogram bins always carry Double minValue entries, so this cast holds for this
            // branch.
            double min1 = (Double) m1.get("minValue");
            double min2 = (Double) m2.get("minValue");
            return Double.compare(min1, min2);
          }
        });

        // Round bin boundaries and collapse duplicate bins
        bins = roundAndCollapseBins(bins, false);
        retData.put(col.getName(), bins);
      }
      else {

        LASRTopKOptions opts = new LASRTopKOptions();
        opts.setVarNames(new String[] { col.getName() });
        // At most TOP_BOTTOM_LIMIT distinct values are kept per column. For character columns, the
        // remainder is reported as one "other" entry.
        opts.setK1(TOP_BOTTOM_LIMIT);
        opts.setK2(0);
        opts.setOrder(1);
        LASRTopKInfo[] topKOuts = lasrClient.getTopK(table, opts);

        // The empty source name matches no column after trimming. So only ScoreOther is copied,
        // under the name rowCount.
        String otherNames[] = { "", "ScoreOther" };
        String srcNames[] = { col.getName(), "Score" };
        String tgtNames[] = { "name", "rowCount" };
        List<Map<String, Object>> topVals = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> otherVals = new ArrayList<Map<String, Object>>();
        // Character counts become longs so getTotalFreqCount can cast them to Long. Numeric counts
        // stay Double because roundAndCollapseBins casts rowCount to Double.
        boolean doublesToLongs = col.getDataType().equals(DataType.CHARACTER);
        for (TKTab tab : topKOuts[0].getTables()) {
          if (tab.getName().equals("TOPK")) {
            topVals = getTabRows(tab,
                Arrays.asList(srcNames), Arrays.asList(tgtNames), doublesToLongs);
          }
          else if (col.getDataType().equals(DataType.CHARACTER)) {
            otherVals = getTabRows(tab,
                Arrays.asList(otherNames), Arrays.asList(tgtNames), doublesToLongs);
          }
        }

        // Need get the freq count totals of character data and add it to topVals
        if (col.getDataType().equals(DataType.CHARACTER)) {
          long otherCount = getTotalFreqCount(otherVals);
          // The "other" bucket is added only when some rows fell outside the top values.
          if (otherCount > 0) {
            Map<String, Object> otherEntry = new HashMap<String, Object>();
            otherEntry.put("name", GRAPH_OTHER_CATEGORY);
            otherEntry.put("rowCount", otherCount);
            topVals.add(otherEntry);
          }
        }

        // Need to fake up numeric entries here since we're not using a HISTOGRAM
        // call but TOPX instead
        if (col.getDataType().equals(DataType.NUMERIC)) {
          // For low cardinality discrete numeric columns, we need to return a
          // bins object that
          // contains minValue, midValue and maxValue fields in addition the rowCount
          // field.
          // Because bin processing code is generic that depends on the presence of those
          // fields.
          // The topX call will only provide rowCount and the bin name
          List<Map<String, Object>> numericBins = new ArrayList<Map<String, Object>>();
          // Each discrete value becomes a zero-width bin, so min, mid and max all hold the value
          // itself.
          for (Map<String, Object> charBin : topVals) {
            Map<String, Object> newBin = new HashMap<String, Object>();
            newBin.put("minValue", charBin.get("name"));
            newBin.put("midValue", charBin.get("name"));
            newBin.put("maxValue", charBin.get("name"));
            newBin.put("rowCount", charBin.get("rowCount"));
            numericBins.add(newBin);
          }

          Collections.sort(numericBins, new Comparator<Map<String, Object>>() {

            @Override
            public int compare(Map<String, Object> m1, Map<String, Object> m2) {

              // Setup to handle Double or Long objects
              Object min1Obj = m1.get("minValue");
              Object min2Obj = m2.get("minValue");
              // The branch is chosen by the type of the first map's value. Both maps are assumed
              // to hold the same type.
              if (min1Obj instanceof Double) {
                double min1 = (Double) min1Obj;
                double min2 = (Double) min2Obj;
                return min1 < min2 ? -1 : (min1 > min2 ? +1 : 0);
              }
              else {
                long min1 = (Long) min1Obj;
                long min2 = (Long) min2Obj;
                return (int) (min1 - min2);
              }
            }
          });

          // Round bin boundaries and collapse duplicate bins
          numericBins = roundAndCollapseBins(numericBins, true);
          retData.put(col.getName(), numericBins);
        }
        else {
          retData.put(col.getName(), topVals);
        }
      }
    }
    return retData;
  }

  @Override
  public Map<String, Map<String, Object>> getSummaryStatsAndDistributions(Table table, List<OutputColumn> cols, int binBoundary) {

    Map<String, Map<String, Object>> retObj = new HashMap<String, Map<String, Object>>();

    List<String> colNames = new ArrayList<String>();
    for (OutputColumn oc : cols) {
      if (oc.getDataType().equals(DataType.NUMERIC)) {
        colNames.add(oc.getName());
      }
    }

    // Perform Summary stats on colNames that contain the numeric columns here
    // Return a list of column names and their associated stats in the summary results
    // For columns that don't have summary results (Character columns) there are no stats
    Map<String, Map<String, Object>> statResults = Collections.emptyMap();
    if (colNames.size() > 0) {
      statResults = getSummaryStatistics(table, colNames);
    }

    Set<String> doTopXBinsSet = new HashSet<String>();
    for (int i = 0; i < cols.size(); i++) {
      OutputColumn oc = cols.get(i);
      if (oc.getDataType().equals(DataType.NUMERIC)) {
        Map<String, Object> statEntry = statResults.get(oc.getName());
        // The summary must contain an entry for every numeric column. A missing entry makes this
        // unboxing fail.
        double min = (Double) statEntry.get("min");
        double max = (Double) statEntry.get("max");
        double range = max - min;
        // Only min and max from the summary decide whether top-X values are
        // used instead of a histogram
        boolean doTopXBins = false;
        // Columns with a single value, or COMMA32.0 columns spanning at most 10, get exact value
        // counts. For example, min 1 and max 8 give a range of 7, so that column takes the top-X
        // path.
        if (min == max || (oc.getColumnFormat().equals("COMMA32.0") && range <= 10)) {
          doTopXBins = true;
        }
        if (doTopXBins) {
          doTopXBinsSet.add(oc.getName());
        }
      }
    }

    Map<String, List<Map<String, Object>>> binOuts = getDistributions(table, cols, binBoundary, doTopXBinsSet);

    // Combine the summary statistics results and histogram stats here and return
    for (String binVarName : binOuts.keySet()) {

      // Getting ready to put another array of objects in the summary results
      Map<String, Object> outEntry = new HashMap<String, Object>();

      // This map contains the summary stats
      Map<String, Object> statsEntry = statResults.get(binVarName);

      // This is the list of bins for the given columns
      List<Map<String, Object>> binEntry = binOuts.get(binVarName);

      // Put stats and bins together for this column
      outEntry.put("summaryStats", statsEntry);
      outEntry.put("bins", binEntry);
      retObj.put(binVarName, outEntry);
    }

    return retObj;
  }

  List<Map<String, Object>> histOutToBins(List<LASRHistoGramInfo> histOuts) {

    List<Map<String, Object>> bins = new ArrayList<Map<String, Object>>();
    for (LASRHistoGramInfo histInfo : histOuts) {
      // Only bins that contain rows become output entries.
      if (histInfo.getCount() > 0) {
        Map<String, Object> bin = new HashMap<String, Object>();
        bin.put("minValue", histInfo.getBinMin());
        bin.put("maxValue", histInfo.getBinMax());
        // The midpoint is min plus half the difference of max and min. For a bin from 10
        // to 20 this gives 15.
        bin.put("midValue", histInfo.getBinMin() + (histInfo.getBinMax() - histInfo.getBinMin()) / 2);
        bin.put("rowCount", histInfo.getCount());
        bins.add(bin);
      }
    }
    return bins;
  }

  /**
   * Rounds each bin's min and max to two places and merges bins that become the same after
   * rounding. Bins with a count of 0 or less are dropped. The rowCount, minValue and maxValue
   * values must be Doubles. If a bin's rounded min equals its rounded max and the column is not
   * low cardinality, its count is carried into the next bin that is kept. For example, [1.001,
   * 1.004] with 3 rows rounds to [1.0, 1.0], so its 3 rows are added to the next kept bin: a next
   * bin with 5 rows ends up with 8. A merged count is stored as a long rather than a Double.
   */
  List<Map<String, Object>> roundAndCollapseBins(List<Map<String, Object>> inBins, boolean lowCardinalityNumeric) {

    List<Map<String, Object>> outBins = new ArrayList<Map<String, Object>>();
    Double prevCount = 0d;
    Double prevMax = null;
    Map<String, Object> prevBin = null;
    boolean containEqualMinMax = false;
    for (Map<String, Object> currInBin : inBins) {
      Double currBinCount = (Double) currInBin.get("rowCount");
      Double currBinMin = (Double) currInBin.get("minValue");
      Double currBinMax = (Double) currInBin.get("maxValue");
      if (currBinCount > 0) {
        Map<String, Object> outBin = new HashMap<String, Object>();
        Double min = MathUtils.realRound(currBinMin, 2);
        Double max = MathUtils.realRound(currBinMax, 2);
        if (min.equals(max)) {
          containEqualMinMax = true;
        }
        outBin.put("minValue", min);
        outBin.put("maxValue", max);
        outBin.put("midValue", min + (max - min) / 2);
        outBin.put("rowCount", currBinCount);

        // If we are working with a numeric column that has low cardinality
        // values and we have the same min and max after rounding to 2 places
        // because of the range of numbers, then collapse bins after rounding
        if (min.equals(max) && !lowCardinalityNumeric) {
          prevCount += currBinCount;
          continue;
        }

        // If max from curr bin is equal to max from previous bin, then
        // We collapsed out the duplicate bin rounding and need to account
        // for the counts
        else if (max.equals(prevMax)) {
          Double prevRowCount = (Double) prevBin.get("rowCount");
          prevBin.put("rowCount", (prevRowCount + currBinCount));
          continue;
        }
        else {
          if (prevCount != 0) {
            outBin.put("rowCount", (long) (prevCount + currBinCount));
          }
          outBins.add(outBin);
          prevCount = 0d;
          prevBin = outBin;
          prevMax = max;
        }
      }
    }
    if (prevCount != 0 && prevBin != null) {
      double lastCount = ((Number) prevBin.get("rowCount")).doubleValue();
      prevBin.put("rowCount", (long) (lastCount + prevCount));
    }

    // After a collapse, each bin's max is moved to the next bin's min so the bins touch without
    // gaps. The last bin keeps its own max.
    if (containEqualMinMax && !lowCardinalityNumeric) {
      for (int i = 0; i < outBins.size() - 1; i++) {
        Double nextMin = (Double) outBins.get(i + 1).get("minValue");
        outBins.get(i).put("maxValue", nextMin);
      }
    }

    return outBins;
  }

  /**
   * Adds up the rowCount values, which must be Longs. A null list or null entries count as 0.
   */
  long getTotalFreqCount(List<Map<String, Object>> counts) {

    long totalCount = 0;
    if (counts != null) {
      for (Map<String, Object> count : counts) {
        Object rowCount = count.get("rowCount");
        if (rowCount != null) {
          totalCount += (Long) rowCount;
        }
      }
    }
    return totalCount;
  }

  /**
   * Copies the rows of a TopK-style table into maps. A column is copied only if its trimmed name
   * appears in srcColNames, and it is stored under the target name at the same index. Type 1 is
   * read as a double, or as a long when doublesToLongs is set. Type 2 is read as a string. Other
   * types are skipped, so a row map may be left empty. IOException is rethrown as
   * ServiceException.
   */
  List<Map<String, Object>> getTabRows(TKTab tab, List<String> srcColNames,
      List<String> tgtColNames, boolean doublesToLongs) throws ServiceException {

    List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();

    try {
      for (int i = 0; i < tab.getNrows(); i++) {

        Map<String, Object> row = new HashMap<String, Object>();
        for (int j = 0; j < tab.getOffsets().length; j++) {

          // Only copy columns whose name is in the source list, under the matching target name
          int nameIdx = srcColNames.indexOf(tab.getVarNames()[j].trim());
          if (nameIdx != -1) {

            String tgtName = tgtColNames.get(nameIdx);
            switch (tab.getTypes()[j]) {
            case 1:
              double dval = tab.getDoubleAt(i, j);
              if (doublesToLongs) {
                row.put(tgtName, new Double(dval).longValue());
              }
              else {
                row.put(tgtName, dval);
              }
              break;

            case 2:
              row.put(tgtName, tab.getStringAt(i, j));
              break;
            }
          }
        }

        retList.add(row);
      }

      return retList;
    } catch (IOException ioE) {
      throw new ServiceException(ioE);
    }
  }

  /**
   * Adjusts the bins passed in so that each bin's max value lies on the given
   * boundary, with the exception of the last bin. Min and max values are first
   * rounded to two decimal places, and afterwards each bin's min value is set to
   * the max value of the previous bin.
   */
  private boolean adjustBinBoundaries(List<Map<String, Object>> inBins, int boundary) {

    // First round min/max in all bins to 2 decimal places
    boolean binsAdjusted = false;
    for (int i = 0; i < inBins.size(); i++) {

      Map<String, Object> currBin = inBins.get(i);
      // Rounding to two places uses Math.round, so 3.14159 becomes 3.14 and 2.675 becomes 2.68 or
      // 2.67, depending on its binary value.
      currBin.put("minValue", Math.round(((Double) currBin.get("minValue")) * 100) / 100.0);
      currBin.put("maxValue", Math.round(((Double) currBin.get("maxValue")) * 100) / 100.0);
    }

    // Adjust bins so that max is on boundary with the exception
    // of the last bin
    if (boundary != 0) {
      for (int i = 0; i < inBins.size(); i++) {

        // Leave the last bin alone but adjust up boundary on all bins
        if (i < inBins.size() - 1) {

          Map<String, Object> currBin = inBins.get(i);
          double currMax = (Double) currBin.get("maxValue");
          double newMax = MathUtils.getNextHighestN(currMax, boundary);
          if (currMax != newMax) {
            currBin.put("maxValue", newMax);
            binsAdjusted = true;
          }
        }
      }
    }

    // Finally, synchronize up bins so that next bin minValues equal new max value of previous bin
    for (int i = 0; i < inBins.size() - 1; i++) {

      Map<String, Object> currBin = inBins.get(i);
      Map<String, Object> nextBin = inBins.get(i + 1);
      double currMaxVal = (Double) currBin.get("maxValue");
      currBin.put("maxValue", currMaxVal);
      nextBin.put("minValue", currMaxVal);
    }

    return binsAdjusted;
  }

  @Override
  public List<Map<String, Object>> getData(Table table, Integer startRow, Integer endRow) {
    if (table == null) {
      return Collections.emptyList();
    }

    String[] columnNames = new String[table.getColumns().size()];
    int index = 0;
    for (Column c : table.getColumns()) {
      columnNames[index++] = c.getName();
    }

    LASRScoringOptions options = new LASRScoringOptions();
    // The row range is inclusive, so startRow 0 and endRow 9 request 10 rows. Both values must be
    // non-null because they are unboxed here.
    options.setMaxResponseCount(endRow - startRow + 1);
    options.setVarNames(columnNames);
    options.setScoringCode(CodeGenUtil.getTemplate("createNewVar", null)); // scoring code run on the server

    LASRScoringInfo scoreResults = getLASRClient(table).score(table, options);
    String[] varnames = scoreResults.getVarNames();
    int[] types = scoreResults.getTypes();

    // get data
    List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
    for (int row = 0; row < scoreResults.getNrows(); row++) {
      Map<String, Object> result = new HashMap<String, Object>();
      for (int i = 0; i < varnames.length; i++) {
        String varname = varnames[i];
        int type = types[i];
        // Type 2 columns are strings. Every other type is read as a double.
        Object value = type == 2 ? scoreResults.getStringAt(row, i) : scoreResults.getDoubleAt(row, i);
        result.put(varname, value);
      }
      results.add(result);
    }
    return results;
  }

  @Override
  public List<Map<String, Object>> getDataByGroup(Integer tableId, List<Column> columns, List<String> groups) {
    return null;
  }

  @Override
  public void removeTables(List<Table> tables) {
    for (Table t : tables) {
      LASRClientOperations lasrClient = getLASRClient(t);
      lasrClient.removeTable(t);
    }
  }

  @Override
  public Map<String, Object> simulateWindow(ScenarioWindow window)
  {

    List<SimulationResult> simResults = new ArrayList<SimulationResult>();
    Table tableReturn = null;
    LASRClientOperations lasrClient =
        getLASRClient(WindowInputUtil.getFactTable(window.getWindowInputs()));

    // Simulation runs the window, then the scenarios, and then counts alerts per scenario id.
    WindowGenerator winGen = new WindowGenerator(lasrClient, window, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);

    // First step is to run the window without scenarios - this will result in
    // temp table with aggregations and scoring stuff done
    Table tableAggregations = winGen.runWindow();

    // Now we just need to return the count of alerts and populations by scenario
    // Need to run a PROC SUMMARY against the data
    if (WindowGenerator.scenariosAreValid(window.getScenarios())) {

      // We need to encapsulate table scenarios run in a try/catch to make sure
      // that the temp scoring table for simulation is removed regardless of
      // exception or not
      Table tableScenarioRun = null;
      // The aggregation table is removed whether or not runScenarios succeeds. The scenario table
      // is kept and returned in outputTable.
      try {
        tableScenarioRun = winGen.runScenarios(tableAggregations, 0);
      } finally {
        // Lets close and delete the table, when done
        lasrClient.removeTable(tableAggregations);
      }
      tableReturn = tableScenarioRun;
      LASRSummaryOptions options = new LASRSummaryOptions();
      options.setVarNames(new String[] { "vsd_scenario_id" });
      options.setGroupByVarNames(new String[] { "vsd_scenario_id" });
      options.setFlags2(268436480);

      LASRVarInfo[] summaryResults = null;
      try {
        summaryResults = lasrClient.getSummary(tableScenarioRun, options);
      } catch (Exception e) {
        lasrClient.removeTable(tableScenarioRun);
        throw new ApplicationException(e);
      }

      // Fetch the per-scenario counts from the summary temp table
      LASRTableInfo[] tableInfo = summaryResults[0].getTempTableInfo();
      // The record count of the summary temp table gives the number of rows to fetch, starting at
      // row 0.
      double nrecs = tableInfo[0].getNrecs();

      Table statTempTable = window.getInputTable().createTempTable(summaryResults[0].getTempTableNames()[0]);

      List<String> statNames = new ArrayList<String>();
      statNames.add("vsd_scenario_id");
      statNames.add("_N_");
      List<Map<String, Object>> scenarioList = null;
      try {
        scenarioList = previewData(statTempTable, statNames, new ArrayList<String>(), 0, (int) nrecs, null);
      } finally {
        // Let's close and delete the table, when done
        lasrClient.removeTable(statTempTable);
      }

      for (Map<String, Object> scenario : scenarioList) {

        SimulationResult scenarioResult = new SimulationResult();
        // vsd_scenario_id and _N_ come back as doubles and are narrowed to a long id and an int
        // count.
        Double scenarioId = (Double) scenario.get("vsd_scenario_id");
        Double alertCount = (Double) scenario.get("_N_");
        scenarioResult.setScenarioId(scenarioId.longValue());
        scenarioResult.setAlertCount(alertCount.intValue());

        simResults.add(scenarioResult);
      }
    }
    else {
      // With no valid scenarios, the aggregation table is the output and is not removed, and the
      // results list stays empty.
      tableReturn = tableAggregations;
    }

    Map<String, Object> returnMap = new HashMap<String, Object>();
    returnMap.put("results", simResults);
    returnMap.put("outputTable", tableReturn);

    return returnMap;
  }

  @Override
  public void validateTransactionKeyCol(ScenarioWindow inputWindow, Column anchorSourceColumn) {
    ArgUtil.checkForNull("anchorSourceColumn", anchorSourceColumn);
    ArgUtil.checkForNull("window", inputWindow);
    // The output table is generated when it is not already in memory, so the key check always runs
    // against an output table.
    if (!checkTableExists(inputWindow.getOutputTable())) {
      LASRClientOperations lasrClient =
          getLASRClient(WindowInputUtil.getFactTable(inputWindow.getWindowInputs()));
      WindowGenerator winGen = new WindowGenerator(lasrClient, inputWindow, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
      winGen.generateOutputTable();
    }
    validateTableTransactionKeyCol(inputWindow.getOutputTable(), anchorSourceColumn);
  }

  @Override
  public void validateTableTransactionKeyCol(Table table, Column potentialKeyColumn) {
    long distinctCountInt = 0;
    if (table == null || potentialKeyColumn == null) {
       // If this happens then an Exception is going to occur downstream
    }
    else {
      List<String> varNames = new ArrayList<String>();
      varNames.add(potentialKeyColumn.getName());
      LASRDistinctCountInfo[] distinctCount = new LASRDistinctCountInfo[0];
      LASRDistinctCountOptions distinctOptions = new LASRDistinctCountOptions();
      distinctOptions.setVarNames(varNames);
      // Same flag that getDistinctCounts adds when includeMissing is set.
      distinctOptions.addFlags(128);

      distinctCount = getLASRClient(table).getDistinctCount(table, distinctOptions);
      distinctCountInt = distinctCount[0].getCount();
    }

    // A column counts as a transaction key only when its distinct count equals the table's row
    // count.
    if (distinctCountInt != table.getRowCount()) {
      throw new InvalidTransactionKeyException(potentialKeyColumn);
    }
  }

  @Override
  public List<Map<String, Object>> getDistinctCounts(Table table, boolean restrictToChar, boolean includeMissing, int countLimit) {

    if (table == null) {
      return Collections.emptyList();
    }

    List<String> varNames = new ArrayList<String>();
    for (Column column : table.getColumns()) {
      if (restrictToChar && column.getDataType() != DataType.CHARACTER) {
        continue;
      }

      // Partition and transaction key columns are never counted.
      if (column.isPartitionKey() || column.isTransactionKey()) {
        continue;
      }

      varNames.add(column.getName());
    }

    // No eligible columns means no server call and an empty list.
    if (varNames.size() == 0) {
      return Collections.emptyList();
    }

    LASRDistinctCountInfo[] distinctCounts = new LASRDistinctCountInfo[0];
    LASRDistinctCountOptions distinctOptions = new LASRDistinctCountOptions();
    distinctOptions.setVarNames(varNames);
    if (includeMissing) {
      distinctOptions.addFlags(128);
    }
    // A countLimit of 0 leaves the server's lower limit unset.
    if (countLimit != 0) {
      distinctOptions.setLowerLimit(countLimit);
    }

    long st = System.currentTimeMillis();
    distinctCounts = getLASRClient(table).getDistinctCount(table, distinctOptions);
    long ed = System.currentTimeMillis();
    log.debug("distinctCount:  " + (ed - st) + " ms");

    List<Map<String, Object>> counts = new ArrayList<Map<String, Object>>();
    for (LASRDistinctCountInfo countInfo : distinctCounts) {
      Map<String, Object> count = new HashMap<String, Object>();
      count.put("name",countInfo.getName());
      count.put("cnt", countInfo.getCount());
      counts.add(count);
    }

    // Results are ordered by column name. This ordering assumes every name is non-null.
    Collections.sort(counts, new Comparator<Map<String, Object>>() {

      @Override
      public int compare(Map<String, Object> m1, Map<String, Object> m2) {
        String name1 = (String) m1.get("name");
        String name2 = (String) m2.get("name");
        return name1.compareTo(name2);
      }
    });

    return counts;
  }

  @Override
  public List<Map<String, Object>> getDistinctCounts(Table table) {
    return getDistinctCounts(table, true, true, 0);
  }

  @Override
  public List<String> getPartitionKeys(Table table) {

    if (table == null) {
      return Collections.emptyList();
    }

    LASRActionOptions options = new LASRActionOptions();
    long st = System.currentTimeMillis();
    LASRTableInfo tableInfo = getLASRClient(table).getTableInfo(table, options);
    long ed = System.currentTimeMillis();
    log.debug("tableInfo:  " + (ed - st) + " ms");

    return tableInfo.getPartitionVarNamesAsList();
  }

  /**
   * Clients come from thread-local storage, keyed by the table's host and port.
   */
  private LASRClientOperations getLASRClient(Table table) {
    String host = table.getHost();
    int port = table.getPort();
    return LASRClientThreadLocal.get(host, port);
  }

  // Returns a map of column name to its summary results
  public Map<String, Map<String, Object>> getSummaryStatistics(Table table, List<String> columnNames) {
    if (table == null || columnNames == null) {
      return Collections.emptyMap();
    }

    Map<String, Map<String, Object>> retMap = new HashMap<String, Map<String, Object>>();

    LASRClientOperations client = getLASRClient(table);
    LASRSummaryOptions options = new LASRSummaryOptions();
    options.setVarNames(columnNames);
    LASRBoxPlotOptions boptions = new LASRBoxPlotOptions();
    boptions.setVarNames(columnNames);
    LASRVarInfo[] summaryResults = client.getSummary(table, options);
    LASRBoxPlotInfo[] boxPlotResults = client.getBoxPlot(table, boptions);

    if (summaryResults.length > 0) {
      for (LASRVarInfo summaryInfo : summaryResults) {
        Map<String, Object> statEntry = new HashMap<String, Object>();
        statEntry.put("name", summaryInfo.getName());
        statEntry.put("binStart", summaryInfo.getBinstart());
        statEntry.put("binWidth", summaryInfo.getBinwidth());
        statEntry.put("css", summaryInfo.getCss());
        statEntry.put("cv", summaryInfo.getCv());
        statEntry.put("hist", summaryInfo.getHist());
        statEntry.put("max", summaryInfo.getMax());
        statEntry.put("mean", summaryInfo.getMean());
        statEntry.put("min", summaryInfo.getMin());
        statEntry.put("n", summaryInfo.getN());
        statEntry.put("nMiss", summaryInfo.getNmiss());
        statEntry.put("prt", summaryInfo.getPrt());
        statEntry.put("std", summaryInfo.getStd());
        statEntry.put("stdErr", summaryInfo.getStderr());
        statEntry.put("sum", summaryInfo.getSum());
        statEntry.put("t", summaryInfo.getT());
        statEntry.put("uss", summaryInfo.getUss());
        statEntry.put("var", summaryInfo.getVar());

        Map<String, Object> result = new HashMap<String, Object>();
        retMap.put(summaryInfo.getName(), statEntry);
      }
    }

    if (boxPlotResults.length > 0) {
      for (int i = 0; i < boxPlotResults.length; i++) {
        LASRBoxPlotInfo boxPlotInfo = boxPlotResults[i];
        Map<String, Object> result = retMap.get(boxPlotInfo.getName());
        result.put("q1", boxPlotInfo.getQ1());
        result.put("q2", boxPlotInfo.getQ2());
        result.put("q3", boxPlotInfo.getQ3());
      }
    }

    return retMap;
  }

  @Override
  public Map<String, Object> getSummaryStatistics(Table table, String columnName) {
    if (table == null || columnName == null) {
      return Collections.emptyMap();
    }

    List<String> columnNames = new ArrayList<String>();
    columnNames.add(columnName);
    Map<String, Map<String, Object>> results = getSummaryStatistics(table, columnNames);
    // results is never null here, so the result is either the column's entry or null when the
    // column has no summary.
    if (results != null) {
      return results.get(columnName);
    }
    else {
      return Collections.emptyMap();
    }
  }

  @Override
  public List<Map<String, Object>> previewData(Table table, List<String> columnNames, List<String> orderByColumnNames, long startRow,
                                               long numRows, String whereClause) {

    List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();
    LASRFetchOptions fetchOptions = new LASRFetchOptions();

    fetchOptions.setFrom(startRow);
    // To is inclusive, so startRow 5 with numRows 10 fetches rows 5 through 14.
    fetchOptions.setTo(startRow + numRows - 1);

    // Ordering is applied only when at least one order-by column is given.
    if (orderByColumnNames != null && !orderByColumnNames.isEmpty()) {
      fetchOptions.setOrderByVarNames(orderByColumnNames);
    }

    List<String> varNames = new ArrayList<String>();
    for (String name : columnNames) {
      varNames.add(name);
    }
    fetchOptions.setVarNames(varNames);

    // Blank where clauses are not sent.
    if (StringUtils.isNotBlank(whereClause)) {
      fetchOptions.setWhereClause(whereClause);
    }

    LASRClientOperations client = getLASRClient(table);
    LASRFetchResultSet resultSet = client.fetchResultSet(table, fetchOptions);
    int[] types = resultSet.getTypes();
    String[] varnames = resultSet.getVarNames();
    LASRResultSetIterator<byte[]> rowIterator = resultSet.getRowIterator();
    try {
      while (rowIterator.hasNext()) {
        byte[] row = rowIterator.next();
        Map<String, Object> rowData = new HashMap<String, Object>();

        for (int i = 0; i < types.length; i++) {
          String name = varnames[i];
          Object value = types[i] == 2 ? resultSet.getStringAt(row, i) : resultSet.getDoubleAt(row, i);
          rowData.put(name, value);
        }
        tableData.add(rowData);
      }
    } catch (IOException e) {
      throw new ServiceException(e);
    } finally {
      // The result set is closed even after a read error, and any error from close is ignored.
      if (resultSet != null) {
        try {
          resultSet.close();
        } catch (Exception e) {

        }
      }
    }

    return tableData;
  }

  @Override
  public Table runWindow(ScenarioWindow window) {
    return runWindow(window, 0);
  }

  @Override
  public Table runWindow(ScenarioWindow window, int scenarioCount) {

    ArgUtil.checkForNull("Window", window);

    Table returnTable = null;
    LASRClientOperations lasrClient =
        getLASRClient(WindowInputUtil.getFactTable(window.getWindowInputs()));
    WindowGenerator winGen = new WindowGenerator(lasrClient, window, SIMULATION_MODE_OFF, NEED_TO_BUILD_INPUT_TABLE_ON);
    Table table = winGen.runWindow(scenarioCount);
    return table;
  }

  @Override
  public Table runScenarios(ScenarioWindow window, Table table, int scenarioCount) {
    return runScenarios(window, table, scenarioCount, false);
  }

  @Override
  public Table runScenarios(ScenarioWindow window, Table table, int scenarioCount, boolean doActionRenamePass) {

    ArgUtil.checkForNull("Window", window);

    LASRClientOperations lasrClient = getLASRClient(table);
    // Scenarios run on an existing table, so no input table is built.
    WindowGenerator winGen = new WindowGenerator(lasrClient, window, SIMULATION_MODE_OFF, NEED_TO_BUILD_INPUT_TABLE_OFF);
    Table tableOut = winGen.runScenarios(table, scenarioCount, 1, doActionRenamePass);

    return tableOut;
  }

  public LASRTableInfo getTableInfo(Table table) {
    if (table == null) {
      return null;
    }

    LASRClientOperations lasrClient = getLASRClient(table);
    LASRTableInfo tableInfo = lasrClient.getTableInfo(table, new LASRActionOptions());
    return tableInfo;
  }

  /**
   * Any failure to read table info is treated as the table being absent.
   */
  public boolean checkTableExists(Table table) {
    boolean tableExists = false;
    if (table == null) {
      tableExists = false;
    }
    else {
      try {
        getTableInfo(table);
        tableExists = true;
      }
      catch (Exception e) {
        // The table info lookup fails when the table does not exist
        tableExists = false;
      }
    }
    return tableExists;
  }

  // Returns a map containing two date objects. Key = startDate, endDate
  // If no output table exists for the window, one is generated first. Then
  // the min and max column values are returned rendered to Date objects
  @Override
  public Map<String, Date> getWindowDateRange(ScenarioWindow inputWindow, Column anchorSourceColumn) {
    ArgUtil.checkForNull("anchorSourceColumn", anchorSourceColumn);
    ArgUtil.checkForNull("window", inputWindow);
    Map<String, Date> dateMap = new HashMap<String, Date>();
    if (!checkTableExists(inputWindow.getOutputTable())) {
      LASRClientOperations lasrClient =
          getLASRClient(WindowInputUtil.getFactTable(inputWindow.getWindowInputs()));
      WindowGenerator winGen = new WindowGenerator(lasrClient, inputWindow, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
      winGen.generateOutputTable();
    }
    dateMap = getTableDateRange(inputWindow.getOutputTable(), anchorSourceColumn);
    return dateMap;
  }

  @Override
  public Map<String, Date> getTableDateRange(Table inputTable, Column anchorSourceColumn) {
    ArgUtil.checkForNull("anchorSourceColumn", anchorSourceColumn);
    Map<String, Date> dateMap = new HashMap<String, Date>();
    // A table that is not in memory gives an empty map.
    if (checkTableExists(inputTable)) {
      // The anchor column's format decides whether min and max are converted as SAS dates or as
      // SAS datetimes.
      boolean dateTimeVar = DateUtils.isSASDateTimeFormat(anchorSourceColumn.getColumnFormat());
      LASRSummaryOptions options = new LASRSummaryOptions();
      options.setVarNames(new String[] { anchorSourceColumn.getName() });

      LASRClientOperations lasrClient = getLASRClient(inputTable);
      LASRVarInfo result = lasrClient.getSummary(inputTable, options)[0];
      Double maxDate = result.getMax();
      Double minDate = result.getMin();

      Date sasMinDate;
      Date sasMaxDate;

      if (!dateTimeVar) {
        sasMinDate = DateUtils.convertSASDate(minDate);
        sasMaxDate = DateUtils.convertSASDate(maxDate);
      }
      else {
        sasMinDate = DateUtils.convertSASDateTime(minDate);
        sasMaxDate = DateUtils.convertSASDateTime(maxDate);
      }
      dateMap.put("startDate", sasMinDate);
      dateMap.put("endDate", sasMaxDate);
    }
    return dateMap;
  }

  @Override
  public Map<String, Date> getTablesDateRange(List<Table> inputTables, List<Column> anchorSourceColumns) {
    if(anchorSourceColumns == null){
      throw new IllegalArgumentException("Anchor Source Columns is null");
    }

    Map<String, Date> returnMap = new HashMap<String, Date>();
    Date lowestStartDate = null;
    Date highestEndDate = null;
    Date testMin = null;
    Date testMax = null;
    List<String> alreadyTested = new ArrayList<String>();
    Map<String, Date> testMap = new HashMap<String, Date>();
    for (int i = 0; i < inputTables.size(); i++) {
      Table table = inputTables.get(i);
      Column column = anchorSourceColumns.get(i);
      if (column != null) {
        String key = table.getName() + "_" + column.getName();
        if (!alreadyTested.contains(key)) {
          // The table is refreshed first so it carries the host and port used to reach the server.
          Table tableWithHostPort = tableService.updateTable(table);
          testMap = getTableDateRange(tableWithHostPort, column);
          testMin = testMap.get("startDate");
          testMax = testMap.get("endDate");
          if (testMin != null && (lowestStartDate == null || testMin.before(lowestStartDate))) {
            lowestStartDate = testMin;
          }
          if (testMax != null && (highestEndDate == null || testMax.after(highestEndDate))) {
            highestEndDate = testMax;
          }
          alreadyTested.add(key);
        }
      }
    }
    returnMap.put("startDate", lowestStartDate);
    returnMap.put("endDate", highestEndDate);
    return returnMap;
  }

  @Override
  public void promoteWindow(ScenarioWindow window) {
    ArgUtil.checkForNull("window", window);
    // Promotion needs at least two output columns.
    if (CollectionUtils.isEmpty(window.getOutputColumns()) || window.getOutputColumns().size() < 2) {
      throw new ServiceException("Window cannot be promoted without output columns");
    }

    Table outputTable = window.getOutputTable();
    LASRClientOperations lasrClient = getLASRClient(outputTable);
    LASRTableInfo tableInfo = null;
    // An existing in-memory output table is removed first so the promoted table can take its name.
    // A missing table is not an error.
    try {
      tableInfo = lasrClient.getTableInfo(outputTable, new LASRActionOptions());
    } catch (LASRRuntimeException e) {
      // This will happen if the table isn't in memory anymore.
      // In our case, that's okay, as we're creating it
    }
    if (tableInfo != null) {
      lasrClient.removeTable(outputTable, new LASRActionOptions());
    }

    Table tempTable = runWindow(window);
    // The new temp table takes the output table's physical interface before it is promoted under
    // the output table's LASR name.
    tempTable.setPhyTableInterface(outputTable.getPhyTableInterface());

    LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();
    options.setTargetName(outputTable.getLasrTableName());
    if (!window.getType().equals("TRANSFORMATION")) {
      // Set everything to nonuserdata
      options.setFlags(536870912);
    }
    lasrClient.promoteTempTable(tempTable, options);
  }

  @Override
  public void removeTable(Table table) {
    if (table == null) {
      return;
    }
    LASRClientOperations lasrClient = getLASRClient(table);
    lasrClient.removeTable(table, new LASRActionOptions());
  }

  @Override
  public void removeTableIfExists(Table table) {
    if (table == null) {
      return;
    }
    // Removal is skipped when the table cannot be found.
    if (checkTableExists(table)) {
      LASRClientOperations lasrClient = getLASRClient(table);
      lasrClient.removeTable(table, new LASRActionOptions());
    }
    else {
      // Do nothing - table doesn't exist
    }
  }

  @Override
  public UniqueComboTreeNode getWindowColumnValueCombos(String scenarioName, List<ComboRequestColumn> reqCols, String filterStr) {

    // The thread local storage contains the temp table defined for the
    // parent window Note check for null variables
    Table winTempTbl = LASRWindowTableThreadLocal.get();
    if (winTempTbl == null) {
      // Guard against not having a thread local variable defined
      String msg = "ERROR: Temp table for parent window of Scenario " + scenarioName + " does not exist";
      throw new ServiceException(msg);
    }

    LASRClientOperations lasrClient = getLASRClient(winTempTbl);

    // Loop through the list of columns and generate binning code on the fly
    List<String> tempVars = new ArrayList<String>();
    List<String> groupByVars = new ArrayList<String>();
    String binningCode = "";
    for (int i = 0; i < reqCols.size(); i++) {
      ComboRequestColumn reqCol = reqCols.get(i);
      if (reqCol.getDataType() == DataType.NUMERIC) {
        // createColumnBinningCode sets the binned column name on reqCol. It must run before
        // getBinnedPhysColumnName is read on the next line.
        binningCode += createColumnBinningCode(reqCol, i);
        String binnedColName = reqCol.getBinnedPhysColumnName();
        groupByVars.add(binnedColName);
        tempVars.add(binnedColName);
      }
      else {
        // Character columns are grouped on their raw physical column.
        groupByVars.add(reqCol.getPhysColumnName());
      }
    }

    // Each row has a value of 1 for __VSD_COUNT_EQ1__ and this enables us
    // to both order rows via summary and iteratively walk the tree structure
    // in memory to build the hierarchical results
    tempVars.add("__VSD_COUNT_EQ1__");
    binningCode += "__VSD_COUNT_EQ1__ = 1;";

    LASRSummaryOptions sumOpts = new LASRSummaryOptions();
    // The summary variable is the same constant column that the generated code sets to 1, so each
    // group's count is its number of rows.
    sumOpts.setVarNames(countEq1VarList);
    sumOpts.setGroupByVarNames(groupByVars);
    sumOpts.setTempComputedColumnExpression(binningCode);
    sumOpts.setTempComputedColumnNames(tempVars);
    // A null filter means all rows are summarized.
    if (filterStr != null) {
      sumOpts.setWhereClause(filterStr);
    }
    LASRVarInfo[] varInfos = lasrClient.getSummary(winTempTbl, sumOpts);

    UniqueCombosTreeBuilder comboBuilder = new UniqueCombosTreeBuilder(varInfos, reqCols, operatorMap);
    return comboBuilder.buildHierarchy();
  }

  @Override
  public Map<String, Object> getPopCountsforScenario(List<Rule> rules, Table table) {
    Map<String, Object> ret = new HashMap<String, Object>();
    List<String> ruleStrs = new ArrayList<String>();
    List<String> indVarNames = new ArrayList<String>();
    // Indicator columns are named vsd_r0, vsd_r1 and so on, in rule order, followed by
    // vsd_scenario_count. Their sums are the matching row counts.
    int ruleNbr = 0;
    for (Rule rule : rules) {
      ruleStrs.add(ConditionBuilderUtil.buildConditionText(rule.getCondition()));
      indVarNames.add("vsd_r" + ruleNbr);
      ruleNbr++;
    }
    indVarNames.add("vsd_scenario_count");

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("rules", rules);
    params.put("ruleStrs", ruleStrs);
    String filterCode = CodeGenUtil.getTemplate("popCountsForScenario", params);

    LASRSummaryOptions sumOpts = new LASRSummaryOptions();
    sumOpts.setTempComputedColumnExpression(filterCode);
    sumOpts.setTempComputedColumnNames(indVarNames);
    sumOpts.setVarNames(indVarNames);
    LASRVarInfo[] sumOuts = getLASRClient(table).getSummary(table, sumOpts);
    List<Double> ruleCounts = new ArrayList<>();
    ret.put("ruleCounts", ruleCounts);
    for (LASRVarInfo sumOut : sumOuts) {
      if (sumOut.getName().equals("vsd_scenario_count")) {
        ret.put("scenarioCount", sumOut.getSum());
      }
      else {
        // ruleCounts follows the order of the summary output, not the names.
        ruleCounts.add(sumOut.getSum());
      }
    }
    return ret;
  }

  @Override
  public List<ConditionRecordCount> getRecordCountForConditionFilter(RuleCondition condition) {
    List<ConditionRecordCount> retList = new ArrayList<ConditionRecordCount>();
    //Get current working input table from thread local storage
    Table table = LASRWindowTableThreadLocal.get();
    // The filter counts run on the window temp table held in thread-local storage.
    if (table == null) {
      // Guard against not having a thread local variable defined
      String msg = "ERROR:  Temp table from getRecordCountForConditionFilter() not available!";
      log.error(msg);
      throw new ServiceException(msg);
    }
    String allFiltersStr = ConditionBuilderUtil.buildConditionText(condition);
    String allFiltersColName = "__all_filters__";

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("allFiltersColName", allFiltersColName);
    params.put("allFiltersStr", allFiltersStr);
    String filterCode = CodeGenUtil.getTemplate("createConditionCounterDerivedColumns", params);

    LASRSummaryOptions sumOpts = new LASRSummaryOptions();
    String[] filterTempCols = new String[] { allFiltersColName };
    sumOpts.setTempComputedColumnExpression(filterCode);
    sumOpts.setTempComputedColumnNames(filterTempCols);
    sumOpts.setVarNames(filterTempCols);

    // The sum of the derived filter column is the number of matching records
    LASRVarInfo sumOut = getLASRClient(table).getSummary(table, sumOpts)[0];
    // The count is reported with id -1 and covers all filters combined.
    retList.add(new ConditionRecordCount(-1, (long) sumOut.getSum()));
    return retList;
  }

  private String createColumnBinningCode(ComboRequestColumn reqCol, int colIdx) {

    // Each binned column gets a generated unique name that starts with t and the column's
    // position.
    String physColName = Util.generateUniqueColumnName(String.format("t%d_", colIdx));
    reqCol.setBinnedPhysColumnName(physColName);

    // Sort bins by min value before generating the binning code
    Collections.sort(reqCol.getBinBoundaries(), new Comparator<OutputColumnBin>() {

      @Override
      public int compare(OutputColumnBin a, OutputColumnBin b) {
        if (a.getMinValue() < b.getMinValue()) {
          return -1;
        }
        else if (a.getMinValue() > b.getMinValue()) {
          return 1;
        }
        else {
          return 0;
        }
      }
    });

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("reqCol", reqCol);
    params.put("numBins", reqCol.getBinBoundaries().size());

    String expandedTemplate = null;
    expandedTemplate = CodeGenUtil.getTemplate("createBinContinuousColumn", params);
    if (log.isDebugEnabled()) {
      log.debug("Binning code for " + reqCol.getPhysColumnName() + "=" + expandedTemplate);
    }
    return expandedTemplate;
  }

  @Override
  public Table createWindow(ScenarioWindow window) {
    return createWindow(window, 0);
  }

  private boolean isPartitionColumn(Column col, ScenarioWindow window) {
    for (Column oCol : window.getPartitionKeyColumns()) {
      if (oCol.getName().equals(col.getName())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void addDefaultOutputColumns(ScenarioWindow window) {
    // Adds a default output column for each input column that does not already have a matching
    // output column.
    ArgUtil.checkForNull("window", window);
    String windowType = window.getType();
    Column anchorSourceColumn = window.getAnchorSourceColumn();

    // Since what we do is operate on these input columns to provide general
    // responses to "what should we sort by and what should the histogram look
    // like for columns matching these column names", we want to be able to
    // specify the # of bins and what aggregation function type we want
    String origDefaultAggrFunction = "TRANSFORMATION".equals(windowType) ? null : window.getDefaultNumericAggregation();
    String defaultAggrFunction = origDefaultAggrFunction;
    boolean defaultDerivedFlg = !"TRANSFORMATION".equals(windowType);
    int defaultLookbackPeriod = window.getDefaultLookBackPeriod();
    int defaultBinCount = 5;

    Map<String, OutputColumn> existingOutputColumnNames = new HashMap<String, OutputColumn>();
    for (OutputColumn oCol : window.getOutputColumns()) {
      existingOutputColumnNames.put(oCol.getName().toUpperCase(), oCol);
    }

    // New columns continue the display order after the existing ones.
    int i = window.getOutputColumns().size();
    for (Column col : window.getInputTable().getColumns()) {

      // Reset variable
      defaultAggrFunction = origDefaultAggrFunction;

      boolean colIsAnchorSourceColumn = false;

      // Flag whether this is the anchorSourceColumn
      if (anchorSourceColumn != null && col.getName().equals(anchorSourceColumn.getName())) {
        colIsAnchorSourceColumn = true;
      }

      // For transformation windows, partition columns are output columns too.
      // For other windows, the one SERIOUS thing we want to avoid is doing an
      // aggregation with a column that we're already doing BY processing on
      if (!"TRANSFORMATION".equals(windowType) && isPartitionColumn(col, window)) {
        continue;
      }

      // No default aggregation function for character data - it just doesn't
      // make sense to do so :-/
      if (col.getDataType() == DataType.CHARACTER) {
        defaultAggrFunction = null;
      }
      // Datetime variables default to MAX rather than the window's default
      // numeric aggregation
      if (isDateTimeVar(col)) {
        defaultAggrFunction = "MAX";
      }

      // This condition tests to see if there is already an output column
      // defined for the input column. If there is, we're going to skip it there
      if (existingOutputColumnNames.get(col.getName().toUpperCase()) != null) {
        OutputColumn oc = existingOutputColumnNames.get(col.getName().toUpperCase());
        // The check has to be a little creative - if the aggregation on the
        // existing present output column doesn't match the aggregation
        // declared as the defaults, then we have to create a default outputs
        boolean dontAddToOuts = false;
        // The existing column covers the input only when both aggregations are null or both are
        // equal. Otherwise another output column is added.
        if (oc.getAggrFunction() != null) {
          if (defaultAggrFunction != null && defaultAggrFunction.equals(oc.getAggrFunction())) {
            dontAddToOuts = true;
          }
        }
        else {
          if (defaultAggrFunction == null) {
            dontAddToOuts = true;
          }
        }

        if (dontAddToOuts) {
          continue;
        }
      }

      OutputColumn outCol = new OutputColumn();
      window.addOutputColumn(outCol);
      outCol.setColumnFormat(col.getColumnFormat());
      outCol.setDataLength(col.getDataLength());
      outCol.setDataType(col.getDataType());
      outCol.setDisplayOrder(i);
      outCol.setExecutionOrder(1);
      outCol.setExpression(col.getName());
      outCol.setName(col.getName());
      outCol.setNullFlg(col.isNullsAllowed());

      // The name is made unique against the names collected so far, with a maximum length of 32.
      // The new name is recorded so later columns avoid it.
      String name = getUniqueName(col.getName(),
          defaultAggrFunction,
          existingOutputColumnNames.keySet(),
          window.getType());
      existingOutputColumnNames.put(name.toUpperCase(), outCol);
      outCol.setName(name);
      outCol.setLabel(col.getLabel());
      outCol.setDerived(defaultDerivedFlg);
      outCol.setAggrFunction(defaultAggrFunction);
      outCol.setBinCount(defaultBinCount);
      outCol.setLookbackPeriod(defaultLookbackPeriod);
      outCol.setPreviewOnly(true);
      i++;
    }

  }

  @Override
  public Table createWindow(ScenarioWindow window, int scenarioCount) {
    ArgUtil.checkForNull("window", window);
    // Default output columns are added to the window before it runs.
    addDefaultOutputColumns(window);
    return runWindow(window, scenarioCount);
  }

  private String getUniqueName(String name, String defaultAggrFunction, Set<String> columnNames, String windowType) {
    return VSDStringUtils.createValidColumnName(name, defaultAggrFunction, columnNames, 32, windowType);
  }

  private boolean isDateTimeVar(Column col) {
    if (col.getDataType() == DataType.NUMERIC) {
      return DateUtils.isSASDateFormat(col.getColumnFormat()) || DateUtils.isSASDateTimeFormat(col.getColumnFormat());
    }
    else {
      // Can't be a datetime if its a character field
      return false;
    }
  }

  // Following method is responsible for generating decision trees.
  // Input Parameters are:
  // table - Temp table from window history we want to operate off of
  // Input Columns - List of columns on this table to use for tree splits,
  // a mixture of nominal and numeric columns
  // Resulting Tree - Response offered back to UI for rendering
  // Design notes: __PARKEY column added as term to use to take care of sampling of majority class
  // in aggressive mode
  @Override
  public Map<String, Object> getDecisionTree(Table table,
                                             Column targetColumn,
                                             Object targetValue,
                                             List<Column> allInputColumns,
                                             List<Column> nominalColumns,
                                             boolean includeMissing,
                                             boolean aggressiveSearch, LASRDecisionTreeOptions dtOptions) throws ServiceException {

    ArgUtil.checkForNull("Decision Tree Table", table);
    ArgUtil.checkForNull("Decision Tree Target Column", targetColumn);
    ArgUtil.checkForNull("Decision Tree Input Columns", allInputColumns);

    Map<String, Object> returnMap = new HashMap<String, Object>();

    List<String> nominalColumnNames = new ArrayList<String>();

    List<String> allInputColumnNames = new ArrayList<String>();
    for (Column col : allInputColumns) {
      allInputColumnNames.add(col.getName());
    }

    if (nominalColumns != null) {
      for (Column col : nominalColumns) {
        nominalColumnNames.add(col.getName());
      }
    }

    dtOptions.setTargetVarName(targetColumn.getName());
    dtOptions.setNominalVarNames(nominalColumnNames);
    dtOptions.setVarNames(allInputColumnNames);

    LASRClientOperations lasrClient =
        getLASRClient(table);
    LASRDecisionTreeNodeInfo[] nodes = null;
    // Without aggressive search the tree runs on the whole table. With it, the majority class is
    // sampled down before the tree is built.
    if (!aggressiveSearch) {
      dtOptions.setTreeFlag(1152);
      if (!includeMissing) {
        dtOptions.addTreeFlag(4);
      }

      // Use a standard set of options
      nodes = lasrClient.getDecisionTree(table, dtOptions);
    }
    else {
      /**
       * Steps to get this to work properly
       * Step a. Get count of all values from table
       * Step b. Get target value majority from table
       * Step c. Construct decision tree on the fly
       * Step d. Return nodes array and process it
       **/
      StringBuilder treeWhereClause = new StringBuilder();
      StringBuilder whereNEMissing = new StringBuilder();
      StringBuilder whereEQMissing = new StringBuilder();
      StringBuilder whereEQTargetMajority = new StringBuilder();

      double countAll = 0.0;
      double countTargetMinority = 0.0;
      double countTargetMajority = 0.0;
      double targetRatio = 1.0;
      double targetRatio8020 = 0.0;
      double targetRatio5050 = 0.0;

      // Step a.
      // Missing target values are filtered out of the count unless includeMissing is set
      if (targetColumn.getDataType() == DataType.NUMERIC) {
        whereNEMissing.append(targetColumn.getName()).append(" NE .");
      }
      else {
        whereNEMissing.append(targetColumn.getName()).append(" NE ' '");
      }
      LASRSummaryOptions sumOptions = new LASRSummaryOptions();
      if (!includeMissing) {
        sumOptions.setWhereClause(whereNEMissing.toString());
      }
      sumOptions.setTempComputedColumnNames(new String[] { "__tmpcntrow" });
      sumOptions.setTempComputedColumnExpression("__tmpcntrow = 1");
      sumOptions.setVarNames(new String[] { "__tmpcntrow" });

      LASRVarInfo[] sumInfo = lasrClient.getSummary(table, sumOptions);
      // N of a computed constant column is the number of rows that pass the where clause. When
      // includeMissing is false, rows with a missing target are not counted.
      countAll = sumInfo.length > 0 ? sumInfo[0].getN() : 0;

      LASRTopKInfo[] topKInfo = null;

      // Step b. Get target value majority from table
      try {
        LASRTopKOptions topKOpts = new LASRTopKOptions();
        topKOpts.setVarNames(new String[] { targetColumn.getName() });
        topKOpts.setK1(10);
        topKOpts.setK2(0);
        topKOpts.setOrder(1);
        topKInfo = lasrClient.getTopK(table, topKOpts);
        TKTab tab = topKInfo.length > 0 ? topKInfo[0].getTables()[0] : null;

        if (tab != null && tab.getNrows() > 0) {
          int targetPos = Arrays.asList(tab.getVarNames()).indexOf(targetColumn.getName());
          int scorePos = Arrays.asList(tab.getVarNames()).indexOf("Score");
          int firstRow = (int) tab.getStartRow();

          if (firstRow >= 0 && targetPos >= 0 && scorePos >= 0) {

            // TopK with order 1 puts the most frequent target value in the first row. Its Score is
            // taken as the majority count, and the clause built below selects the rows that do not
            // hold that value.
            countTargetMajority += tab.getDoubleAt(firstRow, scorePos);
            if (targetColumn.getDataType() == DataType.NUMERIC) {
              double dval = tab.getDoubleAt(firstRow, targetPos);
              whereEQTargetMajority.append(targetColumn.getName()).append(" NE ").append(dval);
            }
            else {
              String stringVal = tab.getStringAt(firstRow, targetPos);
              // Single quotes inside the value are doubled so the string literal in the where
              // clause stays well formed.
              whereEQTargetMajority.append(targetColumn.getName()).append(" NE ").append("'").append(StringUtils.replace(stringVal, "'", "''")).append("'");
            }
          }
        }
      } catch (IOException ioE) {
        throw new ServiceException(ioE);
      }

      // The ratios drive the sampling of the majority class. With 1000 rows and a majority count
      // of 900, the minority is 100 and targetRatio is 0.1. targetRatio8020 is 400/900, about
      // 0.444, and targetRatio5050 is 100/900, about 0.111. If countAll is zero, the defaults
      // stay: targetRatio is 1.0 and both sampling ratios are 0.0.
      if (countAll > 0) {
        countTargetMinority = countAll - countTargetMajority;
        targetRatio = countTargetMinority / countAll;
        targetRatio8020 = (countTargetMinority * 4) / (countAll - countTargetMinority);
        targetRatio5050 = (countTargetMinority) / (countAll - countTargetMinority);
      }
      // Check count 80/20 logic here
      if (targetRatio <= .2) {
        treeWhereClause.append("__PARKEY LE ").append(" ").append(targetRatio8020).append(" OR ").append(whereEQTargetMajority);
      }
      else {
        treeWhereClause.append("__PARKEY LE ").append(" ").append(targetRatio5050).append(" OR ").append(whereEQTargetMajority);
      }

      // Step c.  Construct tree for return a tree that is processed downstream
      dtOptions.setTreeFlag(1152);
      if (!includeMissing) {
        dtOptions.addTreeFlag(4);
      }
      dtOptions.setTempComputedColumnNames(new String[] { "__PARKEY" });
      // __PARKEY is a uniform draw with a fixed seed, so the same table and options give the same
      // sample on each call.
      dtOptions.setTempComputedColumnExpression("__PARKEY = ranuni(12345);");
      dtOptions.setWhereClause(treeWhereClause.toString());

      nodes = lasrClient.getDecisionTree(table, dtOptions);
    }

    // A tree with only one node counts as no tree. The caller then gets both keys set to null.
    if (nodes != null && nodes.length > 1) {

      DecisionTreeProcessor dtp = new DecisionTreeProcessor(nodes, allInputColumns, operatorMap);
      TreeNode rootNode = dtp.generateTree();

      LASRDecisionTreeNodeInfo node = nodes[0];

      List<Map<String, Object>> allVariableImportance = null;
      List<Map<String, Object>> varImpOutOfOutputs = new ArrayList<Map<String, Object>>();
      TKTab[] tables = node.getTables();
      TKTab tktab = null;
      List<String> varNames = new ArrayList<String>();
      varNames.add("Table");
      varNames.add("VarName");
      varNames.add("Importance");
      varNames.add("Std");

      if (tables != null) {
        // Variable importance is read from the first table attached to the root node. The source
        // and target names are the same list, so the columns keep their names.
        tktab = tables[0];
        allVariableImportance = getTabRows(tktab, varNames, varNames, false);
      }

      returnMap.put("rootNode", rootNode);
      returnMap.put("variableImportance", allVariableImportance);

    }
    else {
      // return a null node and null variable importance
      // front end should respond with no tree was generated
      // Nodes and variable importance must be null as front end
      // always expects two JSON key/value elements to be present
      returnMap.put("rootNode", null);
      returnMap.put("variableImportance", null);
    }
    return returnMap;
  }

  @Override
  public void addComputedColumnToLASRTable(Column col, Table table) {

    try {
      // The delete comes first so the column can be recreated. The add runs in finally, so it
      // happens whether or not the delete succeeded.
      deleteComputedColumnFromLASRTable(col.getName(), table);
    }
    catch (Exception e) {
      // The column usually does not exist yet on the temp table
      if (log.isDebugEnabled()) {
        log.debug("Tried to delete column '" + col.getName() + "' from temporary table, but id did not exist");
      }
    }
    finally {
      LASRAddComputedColumnOptions opts = new LASRAddComputedColumnOptions();

      // Start the column off with a missing value of the matching type
      String defaultValue = col.getDataType() == DataType.CHARACTER ? "''" : ".";
      opts.setVarName(col.getName());
      opts.setExpressionScript(col.getName() + " = " + defaultValue + ";");
      // skipIfExists covers the case where the delete failed and the column is still there.
      opts.setSkipIfExists(true);
      getLASRClient(table).addComputedColumn(table, opts);

      if (log.isDebugEnabled()) {
        log.debug("Added column " + col.getName() + " to " + table.getName());
      }
    }
  }

  // This method deletes a computed column from a Temp table, so that a column
  // with the same name can be added back and computed again.
  private void deleteComputedColumnFromLASRTable(String colName, Table table)
  {
    LASRActionOptions opts = new LASRActionOptions();
    opts.setXvar(colName);
    getLASRClient(table).removeComputedColumn(table, opts);
  }
}
