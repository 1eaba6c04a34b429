/*
 * Turns domain tables, windows, rules and columns into LASR client requests, and turns the replies
 * into maps, lists and domain objects. Every server call goes through getLASRClient, which picks a
 * client by the table's host and port; this is why several methods fill in a missing host or port
 * before calling. Many operations create server temp tables, such as filtered copies, grouped
 * statistics, scenario runs and tree scores, and remove them once the needed rows or counts are
 * read. A few hand a temp table back to the caller instead. User filter text passes through parse
 * before it is wrapped in scoring code, and the histogram, top-K, decision-tree and combination
 * features share getTabRows, roundAndCollapseBins and the operator map loaded after injection.
 */
package com.ralnoro.vsm.service;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRAddComputedColumnOptions;
import com.ralnoro.lasr.LASRAppendOptions;
import com.ralnoro.lasr.LASRBoxPlotOptions;
import com.ralnoro.lasr.LASRCrosstabOptions;
import com.ralnoro.lasr.LASRDecisionTreeOptions;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.LASRFrequencyOptions;
import com.ralnoro.lasr.LASRHistoGramOptions;
import com.ralnoro.lasr.LASRPreparedAppender;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.LASRSetTableOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.LASRTopKOptions;
import com.ralnoro.lasr.messages.LASRBoxPlotInfo;
import com.ralnoro.lasr.messages.LASRClassInfo;
import com.ralnoro.lasr.messages.LASRCrosstabInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeScoringSummaryInfo;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRHistoGramInfo;
import com.ralnoro.lasr.messages.LASRResultSetIterator;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.lasr.messages.LASRTopKInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.lasr.messages.TKTab;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.codegen.CodeGenUtil;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ColumnAction;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.UniqueComboTreeNode;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.simulation.SimulationResult;
import com.ralnoro.vsm.dto.ConditionRecordCount;
import com.ralnoro.vsm.dto.TreeNode;
import com.ralnoro.vsm.dto.WindowSimulationExport;
import com.ralnoro.vsm.lasr.LASRClientOperations;
import com.ralnoro.vsm.lasr.LASRClientThreadLocal;
import com.ralnoro.vsm.lasr.LASRRuntimeException;
import com.ralnoro.vsm.lasr.LASRWindowTableThreadLocal;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.CoreTranslator;
import com.ralnoro.vsm.util.DateUtils;
import com.ralnoro.vsm.util.DecisionTreeProcessor;
import com.ralnoro.vsm.util.MathUtils;
import com.ralnoro.vsm.util.SymbolColumn;
import com.ralnoro.vsm.util.UniqueCombosTreeBuilder;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import com.ralnoro.vsm.util.WindowGenerator;
import com.ralnoro.vsm.util.WindowInputUtil;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;
import com.ralnoro.vsm.web.util.WebUtils;
import com.ralnoro.vsm.web.util.WindowWorkTable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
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
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Besides the injected collaborators, the only instance state is operatorMap and countEq1VarList.
 * The server connection is not held in a field; it is looked up on each call from the table's host
 * and port.
 */
public class LASRServiceImpl implements LASRService {

	private static final Logger log = LoggerFactory.getLogger(LASRServiceImpl.class);

	/**
	 * Passed as the first boolean argument of the WindowGenerator constructor by simulateWindow,
	 * validateTransactionKeyCol, numberDistinctValuesForColumn, getWindowDateRange and
	 * getTableAndColumnNames.
	 */
	public static final boolean SIMULATION_MODE_ON = true;

	public static final boolean SIMULATION_MODE_OFF = false;

	/**
	 * The ON value is the second boolean argument in those same WindowGenerator calls.
	 */
	public static final boolean NEED_TO_BUILD_INPUT_TABLE_ON = true;

	public static final boolean NEED_TO_BUILD_INPUT_TABLE_OFF = false;

	/**
	 * Map key for a value or variable name in the maps built by getHistogram, getDistributions,
	 * getSummaryStatistics and getDistinctCounts. CNT below is the count key in getDistinctCounts.
	 */
	private static final String NAME = "name";

	private static final String CNT = "cnt";

	public static double BIN_PCT_SKEW_CUTOFF = 0.80;
	
	public static String LOWER_OUTLIER_BIN_CNT_NM = "__VSD_LOWER_OLB__";

	public static String UPPER_OUTLIER_BIN_CNT_NM = "__VSD_UPPER_OLB__";
	
	/**
	 * K1 sent with top-K requests when getDistributions uses top-K instead of a histogram. For
	 * character columns, the remaining rows are folded into one GRAPH_OTHER_CATEGORY entry.
	 */
	public static int TOP_BOTTOM_LIMIT = 10;

	public static String GRAPH_OTHER_CATEGORY = "__SASVSD_OTHER";

	/**
	 * Holds the single summary variable __VSD_COUNT_EQ1__, added in the constructor.
	 * getWindowColumnValueCombos defines a temp column of that name equal to 1, so the grouped
	 * summary of this variable yields one count per value combination. The name here and the one
	 * written in that method must stay identical.
	 */
	private List<String> countEq1VarList = new ArrayList<String>();

	/**
	 * Operators keyed by name. The map is handed to UniqueCombosTreeBuilder and
	 * DecisionTreeProcessor when combination and decision trees are built.
	 */
	private Map<String, Operator> operatorMap = new HashMap<String, Operator>();



	private TableService tableService;

	private ScenarioService scenarioService;

	private ConfigurationService configurationService;

	private Dao dao;

	/**
	 * Created directly rather than injected. parse uses it to translate user filter text before
	 * the text is embedded in scoring code.
	 */
	private ExpressionParsingService expressionParsingService = new ExpressionParsingServiceImpl();

	public LASRServiceImpl() {
		countEq1VarList.add("__VSD_COUNT_EQ1__");
	}

	public void setDao(final Dao dao) {
		this.dao = dao;
	}

	@Autowired
	public void setTableService(final TableService tableService) {
		this.tableService = tableService;
	}

	@Autowired
	public void setScenarioService(final ScenarioService scenarioService) {
		this.scenarioService = scenarioService;
	}
	@Autowired
	public void setConfigurationService(
			final ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * Runs after injection, so scenarioService must be set by then. Rule and tree builders read
	 * operatorMap, so they see no operators until this has run.
	 */
	@PostConstruct
	public void initializeOperators() {
		setOperators(scenarioService.getOperators());
	}

	/**
	 * Adds to the existing map rather than replacing it. An operator whose name is already present
	 * overwrites the earlier one, so the last one in the list wins.
	 */
	public void setOperators(final List<Operator> operators) {
		for (final Operator operator : operators) {
			operatorMap.put(operator.getName(), operator);
		}
	}

	@Override
	public Map<String, Object> getUniqueCombinations(final List<Column> columns) {
		return null;
	}
	/**
	 * Only whereClause reaches the template. The returned code is whatever
	 * createTempExpressionsSimple expands to with that single parameter.
	 */
	private String generateTempExpressions(final List<SymbolColumn> symCols,
			final String whereClause) {
		String tempExprCode = "";
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("whereClause", whereClause);
		tempExprCode = CodeGenUtil.getTemplate("createTempExpressionsSimple",
				params);
		return tempExprCode;
	}

	/**
	 * Scans every configuration property. If lasr_client_timeout_value.limit appears more than
	 * once, the last parseable value wins. A non-integer value is logged and leaves the previous
	 * value, and a missing property or a null list yields 0.
	 */
	@Override
	public int getLASRClientTimeoutValueLimit() {
		int limit = 0;

		final List<ConfigurationProperty> configProps = configurationService
				.getConfigurationProperties();
		if (configProps != null) {
			for (final ConfigurationProperty prop : configProps) {
				if ("lasr_client_timeout_value.limit".equals(prop.getName())) {
					try {
						limit = Integer.parseInt(prop.getValue());
					} catch (final NumberFormatException e) {
						final String msg = "ERROR:  Returned value for lasr_client_timeout_value.limit not an integer!";
						log.error(msg, e);
					}
				}
			}
		}

		return limit;
	}


	/**
	 * Uses a top-K request as a distinct-value query: up to limit values of colName in order 0,
	 * plus a second table whose N column holds the total value count. The result holds
	 * uniqueValues (a list) and totalValueCount (a double), or null and the integer 0 when no TOPK
	 * table comes back.
	 */
	@Override
	public Map<String, Object> getDistinctValues(final Table table, final String colName, int limit, final String whereClause) {

		if (table == null)
			throw new IllegalArgumentException(
					"Must pass a table to getDistinctValues");
		if (colName == null)
			throw new IllegalArgumentException("Must pass a column to getDistinctValues");

		// A missing property, an unparseable value or a value of 0 or less ends at 500. When the
		// property list itself is null, the fallback is skipped and the original non-positive
		// limit is sent as K1 unchanged.
		if (limit <= 0) {
			final List<ConfigurationProperty> configProps = configurationService
					.getConfigurationProperties();
			int value = 0;
			if (configProps != null) {
				for (final ConfigurationProperty prop : configProps) {
					if ("distinct_value.limit".equals(prop.getName())) {
						try {
							limit = Integer.parseInt(prop.getValue());
						} catch (final NumberFormatException e) {
							final String msg = "ERROR:  Returned value for distinct_value.limit not an integer!";
							log.error(msg, e);
							limit = 500;
						}
					}
				}

				if (limit <= 0)
					limit = 500;
			}
		}

		final LASRClientOperations lasrClient = getLASRClient(table);
		if (lasrClient == null) {
			final String msg = "ERROR:  Unable to retrieve connection to LASR server!";
			log.error(msg);
			throw new ServiceException(msg);
		}
		final List<Object> valueList = new ArrayList<>();
		final Map<String, Object> out = new HashMap<>();
		double totalValueCount = 0.0;
		final LASRTopKOptions opts = new LASRTopKOptions();

		opts.setVarNames(new String[] { colName });
		opts.setK1(limit);
		opts.setK2(0);
		opts.setOrder(0);
		opts.setWhereClause(whereClause);

		final LASRTopKInfo[] topKOuts = lasrClient.getTopK(table, opts);
		List<Map<String, Object>> topRes = null;
		Map<String, Object> otherRes = null;

		final String[] srcNames = { colName };
		final String[] tgtNames = { "value" };
		final String[] countSrcNames = { "N" };

		// Only the first TopK result is read. The TOPK table supplies the values under the key
		// value. Every other table is read for its N column and only its first row is kept, so
		// with several such tables the last one wins.
		for (final TKTab tab : topKOuts[0].getTables()) {
			if (tab.getName().equals("TOPK")) {
				topRes = getTabRows(tab, Arrays.asList(srcNames),
						Arrays.asList(tgtNames), false);
			} else {
				otherRes = (getTabRows(tab, Arrays.asList(countSrcNames),
						Arrays.asList(tgtNames), false)).get(0);
			}
		}

		if (topRes != null){
			for (final Map<String, Object> res : topRes)
				valueList.add(res.get("value"));

			out.put("uniqueValues", valueList);
			// The total comes from that other table. It is cast to Double because getTabRows was
			// called with doublesToLongs false.
			totalValueCount = (Double) otherRes.get("value");
			out.put("totalValueCount", totalValueCount);
		} else{
			out.put("uniqueValues", null);
			out.put("totalValueCount", 0);
		}
		return out;
	}

	/**
	 * A null table gives an empty immutable map. Otherwise, one table-info call supplies the
	 * record count, variable count, partition variable names and creation time.
	 */
	@Override
	public Map<String, Object> getTableStats(final Table table) {

		if (table == null)
			return Collections.emptyMap();
		final LASRClientOperations lasrClient = getLASRClient(table);
		final LASRTableInfo tableInfo = lasrClient.getTableInfo(table,
				new LASRActionOptions());
		final Map<String, Object> result = new HashMap<>();
		result.put("nRecs", tableInfo.getNrecs());
		result.put("nVars", tableInfo.getNvars());
		result.put("partitionVarNamesAsList",
				tableInfo.getPartitionVarNamesAsList());
		result.put("creationTime", tableInfo.getCreationTime());
		return result;
	}

	/**
	 * Returns an empty list for a null table or column. Character and other non-numeric columns
	 * take the frequency branch below.
	 */
	@Override
	public List<Map<String, Object>> getHistogram(final Table table, final OutputColumn column) {
		if (table == null || column == null)
			return Collections.emptyList();
		final LASRClientOperations lasrClient = getLASRClient(table);
		final String columnName = column.getName();
		final DataType dataType = column.getDataType();
		// A column without a bin count is drawn as a single histogram bin.
		Integer bins = column.getBinCount();
		if(bins == null){
			bins = 1;
		}
		final List<Map<String, Object>> histogramData = new ArrayList<>();
		// Numeric columns get one map per histogram bin with min, mid, max, count and percent. Any
		// other type gets one map per frequency level with its name and count.
		if (dataType == DataType.NUMERIC) {
			final LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
			histOpts.setVar(columnName);
			histOpts.setNbins(bins);
			histOpts.setBoundType(1);
			histOpts.setMidType(1);
			// The low bit of flags2 is set on top of whatever the options object already holds;
			// getDistributions sets the same bit.
			histOpts.setFlags2(histOpts.getFlags2() | 1);
			final LASRHistoGramInfo[] histInfo = lasrClient.getHistoGram(table, histOpts);

			for (final LASRHistoGramInfo lasrHistoGramInfo : histInfo) {
				final Map<String, Object> data = new HashMap<>();
				data.put("binMin", lasrHistoGramInfo.getBinMin());
				data.put("binMid", lasrHistoGramInfo.getBinMid());
				data.put("binMax", lasrHistoGramInfo.getBinMax());
				data.put("cnt", lasrHistoGramInfo.getCount());
				data.put("percent", lasrHistoGramInfo.getPercent());
				histogramData.add(data);
			}

		} else {
			final LASRFrequencyOptions freqOpts = new LASRFrequencyOptions();

			freqOpts.setVarNames(new String[] { columnName });
			final LASRClassInfo[] classInfo = lasrClient.getFrequency(table, freqOpts);

			for (final LASRClassInfo lasrHistoGramInfo : classInfo) {
				final Map<String, Object> data = new HashMap<>();
				data.put("cnt", lasrHistoGramInfo.getActualResponseCount());
				data.put(NAME, lasrHistoGramInfo.getName());
				histogramData.add(data);
			}

		}


		return histogramData;
	}

	@Override
	public Map<String, List<Map<String, Object>>> getDistributions(final Table table, final List<OutputColumn> cols, final int binBoundary) {
		return getDistributions(table, cols, binBoundary, Collections.EMPTY_SET);
	}

	/**
	 * Builds bins per column from one of two server calls. Numeric columns outside doTopXBinsSet
	 * get a histogram whose zero-count bins are dropped, then sorted and collapsed. Other columns
	 * get the top TOP_BOTTOM_LIMIT values: character results gain one other bucket, while numeric
	 * top-K values become zero-width bins collapsed in low-cardinality mode. The result maps each
	 * column name to its bin list.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, List<Map<String, Object>>> getDistributions(final Table table, final List<OutputColumn> cols, final int binBoundary, final Set<String> doTopXBinsSet){
		final Map<String, List<Map<String, Object>>> retData = new HashMap<>();

		/* Check if table exists */
		if(table == null) {
			final String msg = "ERROR:  Temp table from runWindow not available!";
			log.error(msg);
			throw new ServiceException(msg);
		}

		/* Check if LASRClient exists */
		final LASRClientOperations lasrClient = getLASRClient(table);
		if (lasrClient == null) {
			final String msg = "ERROR:  Unable to retrieve connection to LASR server!";
			log.error(msg);
			throw new ServiceException(msg);
		}

		for (int i = 0; i < cols.size(); i++) {
			final OutputColumn col = cols.get(i);

			if (col.getDataType() == DataType.NUMERIC && !doTopXBinsSet.contains(col.getName())) {
				final LASRHistoGramOptions opts = new LASRHistoGramOptions();
				opts.setNbins(col.getBinCount());
				opts.setVar(col.getName());
				opts.setOutlierBin(1);
				opts.setNoEmptyBin(1);
				opts.setRoundingFactor(0.01);
				opts.setBoundType(1);
				opts.setMidType(1);
				opts.setFlags2(opts.getFlags2() | 1);
				final LASRHistoGramInfo[] histOut = lasrClient.getHistoGram(table, opts);
				// histOutToBins has already dropped zero-count bins. The server's bin order is not
				// relied on, which is why the bins are sorted by minValue next.
				List<Map<String, Object>> bins = histOutToBins(Arrays.asList(histOut));

				/* Sort bins by min value, ascending */
				Collections.sort(bins, new Comparator<Map<String, Object>>() {
					@Override
						public int compare(final Map<String, Object> m1, final Map<String, Object> m2) {
							final double min1 = (Double) m1.get("minValue");
							final double min2 = (Double) m2.get("minValue");

							/* sort in ascending order */
							return Double.compare(min1, min2);
						}
					});

				// With two or fewer bins, nothing is rounded or merged, so those bins keep their
				// unrounded bounds.
				if(bins.size() > 2) {
					bins = roundAndCollapseBins(bins, false);
				}

				retData.put(col.getName(), bins);
			} else {
				final LASRTopKOptions opts = new LASRTopKOptions();
				opts.setVarNames(new String[] { col.getName() });
				opts.setK1(TOP_BOTTOM_LIMIT);
				opts.setK2(0);
				opts.setOrder(1);
				final LASRTopKInfo[] topKOuts = lasrClient.getTopK(table, opts);
				// For character columns, the non-TOPK table is read through its ScoreOther column
				// into rowCount. The empty first name in otherNames pairs with NAME so the two
				// lists stay index-aligned.
				final String[] otherNames = {"", "ScoreOther"};
				final String[] srcNames = { col.getName(), "Score" };
				final String[] tgtNames = { NAME, "rowCount" };
				List<Map<String, Object>> topVals = new ArrayList<>();
				List<Map<String, Object>> otherVals = new ArrayList<>();
				// Character counts come back as longs and numeric ones as doubles.
				// getTotalFreqCount casts rowCount to Long and roundAndCollapseBins casts it to
				// Double, so this split has to match.
				final boolean doublesToLongs = col.getDataType().equals(DataType.CHARACTER);
				for (final TKTab tab : topKOuts[0].getTables()) {
					if (tab.getName().equals("TOPK")) {
						topVals = getTabRows(tab, Arrays.asList(srcNames),
							Arrays.asList(tgtNames), doublesToLongs);
					} else if(col.getDataType().equals(DataType.CHARACTER)){
						otherVals = getTabRows(tab, Arrays.asList(otherNames),
							Arrays.asList(tgtNames), doublesToLongs);
					}
				}

				if(col.getDataType().equals(DataType.CHARACTER)){
					// Example: other rows with rowCount 7 and 5 add one entry named
					// GRAPH_OTHER_CATEGORY with rowCount 12 after the top values. A total of 0
					// adds nothing.
					final long otherCount = getTotalFreqCount(otherVals);
					if(otherCount > 0){
						final Map<String, Object> otherEntry = new HashMap<>();
						otherEntry.put(NAME, GRAPH_OTHER_CATEGORY);
						otherEntry.put("rowCount", otherCount);
						topVals.add(otherEntry);
					}
				}

				// A numeric column lands here only when it is in doTopXBinsSet, which
				// getSummaryStatsAndDistributions fills with columns whose min equals max. Each
				// value becomes a bin whose min, mid and max all equal that value.
				if (col.getDataType().equals(DataType.NUMERIC)) {
					List<Map<String, Object>> numericBins = new ArrayList<>();

					for (final Map<String, Object> charBin : topVals) {
						Map<String, Object> newBin = new HashMap<>();
						newBin.put("minValue", charBin.get(NAME));
						newBin.put("midValue", charBin.get(NAME));
						newBin.put("maxValue", charBin.get(NAME));
						newBin.put("rowCount", charBin.get("rowCount"));
						numericBins.add(newBin);
					}

					// The values are Doubles here because getTabRows ran with doublesToLongs false
					// for numeric columns. The Long branch only serves rows built as longs.
					Collections.sort(numericBins, new Comparator<Map<String, Object>>() {
						@Override
						public int compare(final Map<String, Object> m1, final Map<String, Object> m2) {
							final Object min1Obj = m1.get("minValue");
							final Object min2Obj = m2.get("minValue");

							if(min1Obj instanceof Double){
								final double min1 = (Double) min1Obj;
								final double min2 = (Double) min2Obj;

								if(min1 < min2){
									return -1;
								}else if(min1 > min2){
									return 1;
								}else{
									return 0;
								}

							}else{
								/* sort in ascending order */
								final long min1 = (Long) min1Obj;
								final long min2 = (Long) min2Obj;
								return (int) (min1-min2);
							}

						}
					});

					// Passing true keeps zero-width bins instead of folding them into their
					// neighbours, and it skips the gap fix-up at the end of roundAndCollapseBins.
					if(numericBins.size() > 2) {
						numericBins = roundAndCollapseBins(numericBins, true);
					}

					retData.put(col.getName(), numericBins);
				}else{
					retData.put(col.getName(), topVals);
				}

			}

		}

		return retData;
	}

	/**
	 * Summary statistics are fetched for numeric columns only. Each numeric column whose min
	 * equals max is then switched from histogram to top-K, for example a column where every row
	 * holds 7.0. Non-numeric columns get a null summaryStats in the result, because statResults
	 * has no entry for them.
	 */
	@Override
	public Map<String, Map<String, Object>> getSummaryStatsAndDistributions(final Table table, final List<OutputColumn> cols, final int binBoundary) {

		final Map<String, Map<String, Object>> retObj = new HashMap<>();
		final List<String> colNames = new ArrayList<>();
		for (final OutputColumn oc : cols) {
			if (oc.getDataType().equals(DataType.NUMERIC))
				colNames.add(oc.getName());
		}

		Map<String, Map<String, Object>> statResults = Collections.emptyMap();
		if(colNames.size() > 0)
			statResults = getSummaryStatistics(table, colNames);

		/* Determine which columns will run Top-X instead of histogram */
		final Set<String> doTopXBinsSet = new HashSet<>();
		for (int i = 0; i < cols.size(); i++) {
			final OutputColumn oc = cols.get(i);
			if (oc.getDataType().equals(DataType.NUMERIC)) {

				final Map<String, Object> statEntry = statResults.get(oc.getName());
				// statEntry must exist for every numeric column. It is looked up by oc.getName(),
				// so the server must report the variable under exactly that name.
				final double min = (Double)(statEntry.get("min"));
				final double max = (Double)(statEntry.get("max"));
				final double range = max - min;
				boolean doTopXBins = false;

				if (min == max)
					doTopXBins = true;

				if (doTopXBins)
					doTopXBinsSet.add(oc.getName());
			}
		}

		final Map<String, List<Map<String, Object>>> binOuts = getDistributions(table, cols, binBoundary, doTopXBinsSet);
		for (final String binVarName : binOuts.keySet()) {
			final Map<String, Object> outEntry = new HashMap<>();
			final Map<String, Object> statsEntry = statResults.get(binVarName);
			final List<Map<String, Object>> binEntry = binOuts.get(binVarName);
			outEntry.put("summaryStats", statsEntry);
			outEntry.put("bins", binEntry);

			retObj.put(binVarName, outEntry);
		}

		return retObj;
	}

	/**
	 * Keeps only bins with a positive count. Each bin stores min, max, the computed midpoint and
	 * the count under the keys that the comparators and roundAndCollapseBins read.
	 */
	List<Map<String, Object>> histOutToBins(final List<LASRHistoGramInfo> histOuts) {
		final List<Map<String, Object>> bins = new ArrayList<>();
		for (final LASRHistoGramInfo histInfo : histOuts) {
			if (histInfo.getCount() > 0) {
				final Map<String, Object> bin = new HashMap<>();
				bin.put("minValue", histInfo.getBinMin());
				bin.put("maxValue", histInfo.getBinMax());
				// The midpoint is the arithmetic mean of the bounds. For example, min 2 and max 6
				// give 4, and min -2 and max 6 give 2.
				bin.put("midValue", histInfo.getBinMin() + ( (histInfo.getBinMax() - histInfo.getBinMin()) / 2) );
				bin.put("rowCount", histInfo.getCount());
				bins.add(bin);
			}
		}
		return bins;
	}

	/**
	 * Walks the bins in the given order, which both callers sort by minValue first. Zero-count
	 * bins are skipped, and bounds are rounded through MathUtils.realRound with 2. In histogram
	 * mode, a bin whose rounded min equals its rounded max is dropped and its count is carried
	 * into the next kept bin. In either mode, a bin whose rounded max equals the previous kept
	 * bin's max is merged into that bin. Input rowCount values must be Doubles.
	 */
	List<Map<String, Object>> roundAndCollapseBins(final List<Map<String, Object>> inBins, final boolean lowCardinalityNumeric) {

		final List<Map<String, Object>> outBins = new ArrayList<>();
		Double currInBinCount;
		Double currInBinMin;
		Double currInBinMax;
		Double prevCount = 0.0;
		Map<String, Object> outBin;
		Double minBin;
		Double maxBin;
		Double midBin;
		Double maxPrevBin = null;
		Map<String, Object> prevBin = null;
		boolean containEqualMinMax = false;

		for (final Map<String, Object> currInBin : inBins) {
			currInBinCount = (Double) currInBin.get("rowCount");
			currInBinMin = (Double) currInBin.get("minValue");
			currInBinMax = (Double) currInBin.get("maxValue");

			if(currInBinCount > 0) {
				/* Create bin */
				outBin = new HashMap<>();

				// Example with rounded bounds: A is 1.00–1.00 with count 3, B is 1.00–2.00 with 5,
				// and C is 2.00–3.00 with 4. A is dropped and prevCount becomes 3, B is kept with
				// rowCount 8, and C is kept with 4. In low-cardinality mode, A would instead be
				// kept as its own bin with 3.
				minBin = MathUtils.realRound(currInBinMin, 2);
				maxBin =  MathUtils.realRound(currInBinMax, 2);

				if(minBin.equals(maxBin))
					containEqualMinMax = true;

				/* Calculate mid value */
				midBin = minBin + ((maxBin - minBin)/2);
				outBin.put("minValue", minBin);
				outBin.put("maxValue", maxBin);
				outBin.put("midValue", midBin);

				outBin.put("rowCount", currInBinCount);

				/* When bins round to same value, keep adding up counts */
				if (minBin.equals(maxBin) && !lowCardinalityNumeric){
					prevCount = prevCount + currInBinCount;
					continue;
				}/* When max value is same as previous bin max value, add count to previous bin */
				else if (maxBin.equals(maxPrevBin)){
					// Example: a kept bin 1.00–2.00 with 5 is followed by a bin whose rounded
					// bounds are 1.50–2.00 with count 2. The result is one bin 1.00–2.00 with 7,
					// and the later bin's own min is not kept.
					final Double prevRowCount = (Double) prevBin.get("rowCount");
					prevBin.put("rowCount", prevRowCount + currInBinCount);
					continue;
				}

				/* Set count if previous bins were combined */
				if (prevCount != 0){
					// A carried count turns this bin's rowCount into a long sum. Without a carry,
					// it stays the input Double.
					outBin.put("rowCount", (long) (prevCount+currInBinCount) );
				}

				/* add bin to list of output bins */
				outBins.add(outBin);

				/* Set values for rounding comparisons */
				prevCount = 0.0;
				prevBin = outBin;
				maxPrevBin = maxBin;

			}
		}

		/* Add counts still carried after the last bin to the last output bin */
		if (prevCount != 0 && prevBin != null){
			// Example: if the last kept bin holds 4 and two trailing zero-width bins hold 2 and 1,
			// that bin ends with 7.0. If no bin was kept at all, prevBin is null and the carried
			// counts are dropped.
			prevBin.put("rowCount", ((Number) prevBin.get("rowCount")).doubleValue() + prevCount);
		}

		// Dropping zero-width bins can leave gaps, so each bin's maxValue is set to the next bin's
		// minValue, and the last bin keeps its own max. Example: bins 1–2 and 3–4 become 1–3 and
		// 3–4.
		if(containEqualMinMax && !lowCardinalityNumeric){
			/* fix up empty bins */
			for(int i=0; i<outBins.size()-1; i++){
				final Double nextMin = (Double)(outBins.get(i+1)).get("minValue");
				(outBins.get(i)).put("maxValue", nextMin);
			}
		}


		return outBins;
	}

	/**
	 * Sums rowCount entries cast to Long, so it only accepts rows built with doublesToLongs true.
	 * Entries without a rowCount and a null list contribute 0. Example: counts 3, missing and 9
	 * give 12.
	 */
	long getTotalFreqCount(final List<Map<String, Object>> counts){
		long totalCount = 0L;

		if (counts != null) {
			for (final Map<String, Object> count : counts) {
				final Object rowCount = count.get("rowCount");
				if(rowCount != null){
					final long countLong = (Long)rowCount;
					totalCount += countLong;
				}
			}
		}

		return totalCount;
	}

	/**
	 * Reads every row of a TKTab into a map. It keeps only columns whose trimmed name matches a
	 * source name, ignoring case, and stores each value under the target name at the same index.
	 * Type 1 cells become doubles (longs when doublesToLongs), type 2 cells become strings, and
	 * other types are skipped. Example: source Score with target rowCount picks up a column named
	 * score. An IOException from the tab becomes a ServiceException.
	 */
	@SuppressWarnings("deprecation")
	List<Map<String, Object>> getTabRows(final TKTab tab, final List<String> srcColNames, final List<String> tgtColNames, final boolean doublesToLongs) throws ServiceException {
		final List<Map<String, Object>> retList = new ArrayList<>();

		List<String> lowerCasedSrcColNames = new ArrayList<>();

		for (final String srcColName : srcColNames) {
			lowerCasedSrcColNames.add(srcColName.toLowerCase());
		}


		try {
			for (int i = 0; i < tab.getNrows(); i++) {
				final Map<String, Object> row = new HashMap<>();
				// The column count is taken from the offsets array, and varNames and types are
				// indexed in step with it.
				for (int j = 0; j < tab.getOffsets().length; j++) {
					final String trimmedColName = tab.getVarNames()[j].trim().toLowerCase();

					final int nameIdx = lowerCasedSrcColNames.indexOf(trimmedColName.toLowerCase());

					if (nameIdx != -1) {
						final String tgtName = tgtColNames.get(nameIdx);

						switch (tab.getTypes()[j]) {
							case 1:
								final double dval = tab.getDoubleAt(i, j);

								if(doublesToLongs){
									// longValue truncates toward zero, so a count of 12.9 becomes
									// 12.
									row.put(tgtName, new Double(dval).longValue());
								}else{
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
		} catch (final IOException ioE) {
			throw new ServiceException(ioE);
		}
		return retList;
	}

	/**
	 * Rounds every min and max to two decimals with Math.round(x*100)/100.0; for example, 3.14159
	 * becomes 3.14. When boundary is non-zero, each bin except the last has its max moved by
	 * MathUtils.getNextHighestN, and the result reports whether any max changed in that pass.
	 * Finally, each bin's min is set to the previous bin's max so neighbours share an edge. All
	 * edits are made in place on the given maps.
	 */
	private boolean adjustBinBoundaries(final List<Map<String, Object>> inBins, final int boundary){
		boolean binsAdjusted = false;
		for(int i=0;i<inBins.size();i++){
			final Map<String, Object> currBin = inBins.get(i);
			currBin.put("minValue", Math.round(((Double)currBin.get("minValue"))*100) / 100.0);
			currBin.put("maxValue", Math.round(((Double)currBin.get("maxValue"))*100) / 100.0);
		}

		if(boundary != 0){
			for(int i=0;i<inBins.size();i++){
				if(i < inBins.size()-1){
					final Map<String, Object> currBin = inBins.get(i);
					final double currMax = (Double)currBin.get("maxValue");
					final double newMax = MathUtils.getNextHighestN(currMax, boundary);

					if(currMax != newMax){
						currBin.put("maxValue", newMax);
						binsAdjusted = true;
					}
				}
			}
		}

		for(int i=0;i<inBins.size()-1;i++){
			final Map<String, Object>currBin = inBins.get(i);
			final Map<String, Object>nextBin = inBins.get(i+1);
			final double currMaxVal = (Double)currBin.get("maxValue");
			currBin.put("maxValue", currMaxVal);
			nextBin.put("minValue", currMaxVal);
		}


		return binsAdjusted;

	}

	@Override
	public List<Map<String, Object>> getData(final Table table, final Integer startRow, final Integer endRow) {

		if (table == null)
			return Collections.emptyList();
		// Every column of the table is requested, in the table's column order.
		final String[] columnNames = new String[table.getColumns().size()];
		int index = 0;
		for (final Column c : table.getColumns())
			columnNames[index++] = c.getName();

		final LASRScoringOptions options = new LASRScoringOptions();
		// Both row bounds are inclusive. Rows 0 to endRow are requested and the first startRow
		// rows are skipped below. A null bound throws on unboxing.
		options.setMaxResponseCount(endRow + 1);
		options.setVarNames(columnNames);
		// Rows are read through a scoring pass so that the named variables are returned.
		options.setScoringCode(CodeGenUtil.getTemplate("createNewVar", null));
		final LASRScoringInfo scoreResults = getLASRClient(table).score(table, options);
		final String[] varnames = scoreResults.getVarNames();
		final int[] types = scoreResults.getTypes();

		final List<Map<String, Object>> results = new ArrayList<>();
		// Example: startRow 10 and endRow 19 request 20 rows and keep indexes 10 to 19. If the
		// server returns 15 rows, only 10 to 14 are kept, and fewer than 11 rows give an empty
		// list. Type 2 values are strings and all others are doubles.
		for (int row = startRow; row < scoreResults.getNrows(); row++) {
			final Map<String, Object> result = new HashMap<>();
			for (int i = 0; i < varnames.length; i++) {
				final String varname = varnames[i];
				final int type = types[i];
				@SuppressWarnings("boxing")
				final
				Object value = type == 2 ? scoreResults.getStringAt(row, i)
						: scoreResults.getDoubleAt(row, i);
						result.put(varname, value);
			}
			results.add(result);
		}

		return results;
	}

	@Override
	public List<Map<String, Object>> getDataByGroup(final Integer tableId,
			final List<Column> columns, final List<String> groups) {
		return null;
	}

	@Override
	public void removeTables(final List<Table> tables) {
		// Each table is removed through the client for its own host and port. If a removal throws,
		// the loop stops and the later tables stay on the server.
		for (final Table t : tables) {
			final LASRClientOperations lasrClient = getLASRClient(t);
			lasrClient.removeTable(t);
		}
	}

	/**
	 * Runs the window aggregation, then the scenarios, then counts the output rows per
	 * VSD_SCENARIO_ID. The aggregation table is removed once the scenario run ends, whether or not
	 * it succeeded. The grouped statistics go to a temp table that previewData reads and that is
	 * removed afterwards. The scenario output table is returned under outputTable and left on the
	 * server for the caller. When the scenarios are not valid, the aggregation table is returned
	 * instead, with an empty results list.
	 */
	@Override
	public Map<String, Object> simulateWindow(final ScenarioWindow window, final int runMode) {
		final List<SimulationResult> simResults = new ArrayList<>();

		Table tableReturn = null;

		// Create window output table
		final LASRClientOperations lasrClient = getLASRClient(WindowInputUtil.getFactTable(window.getWindowInputs()));

		final WindowGenerator winGen = new WindowGenerator(lasrClient, window, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
		final Table tableAggregations = winGen.runWindow();
		if (WindowGenerator.scenariosAreValid(window.getScenarios())) {
			Table tableScenarioRun = null;

			try {
				// Create scenario output table
				tableScenarioRun = winGen.runScenarios(tableAggregations, runMode);
			} finally {
				// Clean up temporary output table
				lasrClient.removeTable(tableAggregations);
			}
			tableReturn = tableScenarioRun;

			// Compute alert count by scenario
			final LASRSummaryOptions options = new LASRSummaryOptions();
			options.setVarNames(new String[] { "VSD_SCENARIO_ID" });
			options.setGroupByVarNames(new String[] { "VSD_SCENARIO_ID" });
			// Uses the same flags2 value as the scoring calls that read getTempTableNames
			// afterwards. Here too, the grouped counts are read from the temp table named in the
			// reply rather than from the reply itself.
			options.setFlags2(268436480);
			LASRVarInfo[] summaryResults = null;
			try {
				summaryResults = lasrClient.getSummary(tableScenarioRun, options);
			} catch (final Exception e) {
				// The scenario output table is removed here because the exception means the caller
				// never receives it.
				lasrClient.removeTable(tableScenarioRun);
				throw new ApplicationException(e);
			}

			// Get a table with the statistics
			final LASRTableInfo[] tableInfo = summaryResults[0].getTempTableInfo();
			// The temp table's record count sets how many rows previewData fetches, starting at
			// row 0.
			final double nrecs = tableInfo[0].getNrecs();
			final Table statTempTable = window.getInputTable().createTempTable(
					summaryResults[0].getTempTableNames()[0]);

			// Get the statistics
			final List<String> statNames = new ArrayList<>();
			statNames.add("VSD_SCENARIO_ID");
			statNames.add("_N_");
			List<Map<String, Object>> scenarioList = null;
			try {
				scenarioList = previewData(statTempTable, statNames, new ArrayList<String>(), 0, (int) nrecs, null, null);
			} finally {
				// Clean up temporary statistics table
				lasrClient.removeTable(statTempTable);
			}

			// Convert the statistics to simulation results
			for (final Map<String, Object> scenario : scenarioList) {
				final SimulationResult scenarioResult = new SimulationResult();
				// _N_ arrives as a double and is truncated to an int alert count, and the scenario
				// id is truncated to a long.
				final Double scenarioId = (Double) scenario.get("VSD_SCENARIO_ID");
				final Double alertCount = (Double) scenario.get("_N_");
				scenarioResult.setScenarioId(scenarioId.longValue());
				scenarioResult.setAlertCount(alertCount.intValue());
				simResults.add(scenarioResult);
			}
		} else {
			tableReturn = tableAggregations;
		}

		final Map<String, Object> returnMap = new HashMap<>();
		returnMap.put("results", simResults);
		returnMap.put("outputTable", tableReturn);
		return returnMap;
	}

	/**
	 * Builds the window output table on the server first when it does not exist, because the key
	 * check counts distinct values on that table.
	 */
	@Override
	public void validateTransactionKeyCol(final ScenarioWindow inputWindow,
			final Column anchorSourceColumn) {
		ArgUtil.checkForNull("anchorSourceColumn", anchorSourceColumn);
		ArgUtil.checkForNull("window", inputWindow);

		if(!checkTableExists(inputWindow.getOutputTable())) {
			final LASRClientOperations lasrClient = getLASRClient(WindowInputUtil.getFactTable(inputWindow.getWindowInputs()));
			final WindowGenerator winGen = new WindowGenerator(lasrClient, inputWindow, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
			winGen.generateOutputTable();
		}

		validateTableTransactionKeyCol(inputWindow.getOutputTable(), anchorSourceColumn);
		return;
	}

	/**
	 * Passes only when the column's distinct count equals table.getRowCount(). Example: 1000 rows
	 * with 998 distinct keys throws InvalidTransactionKeyException. A null column with a non-null
	 * table compares 0 with the row count.
	 */
	@Override
	public void validateTableTransactionKeyCol(final Table table,
			final Column potentialKeyColumn) {
		long distinctCountInt = 0;
		if (table != null && potentialKeyColumn != null) {
			final List<String> varNames = new ArrayList<>();
			varNames.add(potentialKeyColumn.getName());

			LASRDistinctCountInfo[] distinctCount = new LASRDistinctCountInfo[0];
			final LASRDistinctCountOptions distinctOptions = new LASRDistinctCountOptions();

			distinctOptions.setVarNames(varNames);
			distinctOptions.addFlags(128);

			distinctCount = getLASRClient(table).getDistinctCount(table, distinctOptions);

			distinctCountInt = distinctCount[0].getCount();

		}

		if (distinctCountInt != table.getRowCount()) {
			throw new InvalidTransactionKeyException(potentialKeyColumn);
		}
		return;
	}

	/**
	 * The returned outputTable is a new Table that carries only the physical name, host and port.
	 * The count is taken from the real output table through numberDistinctValuesForColumnOnTable.
	 */
	@Override
	public Map<String, Object> numberDistinctValuesForColumn(final ScenarioWindow inputWindow,
			final String columnName) {
		ArgUtil.checkForNull("columnName", columnName);
		ArgUtil.checkForNull("window", inputWindow);

		if(!checkTableExists(inputWindow.getOutputTable())) {
			final LASRClientOperations lasrClient = getLASRClient(WindowInputUtil.getFactTable(inputWindow.getWindowInputs()));
			final WindowGenerator winGen = new WindowGenerator(lasrClient, inputWindow, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
			winGen.generateOutputTable();
		}

		final Map<String, Object> returnMap = new HashMap<>(2);
		final Table outputTable = inputWindow.getOutputTable();
		final Table outputTableVo = new Table();
		outputTableVo.setPhysicalName(outputTable.getPhysicalName());
		outputTableVo.setHost(outputTable.getHost());
		outputTableVo.setPort(outputTable.getPort());
		returnMap.put("outputTable", outputTableVo);
		returnMap.put("numberDistinctValues",
				numberDistinctValuesForColumnOnTable(outputTable, columnName));
		return returnMap;
	}

	/**
	 * Returns 0 without a server call when table or columnName is null. Otherwise it returns the
	 * count from the first distinct-count result.
	 */
	@Override
	public long numberDistinctValuesForColumnOnTable(final Table table,
			final String columnName) {
		long distinctCountInt = 0;

		if (table != null && columnName != null) {

		final List<String> varNames = new ArrayList<>();
		varNames.add(columnName);

		LASRDistinctCountInfo[] distinctCount = new LASRDistinctCountInfo[0];
		final LASRDistinctCountOptions distinctOptions = new LASRDistinctCountOptions();

		distinctOptions.setVarNames(varNames);
		distinctOptions.addFlags(128);

		distinctCount = getLASRClient(table).getDistinctCount(table, distinctOptions);


		distinctCountInt = distinctCount[0].getCount();
		}
		return distinctCountInt;
	}

	/**
	 * Defaults to all column types, missing values included, with 1025 passed as the count limit.
	 */
	@Override
	public List<Map<String, Object>> getDistinctCounts(final Table table) {
		return getDistinctCounts(table, false, true, 1025);
	}

	/**
	 * The timing is only for the debug log. The list is whatever the server reports as partition
	 * variables.
	 */
	@Override
	public List<String> getPartitionKeys(final Table table) {

		if (table == null)
			return Collections.emptyList();
		final LASRActionOptions options = new LASRActionOptions();
		final long st = System.currentTimeMillis();
		final LASRTableInfo tableInfo = getLASRClient(table).getTableInfo(table, options);
		final long ed = System.currentTimeMillis();
		log.debug("tableInfo:  " + (ed - st) + " ms");
		return tableInfo.getPartitionVarNamesAsList();
	}

	/**
	 * Clients come from LASRClientThreadLocal keyed by host and port, so this service keeps no
	 * connection of its own. The TableShadow overload below works the same way.
	 */
	private LASRClientOperations getLASRClient(final Table table) {
		final String host = table.getHost();
		final int port = table.getPort();
		return LASRClientThreadLocal.get(host, port);
	}

	private LASRClientOperations getLASRClient(final TableShadow table) {
		final String host = table.getHost();
		final int port = table.getPort();
		return LASRClientThreadLocal.get(host, port);
	}

	/**
	 * Makes two calls on the same columns, summary then box plot, and merges them per variable.
	 * Each summary result becomes a map keyed by the name the server reports, and q1, q2 and q3
	 * from the box plot are added to the map of the same name. A null table or column list returns
	 * an empty immutable map.
	 */
	public Map<String, Map<String, Object>> getSummaryStatistics(final Table table, final List<String> columnNames) {

		if (table != null && columnNames != null) {
			final Map<String, Map<String, Object>> retMap = new HashMap<>();
			final LASRClientOperations client = getLASRClient(table);

			final LASRSummaryOptions options = new LASRSummaryOptions();
			options.setVarNames(columnNames);

			final LASRBoxPlotOptions boptions = new LASRBoxPlotOptions();
			boptions.setVarNames(columnNames);
			final LASRVarInfo[] summaryResults = client.getSummary(table, options);
			final LASRBoxPlotInfo[] boxPlotResults = client.getBoxPlot(table, boptions);

			if (summaryResults.length > 0) {
				for (final LASRVarInfo summaryInfo : summaryResults) {

					final Map<String, Object> statEntry = new HashMap<>();

					statEntry.put(NAME, summaryInfo.getName());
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

					final Map<String, Object> boxPlotEntry = new HashMap<>();
					retMap.put(summaryInfo.getName(), statEntry);
				}
			}

			if (boxPlotResults.length > 0) {
				for (int i = 0; i < boxPlotResults.length; i++){
					final LASRBoxPlotInfo boxPlotInfo = boxPlotResults[i];
					final Map<String, Object> result = retMap.get(boxPlotInfo.getName());
					result.put("q1", boxPlotInfo.getQ1());
					result.put("q2", boxPlotInfo.getQ2());
					result.put("q3", boxPlotInfo.getQ3());
				}
			}
			return retMap;
		}

		return Collections.emptyMap();
	}

	/**
	 * The single entry is found only if the server reports the variable exactly as columnName,
	 * since the lookup is an exact-match HashMap get.
	 */
	@Override
	public Map<String, Object> getSummaryStatistics(final Table table, final String columnName) {

		if (table != null && columnName != null) {
			final List<String> columnNames = new ArrayList<>();
			columnNames.add(columnName);

			final Map<String, Map<String, Object>> results = getSummaryStatistics(table, columnNames);
			if (results != null)
				return results.get(columnName);
		} else {
			return Collections.emptyMap();
		}

		return Collections.emptyMap();
	}

	/**
	 * With a filter, the count comes from scoring the whole table with "if filter then output;"
	 * into a temp table and reading that table's record count, after which the temp table is
	 * removed. Without a filter, it is the table's record count. startRow, numRows and
	 * orderByColumnNames do not affect the count.
	 */
	@Override
	public long getPreviewDataRowCount(final Table table, final List<String> columnNames,
			final List<String> orderByColumnNames, final long startRow, final long numRows, String whereClause,
			final List<OutputColumn> outputColumns) {

		//Filter applied on preview data
		if(StringUtils.isNotBlank(whereClause)){
			long numberOfRecords = 0;
			final LASRScoringInfo scoreResults;
			// Example: AMT <> 5 becomes AMT ^= 5 before parse sees it.
			whereClause = whereClause.replace("<>","^=");
			whereClause = parse(whereClause, outputColumns);

			final LASRClientOperations lasrClient = getLASRClient(table);
			final List<String> varnames = new ArrayList<>();
			for (final Column oCol : table.getColumns()) {
				// Every column is carried into the filtered temp table, named in upper case.
				varnames.add(oCol.getName().toUpperCase());
			}

			final String scoreCode = "if "+whereClause+" then output;";
			final LASRScoringOptions scoreOptions = new LASRScoringOptions();

			scoreOptions.setVarNames(varnames);
			scoreOptions.setFlags2(268436480);
			scoreOptions.setScoringCode(scoreCode);

			scoreResults = lasrClient.score(table, scoreOptions);

			final Table finalTempTable = table.createTempTable(scoreResults.getTempTableNames()[0]);
			numberOfRecords = scoreResults.getTempTableInfo()[0].getNrecs();

			lasrClient.removeTable(finalTempTable);

			return numberOfRecords;

		}

		final LASRTableInfo table_info = getTableInfo(table);

		return table_info.getNrecs();
	}

	/**
	 * Fetches a page of rows, optionally ordered. When a filter is given, the page is taken from a
	 * filtered temp table rather than the original table, and that temp table is removed after the
	 * fetch.
	 */
	@Override
	public List<Map<String, Object>> previewData(Table table, final List<String> columnNames,
			final List<String> orderByColumnNames, long startRow, final long numRows, String whereClause,
			final List<OutputColumn> outputColumns) {

		Table filteredTempTable = null;
		//Filter applied on preview data
		if(StringUtils.isNotBlank(whereClause)){
			final LASRScoringInfo scoreResults;
			whereClause = whereClause.replace("<>","^=");
			whereClause = parse(whereClause, outputColumns);

			final LASRClientOperations lasrClient = getLASRClient(table);
			final List<String> varnames = new ArrayList<>();
			for (final Column oCol : table.getColumns()) {
				varnames.add(oCol.getName().toUpperCase());
			}

			final String scoreCode = "if "+whereClause+" then output;";
			final LASRScoringOptions scoreOptions = new LASRScoringOptions();

			scoreOptions.setVarNames(varnames);
			scoreOptions.setFlags2(268436480);
			scoreOptions.setScoringCode(scoreCode);

			scoreResults = lasrClient.score(table, scoreOptions);

			final Table finalTempTable = table.createTempTable(scoreResults.getTempTableNames()[0]);
			// The filter is applied before paging, so startRow is reset to 0 for the new table.
			// That filtered temporary table is removed after the fetch.
			finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());
			finalTempTable.setRole(null);

			//New startRow, since this is a new temp filtered table
			startRow = 0;

			table = finalTempTable;
			filteredTempTable = finalTempTable;

		}


		final List<Map<String, Object>> tableData = new ArrayList<>();
		final LASRFetchOptions fetchOptions = new LASRFetchOptions();
		// The fetch range is inclusive on both ends: startRow 20 with numRows 10 asks for rows 20
		// to 29.
		fetchOptions.setFrom(startRow);
		fetchOptions.setTo(startRow + numRows - 1);
		if (orderByColumnNames != null && !orderByColumnNames.isEmpty())
			fetchOptions.setOrderByVarNames(orderByColumnNames);

		final List<String> varNames = new ArrayList<>();
		for (final String name : columnNames)
			varNames.add(name);
		fetchOptions.setVarNames(varNames);

		final LASRClientOperations client = getLASRClient(table);
		// The client is looked up again after the filter step, so it matches the host and port of
		// the table actually fetched.
		final LASRFetchResultSet resultSet = client.fetchResultSet(table,
				fetchOptions);
				// Type 2 columns are read as strings and all others as doubles, keyed by the
				// server's variable names.
				final int[] types = resultSet.getTypes();
				final String[] varnames = resultSet.getVarNames();
				final LASRResultSetIterator<byte[]> rowIterator = resultSet.getRowIterator();
				try {
					while (rowIterator.hasNext()) {
						final byte[] row = rowIterator.next();
						final Map<String, Object> rowData = new HashMap<>();
						for (int i = 0; i < types.length; i++) {
							final String name = varnames[i];

							@SuppressWarnings("boxing")
							final
							Object value = types[i] == 2 ? resultSet.getStringAt(row, i)
									: resultSet.getDoubleAt(row, i);
									rowData.put(name, value);
						}
						tableData.add(rowData);
					}
				} catch (final IOException e) {
					throw new ServiceException(e);
				} finally {
					if (resultSet != null)
						try {
							resultSet.close();
						} catch (final Exception e) {
						}
					if (filteredTempTable != null)
						client.removeTable(filteredTempTable);

				}
				return tableData;
	}

	/**
	 * Null or empty text is returned unchanged. Otherwise, the first element of the parser's
	 * response replaces the text and the expression type in the second element is not used.
	 * LocaleHolderForParsing.get() is called with toString, so it must return a locale on this
	 * thread.
	 */
	private String parse(String whereClause,final List<OutputColumn> colList ) {
		if(null != whereClause && !whereClause.isEmpty()){
			final String[] response = expressionParsingService.getParsedExpression( colList,
					whereClause,LocaleHolderForParsing.get().toString());
			final String parsedExpression = response[0];
			final String exprType = response[1];
			whereClause = parsedExpression;//Update where clause with parsed expression
		}

		return whereClause;
	}

	/**
	 * Delegates with scenarioIndex -2, the same value that createWindow(window) passes.
	 */
	@Override
	public Table runWindow(final ScenarioWindow window) {
		return runWindow(window, -2);
	}

	/**
	 * Passes false and then true as the two WindowGenerator flags. The returned table comes
	 * straight from WindowGenerator.runWindow(scenarioIndex) and is left for the caller to remove
	 * or promote.
	 */
	@Override
	public Table runWindow(final ScenarioWindow window, final int scenarioIndex) {
		ArgUtil.checkForNull("Window", window);

		Table returnTable = null;
		// Create window output table
		final LASRClientOperations lasrClient = getLASRClient(WindowInputUtil.getFactTable(window.getWindowInputs()));

		final WindowGenerator winGen = new WindowGenerator(lasrClient, window, NEED_TO_BUILD_INPUT_TABLE_OFF, true);
		final Table table = winGen.runWindow(scenarioIndex);

		return table;
	}

	@Override
	public Table runScenarios(final ScenarioWindow window,  final Table table, final int scenarioIndex) {
		return runScenarios(window, table, scenarioIndex, false); // don't do action rename pass
	}

	/**
	 * The client is chosen from the given table's host and port rather than from the window's fact
	 * table. The value 1 is passed as the third runScenarios argument.
	 */
	@Override
	public Table runScenarios(final ScenarioWindow window,  final Table table, final int scenarioIndex, final boolean doActionRenamePass) {

		ArgUtil.checkForNull("Window", window);

		LASRClientOperations lasrClient;

		lasrClient = getLASRClient(table);
		final WindowGenerator winGen = new WindowGenerator(lasrClient, window, NEED_TO_BUILD_INPUT_TABLE_OFF, false);
		final Table tableOut = winGen.runScenarios(table, scenarioIndex, 1, doActionRenamePass);

		return tableOut;

	}

	/**
	 * Returns null only for a null table. A missing server table surfaces as whatever exception
	 * the client throws, and checkTableExists relies on that.
	 */
	public LASRTableInfo getTableInfo(final Table table) {
		if (table == null)
			return null;
		final LASRClientOperations lasrClient = getLASRClient(table);
		final LASRTableInfo tableInfo = lasrClient.getTableInfo(table, new LASRActionOptions());
		return tableInfo;
	}

	/**
	 * Any exception from getTableInfo, whatever its cause, is read as the table not existing.
	 */
	public boolean checkTableExists(final Table table) {

		boolean tableExists;
		if (table == null)
			tableExists = false;
		else {
			try {
				getTableInfo( table);
				tableExists = true;
			} catch (final Exception e) {
				tableExists = false;
			}
		}
		return tableExists;
	}

	/**
	 * If the window output table is not on the server, it is generated from the standalone fact
	 * table. Before that, tableService.updateTable is called when the fact table lacks a host or a
	 * port. The range then comes from getTableDateRange, which removes the output table afterwards
	 * if it is a temp table.
	 */
	@Override
	public Map<String, Date> getWindowDateRange(final ScenarioWindow inputWindow,
			final Column anchorSourceColumn) {
		ArgUtil.checkForNull("anchorSourceColumn", anchorSourceColumn);
		ArgUtil.checkForNull("window", inputWindow);

		Map<String, Date> dateMap = new HashMap<>();

		if(!checkTableExists(inputWindow.getOutputTable())) {
			final Table factTable = WindowInputUtil.getStandaloneFactTable(inputWindow.getWindowInputs());
			if(factTable.getHost() == null || factTable.getPort() == 0){
				tableService.updateTable(factTable);
			}
			final LASRClientOperations lasrClient = getLASRClient(factTable);
			final WindowGenerator winGen = new WindowGenerator(lasrClient, inputWindow, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
			winGen.generateOutputTable();
		}

		dateMap = getTableDateRange(inputWindow.getOutputTable(), anchorSourceColumn);
		return dateMap;
	}

	/**
	 * Windows and anchor columns are paired by index, so anchorSourceColumns must be at least as
	 * long as inputShadowWindows. A null column skips its window, and a repeated
	 * windowName_columnName key is measured once. Each window is translated to a ScenarioWindow,
	 * merged with stored table data (an unexpected rollback is only logged) and measured. The
	 * result holds the earliest start and latest end, either of which is null if no window
	 * produced one.
	 */
	@Override
	public Map<String, Date> getWindowsDateRange(final List<ScenarioWindowShadow> inputShadowWindows,
			final List<Column> anchorSourceColumns) {
		if(anchorSourceColumns == null) {
			throw new IllegalArgumentException("Anchor Source Columns is null");
		}

		final Map<String, Date> returnMap = new HashMap<>();
		Date lowestStartDate=null;
		Date highestEndDate=null;
		Date testMin=null;
		Date testMax=null;
		List<String> alreadyTested = new ArrayList<>();
		Map<String, Date> testMap = new HashMap<>();
		ScenarioWindowShadow inputShadowWindow;
		ScenarioWindow scenarioWindow;
		Column column;
		String key;
		for(int i=0; i<inputShadowWindows.size(); i++){
			inputShadowWindow = inputShadowWindows.get(i);
			column = anchorSourceColumns.get(i);
			if(column != null) {
				key = inputShadowWindow.getName() + "_" + column.getName();
				if(!alreadyTested.contains(key)) {
					inputShadowWindow.getInputTable().setScenarioWindowShadow(inputShadowWindow);
					inputShadowWindow.getOutputTable().setScenarioWindowShadow(inputShadowWindow);
					scenarioWindow = CoreTranslator.translate(inputShadowWindow, ScenarioWindow.class);
					try {
						scenarioService.mergeOMRTableData(scenarioWindow, true);
					} catch (final UnexpectedRollbackException e) {
						log.debug("Transaction issue", e.getMostSpecificCause());
					}
					testMap = getWindowDateRange(scenarioWindow, column);
					testMin = testMap.get("startDate");
					testMax = testMap.get("endDate");
					// An empty result from getWindowDateRange gives null dates, which are skipped.
					if(testMin != null && (lowestStartDate==null || testMin.before(lowestStartDate))) {
						lowestStartDate = testMin;
					}
					if(testMax != null && (highestEndDate==null || testMax.after(highestEndDate))) {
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

	/**
	 * The min and max of the anchor column come from one summary call. A datetime format converts
	 * with the datetime routines and rounds the end by second; any other format converts as dates
	 * and rounds the end by day. A temp table is removed once read, so callers must not reuse it,
	 * and a table that does not exist gives an empty map.
	 */
	@Override
	public Map<String, Date> getTableDateRange(final Table inputTable, final Column anchorSourceColumn){
		ArgUtil.checkForNull("anchorSourceColumn", anchorSourceColumn);
		final Map<String, Date> dateMap= new HashMap<>();

		if(checkTableExists(inputTable)) {
			final boolean dateTimeVar = DateUtils.isSASDateTimeFormat(anchorSourceColumn.getColumnFormat());
			final LASRSummaryOptions options = new LASRSummaryOptions();
			options.setVarNames(new String[] { anchorSourceColumn.getName() });
			final LASRClientOperations lasrClient = getLASRClient(inputTable);
			final LASRVarInfo result = lasrClient.getSummary(inputTable, options)[0];

			final Double maxDate = result.getMax();
			final Double minDate = result.getMin();

			Date sasMinDate;
			Date sasMaxDate;
			if ( !dateTimeVar ) {
				sasMinDate = DateUtils.convertSASDate(minDate);
				sasMaxDate = DateUtils.roundDay(DateUtils.convertSASDate(maxDate));
			} else {
				sasMinDate = DateUtils.convertSASDateTime(minDate);
				sasMaxDate = DateUtils.roundSecond(DateUtils.convertSASDateTime(maxDate));
			}

			dateMap.put("startDate", sasMinDate);
			dateMap.put("endDate", sasMaxDate);

			if(inputTable.isTempTable()) {
				lasrClient.removeTable(inputTable);
			}
		}
		return dateMap;
	}

	/**
	 * Follows the same pairing, deduplication and min/max rules as getWindowsDateRange. Each table
	 * is first passed through tableService.updateTable, and the table that call returns is the one
	 * measured.
	 */
	@Override
	public Map<String, Date> getTablesDateRange(final List<Table> inputTables,
			final List<Column> anchorSourceColumns) {
		if(anchorSourceColumns == null) {
			throw new IllegalArgumentException("Anchor Source Columns is null");
		}

		final Map<String, Date> returnMap = new HashMap<>();
		Date lowestStartDate=null;
		Date highestEndDate=null;
		Date testMin=null;
		Date testMax=null;
		List<String> alreadyTested = new ArrayList<>();
		Map<String, Date> testMap = new HashMap<>();
		Table table;
		Table tableWithHostPort;
		Column column;
		String key;
		for(int i=0; i<inputTables.size(); i++){
			table = inputTables.get(i);
			column = anchorSourceColumns.get(i);
			if(column != null) {
				key = table.getName() + "_" + column.getName();
				if(!alreadyTested.contains(key)) {
					tableWithHostPort = tableService.updateTable(table);
					testMap = getTableDateRange(tableWithHostPort, column);
					testMin = testMap.get("startDate");
					testMax = testMap.get("endDate");
					if(testMin != null && (lowestStartDate==null || testMin.before(lowestStartDate))) {
						lowestStartDate = testMin;
					}
					if(testMax != null && (highestEndDate==null || testMax.after(highestEndDate))) {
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


	/**
	 * Replaces the window's output table. An existing one is removed, and a LASRRuntimeException
	 * from the info call is taken to mean there is none. The window is then run into a new temp
	 * table, which takes the output table's PhyTableInterface and is promoted under the output
	 * table's LASR name.
	 */
	@SuppressWarnings("boxing")
	@Override
	public void promoteWindow(final ScenarioWindow window) {
		ArgUtil.checkForNull("window", window);
		if(CollectionUtils.isEmpty(window.getOutputColumns()) ||
				!(window.getOutputColumns().size() >= 1)){
			throw new ServiceException("Window cannot be promoted without output columns");
		}
		final Table outputTable = window.getOutputTable();
		final LASRClientOperations lasrClient = getLASRClient(outputTable);
		LASRTableInfo tableInfo = null;
		try {
			tableInfo = lasrClient.getTableInfo(outputTable, new LASRActionOptions());
		} catch (final LASRRuntimeException e) {
			// table probably does not exist.
		}

		if (tableInfo != null){
			lasrClient.removeTable(outputTable, new LASRActionOptions());
		}

		final Table tempTable = runWindow(window);
		//set PTI
		tempTable.setPhyTableInterface(outputTable.getPhyTableInterface());

		final LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();
		final String outputTableName = outputTable.getLasrTableName();
		options.setTargetName(outputTableName);

		//Promoted table is not to be deleted on restart
		if(!window.getType().equals("TRANSFORMATION")){
			options.setFlags(0x20000000);
		}

		lasrClient.promoteTempTable(tempTable, options);

	}



	@Override
	public HashMap<String, Object> promoteWindowSimulationTable(final Deployment deployment, final Table tmpTable, final String tableName) {
        /* Requires:
         *     1) A valid input table, in memory as a LASR temp table and returned from window simulation
         *     2) The main window OMR table (DEPLOYMENT's fact table)
         *     3) Name for the deployment's output simulation table
         */
		final HashMap<String, Object> results = new HashMap<>();

		ArgUtil.checkForNull("tmpTable", tmpTable);
		ArgUtil.checkForNull("tableName", tableName);
		ArgUtil.checkForNull("deployment", deployment);

		final Table depFactTable = tableService.getFactTable(deployment);

		// The new table copies its folder, library, host, port, engine, install location and tag
		// from the deployment fact table, so the promoted data sits beside that table.
		final Table simOMRTable = new Table();

		// Update with new OMR table name
		simOMRTable.setName(tableName);
		simOMRTable.setPhysicalName(tableName);

		// Make same as main table
		simOMRTable.setFolderPath(depFactTable.getFolderPath());
		simOMRTable.setLibraryFqid(depFactTable.getLibraryFqid());
		simOMRTable.setLibraryName(depFactTable.getLibraryName());
		simOMRTable.setLibref(depFactTable.getLibref());
		simOMRTable.setHost(depFactTable.getHost());
		simOMRTable.setPort(depFactTable.getPort());
		simOMRTable.setEngine(depFactTable.getEngine());
		simOMRTable.setInstallLoc(depFactTable.getInstallLoc());
		simOMRTable.setLasrTag(depFactTable.getLasrTag());

		// Create simulation output table
		simOMRTable.setRole(TableRole.STANDALONE);
		simOMRTable.setColumns(tmpTable.getColumns());

		// Make sure a simulation table of that name does not exist
		tableService.deleteLASRTableIfExists(simOMRTable);

		// Save
		//Save the simulation output as a standalone. By doing this, a PTI is registered with the metadata server.
		if (tableName.endsWith("_SIM")) {
			// Only names ending in _SIM or _RLS are saved, each with its own description.
			// findRegisteredTable below looks up that saved registration by full name.
			tableService.saveTable(simOMRTable, "Visual Scenario Designer Simulation Table");
		} else if (tableName.endsWith("_RLS")) {
			tableService.saveTable(simOMRTable, "Visual Scenario Designer Rules Table");
		}

		// Retrieve the registered table in order to link to a LASR temp table
		// We can then promote the temp table to store the data.
		final PhysicalTableInterface simOMRTablePTI = tableService.findRegisteredTable(simOMRTable.getFullName());

		// Create a temp table reference to the simulation output
		final Table simTmpTable = tmpTable.createTempTable(tmpTable.getPhysicalName());
		simTmpTable.setRowCount(tmpTable.getRowCount()); // set rows from simulation

		// Link temp table with the registered table.
		simTmpTable.setPhyTableInterface(simOMRTablePTI);

		final LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();

		// Promote under the LASR name of the registered simulation table
		final String lasrSimTableName = simOMRTable.getLasrTableName();
		options.setTargetName(lasrSimTableName);

		// Recall LASR Client
		final LASRClientOperations lasrClient = getLASRClient(tmpTable);

		// use LASR client to promote temp table
		lasrClient.promoteTempTable(simTmpTable, options);

		// Status 1 and the full name are returned only when the promotion did not throw.
		results.put("status", Long.valueOf(1L));

		results.put("tableNameFull", simOMRTable.getFullName());

		return results;
	}


	/**
	 * Creates a LASR temp table holding the window/scenario simulation rules derived from the
	 * simulation records in aLasrTmpTable. The new table has the columns VSD_TRIAL_RUN_NUMBER,
	 * VSD_WINDOW_ID, VSD_SCENARIO_ID, VSD_SCENARIO_NAME, VSD_RULE_ID and VSD_RULE_CONDITIONS.
	 * @param aLasrTmpTable the LASR temp table holding the simulation records
	 * @return Table a LASR temp table reference to the simulation rules records
	 */
	@Override
	public Table createWinSimRulesTmpTable(final Table aLasrTmpTable) {
		// The six symbol names are in the same order as the column list built below and as the
		// appender fields in addWinSimRulesToTmpTable. All three must stay aligned.
		final List<String> varNames = new ArrayList<>();
		varNames.add(WindowSimulationExport.VSD_TRIAL_RUN_NUMBER);
		varNames.add(WindowSimulationExport.VSD_WINDOW_ID);
		varNames.add("VSD_SCENARIO_ID");
		varNames.add(WindowSimulationExport.VSD_SCENARIO_NAME);
		varNames.add(WindowSimulationExport.VSD_RULE_ID);
		varNames.add(WindowSimulationExport.VSD_RULE_CONDITIONS);

		final Map<String, Object> params = new HashMap<>();
		params.put("scenarioIdColumn", "VSD_SCENARIO_ID");
		final String createTemporaryRulesTableTemplate = CodeGenUtil.getTemplate("createTemporaryRulesTable", params);

		final LASRScoringOptions scoreOptions = new LASRScoringOptions();

		scoreOptions.setSymbolNames(varNames);
		// store the resulting data in a temporary table
		scoreOptions.setFlags2(268436480);
		scoreOptions.setScoringCode(createTemporaryRulesTableTemplate);

		final LASRClientOperations lasrClient = getLASRClient(aLasrTmpTable);
		final LASRScoringInfo scoreResults = lasrClient.score(aLasrTmpTable, scoreOptions);

		// Assign the resulting defined LASR temp table to the temp table
		// Pull the lasr temp table name from the score results from the previous step
		final String tmpRulesTblName = scoreResults.getTempTableNames()[0];
		final Table tmpRulesTbl = aLasrTmpTable.createTempTable(tmpRulesTblName);
		// The row count comes from the temp-table info in the scoring reply, not from a separate
		// info call.
		tmpRulesTbl.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());

		// finally assign the columns needed in the output record
		final List<Column> omrColumns = new ArrayList<>();

		// Add the lasr temp table variables
		final Column colTrialRunNumber = new Column();
		// Numeric ids use BEST32. with length 8, the scenario name uses $255. with length 255, and
		// the rule conditions use $2048. with length 2048.
		colTrialRunNumber.setColumnFormat("BEST32.");
		colTrialRunNumber.setDataLength(8);
		colTrialRunNumber.setDataType(DataType.NUMERIC);
		colTrialRunNumber.setLabel("VSD_TRIAL_RUN_NUMBER");
		colTrialRunNumber.setName("VSD_TRIAL_RUN_NUMBER");
		colTrialRunNumber.setNullsAllowed(true);

		final Column colWinId = new Column();
		colWinId.setColumnFormat("BEST32.");
		colWinId.setDataLength(8);
		colWinId.setDataType(DataType.NUMERIC);
		colWinId.setLabel(WindowSimulationExport.VSD_WINDOW_ID);
		colWinId.setName(WindowSimulationExport.VSD_WINDOW_ID);
		colWinId.setNullsAllowed(true);

		final Column colScnId = new Column();
		colScnId.setColumnFormat("BEST32.");
		colScnId.setDataLength(8);
		colScnId.setDataType(DataType.NUMERIC);
		colScnId.setLabel("VSD_SCENARIO_ID");
		colScnId.setName("VSD_SCENARIO_ID");
		colScnId.setNullsAllowed(true);

		final Column colScnName = new Column();
		colScnName.setColumnFormat("$255.");
		colScnName.setDataLength(255);
		colScnName.setDataType(DataType.CHARACTER);
		colScnName.setLabel(WindowSimulationExport.VSD_SCENARIO_NAME);
		colScnName.setName(WindowSimulationExport.VSD_SCENARIO_NAME);
		colScnName.setNullsAllowed(true);

		final Column colRuleId = new Column();
		colRuleId.setColumnFormat("BEST32.");
		colRuleId.setDataLength(8);
		colRuleId.setDataType(DataType.NUMERIC);
		colRuleId.setLabel(WindowSimulationExport.VSD_RULE_ID);
		colRuleId.setName(WindowSimulationExport.VSD_RULE_ID);
		colRuleId.setNullsAllowed(true);

		final Column colRuleConditions = new Column();
		colRuleConditions.setColumnFormat("$2048.");
		colRuleConditions.setDataLength(2048);
		colRuleConditions.setDataType(DataType.CHARACTER);
		colRuleConditions.setLabel(WindowSimulationExport.VSD_RULE_CONDITIONS);
		colRuleConditions.setName(WindowSimulationExport.VSD_RULE_CONDITIONS);
		colRuleConditions.setNullsAllowed(true);

		omrColumns.add(colTrialRunNumber);
		omrColumns.add(colWinId);
		omrColumns.add(colScnId);
		omrColumns.add(colScnName);
		omrColumns.add(colRuleId);
		omrColumns.add(colRuleConditions);

		tmpRulesTbl.setColumns(omrColumns);

		return tmpRulesTbl;

	}

	/**
	 * Add simulation rules to a previously created LASR simulation rules temp table
	 * @param tmpTable the simulation rules LASR temp table destination.
	 * @param winSimRules the rule records to append, keyed by column name
	 */
	@Override
	public void addWinSimRulesToTmpTable(final Table tmpTable,
			final List<HashMap<String, Object>> winSimRules) {

		try {
			final LASRAppendOptions options = new LASRAppendOptions();
			options.setAppendBufferSize(100);

			// now we need to append records to temp table via append
			// specify order of the columns you are appending as the order in
			// which they are specified as follows
			options.setVarNames(new String[] { WindowSimulationExport.VSD_TRIAL_RUN_NUMBER, WindowSimulationExport.VSD_WINDOW_ID,
					"VSD_SCENARIO_ID", WindowSimulationExport.VSD_SCENARIO_NAME, WindowSimulationExport.VSD_RULE_ID, WindowSimulationExport.VSD_RULE_CONDITIONS });

			// get the client connection
			final LASRClientOperations lasrClient = getLASRClient(tmpTable);

			// prepare the appender
			final LASRPreparedAppender appender = lasrClient.prepareAppend(tmpTable, options);

			// append all rule records associated with the simulation record
			Long trialNum = null;
			Long winId = null;
			Long scenarioId = null;
			String scenarioName = null;
			Long ruleId = null;
			String ruleConditions = null;

			for (final HashMap<String, Object> winSimRule : winSimRules) {
				trialNum = (Long) winSimRule.get(WindowSimulationExport.VSD_TRIAL_RUN_NUMBER);
				winId = (Long) winSimRule.get(WindowSimulationExport.VSD_WINDOW_ID);
				scenarioId = (Long) winSimRule.get("VSD_SCENARIO_ID");
				scenarioName = (String) winSimRule.get(WindowSimulationExport.VSD_SCENARIO_NAME);
				ruleId = (Long) winSimRule.get(WindowSimulationExport.VSD_RULE_ID);
				ruleConditions = (String) winSimRule.get(WindowSimulationExport.VSD_RULE_CONDITIONS);

				// Fields are set by position 0 to 5 in the varNames order above, and the four ids
				// are passed as longs widened to double. Values must be Longs and Strings as cast.
				// A missing id fails on longValue and, like any other failure, is rethrown as a
				// ServiceException after the stack trace is printed.
				int i = 0;
				appender.setDouble(i++, trialNum.longValue());
				appender.setDouble(i++, winId.longValue());
				appender.setDouble(i++, scenarioId.longValue());
				appender.setString(i++, scenarioName);
				appender.setDouble(i++, ruleId.longValue());
				appender.setString(i++, ruleConditions);
				appender.appendRecord();
			}

			appender.close();
		} catch (final Exception e) {
			e.printStackTrace();
			throw new ServiceException(e);
		}

	}

	/**
	 * Registers the secondary tables' LASR names with the primary table through one setTable call
	 * and returns its info. The result is null when no secondary table reaches that call.
	 */
	@Override
	public LASRTableInfo appendTables(final Table table, final List<Table> secondaryTables) {
		ArgUtil.checkForNull("Table", table);
		ArgUtil.checkForNullOrEmpty("secondaryTables", secondaryTables, false);

		LASRTableInfo tblInfo = null;

		// Set the secondary tables for this data set
		if (secondaryTables.size() > 0) {
			final List<String> secondaryTableNames = new ArrayList<>();
			for (final Table sTable : secondaryTables) {
				secondaryTableNames.add(sTable.getLasrTableName());
			}

			final LASRClientOperations lasrClient = getLASRClient(table);
			final LASRSetTableOptions options = new LASRSetTableOptions();
			options.setSecondaryTableNames(secondaryTableNames);
			tblInfo = lasrClient.setTable(table, options);
		}

		return tblInfo;
	}

	@Override
	public void removeTable(final Table table){
		if (table == null)
			return;
		final LASRClientOperations lasrClient = getLASRClient(table);
		lasrClient.removeTable(table, new LASRActionOptions());
	}

	/**
	 * Existence is checked with a table-info call first, and a table that is not found is skipped
	 * without a removal call.
	 */
	@Override
	public void removeTableIfExists(final Table table){
		if (table == null)
			return;
		if(checkTableExists(table)){
			final LASRClientOperations lasrClient = getLASRClient(table);
			lasrClient.removeTable(table, new LASRActionOptions());
		}
	}

	/**
	 * Counts rows per combination of the requested columns' values on the window temp table held
	 * in LASRWindowTableThreadLocal. Numeric columns are grouped by a binned temp column from
	 * createColumnBinningCode, and other columns by their physical name. Example: numeric AMT and
	 * character TYPE group by AMT's binned name and TYPE. A temp column __VSD_COUNT_EQ1__ set to 1
	 * is summarized per group. With a filter, the rows are first scored into a temp table.
	 */
	@Override
	public UniqueComboTreeNode getWindowColumnValueCombos(final String scenarioName,
			final List<ComboRequestColumn> reqCols, String filterStr,
			final List<OutputColumn> outputColumns) {
		final Table winTempTbl = (Table)LASRWindowTableThreadLocal.get();

		Table finalTempTable = null;

		if (winTempTbl == null) {
			final String msg = "ERROR: Temp table for parent window of Scenario " + scenarioName + " does not exist";
			throw new ServiceException(msg);
		}

		final LASRClientOperations lasrClient = getLASRClient(winTempTbl);
		final List<String> tempVars = new ArrayList<>();
		final List<String> groupByVars = new ArrayList<>();

		String binningCode = "";

		for (int i = 0; i < reqCols.size(); i++) {
			final ComboRequestColumn reqCol = reqCols.get(i);

			/* Numeric columns must be binned */
			final boolean binBySummaryStats = reqCol.getDataType() == DataType.NUMERIC;

			if (binBySummaryStats) {
				binningCode += createColumnBinningCode(reqCol, i);
				final String binnedColName = reqCol.getBinnedPhysColumnName();
				groupByVars.add(binnedColName);
				tempVars.add(binnedColName);
			} else {
				groupByVars.add(reqCol.getPhysColumnName());
			}
		}

		tempVars.add("__VSD_COUNT_EQ1__");
		binningCode += "__VSD_COUNT_EQ1__ = 1;";

		final LASRSummaryOptions sumOpts = new LASRSummaryOptions();

		sumOpts.setVarNames(countEq1VarList);
		sumOpts.setGroupByVarNames(groupByVars);
		sumOpts.setTempComputedColumnExpression(binningCode);
		sumOpts.setTempComputedColumnNames(tempVars);
		sumOpts.setFlags(128);

		LASRVarInfo[] varInfos;
		if(filterStr != null){
			// The filter is parsed against outputColumns and wrapped as "if filter then output;",
			// so only matching rows reach the temp table that the summary reads.
			filterStr = parse(filterStr, outputColumns);
			final String scoreCode = "if "+filterStr+" then output;";
			final String[] columnNames = new String[winTempTbl.getColumns().size()];
			int index = 0;
			for (final Column c : winTempTbl.getColumns())
				columnNames[index++] = c.getName();

			final LASRScoringOptions options = new LASRScoringOptions();
			options.setFlags2(268436480);
			options.setVarNames(columnNames);
			options.setScoringCode(scoreCode);

			final LASRScoringInfo scoreResults = getLASRClient(winTempTbl).score(winTempTbl, options);
			finalTempTable = winTempTbl.createTempTable(scoreResults.getTempTableNames()[0]);

			varInfos = lasrClient.getSummary(finalTempTable, sumOpts);


		}else{
			varInfos = lasrClient.getSummary(winTempTbl, sumOpts);

		}

		// The builder is created from the fetched varInfos before the filtered temp table is
		// removed.
		final UniqueCombosTreeBuilder comboBuilder = new UniqueCombosTreeBuilder(varInfos, reqCols, operatorMap);

		if(finalTempTable != null){
			lasrClient.removeTable(finalTempTable);
		}

		return comboBuilder.buildHierarchy();
	}

	/**
	 * Runs one crosstab per rule, with targetColumn as the column variable and the condition
	 * columns as groups. Rows are restricted to those where the rule's parsed condition sets the
	 * temp column __trigger to 1. Each result map holds RuleCnt, the group totals, and targetCnt,
	 * the counts per formatted target value. Results follow the order of rules, and the same
	 * options object is reused, so each rule overwrites the previous rule's expression.
	 */
	@SuppressWarnings("boxing")
	@Override
	public ArrayList<HashMap<String, Object>> getCrossTabStatsForTarget(final Table table, final int countLimit, final List<Column> conditionColumns, final String targetColumn, final List<Rule> rules) {

		final ArrayList<HashMap<String, Object>> stats = new ArrayList<>();

		LASRCrosstabInfo[] crosstabCount = new LASRCrosstabInfo[0];
		final LASRCrosstabOptions crosstabOptions = new LASRCrosstabOptions();
		final ArrayList<String> conditionNames = new ArrayList<>();

		for (final Column col : conditionColumns) {
			conditionNames.add(col.getName());
		}

		crosstabOptions.setColVar(targetColumn);
		crosstabOptions.setGroupByVarNames(conditionNames);

		for (final Rule rule : rules) {

			final HashMap<String, Object> value = new HashMap<>();
			final Map<String, Double> counts = new HashMap<>();
			String ruleCond = ConditionBuilderUtil.buildConditionText(rule.getCondition());
			ruleCond = parse(ruleCond, getOutputColumns(table.getColumns()));
			crosstabOptions.setWhereClause("");
			final String tempexpress = "if ( "+ruleCond+") then __trigger = 1;";
			crosstabOptions.setTempComputedColumnNames(new String[] { "__trigger" });
			crosstabOptions.setTempComputedColumnExpression(tempexpress);
			crosstabOptions.setWhereClause("__trigger = 1; ");
			crosstabOptions.setFlags(128);

			crosstabCount = getLASRClient(table).getCrosstab(table, crosstabOptions);
			double[] total = new double[0];

			for (final LASRCrosstabInfo countInfo : crosstabCount) {
				for (int x = 0; x < countInfo.getActualCellCount(); x++) {
					final String columnName = countInfo.getColumnFormattedValue()[x];
					Double currentValue = counts.get(columnName);
					// Counts for the same formatted target value are added across groups, and so
					// are the groups' totals into RuleCnt.
					currentValue = (currentValue != null) ?new Double(currentValue + countInfo.getCells()[x]) : new Double(countInfo.getCells()[x]);
					counts.put(countInfo.getColumnFormattedValue()[x], currentValue);
				}
				// Example: group totals [3, 4] and [5] give [8, 4], because the array grows to the
				// longest totals seen.
				total = Arrays.copyOf(total, Math.max(total.length, countInfo.getTotals().length));
				for (int x = 0; x < countInfo.getTotals().length; x++) {
					total[x] += countInfo.getTotals()[x];
				}
			}

			value.put("RuleCnt", total);
			value.put("targetCnt", counts);


			stats.add(value);

		}

		return stats;
	}

	//get the counts for population
	@SuppressWarnings("boxing")
	@Override
	public Map<String, Object> getPopCountsforScenario(final List<Rule> rules, final Table table) {
		// Builds one computed column per rule, vsd_r0, vsd_r1 and so on in rule order, plus
		// vsd_scenario_count, all from the popCountsForScenario template and the parsed
		// conditions. Each is summed over the table. Example: three rules give vsd_r0 to vsd_r2
		// plus vsd_scenario_count. ruleCounts receives the other sums in the order the server
		// returns them.
		final Map<String, Object> ret = new HashMap<>();
		// create rule filter code

		final List<String> ruleStrs = new ArrayList<>();
		final List<String> indVarNames = new ArrayList<>();

		int ruleNbr = 0;
		for (final Rule rule : rules) {
			String ruleCond = ConditionBuilderUtil.buildConditionText(rule.getCondition());
			ruleCond = parse(ruleCond, getOutputColumns(table.getColumns()));
			ruleStrs.add(ruleCond);
			indVarNames.add("vsd_r" + ruleNbr);
			ruleNbr++;
		}
		indVarNames.add("vsd_scenario_count");

		final Map<String, Object> params = new HashMap<>();
		params.put("rules", rules);
		params.put("ruleStrs", ruleStrs);

		final String filterCode = CodeGenUtil.getTemplate("popCountsForScenario", params);
		final LASRSummaryOptions sumOpts = new LASRSummaryOptions();
		sumOpts.setTempComputedColumnExpression(filterCode);
		sumOpts.setTempComputedColumnNames(indVarNames);
		sumOpts.setVarNames(indVarNames);
		final LASRVarInfo[] sumOuts = getLASRClient(table).getSummary(table, sumOpts);
		final List<Double> ruleCounts = new ArrayList<>();

		ret.put("ruleCounts", ruleCounts);

		for (final LASRVarInfo sumOut : sumOuts) {
			if (sumOut.getName().equals("vsd_scenario_count"))
				ret.put("scenarioCount", sumOut.getSum()); //sum is used since no grouping
			else
				ruleCounts.add(sumOut.getSum());
		}

		return ret;
	}

	@SuppressWarnings("boxing")
	@Override
	public List<ConditionRecordCount> getRecordCountForConditionFilter(final RuleCondition condition) {
		final List<ConditionRecordCount> retList = new ArrayList<>();
		// create filter code

		final Table table = LASRWindowTableThreadLocal.get();

		if (table == null) {
			final String msg = "ERROR:  Temp table from getRecordCountForConditionFilter() not available!";
			log.error(msg);
			throw new ServiceException(msg);
		}

		// Needs the window temp table set in LASRWindowTableThreadLocal. The whole condition is
		// parsed and turned by the template into one computed column, __all_filters__. That
		// column's sum, truncated to a long, is the single count returned, with id -1.
		String allFiltersStr = ConditionBuilderUtil.buildConditionText(condition);
		allFiltersStr = parse(allFiltersStr, getOutputColumns(table.getColumns()));

		final String allFiltersColName = "__all_filters__";

		final Map<String, Object> params = new HashMap<>();
		params.put("allFiltersColName", allFiltersColName);
		params.put("allFiltersStr", allFiltersStr);

		final String filterCode = CodeGenUtil.getTemplate("createConditionCounterDerivedColumns", params);
		final LASRSummaryOptions sumOpts = new LASRSummaryOptions();

		final String[] filterTempCols = { allFiltersColName };
		sumOpts.setTempComputedColumnExpression(filterCode);
		sumOpts.setTempComputedColumnNames(filterTempCols);
		sumOpts.setVarNames(filterTempCols);
		final LASRVarInfo sumOut = getLASRClient(table).getSummary(table, sumOpts)[0];
		retList.add(new ConditionRecordCount(-1, (long) sumOut.getSum())); // note, id doesn't matter here

		return retList;
	}

	/**
	 * Copies only dataType and name into each OutputColumn. A copy failure is logged and the
	 * partly filled column is still added, so the list always has one entry per input column.
	 */
	private List<OutputColumn> getOutputColumns(final List<Column> columns) {
		final List<OutputColumn> outputColumns = new ArrayList<>();
		OutputColumn outputCol;
		for(final Column col : columns){
			outputCol = new OutputColumn();
			try {
				BeanUtils.copyProperty(outputCol, "dataType", col.getDataType());
				BeanUtils.copyProperty(outputCol, NAME, col.getName());
			} catch (final IllegalAccessException e) {
				log.error("Couldn't copy properties from column to output column.", e);
			} catch (final InvocationTargetException e) {
				log.error("Couldn't copy properties from column to output column.", e);
			}
			outputColumns.add(outputCol);
		}

		return outputColumns;
	}

	/**
	 * Has two side effects on reqCol. It receives a unique binned column name generated from the
	 * prefix t plus colIdx plus underscore, and its bin boundaries are sorted in place by
	 * minValue. The caller reads getBinnedPhysColumnName right after this call, so the call must
	 * come first. The template gets reqCol and the bin count.
	 */
	private String createColumnBinningCode(final ComboRequestColumn reqCol, final int colIdx) {
		/* Create a new column name */
		final String physColName = Util.generateUniqueColumnName(String.format("t%d_", colIdx));

		/* Store temp variable name */
		reqCol.setBinnedPhysColumnName(physColName);

		Collections.sort(reqCol.getBinBoundaries(), new Comparator<OutputColumnBin>() {
			@Override
			public int compare(final OutputColumnBin bin1, final OutputColumnBin bin2) {
				if (bin1.getMinValue() < bin2.getMinValue())
					return -1;
				else if (bin1.getMinValue() > bin2.getMinValue())
					return 1;
				return 0;
			}
		});

		/* Add code to the temporary table */
		final Map<String, Object> params = new HashMap<>();
		params.put("reqCol", reqCol);
		params.put("numBins", reqCol.getBinBoundaries().size());

		String expandedTemplate = null;

		expandedTemplate = CodeGenUtil.getTemplate("createBinContinuousColumn", params);

		if (log.isDebugEnabled())
			log.debug("Binning code for " + reqCol.getPhysColumnName() + "=" + expandedTemplate);

		return expandedTemplate;
	}

	@Override
	public Table createWindow(final ScenarioWindow window) {
		return createWindow(window, -2);
	}
	/**
	 * The name comparison is exact and case-sensitive.
	 */
	private boolean isPartitionColumn(final Column col, final ScenarioWindow window) {
		for(final Column oCol : window.getPartitionKeyColumns()) {
			if(oCol.getName().equals(col.getName())){
				return true;
			}
		}
		return false;
	}
	/**
	 * Adds an output column for each input column that the window does not already cover: every
	 * column for TRANSFORMATION windows, and only non-partition columns otherwise. The aggregation
	 * starts from the window default, which is none for TRANSFORMATION. It is cleared for
	 * character columns and forced to MAX for numeric date or datetime columns. New columns
	 * continue the display order after the existing ones and get bin count 5, the default lookback
	 * period and preview-only set.
	 */
	@Override
	public void addDefaultOutputColumns(final ScenarioWindow window){
		ArgUtil.checkForNull("window", window);
		final String windowType = window.getType();
		window.getAnchorSourceColumn();
		final String origDefaultAggrFunction = "TRANSFORMATION".equals(windowType) ? null : window.getDefaultNumericAggregation();
		String defaultAggrFunction = origDefaultAggrFunction;
		final boolean defaultDerivedFlg = "TRANSFORMATION".equals(windowType) ? false :  true;
		final int defaultLookbackPeriod = window.getDefaultLookBackPeriod();
		final int defaultBinCount = 5;
		//create a map of existing variable names
		final Map<String, OutputColumn> existingOutputColumnNames = new HashMap<>();
		for(final OutputColumn oCol : window.getOutputColumns()){
			existingOutputColumnNames.put(oCol.getName().toUpperCase(), oCol);
		}
		final Map<String, ColumnAction> existingActionColumnNames = new HashMap<>();
		for(final Scenario oScen : window.getScenarios()){
			for(final Rule oRule : oScen.getEvents()){
				for(final Action oAction : oRule.getActions()){
					for(final ColumnAction oColAct : oAction.getColumnActions()){
						existingActionColumnNames.put(oColAct.getColumn().getName().toUpperCase(), oColAct);
					}
				}
			}
		}
		int i = window.getOutputColumns().size();

		final Set<String> numericInputColumnNames = new HashSet<>();
		for(final Column col: window.getInputTable().getColumns()){
			if(DataType.NUMERIC.equals(col.getDataType())){
				numericInputColumnNames.add(col.getName().toUpperCase());
			}
		}

		for(final Column col : window.getInputTable().getColumns()){
			defaultAggrFunction = origDefaultAggrFunction;//set to original every time
			// Example for a non-TRANSFORMATION window with default SUM: partition key ID is
			// skipped, AMT gets SUM, character CITY gets none, and TXN_DT with a date format gets
			// MAX. If an output column AMT with SUM already exists, AMT is skipped.
			if("TRANSFORMATION".equals(windowType) || !isPartitionColumn(col, window)){
				if(col.getDataType()==DataType.CHARACTER) {
					defaultAggrFunction = null;
				}
				if (isDateTimeVar(col))
					defaultAggrFunction = "MAX";
				if(existingOutputColumnNames.get(col.getName().toUpperCase())!=null){
					final OutputColumn oc = existingOutputColumnNames.get(col.getName().toUpperCase());
					// A match needs the same name, ignoring case, and the same aggregation, with
					// two nulls counting as equal. A same-named column with a different
					// aggregation still gets a new, renamed output column.
					if((oc.getAggrFunction()!=null ? (defaultAggrFunction!=null && defaultAggrFunction.equals(oc.getAggrFunction())) : defaultAggrFunction==null))
						continue;//don't update or add an additional variable if there's already a variable name with the same aggregation
				}
				final OutputColumn outCol = new OutputColumn();
				window.addOutputColumn(outCol);

				outCol.setColumnFormat(col.getColumnFormat());
				outCol.setDataLength(col.getDataLength());
				outCol.setDataType(col.getDataType());
				outCol.setDisplayOrder(i);
				outCol.setExecutionOrder(1);
				outCol.setExpression(col.getName());
				outCol.setName(col.getName());

				outCol.setNullFlg(col.isNullsAllowed());
				final Set<String>allNames = new HashSet<>(existingOutputColumnNames.keySet());
				/*
				 * For non-transformation windows, treat every numeric input
				 * column name as taken, since those columns may be renamed.
				 */
				if (!"TRANSFORMATION".equals(windowType))
					allNames.addAll(numericInputColumnNames);
				// The name is made unique against the taken set, with 32 and the window type
				// passed through. The chosen name is registered at once so that later input
				// columns cannot reuse it.
				final String name = getUniqueName(col.getName(), col.getDataType(), defaultAggrFunction, allNames, window.getType());
				existingOutputColumnNames.put(name.toUpperCase(), outCol);
				outCol.setName(name);
				outCol.setLabel(col.getLabel());

				outCol.setDerived(defaultDerivedFlg);

				outCol.setAggrFunction(defaultAggrFunction);
				/* set default bin count */
				outCol.setBinCount(defaultBinCount);

				outCol.setLookbackPeriod(defaultLookbackPeriod);

				outCol.setPreviewOnly(true);

				i++;
			}
		}

	}

	/**
	 * Mutates the window by adding default output columns before running it.
	 */
	@Override
	public Table createWindow(final ScenarioWindow window, final int scenarioIndex) {

		ArgUtil.checkForNull("window", window);
		// Add all variables from anchor data source as variables in new window
		addDefaultOutputColumns(window);

		// Run window with newly generated columns
		return runWindow(window, scenarioIndex);

	}

	private String getUniqueName(final String name, final DataType dataType, final String aggrFunc, final Set<String> columnNames, final String windowType){
		return VSDStringUtils.createValidColumnName(name, dataType, aggrFunc, columnNames, 32, windowType);
	}

	/**
	 * Only numeric columns qualify, and both date and datetime formats count.
	 */
	private boolean isDateTimeVar( final Column col){
		if(col.getDataType() == DataType.NUMERIC){
			return DateUtils.isSASDateFormat(col.getColumnFormat()) || DateUtils.isSASDateTimeFormat(col.getColumnFormat());
		}
		return false;
	}

	/**
	 * Reads only the first crosstab result: its formatted row values and cell counts. The returned
	 * list holds a single map entry whose key is the whole value array and whose value is the
	 * count array, index-aligned. includeMissing is unboxed, so it must not be null.
	 */
	@Override
	public List getCrossTabStatsForTargetCol(final Table table, final String targetColumn, final Boolean includeMissing) {

		final HashMap<String[], double[]> map = new HashMap<>();

		LASRCrosstabInfo[] crosstabCount = new LASRCrosstabInfo[0];
		final LASRCrosstabOptions crosstabOptions = new LASRCrosstabOptions();

		crosstabOptions.setRowVar(targetColumn);
		if (includeMissing)
			crosstabOptions.setFlags(128);

		crosstabCount = getLASRClient(table).getCrosstab(table, crosstabOptions);
		final double count[] = crosstabCount[0].getCells();
		final String targetValue[] = crosstabCount[0].getRowFormattedValue();
		map.put(targetValue, count);
		final List entryList = new ArrayList(map.entrySet());

		return entryList;
	}
	/**
	 * Fills ratioMap instead of returning a value. For each group of conditionColumns, the trimmed
	 * group name maps to a map of trimmed target values and their counts. A group name seen again
	 * replaces the earlier map, including one stored by a previous call for another level.
	 */
	@SuppressWarnings("boxing")
	public void getCrossTabStatsForClassificationRatio(final Table table, final String targetColumn,final String conditionColumns, final HashMap<String,HashMap<String,Double>> ratioMap, final Boolean includeMissing){


		HashMap<String,Double> map = new HashMap<>();

		LASRCrosstabInfo[] crosstabCount = new LASRCrosstabInfo[0];
		final LASRCrosstabOptions crosstabOptions = new LASRCrosstabOptions();

		crosstabOptions.setGroupByVarNames(new String[]{conditionColumns});
		crosstabOptions.setRowVar(targetColumn);
		if (includeMissing)
			crosstabOptions.addFlags(128);

		String nodeId = null;
		crosstabCount = getLASRClient(table).getCrosstab(table, crosstabOptions);

		for(final LASRCrosstabInfo countInfo: crosstabCount){
			map = new HashMap<>();
			nodeId = countInfo.getGroupByNames()[0];
			for (int x = 0; x < countInfo.getActualCellCount(); x++) {
				final String targetValue=countInfo.getRowFormattedValue()[x];
				final double count = countInfo.getCells()[x];
				map.put(targetValue.trim(), count);
			}
			ratioMap.put(nodeId.trim(), map);

		}

	}
	

	/**
	 * Partition and transaction key columns are always skipped, and with restrictToChar every
	 * non-character column is skipped too; if none remain, no server call is made. A non-zero
	 * countLimit is passed as the lower limit. Results are sorted by name with String.compareTo,
	 * so upper-case names sort before lower-case ones.
	 */
	@Override
	public List<Map<String, Object>> getDistinctCounts(final Table table,
			final boolean restrictToChar, final boolean includeMissing,
			final int countLimit) {

		if (table == null)
			return Collections.emptyList();
		final List<String> varNames = new ArrayList<>();
		for (final Column column : table.getColumns()) {
			if ((restrictToChar && column.getDataType() != DataType.CHARACTER)
					|| column.isPartitionKey()
					|| column.isTransactionKey())
				continue;

			varNames.add(column.getName());
		}
		if (varNames.size() == 0)
			return Collections.emptyList();

		LASRDistinctCountInfo[] distinctCounts = new LASRDistinctCountInfo[0];
		final LASRDistinctCountOptions distinctOptions = new LASRDistinctCountOptions();

		distinctOptions.setVarNames(varNames);
		if (includeMissing)
			distinctOptions.addFlags(128);
		if (countLimit != 0)
			distinctOptions.setLowerLimit(countLimit);
		final long st = System.currentTimeMillis();
		distinctCounts = getLASRClient(table).getDistinctCount(table, distinctOptions);
		final long ed = System.currentTimeMillis();
		log.debug("distinctCount:  " + (ed - st) + " ms");

		final List<Map<String, Object>> counts = new ArrayList<>();
		for (final LASRDistinctCountInfo countInfo : distinctCounts) {
			final Map<String, Object> count = new HashMap<>();
			count.put(NAME, countInfo.getName());
			count.put(CNT, countInfo.getCount());
			counts.add(count);
		}
		Collections.sort(counts, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(final Map<String, Object> m1, final Map<String, Object> m2) {
				final String name1 = (String) m1.get(NAME);
				final String name2 = (String) m2.get(NAME);
				return name1.compareTo(name2);
			}

		});

		return counts;
	}

	/**
	 * A window whose input table has no host is treated as not yet loaded.
	 */
	private boolean needsInputs(final ScenarioWindow window) {
		return null==window.getInputTable().getHost();
	}

	private boolean needsInputs(final ScenarioWindowShadow window) {
		return null==window.getInputTable().getHost();
	}

	/**
	 * A port of 0 counts as unset, the same as a null host.
	 */
	private boolean needsHostAndPort(final Table table) {
		return null == table.getHost() ||
				0 == table.getPort();
	}

	private List<String> getColumnNames(final Table table) {
		final List<String> columnNames = new ArrayList<>();
		columnNames.addAll(Lists.transform(table.getColumns(),
				new Function<Column, String>() {
					@Override
					public String apply(final Column column) {
						return column.getName().toUpperCase();
					}
				}));
		return columnNames;
	}

	private List<String> getOutputColumnNames(final ScenarioWindow window) {
		final List<String> outputColumnNames = new ArrayList<>();
		outputColumnNames.addAll(Lists.transform(window.getOutputColumns(), new Function<OutputColumn, String> () {
			@Override
			public String apply(final OutputColumn column) {
				return column.getName().toUpperCase();
			}
		}));
		return outputColumnNames;
	}

	/**
	 * Needs a servlet request bound to the thread, because
	 * RequestContextHolder.currentRequestAttributes throws IllegalStateException outside one.
	 * Without aggregate, it returns the input table with its upper-cased column names. With
	 * aggregate, it reuses the request's window work table when WebUtils accepts it, or else runs
	 * the window into a new table and sets ranWindow so the caller removes that table. The chosen
	 * table is given the input table's host and port when it lacks either.
	 */
	private TableAndColumnNames getTableAndColumnNames(final ScenarioWindow window, final boolean aggregate) {
		Table table = window.getInputTable();
		List<String> columnNamesList = getColumnNames(table);
		final HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		final WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
		boolean ranWindow = false;
        if (needsInputs(window))
        	scenarioService.loadWindowInputs(window);
        if (aggregate) {
        	// Check the Window Work Table first
        	if (WebUtils.isWindowWorkTableAvailable(window, windowWorkTable, false))
        		table = windowWorkTable.getTable();
        	else {
        		final WindowGenerator winGen = new WindowGenerator(getLASRClient(window.getInputTable()), window, SIMULATION_MODE_ON, NEED_TO_BUILD_INPUT_TABLE_ON);
        		table = winGen.runWindow();
        		ranWindow = true;
        	}
        	columnNamesList = getOutputColumnNames(window);
        }
        if (needsHostAndPort(table)) {
        	table.setHost(window.getInputTable().getHost());
        	table.setPort(window.getInputTable().getPort());
        }
        final TableAndColumnNames tableAndColumnNames = new TableAndColumnNames();
        tableAndColumnNames.table = table;
        tableAndColumnNames.columnNames = columnNamesList;
        tableAndColumnNames.ranWindow = ranWindow;
        return tableAndColumnNames;
	}

	/**
	 * Gets distinct counts for every selected column, without flags or limit, keyed by upper-cased
	 * name. A table produced just for this call is removed before the map is built.
	 */
	@Override
	public Map<String, Long> getDistinctCounts(final ScenarioWindow window, final boolean aggregate) {
		final TableAndColumnNames tableAndColumnNames = getTableAndColumnNames(window, aggregate);
		final LASRDistinctCountInfo[] lasrDistinctCountInfos = callGetDistinct(tableAndColumnNames.table, tableAndColumnNames.columnNames);
		if (tableAndColumnNames.ranWindow)
			removeTable(tableAndColumnNames.table);
		final Map<String, Long> countMap = new HashMap<>();
		for (final LASRDistinctCountInfo ldci : lasrDistinctCountInfos) {
			countMap.put(ldci.getName().toUpperCase(), ldci.getCount());
		}
		return countMap;
	}

	@Override
	public Map<String, Long> getDistinctShadowCounts(final ScenarioWindowShadow window, final boolean aggregate) {
		final TableShadow tableShadow = window.getInputTable();
		final List<String> columnNames = Lists.transform(tableShadow.getColumns(),
				new Function<ColumnShadow, String>() {
					@Override
					public String apply(final ColumnShadow column) {
						return column.getName();
					}
				});
		if (needsInputs(window)) {
		}

		final LASRDistinctCountInfo[] lasrDistinctCountInfos = callGetDistinct(tableShadow, columnNames);
		final Map<String, Long> countMap = new HashMap<>();
		for (final LASRDistinctCountInfo ldci : lasrDistinctCountInfos) {
			countMap.put(ldci.getName().toUpperCase(), ldci.getCount());
		}
		return countMap;
	}

	private LASRDistinctCountInfo[] callGetDistinct(final Table table, final List<String> colNames) {
		final LASRDistinctCountOptions opts = new LASRDistinctCountOptions();
		opts.setVarNames(colNames.toArray(new String[0]));
		return getLASRClient(table).getDistinctCount(table, opts);
	}

	private LASRDistinctCountInfo[] callGetDistinct(final TableShadow table, final List<String> colNames) {
		final LASRDistinctCountOptions opts = new LASRDistinctCountOptions();
		opts.setVarNames(colNames.toArray(new String[0]));
		return null;
	}

	/**
	 * Names are compared ignoring case. The result is true if any matching column is character.
	 */
	private boolean columnTypeIsCharacter(final Table table, final String colName) {
		return Iterables.any(table.getColumns(), new Predicate<Column>() {
			@Override
			public boolean apply(final Column col) {
				return col.getName().toLowerCase().equals(colName.toLowerCase()) && col.getDataType().equals(DataType.CHARACTER);
			}
		});
	}

	/**
	 * Asks for at most limit values, falling back to the configured limit when limit is 0 or less.
	 * A temp table run for this call is removed before sorting, which only reads the column list.
	 * Character values are sorted with a primary-strength Collator for the LocaleHolder locale, so
	 * accent differences are ignored as well as case; other values are sorted by natural order.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getDistinctValues(final ScenarioWindow window, final String colName, final int limit, final boolean aggregate) {
        if (needsInputs(window))
        	scenarioService.loadWindowInputs(window);
        final TableAndColumnNames tableAndColumnNames = getTableAndColumnNames(window, aggregate);
        if (needsHostAndPort(tableAndColumnNames.table)) {
        	tableAndColumnNames.table.setHost(window.getInputTable().getHost());
        	tableAndColumnNames.table.setPort(window.getInputTable().getPort());
        }
		final Map<String, Object> distinctValues = getDistinctValues(tableAndColumnNames.table, colName, limit, null);
		if (tableAndColumnNames.ranWindow)
			removeTable(tableAndColumnNames.table);
		final List uniqueValues = (List) distinctValues.get("uniqueValues");
		if (null == uniqueValues)
			return Collections.emptyList();
		if (columnTypeIsCharacter(tableAndColumnNames.table, colName)) {
			final Collator coll = Collator.getInstance(LocaleHolder.get());
			coll.setStrength(Collator.PRIMARY); // Case Gets Ignored
			Collections.sort(uniqueValues, coll);
		} else {
			Collections.sort(uniqueValues);
		}
		return uniqueValues;
	}


	// ***** Decision Tree functionality *****

	public StringBuilder setWhereExcludeMissing(final List<Column> allInputColumns) {
		// Joins one not-missing test per column with AND, using NE . for numeric columns and NE ''
		// for the rest. Example: numeric AMT and character CITY give "AMT NE .  AND CITY NE '' ".
		// A null list gives an empty builder.
		StringBuilder whereExcludeMissing = new StringBuilder();

		String logicalOperator = "";
		if (allInputColumns != null) {

			for (final Column col : allInputColumns) {
				if (col.getDataType() == DataType.NUMERIC) {
					whereExcludeMissing.append(logicalOperator).append(
							col.getName()).append(" NE . ").toString();
				} else {
					whereExcludeMissing.append(logicalOperator).append(
							col.getName()).append(" NE '' ").toString();
				}
				logicalOperator = " AND ";
			}

		}



		return whereExcludeMissing;
	}

	/**
	 * Fills and returns the caller's dtOptions. The target name is appended after all inputs in
	 * the variable list, and nominal names come from nominalColumns, with none when it is null.
	 * The tree flag is set to 1152, with 4 added when includeMissing is false.
	 */
	public LASRDecisionTreeOptions setLASRDecisionTreeOptions(final Column targetColumn, final List<Column> allInputColumns, final List<Column> nominalColumns, LASRDecisionTreeOptions dtOptions, final boolean includeMissing) {

		final List<String> nominalColumnNames = new ArrayList<>();
		final List<String> allInputColumnNames = new ArrayList<>();

		for (final Column col : allInputColumns) {
			allInputColumnNames.add(col.getName());
		}
		allInputColumnNames.add(targetColumn.getName());

		if (nominalColumns != null) {
			for (final Column col : nominalColumns) {
				nominalColumnNames.add(col.getName());
			}
		}

		dtOptions.setTargetVarName(targetColumn.getName());
		dtOptions.setNominalVarNames(nominalColumnNames);
		dtOptions.setVarNames(allInputColumnNames);
			dtOptions.setTreeFlag(1152);
		if(!includeMissing)
			dtOptions.addTreeFlag(4);

		return dtOptions;

	}

	/**
	 * Uses the same name lists as setLASRDecisionTreeOptions, but these options score a table with
	 * the given nodes and keep only the target in the temp table. Tree flag 2 is set and 16 is
	 * added.
	 */
	public LASRDecisionTreeOptions setLASRDecisionTreeOptionsScore(final Column targetColumn, final List<Column> allInputColumns, final List<Column> nominalColumns, LASRDecisionTreeOptions scoreOptions, final LASRDecisionTreeNodeInfo[] nodes) {

		final List<String> nominalColumnNames = new ArrayList<>();
		final List<String> allInputColumnNames = new ArrayList<>();

		for (final Column col : allInputColumns) {
			allInputColumnNames.add(col.getName());
		}
		allInputColumnNames.add(targetColumn.getName());

		if (nominalColumns != null) {
			for (final Column col : nominalColumns) {
				nominalColumnNames.add(col.getName());
			}
		}

		scoreOptions.setTargetVarName(targetColumn.getName());
		scoreOptions.setNominalVarNames(nominalColumnNames);
		scoreOptions.setVarNames(allInputColumnNames);
		scoreOptions.setTempTableVarNames(new String[] { targetColumn.getName() });
		scoreOptions.setTreeFlag(2);
		scoreOptions.addTreeFlag(16);
		scoreOptions.setScoringTreeNodes(nodes);

		return scoreOptions;

	}

	/**
	 * Counts rows through a temp column __tmpcntrow = 1 that is summarized as a variable. The
	 * where clause is applied only when missing values are excluded, so N is then the number of
	 * rows with a non-missing target.
	 */
	public LASRSummaryOptions setLASRSummaryOptions(final LASRSummaryOptions sumOptions, final StringBuilder where, final boolean includeMissing) {

		if (!includeMissing) {
			sumOptions.setWhereClause(where.toString());
		}
		sumOptions.setTempComputedColumnNames(new String[] { "__tmpcntrow" });
		sumOptions.setTempComputedColumnExpression("__tmpcntrow = 1");
		sumOptions.setVarNames(new String[] { "__tmpcntrow" });

		return sumOptions;
	}

	/**
	 * includeMissing does not change the text. Example: numeric AMT gives AMT NE ., and character
	 * CITY gives CITY NE ' '.
	 */
	public StringBuilder whereBuilder(final boolean includeMissing, final Column targetColumn) {

		final StringBuilder where = new StringBuilder();
		if (targetColumn.getDataType() == DataType.NUMERIC) {
			where.append(targetColumn.getName()).append(" NE .");
		} else {
			where.append(targetColumn.getName()).append(" NE ' '");
		}

		return where;
	}

	/**
	 * Asks for 10 top target values in order 1. getDecisionTree reads only the first row, as the
	 * majority value and its Score count.
	 */
	public LASRTopKOptions setLASRTopKOptions(final LASRTopKOptions topKOpts, final Column targetColumn) {

		topKOpts.setVarNames( new String[] { targetColumn.getName() });
		topKOpts.setK1(10);
		topKOpts.setK2(0);
		topKOpts.setOrder(1);

		return topKOpts;
	}

	/**
	 * Returns "(__PARKEY LE r OR condition)", where condition is the caller's text; in
	 * getDecisionTree it is a not-equal-to-majority test. All other rows pass, and majority rows
	 * pass when __PARKEY is at most r. r is minority*4/majority when the minority share is 0.2 or
	 * less, and minority/majority otherwise. Example: 1000 rows with 900 majority give r = 400/900
	 * ≈ 0.444, and 600 majority give 400/600 ≈ 0.667. With countAll 0, r is 0.
	 */
	@SuppressWarnings("boxing")
	public StringBuilder treeWhereClauseBuilder(final double countAll, final double countTargetMajority,
												final StringBuilder whereEQTargetMajority) {
		final StringBuilder treeWhereClause = new StringBuilder();
		double countTargetMinority = 0;
		double targetRatio = 1;
		double targetRatio8020 = 0;
		double targetRatio5050 = 0;
		if (countAll > 0) {
			countTargetMinority = countAll - countTargetMajority;
			targetRatio = countTargetMinority / countAll;
			targetRatio8020 = countTargetMinority * 4 / (countAll - countTargetMinority);
			targetRatio5050 = countTargetMinority / (countAll - countTargetMinority);
		}

		if (targetRatio <= 0.2) {
			treeWhereClause.append("(__PARKEY LE  ")
				.append(targetRatio8020).append(" OR ")
				.append(whereEQTargetMajority).append(") ");
		} else {
			treeWhereClause.append("(__PARKEY LE  ")
				.append(targetRatio5050).append(" OR ")
				.append(whereEQTargetMajority).append(") ");
		}

		return treeWhereClause;
	}

	/**
	 * For each node, the counts stored in ratioMap under its node id are totalled into dataRecs,
	 * truncated to int, and then replaced in place by their share of that total. Each target level
	 * takes the share for its trimmed name, or 0 when absent. Example: Y 30 and N 70 give dataRecs
	 * 100 and ratios 0.3 and 0.7. Every node id must have a ratioMap entry.
	 */
	@SuppressWarnings({ "null", "boxing" })
	public void updateNodeSampleInfo(final LASRDecisionTreeNodeInfo[] nodesSampleDisplay, final HashMap<String,HashMap<String,Double>> ratioMap){

		for(final LASRDecisionTreeNodeInfo nodeSampleInfo:nodesSampleDisplay){
			final HashMap<String,Double> nodeRatioMap =ratioMap.get("" + nodeSampleInfo.getNodeID());
			double nodeTotal=0;
			for(final String key:nodeRatioMap.keySet()){
				nodeTotal += nodeRatioMap.get(key);
				nodeSampleInfo.setDataRecs((int)nodeTotal);
			}
			for(final String key:nodeRatioMap.keySet()){
				final Double nodeValue=nodeRatioMap.get(key);
				final Double nodeRatio=nodeValue/nodeTotal;
				nodeRatioMap.put(key, nodeRatio);
			}
			final String[] targetLevelNames = nodeSampleInfo.getTargetLevelNames();
			for(int i=0;i<targetLevelNames.length;i++){
				if(nodeRatioMap.get(targetLevelNames[i].trim()) !=null){
					nodeSampleInfo.getClassificationRatio()[i]=nodeRatioMap.get(targetLevelNames[i].trim());
				}else{
					nodeSampleInfo.getClassificationRatio()[i]=0;
				}
			}
		}

	}

	/**
	 * Reads the first table attached to the node and keeps its Table, VarName, Importance and Std
	 * columns under the same names. The result is null when the node has no tables.
	 */
	public List<Map<String, Object>> getAllVariableImportance(final LASRDecisionTreeNodeInfo node){
		List<Map<String, Object>> allVariableImportance = null;

		new ArrayList<>();

		final TKTab[] tables = node.getTables();

		TKTab tktab = null;

		final List<String> varNames = new ArrayList<>();
		varNames.add("Table");
		varNames.add("VarName");
		varNames.add("Importance");
		varNames.add("Std");

		if (tables != null) {
			tktab = tables[0];
			allVariableImportance = getTabRows(tktab, varNames, varNames, false);
		}

		return allVariableImportance;
	}

	@Override
	public Map<String, Object> getDistinctShadowValues(final TableShadow table, final String colName,
												 final int limit) {
		return null;
	}

	/**
	 *
	 * @param table - the OMR table where the decision tree will be generated from
	 * @param targetColumn - the dependent variable you're trying to predict
	 * @param targetValue - the target column value for which you are computing a predictive decision tree
	 * @param allInputColumns - the columns that will be used to predict the outcome
	 * @param nominalColumns - all of the input columns (allInputColumns) that are categorical
	 * in nature (value does not signify any kind of order)
	 * @throws ServiceException
	 */
	@Override
	public Map<String, Object> getDecisionTree(final Table table, final Column targetColumn, final Object targetValue,
			final List<Column> allInputColumns, final List<Column> nominalColumns, final boolean includeMissing,
			final boolean aggressiveSearch, final LASRDecisionTreeOptions dtOptions, final ScenarioWindow window,
			final String windowName, final Table inputTable, final List<Table> tableList
			)
	throws ServiceException {

		// Validate Decision Tree arguments
		ArgUtil.checkForNull("Decision Tree Table", table);

		ArgUtil.checkForNull("Decision Tree Target Column", targetColumn);

		ArgUtil.checkForNull("Decision Tree Input Columns", allInputColumns);

		final Map<String, Object> returnMap = new HashMap<>();

		// Ensure LASR decision tree options object is populated correctly
		setLASRDecisionTreeOptions(targetColumn, allInputColumns, nominalColumns, dtOptions, includeMissing);

		final LASRClientOperations lasrClient = getLASRClient(table);

		LASRDecisionTreeNodeInfo[]	nodes = null;

		LASRDecisionTreeNodeInfo[] nodesSampleDisplay= null;

		// The full tree is always built first. In aggressive mode, it is replaced below by the
		// tree grown on a sample.
		nodes = lasrClient.getDecisionTree(table, dtOptions);

		// Aggressive mode rebalances the target before building a second tree. Rows are counted,
		// the first top-K row supplies the majority value and its count, and a per-row __PARKEY
		// column with treeWhereClauseBuilder keeps all other rows and a share of majority rows.
		// The sampled tree then scores the full table to recount each node. dtOptions is changed
		// in place by these steps.
		if(aggressiveSearch){
			// Count the rows and find the most frequent target value
			final StringBuilder whereEQTargetMajority = new StringBuilder();
			final LASRSummaryOptions sumOptions = new LASRSummaryOptions();
			final StringBuilder where = whereBuilder(includeMissing, targetColumn);
			setLASRSummaryOptions(sumOptions, where, includeMissing);
			final LASRVarInfo[] sumInfo = lasrClient.getSummary(table, sumOptions);

			double countAll = 0;
			double countTargetMajority = 0;

			countAll = sumInfo.length > 0 ? sumInfo[0].getN() : 0;
			try {
				final LASRTopKOptions topKOpts = new LASRTopKOptions();
				setLASRTopKOptions(topKOpts, targetColumn);
				final LASRTopKInfo[] topKInfo = lasrClient.getTopK(table, topKOpts);
				final TKTab tab = topKInfo.length > 0 ? topKInfo[0].getTables()[0] : null;
				if (tab != null && tab.getNrows() > 0) {
					final int targetPos = Arrays.asList(tab.getVarNames()).indexOf(targetColumn.getName());
					final int scorePos = Arrays.asList(tab.getVarNames()).indexOf("Score");
					// The target and Score columns must both be found in the tab. Otherwise, the
					// majority count stays 0 and the condition text stays empty.
					final int firstRow = (int) tab.getStartRow();
					if (firstRow >= 0 && targetPos >= 0 && scorePos >= 0) {
						countTargetMajority = tab.getDoubleAt(firstRow, scorePos);
						if (targetColumn.getDataType() == DataType.NUMERIC) {
							final double dval = tab.getDoubleAt(firstRow, targetPos);
							whereEQTargetMajority.append(targetColumn.getName()).append(" NE ").append(dval);
						} else {
							final String stringVal = tab.getStringAt(firstRow, targetPos);
							// Single quotes in a character majority value are doubled, so it's
							// becomes 'it''s' and the value stays one quoted literal.
							whereEQTargetMajority.append(targetColumn.getName()).append(" NE ").append("'").append(StringUtils.replace(stringVal, "'", "''")).append("'");
						}
					}
				}

			} catch (final IOException ioE) {
				throw new ServiceException(ioE);
			}

			// Create parkey random seed
			dtOptions.setTempComputedColumnNames(new String[] { "__PARKEY" });
			dtOptions.setTempComputedColumnExpression("__PARKEY = ranuni(30391 + (__rankid*1000) + __threadid);");

			final StringBuilder treeWhereClause = treeWhereClauseBuilder(countAll, countTargetMajority ,whereEQTargetMajority);

			dtOptions.setWhereClause(treeWhereClause.toString());

			nodesSampleDisplay = lasrClient.getDecisionTree(table, dtOptions);

			// Score the full table with the sampled tree
			final LASRDecisionTreeOptions scoreOptions = new LASRDecisionTreeOptions();

			setLASRDecisionTreeOptionsScore(targetColumn, allInputColumns, nominalColumns, scoreOptions, nodesSampleDisplay);

			if (!includeMissing) {
				scoreOptions.setWhereClause(String.valueOf(setWhereExcludeMissing(allInputColumns)));
			}

			// Scoring writes a temp table with one node-list column per tree level, which the loop
			// below groups to count target values per node. Example: a tree level of 3 reads
			// _NodeList0_, _NodeList1_ and _NodeList2_.
			final LASRDecisionTreeScoringSummaryInfo scoring = lasrClient.getDecisionTreeScoring(table, scoreOptions);

			final Table treeScore = window.getInputTable().createTempTable(scoring.getTempTableNames()[0]);

			final HashMap<String,HashMap<String,Double>> ratioMap = new HashMap<>();

			for(int i=0 ; i<nodesSampleDisplay[0].getTreeLevel();i++){
				final String treeLevel = "_NodeList"+i+"_";
				getCrossTabStatsForClassificationRatio(treeScore, targetColumn.getName(), treeLevel, ratioMap, includeMissing);
			}

			updateNodeSampleInfo(nodesSampleDisplay, ratioMap);

			nodes = nodesSampleDisplay;

			lasrClient.removeTable(treeScore);

		}

		// A computed tree has more than one node
		if (nodes != null && nodes.length > 1) {

			// Store results of the decision tree analysis into a tree structure
			final DecisionTreeProcessor dtp = new DecisionTreeProcessor(nodes, allInputColumns, operatorMap);
			final TreeNode rootNode = dtp.generateTree();

			// Get variable importance
			final LASRDecisionTreeNodeInfo node = nodes[0];
			final List<Map<String, Object>> allVariableImportance = getAllVariableImportance(node);

			returnMap.put("rootNode", rootNode);
			returnMap.put("variableImportance", allVariableImportance);

			return returnMap;
		}

		returnMap.put("rootNode", null);
		returnMap.put("variableImportance", null);
		return returnMap;

	}

	// *** End decision tree functionality ***


	@SuppressWarnings("boxing")
	@Override
	public void addComputedColumnToLASRTable(final Column col, final Table table) {
		// Replaces a computed column. The delete is attempted and any failure is only logged;
		// then, in finally, the column is added with a blank value ('' for character, . otherwise)
		// and skipIfExists set. Example: numeric SCORE gets the script "SCORE = .;".
		try {
			// Remove old column if it exists
			deleteComputedColumnFromLASRTable(col.getName(), table);
		} catch (final Exception e) {
			if(log.isDebugEnabled()) {
				log.debug("Tried to delete column '" + col.getName() + "' from temporary table, but id did not exist");
			}
		} finally {
			// Add new column to LASR table
			final LASRAddComputedColumnOptions opts = new LASRAddComputedColumnOptions();
			final String defaultValue = col.getDataType() == DataType.CHARACTER ? "''" : ".";
			opts.setVarName(col.getName());
			opts.setExpressionScript(col.getName() + " = " + defaultValue + ";");
			opts.setSkipIfExists(true);
			getLASRClient(table).addComputedColumn(table, opts);
			if(log.isDebugEnabled()) {
				log.debug("Added column " + col.getName() + " to " + table.getName());
			}
		}
	}

	/**
	 * Names the column through xvar. A failure propagates to the caller, which logs it and
	 * continues.
	 */
	private void deleteComputedColumnFromLASRTable(final String colName, final Table table) {

			// Delete computed column from LASR table
			final LASRActionOptions opts = new LASRActionOptions();
			opts.setXvar(colName);
			getLASRClient(table).removeComputedColumn(table, opts);
	}


}
