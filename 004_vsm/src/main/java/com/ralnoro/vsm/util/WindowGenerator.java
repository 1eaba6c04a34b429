package com.ralnoro.vsm.util;

import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRAggregateOptions;
import com.ralnoro.lasr.LASRAggregateVariable;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.LASRPartitionOptions;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.LASRSchemaDefinitionOptions;
import com.ralnoro.lasr.LASRSchemaDimension;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.LASRSetTableOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.messages.LASRAggregateInfo;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRPartitionTableInfo;
import com.ralnoro.lasr.messages.LASRResultSetIterator;
import com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.codegen.CodeGenUtil;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.JoinColumn;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.dto.WindowSimulationExport;
import com.ralnoro.vsm.lasr.LASRClientOperations;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ExpressionParsingServiceImpl;
import com.ralnoro.vsm.service.ServiceException;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowGenerator {
	private static final Logger log = LoggerFactory.getLogger(WindowGenerator.class);

	private ScenarioWindow window;
	private String windowName;
	private LASRClientOperations lasrClient;
	private Date endPeriod;
	private boolean dateOrientation;
	private boolean usingDateTime;
	private boolean simulationMode;
	private ColumnManager columnManager;
	private ExpressionParsingService expressionParsingService = new ExpressionParsingServiceImpl();

	private boolean repartitioned = false;

	private WindowGenerator() {
	}

	/**
	 * Constructor for running a window against the LASR server. Optionally
	 * validates and builds the window's input table.
	 *
	 * @param lasrClient
	 * @param window
	 * @param simulationMode
	 * @param needToBuildInputTable
	 */
	public WindowGenerator(LASRClientOperations lasrClient, ScenarioWindow window, boolean simulationMode, boolean needToBuildInputTable) {
		ArgUtil.checkForNull("Window", window);
		ArgUtil.checkForNull("LASRClient", lasrClient);

		this.window = window;
		this.windowName = window.getName();
		this.lasrClient = lasrClient;
		this.simulationMode = simulationMode;

		// A window with no anchor source column has no date orientation. In that case
		// usingDateTime keeps its default of false.
		if (window.getAnchorSourceColumn() == null) {
			dateOrientation = false;
		} else {
			dateOrientation = true;
			usingDateTime = DateUtils.isSASDateTimeFormat(window.getAnchorSourceColumn().getColumnFormat());
		}

		columnManager = new ColumnManager(window, dateOrientation);

		if (needToBuildInputTable) {
			validateInputTable();

			// Outside simulation, the anchor end is always reset to the current data max. In
			// simulation, an anchor end that is already set is kept.
			if (dateOrientation) {
				if (!simulationMode) {
					setEndPeriod();
					window.setAnchorEnd(endPeriod);
				} else { // Simulation Mode
					if (window.getAnchorEnd() == null) {
						setEndPeriod();
						window.setAnchorEnd(endPeriod);
					}
				}
			}
		}
	}

	/**
	 * Constructor for deploymentcode generation. No input table needed
	 *
	 * @param window
	 *            ScenarioWindow
	 */
	public WindowGenerator(ScenarioWindow window) {
		ArgUtil.checkForNull("Window", window);

		this.window = window;
		this.simulationMode = false;

		if (window.getAnchorSourceColumn() == null) {
			dateOrientation = false;
		} else {
			dateOrientation = true;
			usingDateTime = DateUtils.isSASDateTimeFormat(window.getAnchorSourceColumn().getColumnFormat());
		}

		columnManager = new ColumnManager(window, dateOrientation);
	}

	/**
	 * Validate existence of input table.
	 */
	private void validateInputTable() {
		// In simulation mode nothing sets this to true, so the input table is always rebuilt.
		boolean isCurrent = !simulationMode;

		Table t1;
		boolean factCurrent = true;

		WindowInput factInput = window
				.getWindowInputs().get(0);
		ScenarioWindow factWindow = factInput.getLeftHandWindow();

		// If a fact window exists, run it to make sure it exists.
		// If just a fact table, the factWindow will be null
		if (factWindow != null) {
			// Handle Fact window cascade, if necessary.
			WindowGenerator winGen = new WindowGenerator(lasrClient, factWindow, simulationMode, true);
			t1 = winGen.generateOutputTable();

			// Use the fact window's output table as input unless the input
			// table is a join output.
			if (t1 != null
					&& window.getInputTable().getRole() != TableRole.JOIN_OUTPUT) {
				window.setInputTable(t1);
			}

			if (!simulationMode) {
				// generateOutputTable returns null when the cascaded output was already current.
				// Any returned table therefore means this window's input is stale.
				factCurrent = t1 == null;
			}
		}

		boolean dimCurrent = true;
		// Validate each dimension window, also generating them
		// if needed.
		for (WindowInput dimInput : window
				.getWindowInputs()) {
			ScenarioWindow dimWindow = dimInput.getRightHandWindow();
			if (dimWindow == null) {
				continue;
			}

			WindowGenerator winGen = new WindowGenerator(lasrClient, dimWindow, simulationMode, true);
			Table t2 = winGen.generateOutputTable();

			if (!simulationMode) {
				// A regenerated dimension output table means the input
				// table has to be rebuilt.
				boolean test = t2 == null;

				if (!test)
					dimCurrent = false;
			}
		}

		if (!simulationMode) {
			// Validate the input dependencies for this window/simulation (if
			// there's a cascade).
			isCurrent = factCurrent && dimCurrent;

			if (isCurrent
					&& window.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
				// The join output is rebuilt when its server creation time is older than the
				// window's last update, or when the window has no timestamp. A creation time of
				// 0.0 (missing or failed lookup) counts as older.
				double secs = getTableCreationTime(window.getInputTable());
				Date dateLasrTable = DateUtils
						.convertSASDateTime(secs);
				Date dateWindow = window.getLstupdtTimestamp();

				if (dateWindow == null
						|| dateLasrTable.compareTo(dateWindow) < 0)
					isCurrent = false;

			}
		}

		if (!isCurrent) {
			buildInputTable();
		}
	}

	/*
	 * Creates a temporary table from either a Temp Table or Promoted table
	 */
	private Table createTempTable(Table inputTable) {
		List<String> varnames = new ArrayList<String>();
		List<Column> inputColumnList = new ArrayList<Column>();
		for (Column oCol : inputTable.getColumns()) {
			// The variable names are upper-cased for the scoring call. The returned table keeps
			// the original column objects.
			varnames.add(oCol.getName().toUpperCase());
			inputColumnList.add(oCol);
		}

		String scoreCode = "/* Create temp table from promoted table */";

		LASRScoringOptions scoreOptions = new LASRScoringOptions();
		scoreOptions.setVarNames(varnames);
		scoreOptions.setFlags2(268436480);
		scoreOptions.setScoringCode(scoreCode);

		LASRScoringInfo scoreResults = lasrClient.score(inputTable,
				scoreOptions);

		Table finalTempTable = inputTable
				.createTempTable(scoreResults.getTempTableNames()[0]);
		finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0]
				.getNrecs());
		// The copy gets no role, so it is not treated as a typed source table later on.
		finalTempTable.setRole(null);
		finalTempTable.setColumns(inputColumnList);
		return finalTempTable;
	}

	/*
	 * Checks to see if the roles of the window inputs are different.
	 *
	 * @return true if roles of window inputs are different.
	 */
	private boolean hasMismatchRoles() {
		boolean hasMismatch = false;

		Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());

		for (WindowInput input : window.getWindowInputs()) {
			Table rightTable = WindowInputUtil.getRightTable(input);
			// Only right-hand tables are compared. An input without one is skipped.
			if (rightTable != null && rightTable.getRole() != factTable.getRole()) {
				hasMismatch = true;
				break;
			}
		}

		return hasMismatch;
	}

	/*
	 * Build the Input Table for the Entity.
	 */
	private void buildInputTable() {
		List<Table> tempTablesToRemove = new ArrayList<Table>();
		List<WindowInput> inputs = window.getWindowInputs();
		List<Column> tempTableColumns = new ArrayList<Column>();

		ArgUtil.checkForNullOrEmpty("window inputs", inputs, false);

		Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());

		// if there is a mismatch in roles between facttable and any of the
		// dimensions tables
		boolean hasMismatchRoles = hasMismatchRoles();

		// In simulation, when the fact and dimension roles differ, a non-temp fact table is copied
		// to a temp table. That copy is added to the removal list so it is cleaned up at the end
		// of the build.
		if (simulationMode && hasMismatchRoles && !factTable.isTempTable()) {
			factTable = createTempTable(factTable);
			tempTablesToRemove.add(factTable);
		}
		validateTableName(factTable);

		ArgUtil.checkForNull("factTable", factTable);

		for (Column inputCol : factTable.getColumns()) {
			tempTableColumns.add(inputCol);
		}

		Table firstRightTable = WindowInputUtil.getRightTable(window.getWindowInputs().get(0));

		if (firstRightTable != null) {
			LASRSchemaDefinitionOptions options = new LASRSchemaDefinitionOptions();
			options.setFlags2(268435456);

			// When the thread-local export map is present, the dimension column list is not built
			// here, and no temp copies are made. The schema table instead takes its columns from
			// the window's existing input table.
			HashMap<String, Object> expImpMap = ExpImpUtils.getThreadLocal();

			// The joins will process in the order specified by the list.
			for (WindowInput input : window.getWindowInputs()) {
				LASRSchemaDimension dimension = new LASRSchemaDimension();

				Table rightTable = WindowInputUtil.getRightTable(input);
				if (expImpMap == null) {
					for (Column rhCol : rightTable.getColumns()) {
						Column rhTempColumn = new Column();
						// The dimension key is compared, case-insensitively, to the fact-side join
						// column name. Matching columns are left out because the fact table
						// already supplies the key.
						if (!rhCol.getName().equalsIgnoreCase(input.getFirstJoinColumn().getLeftColumn().getName())) {
							rhTempColumn = DomainObjectCloner.clone(rhCol);
							// Names over 29 characters keep only their first 29 characters before
							// the alias prefix is added. For example, alias D1 with a 40-character
							// name gives "D1_" followed by 29 characters.
							if (rhCol.getName().length() > 29) {
								// Truncate long dimension column names so the
								// prefixed temp name stays unique on the server.
								rhTempColumn.setName(input.getRightHandAlias() + "_" + rhCol.getName().substring(0, 29));
							} else {
								rhTempColumn.setName(input.getRightHandAlias() + "_" + rhCol.getName());
							}
							tempTableColumns.add(rhTempColumn);
						}
					}

					// In simulation mode, mismatched table roles require a temp
					// copy of the dimension table.
					if (simulationMode && hasMismatchRoles && !rightTable.isTempTable()) {
						rightTable = createTempTable(rightTable);
						tempTablesToRemove.add(rightTable);
					}
				}

				String dimName = input.getRightHandAlias();
				validateTableName(rightTable);

				String tableName = rightTable.getLasrTableName();
				dimension.setTableName(tableName);

				JoinColumn joinColumn = input.getFirstJoinColumn();
				if (joinColumn != null) {
					dimension.setFactKey(joinColumn.getLeftColumn().getName());
					dimension.setDimKey(joinColumn.getRightColumn().getName());

					dimension.setDimName(dimName);

					options.addDimension(dimension);
				} else {
					throw new ApplicationException("Join Column is null.");
				}
			}

			LASRSchemaDefinitionInfo results = lasrClient.defineSchema(factTable, options);

			Table schemaTempTable = factTable.createTempTable(results.getTempTableNames()[0]);

			schemaTempTable.setRowCount(results.getTempTableInfo()[0].getNrecs());
			if (expImpMap == null) {
				schemaTempTable.setColumns(tempTableColumns);
			} else {
				schemaTempTable.setColumns(window.getInputTable().getColumns());
			}

			// If the window id is null it's simulations/score, not executions -
			// there's no need to promote the returned table.
			if ((window.getId() != null) && (!simulationMode)) {
				try {
					promote(schemaTempTable, window.getInputTable());
					window.getInputTable().setRowCount(schemaTempTable.getRowCount());
				} catch (Exception exc) {
					window.setInputTable(schemaTempTable);
				}
			}
			else
			{
				window.setInputTable(schemaTempTable);
			}
		} // fact table only

		// Removal failures are only logged, so the input table just built is still returned to the
		// caller.
		if (tempTablesToRemove.size() > 0) {
			for (Table tempTable : tempTablesToRemove) {
				try {
					lasrClient.removeTable(tempTable);
				}catch(Exception e) {
					log.warn("Could not remove temp table ", e);
				}
			}
		}
	}

	/**
	 * Setup the table for use on the lasr server.
	 *
	 * @param t
	 *            Table
	 */
	private void validateTableName(Table t) {
		// The physical name falls back to the logical name, so that LASR lookups have a table name
		// to use.
		if (t.getPhysicalName() == null) {
			t.setPhysicalName(t.getName());
		}
	}

	/**
	 * Looks up the maximum anchor source value on the input table and rounds
	 * it to the entity's granularity unit to determine the end period.
	 */
	private void setEndPeriod() {
		Column anchorSourceColumn = window.getAnchorSourceColumn();
		if (anchorSourceColumn == null) {
			throw new IllegalArgumentException("Anchor Source Column is not defined on window");
		}
		boolean dateTimeVar = DateUtils
				.isSASDateTimeFormat(anchorSourceColumn
						.getColumnFormat());
		LASRSummaryOptions options = new LASRSummaryOptions();
		options.setVarNames(new String[] { anchorSourceColumn.getName() });
		Table inputTable = window.getInputTable();
		validateTableName(inputTable);

		LASRVarInfo result = lasrClient.getSummary(inputTable, options)[0];
		double maxDate = result.getMax();

		Date sasMaxDate;
		if (!dateTimeVar) {
			sasMaxDate = DateUtils.convertSASDate(maxDate);
		} else {
			sasMaxDate = DateUtils.convertSASDateTime(maxDate);
		}

		// For datetime anchors, the max value is rounded to the granularity unit. An unrecognized
		// unit keeps the unrounded max. Date anchors always round to the day.
		String timeUnit = window.getEntityTimeUnit().getGranularityUnit();

		endPeriod = sasMaxDate;
		if (dateTimeVar) {
			if ("DAYS".equals(timeUnit)) {
				endPeriod = DateUtils.roundDay(sasMaxDate);
			} else if ("HOURS".equals(timeUnit)) {
				endPeriod = DateUtils.roundHour(sasMaxDate);
			} else if ("MINUTES".equals(timeUnit)) {
				endPeriod = DateUtils.roundMinute(sasMaxDate);
			} else if ("SECONDS".equals(timeUnit)) {
				endPeriod = DateUtils.roundSecond(sasMaxDate);
			}
		} else {
			endPeriod = DateUtils.roundDay(sasMaxDate);
		}
	}

	/*
	 * Generate temp expressions for each SymbolColumn with an expression
	 */
	private String generateTempExpressions(List<SymbolColumn> symCols, String conditionClause,
			ScenarioWindow window, int groupNumber) {
		String tempExprCode = StringUtils.EMPTY;
		String expr = "";

		for (SymbolColumn sym : symCols) {
			expr = sym.getExpression();

			// When the parser gives no data type, look through the columns on
			// the input table to find it.
			String[] response = parse(expr);
			sym.setExpression(response[0]);

			String exprDataType = response[1];
			// An empty parser type falls back to an exact-name match of the trimmed expression
			// against the input columns. When no column matches, the type stays empty.
			if (exprDataType.equals(StringUtils.EMPTY)) {
				exprDataType = findColumnInExpressionsDataType(expr.trim());
			}

			sym.setExpressionDataType(exprDataType);
		}
		if (symCols.size() > 0) {
			Collections.sort(symCols, SymbolColumn.SymbolColumnLookbackPeriodComparator);

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("symCols", symCols);
			params.put("conditionClause", conditionClause);
			params.put("aggSize", columnManager.getAllDerivedCols().size() + "_" + groupNumber);
			String anchorSourceColumnName;
			if (window.getAnchorSourceColumn() != null) {
				anchorSourceColumnName = window.getAnchorSourceColumn().getName();
			} else {
				anchorSourceColumnName = null;
			}
			params.put("anchorSourceColumnName", anchorSourceColumnName);
			params.put("windowType", window.getType());
			params.put("windowTypeRolling", "ROLLING");
			params.put("aggrFunctionFirst", "FIRST");
			params.put("aggrFunctionLast", "LAST");
			params.put("aggrFunctionNMiss", "NMISS");

			tempExprCode = CodeGenUtil.getTemplate("createTempExpressionsAgg", params);
		}
		return tempExprCode;
	}

	/*
	 * Iterate through the window input columns and try to find dataType for
	 * column in expressions
	 */
	private String findColumnInExpressionsDataType(String colName) {
		String dataType = StringUtils.EMPTY;

		if (window.getInputTable() != null) {
			List<Column> winInputCols = window.getInputTable().getColumns();
			for (Column col : winInputCols) {
				// When names repeat, the last matching column's type wins.
				if (colName.equals(col.getName())) {
					dataType = col.getDataType().name();
				}
			}
		}

		return dataType;
	}

	/*
	 * Generate temp expressions for the base table
	 */
	private String generateTempExpressionsBaseTable(List<SymbolColumn> symCols) {
		String tempExprCode = StringUtils.EMPTY;
		if (symCols.size() > 0) {
			Collections.sort(symCols, SymbolColumn.SymbolColumnLookbackPeriodComparator);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("symCols", symCols);

			tempExprCode = CodeGenUtil.getTemplate("createTempExpressionsBaseTable", params);
		}
		return tempExprCode;
	}

	/**
	 * Generate Score Code for the base table
	 *
	 * @param symCols
	 *            the list of symbol columns to run
	 * @return String - code for the Score call
	 */
	private String generateScoreBaseTable(List<SymbolColumn> symCols) {
		String tempExprCode = StringUtils.EMPTY;
		if (symCols.size() > 0) {
			Collections.sort(symCols, SymbolColumn.SymbolColumnLookbackPeriodComparator);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("symCols", symCols);

			tempExprCode = CodeGenUtil.getTemplate("createScoreBaseTable", params);
		}
		return tempExprCode;
	}

	/*
	 * Get the LASR aggregator constant for an aggregate function name
	 */
	private int getAggregatorConstant(String aggrFunction) {
		if ("SUM".equals(aggrFunction)) {
			return 8;
		} else if ("MEAN".equals(aggrFunction)) {
			return 16;
		} else if ("MAX".equals(aggrFunction)) {
			return 65536;
		} else if ("MIN".equals(aggrFunction)) {
			return 32768;
		} else if ("N".equals(aggrFunction)) {
			return 1;
		} else if ("NDISTINCT".equals(aggrFunction)) {
			return 4;
		} else if ("MODE".equals(aggrFunction)) {
			return 33554432;
		} else if ("FIRST".equals(aggrFunction)) {
			return 1048576;
		} else if ("LAST".equals(aggrFunction)) {
			return 262144;
		} else if ("STD".equals(aggrFunction)) {
			return 32;
		} else if ("NMISS".equals(aggrFunction)) {
			return 2;
		}
		return -1;
	}

	/**
	 * Create the base table to be used for temporary expressions used in later
	 * steps.
	 *
	 * @param inputTable
	 * @return
	 */
	private Table createBaseTable(Table inputTable) {
		List<SymbolColumn> cols = columnManager.getAllDerivedCols();
		List<String> colNames = new ArrayList<String>();
		for (SymbolColumn symCol : cols) {
			colNames.add(symCol.getAggActionOutputColumnName());
		}

		String scoreCode = generateScoreBaseTable(cols);

		if (log.isDebugEnabled()) {
			log.debug("createBaseTable Score template:  " + scoreCode);
		}

		List<String> varnames = new ArrayList<String>();
		varnames.addAll(columnManager.getPartitionKeyColNames());

		LASRScoringOptions scoreOptions = new LASRScoringOptions();
		List<String> symbolNames = new ArrayList<String>();
		symbolNames.addAll(colNames);

		// Add anchor source column
		if (dateOrientation) {
			varnames.add(window.getAnchorSourceColumn().getName());
		}

		// Add transaction key for rolling windows.
		if ("ROLLING".equals(window.getType())) {
			varnames.add(window.getTransactionKeyColumn().getName());
		}

		scoreOptions.setSymbolNames(symbolNames);
		scoreOptions.setVarNames(varnames);
		scoreOptions.setFlags2(268436480);

		scoreOptions.setScoringCode(scoreCode);

		LASRScoringInfo scoreResults = lasrClient.score(inputTable, scoreOptions);
		Table finalTempTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);
		finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());
		return finalTempTable;
	}

	/**
	 * Run the aggregate action for one column group.
	 *
	 * @param columnGroup
	 * @param inputTable
	 * @param groupNumber
	 */
	private Table runAggregateAction(ColumnGroup columnGroup, Table inputTable, int groupNumber) {
		List<SymbolColumn> cols = columnGroup.getColumnList();
		List<String> colNames = new ArrayList<String>();

		List<LASRAggregateVariable> aggregateVars = new ArrayList<LASRAggregateVariable>();
		int aggregateFlags = 16;

		LASRAggregateOptions options = new LASRAggregateOptions();
		if (window.isIncludeMissing()) {
			options.setFlags(536887424);
		} else {
			options.setFlags(536887296);
		}
		options.setFlags2(268436480);

		String whereClause = StringUtils.EMPTY;

		if (dateOrientation) {
			aggregateFlags = aggregateFlags | 0x100 | 0x200;
			if (usingDateTime) {
				aggregateFlags |= 4;
			}

			double endDate = convertDate(window.getAnchorEnd());
			double startDate = 0.0;

			if ("AGGREGATION".equals(window.getType())) {

				startDate = calculateStartDate(endDate, columnGroup.getLookbackPeriod());

				// The datetime upper bound adds 0.999 so that rows with fractional seconds inside
				// the end second still pass the inclusive filter. Date values are whole days and
				// need no padding.
				if (usingDateTime) {
					whereClause = window.getAnchorSourceColumn().getName()
							+ "<=" + (endDate + 0.999) + " and "
							+ window.getAnchorSourceColumn().getName()
							+ ">=" + startDate;
				} else {
					whereClause = window.getAnchorSourceColumn().getName()
							+ "<=" + endDate + " and "
							+ window.getAnchorSourceColumn().getName()
							+ ">=" + startDate;
				}
			} else {

				if (window.getAnchorStart() == null)
					throw new ApplicationException(
							"Anchor Start Date null for Window.");

				startDate = convertDate(window.getAnchorStart());

				// Intervals use the anchor source column as the id variable.
				options.setIdVarName(window.getAnchorSourceColumn().getName());

				if ("SLIDING".equals(window.getType())) {

					String windowIntervalUnit;

					if (usingDateTime) {
						windowIntervalUnit = "DT" + window.getIntervalUnit();
					} else {
						windowIntervalUnit = window.getIntervalUnit();
					}

					options.setIntervalName(windowIntervalUnit);

					// Sliding windows turn the lookback into an interval name such as DAY3. That
					// name is only accepted between 1 and 32767.
					if (columnGroup.getLookbackPeriod() > 32767
							|| columnGroup.getLookbackPeriod() < 1)
						throw new ApplicationException(
								"Lookback period greater than system maximum of 32767 or less than system minimum of 1.  Window data has been altered outside of constraints set by application.");

					// The window interval name is the interval unit followed by
					// the lookback period, eg DAY3 or DTDAY3 (for datetime).
					Integer lasrInterval = columnGroup.getLookbackPeriod();
					String intervalName = windowIntervalUnit + lasrInterval.toString();
					options.setWindowIntervalName(intervalName);
				} else {

					// Non-sliding interval windows allow a far larger lookback than sliding ones,
					// because the value becomes a bin width, which may be in seconds. An
					// out-of-range value is rejected here instead of being sent to the server.
					if (columnGroup.getLookbackPeriod() > 1893456000
							|| columnGroup.getLookbackPeriod() < 1)
						throw new ApplicationException(
								"Lookback period greater than system maximum of 1893456000 or less than system minimum of 1.  Window data has been altered outside of constraints set by application.");

					Integer lasrInterval = columnGroup.getLookbackPeriod();
					// The bin starts are set while this is still 0. The assignments below only
					// change the bin end and the window bin end.
					double lookbackPeriod = 0;
					options.setBinStart(lookbackPeriod);
					options.setWindowBinStart(lookbackPeriod);
					// For datetime anchors the lookback is turned into seconds. For example, DAY
					// with a lookback of 3 gives 24 * 60 * 60 * 3 = 259200. A unit not listed here
					// leaves it at 0.
					if (usingDateTime) {
						if ("DAY".equals(window.getIntervalUnit())) {
							lookbackPeriod = 24 * 60 * 60
									* lasrInterval.intValue();
						}

						if ("HOUR".equals(window.getIntervalUnit())) {
							lookbackPeriod = 60 * 60 * lasrInterval.intValue();
						}

						if ("MINUTE".equals(window.getIntervalUnit())) {
							lookbackPeriod = 60 * lasrInterval.intValue();
						}

						if ("SECOND".equals(window.getIntervalUnit())) {
							lookbackPeriod = lasrInterval.intValue();
						}
						options.setBinEnd(0.001);
					} else {
						// For date anchors the lookback is used as a count of days, so a lookback
						// of 3 becomes a window bin end of 3.0.
						lookbackPeriod = (lasrInterval).intValue();
						options.setBinEnd(1.0);
					}
					options.setWindowBinEnd(lookbackPeriod);
				}

				options.setAlignType(2);
				if (usingDateTime) {
					options.setIdEnd(endDate + 0.999);
				} else {
					options.setIdEnd(endDate);
				}
				options.setIdStart(startDate);

				if ("ROLLING".equals(window.getType())) {
					ArgUtil.checkForNull("transaction key column",
							window.getTransactionKeyColumn());
					aggregateFlags = aggregateFlags | 0x20 | 0x40;

					String[] transactionColumnNames = { window.getTransactionKeyColumn().getName() };
					options.setKeepVarNames(transactionColumnNames);
					// Rolling windows push the id end to end + 0.001, which replaces the value set
					// just above for both date and datetime anchors.
					options.setIdEnd(endDate + 0.001);

				}
			}
		}

		if (whereClause.length() > 0) {
			options.setWhereClause(whereClause);
		}

		// Add lookback period condition, if necessary.
		String conditionClause = StringUtils.EMPTY;
		conditionClause = parse(columnGroup.getCondition())[0];
		log.debug("parsedColumnGroupConditionClause = " + conditionClause);

		String windowConditionWhereClause = parse(window.getConditionText())[0];
		log.debug("parsedWindowConditionWhereClause = " + windowConditionWhereClause);

		// lookback window gets condition clause from window if exists
		if (windowConditionWhereClause.length() > 0) {
			// The group condition comes first, and the window condition is joined to it with AND.
			if (conditionClause.length() > 0) {
				conditionClause = conditionClause + " AND "
						+ windowConditionWhereClause;
			} else {
				conditionClause = windowConditionWhereClause;
			}
		}

		for (SymbolColumn col : cols) {
			LASRAggregateVariable var = new LASRAggregateVariable();
			var.setAggregator(getAggregatorConstant(col.getAggrFunction()));
			var.setVarName(col.getSymbol());
			aggregateVars.add(var);

			colNames.add(col.getSymbol());

		}

		Boolean symbolsFirstOrLast = false;
		for (SymbolColumn col : cols) {
			if (col.getAggrFunction().equals("FIRST") ||
					col.getAggrFunction().equals("LAST")) {
				symbolsFirstOrLast = true;
				break;
			}
		}

		String parsedWhereClause = parse(conditionClause)[0];
		log.debug("parsedWhereClause = " + parsedWhereClause);
		String tempExprCode = generateTempExpressions(cols, parsedWhereClause, window, groupNumber);
		options.setTempComputedColumnExpression(tempExprCode);

		log.debug("tempExprCode = " + tempExprCode);

		options.setAggregateFlags(aggregateFlags);
		options.setAggregateVars(aggregateVars);

		if ("AGGREGATION".equals(window.getType()) || "SLIDING".equals(window.getType())) {

			if (dateOrientation) {
				options.setEdgeIdVarName(window.getAnchorSourceColumn().getName());
			}
		}

		if ("ROLLING".equals(window.getType())) {
			if (conditionClause.length() > 0) {
				if (symbolsFirstOrLast) {
					// With a condition and FIRST/LAST aggregates, use the
					// extra temp expression column as the edge id.
					options.setEdgeIdVarName("agg" + columnManager.getAllDerivedCols().size() + "_" + groupNumber);
					colNames.add("agg" + columnManager.getAllDerivedCols().size() + "_" + groupNumber);
				} else {
					options.setEdgeIdVarName(window.getAnchorSourceColumn().getName());
				}
			} else {
				options.setEdgeIdVarName(window.getAnchorSourceColumn().getName());
			}
		}

		options.setTempComputedColumnNames(colNames);

		LASRAggregateInfo[] results = lasrClient.aggregate(inputTable, options);
		Table returnTable = window.getInputTable().createTempTable(
				results[0].getTempTableNames()[0]);

		return returnTable;
	}

	/*
	 * Utility method to parse an expression; returns the parsed expression and
	 * its data type
	 */
	private String[] parse(String whereClause) {
		// A null or empty clause skips the parser and comes back unchanged, with an empty data
		// type. This means callers always get a two-element array.
		if (null != whereClause && !whereClause.isEmpty()) {
			String[] response = expressionParsingService
					.getParsedExpression(null, whereClause, LocaleHolderForParsing.get().toString());
			return response;
		} else {
			return new String[] { whereClause, "" };
		}
	}

	/*
	 * Method to handle converting to date--whether Date or DateTime format
	 */
	private double convertDate(Date date) {
		if (usingDateTime) {
			return DateUtils.convertJavaDateToSASSeconds(date);
		} else {
			return DateUtils.convertJavaDateToSASDays(date);
		}
	}


	/*
	 * Generate the Partition Table Compress score code.
	 *
	 * @param boolean batchMode - true for the batch Partition Table Compress
	 * code; false for the Partition Table Compress code
	 */
	private String generatePartitionCompressScoreCode(boolean batchMode, boolean compressFlag) {
		// This sorts the shared derived column list in place. Later readers of getAllDerivedCols
		// will see execution order.
		Collections.sort(columnManager.getAllDerivedCols(), SymbolColumn.SymbolColumnExecutionOrderComparator);

		List<SymbolColumn> tempDisplayCols = new ArrayList<SymbolColumn>();
		boolean allColumnsArePreview = true;

		for (SymbolColumn col : columnManager.getAllDerivedCols()) {
			if (!col.isPreviewOnly()) {
				allColumnsArePreview = false;
			}
		}

		// Preview-only columns are kept only when every derived column is preview-only. This
		// guarantees the display list is never empty unless there are no derived columns at all.
		for (SymbolColumn col : columnManager.getAllDerivedCols()) {
			if (col.isPreviewOnly() && !allColumnsArePreview) {
				continue;
			}

			tempDisplayCols.add(col);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("window", window);
		params.put("windowTypeRolling", "ROLLING");
		params.put("windowTypeSliding", "SLIDING");
		params.put("compressFlag", compressFlag);
		params.put("allDerivedCols", columnManager.getAllDerivedCols());
		params.put("computedCols", columnManager.getComputedCols());
		// Unused action columns are passed only when there are also scenarios. Otherwise the
		// template receives null.
		params.put("unusedActionCols", columnManager.getUnusedActionCols().size() > 0 && window.getScenarios().size() > 0 ? columnManager.getUnusedActionCols() : null);
		params.put("dateOrientation", dateOrientation);
		params.put("batchMode", batchMode);
		params.put("tempDisplayCols", tempDisplayCols);
		params.put("aggFunctionSum", "SUM");
		params.put("aggFunctionNDis", "NDISTINCT");
		params.put("aggFunctionNMiss", "NMISS");
		params.put("aggFunctionCnt", "N");
		if (dateOrientation) {
			params.put("periodSize", window.getPeriodSize());
			params.put("endPeriod", endPeriod);
			params.put("usingDateTime", usingDateTime);
		}

		return CodeGenUtil.getTemplate("runWindowPartitionCompress", params);
	}

	/**
	 * Calculate the starting point of the period to be aggregated into a row
	 *
	 * @param endDate
	 * @param lookBackInterval
	 * @return
	 */
	private double calculateStartDate(double endDate, int lookBackInterval) {
		// The cast to long keeps the lookback times period size product from overflowing int
		// before it is subtracted. Date example: end 100, lookback 3, period size 1 gives 100 - 3
		// + 1 = 98, so days 98, 99 and 100 are covered. Datetime example: end 86400, lookback 2,
		// period size 3600 gives 86400 + 0.999 - 7200 + 0.001 = 79201.
		double lookBackIntervalStart;

		// Bounds are inclusive, so one unit is added back to the start.
		if (usingDateTime) {
			lookBackIntervalStart = (endDate +
					0.999 - ((long) lookBackInterval * window.getPeriodSize())) + 0.001;
		} else {
			lookBackIntervalStart = endDate -
					((long) lookBackInterval * window.getPeriodSize()) +
					1;
		}

		return lookBackIntervalStart;

	}

	/**
	 * This method compresses the tempTable. The derived column names are
	 * passed into symbolName in the scoring options so they are preserved.
	 *
	 * @param tempTable
	 * @return
	 */
	private Table compressResults(Table tempTable, boolean compressFlag) {

		String scoreCode = generatePartitionCompressScoreCode(false, compressFlag);
		if (log.isDebugEnabled()) {
			log.debug("Score template:  " + scoreCode);
		}

		LASRScoringOptions scoreOptions = new LASRScoringOptions();
		List<String> symbolNames = new ArrayList<String>();
		symbolNames.addAll(columnManager.getAllDerivedColNames());

		// Keep transaction column for rolling windows.
		if ("ROLLING".equals(window.getType())) {
			symbolNames.add(window.getTransactionKeyColumn().getName());
		}

		if (dateOrientation) {
			symbolNames.add(window.getAnchorSourceColumn().getName());
		}

		scoreOptions.setSymbolNames(symbolNames);

		if (!"TRANSFORMATION".equals(window.getType())) {
			scoreOptions.setFlags(536870912);
		}

		scoreOptions.setFlags2(1342178304);

		scoreOptions.setScoringCode(scoreCode);
		LASRScoringInfo scoreResults = lasrClient.score(tempTable, scoreOptions);
		Table finalTempTable = tempTable
				.createTempTable(scoreResults.getTempTableNames()[0]);
		finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0]
				.getNrecs());

		return finalTempTable;
	}

	/*
	 * Handles appending the list of tables to the first table.
	 */
	private void appendTables(Table table1, List<Table> appendTables) {
		LASRTableInfo ti = null;

		List<String> appendTableNames = new ArrayList<String>();
		for (Table t : appendTables) {
			appendTableNames.add(t.getLasrTableName());
		}

		try {
			LASRSetTableOptions options = new LASRSetTableOptions();
			options.setSecondaryTableNames(appendTableNames);
			ti = lasrClient.setTable(table1, options);
		} finally {
			// clear the temporary table used for append.
			LASRActionOptions options = new LASRActionOptions();
			for (Table t : appendTables) {
				lasrClient.removeTable(t, options);
			}
		}
	}

	/*
	 * Add Scenario and Action Columns to tempTable, so it can be promoted as
	 * one whole table.
	 *
	 * addScenarioCols denotes whether this tempTable is for a scenario-related
	 * run; only then are the action, rule and scenario columns added.
	 */
	private void addOutputColumns(Table tempTable, boolean addScenarioCols) {

		if (tempTable == null) {
			return;
		}

		// Names already on the table are never added again. The match is exact and case-sensitive,
		// unlike isColOnInputTable.
		Set<String> usedColumns = new HashSet<String>();
		for (Column tempTableCol : tempTable.getColumns()) {
			usedColumns.add(tempTableCol.getName());
		}

		for (OutputColumn outputColumn : window.getOutputColumns()) {
			if (!usedColumns.contains(outputColumn.getName())) {
				Column column = new Column();

				column.setColumnFormat(outputColumn.getColumnFormat());
				column.setDataLength(outputColumn.getDataLength());
				column.setDataType(outputColumn.getDataType());
				column.setLabel(outputColumn.getLabel());
				column.setName(outputColumn.getName());
				column.setNullsAllowed(outputColumn.isNullFlg());

				tempTable.addColumn(column);
				usedColumns.add(column.getName());
			}
		}

		if (addScenarioCols) {
			for (Column col : columnManager.getActionCols()) {
				if (!usedColumns.contains(col.getName())) {
					tempTable.addColumn(col);
					usedColumns.add(col.getName());
				}
			}

			for (Column col : columnManager.getRuleCols()) {
				if (!usedColumns.contains(col.getName())) {
					tempTable.addColumn(col);
					usedColumns.add(col.getName());
				}
			}

			// Add scenario name
			Column colScenarioName = new Column();
			colScenarioName.setColumnFormat("$255.");
			colScenarioName.setDataLength(255);
			colScenarioName.setDataType(DataType.CHARACTER);
			colScenarioName.setLabel("VSD_SCENARIO_NAME");
			colScenarioName.setName("VSD_SCENARIO_NAME");
			colScenarioName.setNullsAllowed(true);

			if (!usedColumns.contains(colScenarioName.getName())) {
				tempTable.addColumn(colScenarioName);
				usedColumns.add(colScenarioName.getName());
			}

			// Add scenario fire column
			Column colScenFire = new Column();
			colScenFire.setColumnFormat("BEST32.");
			colScenFire.setDataLength(8);
			colScenFire.setDataType(DataType.NUMERIC);
			colScenFire.setLabel("VSD_SCENARIO_FIRE");
			colScenFire.setName("VSD_SCENARIO_FIRE");
			colScenFire.setNullsAllowed(true);

			if (!usedColumns.contains(colScenFire.getName())) {
				tempTable.addColumn(colScenFire);
				usedColumns.add(colScenFire.getName());
			}

			// Add risk flag column
			Column colRiskFlg = new Column();
			colRiskFlg.setColumnFormat("BEST32.");
			colRiskFlg.setDataLength(8);
			colRiskFlg.setDataType(DataType.NUMERIC);
			colRiskFlg.setLabel("VSD_RISK_FLG");
			colRiskFlg.setName("VSD_RISK_FLG");
			colRiskFlg.setNullsAllowed(true);

			if (!usedColumns.contains(colRiskFlg.getName())) {
				tempTable.addColumn(colRiskFlg);
				usedColumns.add(colRiskFlg.getName());
			}

			// Add entity key column
			Column colEntityKey = new Column();
			colEntityKey.setColumnFormat("$1024.");
			colEntityKey.setDataLength(1024);
			colEntityKey.setDataType(DataType.CHARACTER);
			colEntityKey.setLabel("VSD_ENTITY_KEY");
			colEntityKey.setName("VSD_ENTITY_KEY");
			colEntityKey.setNullsAllowed(true);

			if (!usedColumns.contains(colEntityKey.getName())) {
				tempTable.addColumn(colEntityKey);
				usedColumns.add(colEntityKey.getName());
			}

			// Add entity type column
			Column colEntityType = new Column();
			colEntityType.setColumnFormat("$255.");
			colEntityType.setDataLength(255);
			colEntityType.setDataType(DataType.CHARACTER);
			colEntityType.setLabel("VSD_ENTITY_TYPE");
			colEntityType.setName("VSD_ENTITY_TYPE");
			colEntityType.setNullsAllowed(true);

			if (!usedColumns.contains(colEntityType.getName())) {
				tempTable.addColumn(colEntityType);
				usedColumns.add(colEntityType.getName());
			}

			// Add window name column
			Column colWindowName = new Column();
			colWindowName.setColumnFormat("$25.");
			colWindowName.setDataLength(25);
			colWindowName.setDataType(DataType.CHARACTER);
			colWindowName.setLabel("VSD_WINDOW_NAME");
			colWindowName.setName("VSD_WINDOW_NAME");
			colWindowName.setNullsAllowed(true);

			if (!usedColumns.contains(colWindowName.getName())) {
				tempTable.addColumn(colWindowName);
				usedColumns.add(colWindowName.getName());
			}

			// Add scenario id column
			Column colScenarioID = new Column();
			colScenarioID.setColumnFormat("BEST32.");
			colScenarioID.setDataLength(8);
			colScenarioID.setDataType(DataType.NUMERIC);
			colScenarioID.setLabel("VSD_SCENARIO_ID");
			colScenarioID.setName("VSD_SCENARIO_ID");
			colScenarioID.setNullsAllowed(true);

			if (!usedColumns.contains(colScenarioID.getName())) {
				tempTable.addColumn(colScenarioID);
				usedColumns.add(colScenarioID.getName());
			}
		}


		// Export columns are added only when the thread-local map holds the flag set during a
		// scenario run with export columns.
		HashMap<String, Object> winSimExp = WindowSimulationExport.getThreadLocal();
		if (winSimExp != null) {
			Boolean addVsdSimExpCols = (Boolean)winSimExp.get( WindowSimulationExport.ADD_VSD_WIN_SIM_EXP_COLS );
			if (addVsdSimExpCols != null && addVsdSimExpCols) {

				// Add run number.
				Column colTrialRunNumber = new Column();
				colTrialRunNumber.setColumnFormat("BEST32.");
				colTrialRunNumber.setDataLength(8);
				colTrialRunNumber.setDataType(DataType.NUMERIC);
				colTrialRunNumber.setLabel("VSD_TRIAL_RUN_NUMBER");
				colTrialRunNumber.setName("VSD_TRIAL_RUN_NUMBER");
				colTrialRunNumber.setNullsAllowed(true);

				if (!usedColumns.contains(colTrialRunNumber.getName())) {
					tempTable.addColumn(colTrialRunNumber);
					usedColumns.add(colTrialRunNumber.getName());
				}

				// Add run created information.
				Column colTrialLastUpdt = new Column();
				colTrialLastUpdt.setColumnFormat("DATETIME20.");
				colTrialLastUpdt.setDataLength(8);
				colTrialLastUpdt.setDataType(DataType.NUMERIC);
				colTrialLastUpdt.setLabel("VSD_TRIAL_RUN_CREATED");
				colTrialLastUpdt.setName("VSD_TRIAL_RUN_CREATED");
				colTrialLastUpdt.setNullsAllowed(true);

				if (!usedColumns.contains(colTrialLastUpdt.getName())) {
					tempTable.addColumn(colTrialLastUpdt);
					usedColumns.add(colTrialLastUpdt.getName());
				}

				// Add deployment id.
				Column colDepId = new Column();
				colDepId.setColumnFormat("BEST32.");
				colDepId.setDataLength(8);
				colDepId.setDataType(DataType.NUMERIC);
				colDepId.setLabel("VSD_DEPLOYMENT_ID");
				colDepId.setName("VSD_DEPLOYMENT_ID");
				colDepId.setNullsAllowed(true);

				if (!usedColumns.contains(colDepId.getName())) {
					tempTable.addColumn(colDepId);
					usedColumns.add(colDepId.getName());
				}

				// Add deployment name information.
				Column colDepName = new Column();
				colDepName.setColumnFormat("$32.");
				colDepName.setDataLength(32);
				colDepName.setDataType(DataType.CHARACTER);
				colDepName.setLabel("VSD_DEPLOYMENT_NAME");
				colDepName.setName("VSD_DEPLOYMENT_NAME");
				colDepName.setNullsAllowed(true);

				if (!usedColumns.contains(colDepName.getName())) {
					tempTable.addColumn(colDepName);
					usedColumns.add(colDepName.getName());
				}

				// Add window id.
				Column colWinId = new Column();
				colWinId.setColumnFormat("BEST32.");
				colWinId.setDataLength(8);
				colWinId.setDataType(DataType.NUMERIC);
				colWinId.setLabel("VSD_WINDOW_ID");
				colWinId.setName("VSD_WINDOW_ID");
				colWinId.setNullsAllowed(true);

				if (!usedColumns.contains(colWinId.getName())) {
					tempTable.addColumn(colWinId);
					usedColumns.add(colWinId.getName());
				}

			}
		}

	}

	/*
	 * Verify that the partition matches the window.  If not, sort the table and repartition it.
	 */
	private Table validatePartition(){
		// The table is treated as correctly partitioned only when its partition variables match
		// the window's partition keys in the same order, compared after trimming. A difference in
		// count or in any position forces a repartition.
		boolean needToRepartition = false;
		Table inputTable = window.getInputTable();
		List<String> orderByColNames = new ArrayList<String>();
		byte[] orderBySortOrder = new byte[1];

		// With no partition keys the input table is returned as is, and no table info is fetched.
		if ( columnManager.getPartitionKeyColNames().size() != 0 ) {

			LASRTableInfo tableInfo = getTableInfo(inputTable);
			List<String> varnames = tableInfo.getPartitionVarNamesAsList();


			if ( varnames.size() == columnManager.getPartitionKeyColNames().size()) {

				for( int i = 0; i < columnManager.getPartitionKeyColNames().size(); i++ ) {
					String varname = varnames.get(i).trim();
					String partitionKey = columnManager.getPartitionKeyColNames().get(i).trim();
					if (!varname.equals( partitionKey )) {
						needToRepartition  = true;
						break;
					}
				}
			} else {
				needToRepartition = true;
			}

			// If the windows partition is not the same as the table partition, perform sort.
			if ( needToRepartition ) {
				// This flag is recorded for the instance; nothing shown here reads it back.
				repartitioned = true;
				LASRPartitionOptions options = new LASRPartitionOptions();

				options.setFlags2( 268436480 );
				// Group by the partition key columns for all window types.
				options.setGroupByVarNames( columnManager.getPartitionKeyColNames() ) ;

				if ( dateOrientation ) {
					options.setFlags( 65664 );

					orderByColNames.add( window.getAnchorSourceColumn().getName() );

					options.setOrderByVarNames(orderByColNames);

					// Ascending.
					orderBySortOrder[0] = 0;
					options.setSortOrder( orderBySortOrder );
				} else {
					options.setFlags( 128 );
				}

				LASRPartitionTableInfo results = lasrClient.partitionTable(inputTable, options);
				Table tempTable = inputTable
						.createTempTable(results.getTempTableNames()[0]);
				tempTable.setRowCount(results.getTempTableInfo()[0].getNrecs());

				// A temporary input is dropped once its repartitioned copy exists. In simulation
				// mode it is left alone.
				if ( inputTable != null && inputTable.isTempTable() &&
						!simulationMode) {
					lasrClient.removeTable(inputTable);
				}
				inputTable = tempTable;

			} // repartition needed.
		} // variables exist.


		return inputTable;
	}

	/**
	 * Performs a repartitioning step on the data to ensure the compress aggregation can
	 * run successfully.
	 *
	 * @param inputTable the base table with the result symbol columns computed
	 * @return Table tempTable partitioned view of the base table
	 */
	private Table repartitionTable(Table inputTable) {

		LASRPartitionOptions options = new LASRPartitionOptions();
		options.setFlags2( 268436480 );
		options.setFlags( 128 );

		List<String> partitionColNames = new ArrayList<String>();
		List<String> orderByColNames = new ArrayList<String>();
		if ("AGGREGATION".equals(window.getType())) {
			partitionColNames.addAll(columnManager.getPartitionKeyColNames());

			if (dateOrientation) {
				orderByColNames.add(window.getAnchorSourceColumn().getName());
				options.setOrderByVarNames(orderByColNames);
			}

		} else if ("SLIDING".equals(window.getType())) {
			partitionColNames.addAll(columnManager.getPartitionKeyColNames());
			// Sliding windows also partition on the anchor column, in addition to the partition
			// keys.
			partitionColNames.add(window.getAnchorSourceColumn().getName());

			orderByColNames.add(window.getAnchorSourceColumn().getName());
			options.setOrderByVarNames(orderByColNames);
		} else if ("ROLLING".equals(window.getType())) {
			ArgUtil.checkForNull("transaction key column",
					window.getTransactionKeyColumn());

			partitionColNames.addAll(columnManager.getPartitionKeyColNames());
			partitionColNames.add(window.getTransactionKeyColumn().getName());

			// Rolling windows order by key, anchor, then transaction key, so that rows within each
			// partition run in time order.
			orderByColNames.addAll(columnManager.getPartitionKeyColNames());
			orderByColNames.add(window.getAnchorSourceColumn().getName());
			orderByColNames.add(window.getTransactionKeyColumn().getName());
			options.setOrderByVarNames(orderByColNames);
		}

		options.setGroupByVarNames(partitionColNames);

		LASRPartitionTableInfo results = lasrClient.partitionTable(inputTable,	options);

		Table tempTable = inputTable.createTempTable(results.getTempTableNames()[0]);

		tempTable.setRowCount(results.getTempTableInfo()[0].getNrecs());

		return tempTable;
	}

	/**
	 * Calculate the window's values and return the table of data with the results.
	 *
	 * @return Table of window output data.
	 */
	public Table runWindow() {
		Table table = null;

		if ("TRANSFORMATION".equals(window.getType())) {
			table = generateNonAggregatedTable();
		} else {
			table = generateAggregatedTable();
		}

		addOutputColumns(table, false);

		return table;
	}

	/**
	 * Calculate the window's values and return the table of data with the results.
	 *
	 * @param scenarioIndex
	 * scenarioIndex value of -2 causes no scenarios to be run.
	 * scenarioIndex value of -1 causes all scenarios to be run. Otherwise, the scenario index to run up to.
	 *
	 * @return Table of window output data.
	 */
	public Table runWindow(int scenarioIndex) {
		Table table = null;
		Table retTable = null;

		if ("TRANSFORMATION".equals(window.getType())) {
			table = generateNonAggregatedTable();
		} else {
			table = generateAggregatedTable();
		}

		if (scenarioIndex != -2 && window.getScenarios().size() > 0) {
			List<Scenario> scenarios = window.getScenarios();
			List<Scenario> finalScenarios = new ArrayList<Scenario>();

			if (scenarios.size() > 0) {
				// An index of -1, or any index at or past the last scenario, runs every scenario.
				// A smaller index runs scenarios 0 through that index, inclusive.
				if (scenarioIndex == -1 || scenarioIndex >= scenarios.size() - 1) {
					finalScenarios = scenarios;
				} else {
					for (int i = 0; i <= scenarioIndex; i++) {
						finalScenarios.add(scenarios.get(i));
					}
				}

				try {
					retTable = runScenarios(table, finalScenarios, 1);
				} finally {
					// The unscored table is removed only when scenario scoring produced a new
					// table, so a pass-through table is never removed.
					if (table != retTable) {
						lasrClient.removeTable(table);
					}
				}
				addOutputColumns(retTable, true);
			}
		} else {
			retTable = table;
			addOutputColumns(retTable, false);
		}

		return retTable;
	}

	private Table generateAggregatedTable() {

		Table baseTable = null;
		Table aggTempTable = null;
		Table parTable = null;
		Table finalTempTable = null;
		Table compressTempTable = null;
		List<Table> tablesToAppend = new ArrayList<Table>();
		Table inputTable = null;

		int nGroups = columnManager.getColumnGroups().size();

		// Execution Flow:
		//
		// Step 1 check variable order.
		inputTable = validatePartition();

		// With a single group, that group's aggregate output becomes the base table directly. With
		// more than one group, a scored base table is built first, and every group's output is
		// then appended to it.
		if (nGroups > 0) {
			// Step 2 - Create base table to be used for the group by columns and first columns.
			if (nGroups > 1)
				baseTable = createBaseTable(inputTable);

			// Step 3 - run the aggregation for each column group.
			int groupNumber = 1;
			for (ColumnGroup columnGroup : columnManager.getColumnGroups()) {
				aggTempTable = runAggregateAction(columnGroup, inputTable, groupNumber);
				if (baseTable == null) {
					baseTable = aggTempTable;
				} else {
					tablesToAppend.add(aggTempTable);
				}
				
				groupNumber++;
			}

			// Step 4 - Append the results.
			if (tablesToAppend.size() > 0) {
				appendTables(baseTable, tablesToAppend);
			}
		}

		if (baseTable != null) {
			try {
				// Step 5 - Compress  the output to the aggregation level.
				if (nGroups > 1 || "SLIDING".equals(window.getType()) || "ROLLING".equals(window.getType())) {
					parTable = repartitionTable(baseTable);
					finalTempTable = compressResults(parTable, true);
				} else {
					finalTempTable = compressResults(baseTable, false);
				}
			} finally {
				lasrClient.removeTable(baseTable, new LASRActionOptions());
				if (parTable != null) {
					lasrClient.removeTable(parTable, new LASRActionOptions());
				}
				if (compressTempTable != null) {
					lasrClient.removeTable(compressTempTable, new LASRActionOptions());
				}
				if (inputTable != null && inputTable.isTempTable()) {
					lasrClient.removeTable(inputTable);
				}
			}
		} else {
			// With no column groups, the partition-validated input is returned without being
			// aggregated.
			finalTempTable = inputTable;
		}

		return finalTempTable;
	}

	/*
	 * Find out if a particular outCol already exists on an input table
	 */
	private boolean isColOnInputTable(Table inputTable, OutputColumn outCol) {
		for (Column col : inputTable.getColumns()) {
			if (col.getName().equalsIgnoreCase(outCol.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * WINDOW.TYPE == "TRANSFORMATION"
	 *
	 * @return
	 */
	private Table generateNonAggregatedTable() {
		// 1) Create a score program to execute each action expression in turn.
		// 2) Invoke the score action with the required input variables and symbols
		// 3) Receive output via a temporary table that contains the input
		// variables plus the symbol columns.

		List<WindowInput> inputs = window.getWindowInputs();
		Table inputTable = window.getInputTable();

		List<String> varNames = new ArrayList<String>();
		List<String> symbolNames = new ArrayList<String>();

		List<SymbolColumn> symbolCols = new ArrayList<SymbolColumn>();

		for (OutputColumn c : window.getOutputColumns()) {
			// A column whose expression is its own name, case-insensitively, and which exists on
			// the input is copied through as a variable. Every other output column is computed by
			// the score code.
			if (c.getName().equalsIgnoreCase(c.getExpression()) && isColOnInputTable(inputTable, c)) {
				varNames.add(c.getName());
			} else {
				SymbolColumn sCol = new SymbolColumn(c.getName(), c);
				symbolCols.add(sCol);
				symbolNames.add(c.getName());
			}
		}

		Table finalTempTable = null;

		String parsedWhereClause = parse(window.getConditionText())[0];
		log.debug("parsedWhereClause = " + parsedWhereClause);

		// Sort symbol columns by executionOrder
		Collections.sort(symbolCols, SymbolColumn.SymbolColumnExecutionOrderComparator);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("window", window);
		params.put("symbolCols", symbolCols);
		params.put("unusedActionCols", columnManager.getUnusedActionCols().size() > 0 && window.getScenarios().size() > 0 ? columnManager.getUnusedActionCols() : null);
		params.put("parsedWhereClause", parsedWhereClause);
		String template = CodeGenUtil.getTemplate("runWindowTransformation", params);

		if (log.isDebugEnabled()) {
			log.debug("Score template:  " + template);
		}

		LASRScoringOptions scoreOptions = new LASRScoringOptions();
		scoreOptions.setVarNames(varNames);
		scoreOptions.setSymbolNames(symbolNames);
		scoreOptions.setFlags2( 1342178304 );
		scoreOptions.setScoringCode( template );

		LASRScoringInfo scoreResults = lasrClient.score(inputTable, scoreOptions);
		finalTempTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);
		finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());

		return finalTempTable;
	}

	/**
	 * Determine if the previous output table is current based on window and
	 * scenario changes.
	 *
	 * @return true if the output table is current
	 */
	private boolean outputTableIsCurrent() {

		boolean isCurrent = true;

		Table outTable = window.getOutputTable();
		double outSecs = getTableCreationTime(outTable);

		Date dateOutTable = DateUtils.convertSASDateTime(outSecs);
		// The output is stale when it was created before the window's last update, or before any
		// scenario's last update. A failed creation time lookup (0.0) compares as older than
		// either.
		int compareWindow = window.getLstupdtTimestamp() == null ? -1 : dateOutTable.compareTo(window.getLstupdtTimestamp());
		if (compareWindow < 0) {
			isCurrent = false;
		} else {
			List<Scenario> scenarios = window.getScenarios();
			if ((scenarios != null) && (scenarios.size() > 0)) {
				for (Scenario scenario : window.getScenarios()) {
					int compareScenario = dateOutTable.compareTo(scenario
							.getLstupdtTimestamp());
					if (compareScenario < 0) {
						isCurrent = false;
						break;
					}
				}
			}
		}

		return isCurrent;
	}

	/**
	 * Generate the output table, adding it to the window.
	 *
	 * @return Table, or null if the existing output table is current
	 *
	 * */
	public Table generateOutputTable() {

		Table t = null;
		Table t2 = null;
		Table returnTable = null;
		long rowCount = 0;

		if (simulationMode) {
			t = runWindow();

			try {
				t2 = runScenarios(t, 0);
			} finally {
				if (t != t2) {
					lasrClient.removeTable(t);
				}
			}

			window.setOutputTable(t2);
			returnTable = t2;

		} else {
			Table outputTable = window.getOutputTable();

			// The window is rerun only when the stored output predates the window or one of its
			// scenarios. Otherwise this method returns null, and callers read null as "already
			// current".
			if (!outputTableIsCurrent()) {
				t = runWindow();

				try {
					t2 = runScenarios(t, 0);
					// The row count is read before promotion because t2 is a temp table. After
					// promotion, the permanent output table carries that count.
					rowCount = t2.getRowCount();
				} finally {
					if (t != t2) {
						lasrClient.removeTable(t);
					}
				}

				promote(t2, outputTable);
				returnTable = outputTable;
				returnTable.setRowCount(rowCount);
			}
		}

		return returnTable;
	}

	/**
	 * Run the scenarios for simulation.
	 *
	 * @param inputTable
	 * @return
	 */
	public Table runScenarios(Table inputTable, int runMode) {
		return runScenarios(inputTable, window.getScenarios(), runMode);
	}

	/**
	 * Run the scenarios for simulation.
	 *
	 * @param inputTable
	 * @return
	 */
	public Table runScenarios(Table inputTable, int scenarioIndex, int runMode) {
		return runScenarios(inputTable, scenarioIndex, runMode, false);
	}

	/**
	 * Run the scenarios for simulation.
	 *
	 * @param inputTable
	 * @return
	 */
	public Table runScenarios(Table inputTable, int scenarioIndex, int runMode, boolean doActionRenamePass) {
		List<Scenario> subScenarios = new ArrayList<Scenario>();

		if (window.getScenarios().size() > 0) {
			// An index at or past the last scenario, or -1, runs the full list. Otherwise the
			// first scenarioIndex + 1 scenarios run. When the window has no scenarios, this
			// returns null instead of the input table.
			if (scenarioIndex >= window.getScenarios().size() - 1) {
				return runScenarios(inputTable, window.getScenarios(), runMode, doActionRenamePass);
			} else if (scenarioIndex == -1) {
				return runScenarios(inputTable, window.getScenarios(), runMode, doActionRenamePass);
			} else {
				for (int i = 0; i <= scenarioIndex; i++) {
					subScenarios.add(window.getScenarios().get(i));
				}

				return runScenarios(inputTable, subScenarios, runMode, doActionRenamePass);
			}
		}

		return null;
	}

	/**
	 * Validate the scenarios list. Note: If the parameter is null, this method
	 * will return false. This is necessary for callers who may not know if
	 * there are scenarios or not.
	 *
	 * @param scenarios
	 *            List<Scenario> - may be null or empty
	 *
	 * @return true if valid scenarios, else false
	 */
	public static boolean scenariosAreValid(List<Scenario> scenarios) {
		boolean rc = false;

		if (scenarios != null) {
			for (Scenario scenario : scenarios) {
				if ((scenario.getEvents() != null) && (scenario.getEvents().size() > 0)) {
					rc = true;
					break;
				}
			}
		}

		return rc;
	}

	public static boolean validateScenarios(List<Scenario> scenarios, int scenarioIndex) {

		List<Scenario> subScenarios = new ArrayList<Scenario>();

		if (scenarios.size() > 0) {
			if (scenarioIndex < scenarios.size() - 1) {
				for (int i = 0; i <= scenarioIndex; i++) {
					subScenarios.add(scenarios.get(i));
				}
			} else {
				subScenarios = scenarios;
			}
		}

		for (Scenario scenario : subScenarios) {
			for (Rule event : scenario.getEvents()) {
				for (Action action : event.getActions()) {
					if (action.getLhsColumn() != null) {
						Column lhsColumn = action.getLhsColumn();
						String actionColName = lhsColumn.getName();
						if (!actionColName.trim().equals(StringUtils.EMPTY)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Run the scenarios for simulation, generating code from scenario rules and
	 * actions (columns, tables, expressions, etc.)
	 *
	 * @param inputTable
	 *            Table
	 * @param scenarios
	 *            List<Scenario>
	 * @return
	 */
	public Table runScenarios(Table inputTable, List<Scenario> scenarios, int runMode) {
		return runScenarios(inputTable, scenarios, runMode, false);
	}

	/**
	 * Run the scenarios for simulation, generating code from scenario rules and
	 * actions (columns, tables, expressions, etc.)
	 *
	 * @param inputTable
	 *            Table
	 * @param scenarios
	 *            List<Scenario>
	 * @return
	 */
	public Table runScenarios(Table inputTable, List<Scenario> scenarios, int runMode, boolean doActionRenamePass) {
		Table finalTempTable = null;

		// Scoring is skipped, and the input is returned unchanged, unless at least one scenario
		// has events and the window has action columns.
		if (scenariosAreValid(scenarios) && columnManager.getActionCols().size() > 0) {
			// Parse rhs expressions in this copy of scenarios.
			scenarios = parseScenarioRules(scenarios);
			if (log.isDebugEnabled()) {
				log.debug("WindowGenerator.runScenarios: RUNNING SCENARIOS");
			}

			List<String> varnames = new ArrayList<String>();
			LASRScoringOptions scoreOptions = new LASRScoringOptions();

			if ("TRANSFORMATION".equals(window.getType())) {
				for (OutputColumn col : window.getOutputColumns()) {
					varnames.add(col.getName());
				}
			} else {
				varnames.addAll(columnManager.getPartitionKeyColNames());

				// Scenario run needs all derived columns as var names
				for (SymbolColumn sCol : columnManager.getAllDerivedCols()) {
					varnames.add(sCol.getName());
				}

				scoreOptions.setFlags( 536870912 );
			}

			if (window.getAnchorSourceColumn() != null) {
				varnames.add(window.getAnchorSourceColumn().getName());
			}

			scoreOptions.setVarNames(varnames);
			scoreOptions.setFlags2( 1342178304 );
			Table nextTable = null;

			if (doActionRenamePass) {
				// The symbol name is made from the current time so the extra pass adds a column
				// whose name does not already exist on the input.
				String[] symbols = { "_v" + System.currentTimeMillis() };

				scoreOptions.setScoringCode(symbols[0] + " = 1;");
				scoreOptions.setSymbolNames(symbols);

				LASRScoringInfo scoreResults = lasrClient.score(inputTable, scoreOptions);
				nextTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);

			} else {
				nextTable = inputTable;
			}

			List<Column> scenarioRunCols = new ArrayList<Column>();
			List<String> scenarioRunColNames = new ArrayList<String>();
			scenarioRunColNames.addAll(columnManager.getActionColNames());
			scenarioRunCols.addAll(columnManager.getActionCols());
			for (Column col : columnManager.getUnusedActionCols()) {
				scenarioRunCols.add(col);
				scenarioRunColNames.add(col.getName());
			}

			// Also ensure the rule cols and scenario columns are written
			scenarioRunColNames.addAll(columnManager.getRuleColNames());
			scenarioRunColNames.add("VSD_SCENARIO_NAME");
			scenarioRunColNames.add("VSD_SCENARIO_ID");
			scenarioRunColNames.add("VSD_RISK_FLG");
			scenarioRunColNames.add("VSD_ENTITY_KEY");
			scenarioRunColNames.add("VSD_ENTITY_TYPE");
			scenarioRunColNames.add("VSD_WINDOW_NAME");
			scenarioRunColNames.add("VSD_SCENARIO_FIRE");

			Map<String, Object> sParams = new HashMap<String, Object>();
			sParams.put("scenarios", scenarios);
			sParams.put("scenarioIdColName", "VSD_SCENARIO_ID");

			sParams.put("actionColumns", scenarioRunCols);
			sParams.put("runMode", runMode);
			sParams.put("window", window);
			sParams.put("simulationMode", simulationMode);


	    	HashMap<String, Object> winSimExp = WindowSimulationExport.getThreadLocal();
			if (winSimExp != null) {
				HashMap<String, Object> vsdWinSimExpColumns =
						(HashMap<String, Object>)winSimExp.get( "winSimExpColumns" );

				if (vsdWinSimExpColumns != null) {
					sParams.put("vsdWinSimExpColumns", vsdWinSimExpColumns);

					scenarioRunColNames.add( WindowSimulationExport.VSD_TRIAL_RUN_NUMBER );
					scenarioRunColNames.add( WindowSimulationExport.VSD_TRIAL_RUN_CREATED );
					scenarioRunColNames.add( WindowSimulationExport.VSD_DEPLOYMENT_ID );
					scenarioRunColNames.add( WindowSimulationExport.VSD_DEPLOYMENT_NAME );
					scenarioRunColNames.add( WindowSimulationExport.VSD_WINDOW_ID );

					// This marks the thread-local export map, so that addOutputColumns adds the
					// trial and deployment columns to the table metadata afterwards.
					winSimExp.put(WindowSimulationExport.ADD_VSD_WIN_SIM_EXP_COLS, true );
				}
			}

			String scenariosScoreCode = CodeGenUtil.getTemplate( "scenariosScoreCode", sParams);

			scoreOptions.setSymbolNames(scenarioRunColNames);
			scoreOptions.setScoringCode( scenariosScoreCode );

			LASRScoringInfo scoreResults = lasrClient.score( nextTable, scoreOptions );

			// The new temp table is created from inputTable even when scoring ran against the
			// renamed copy. That copy is not removed here.
			finalTempTable = inputTable.createTempTable( scoreResults.getTempTableNames()[0] );
			finalTempTable.setRowCount( scoreResults.getTempTableInfo()[0].getNrecs() );

			addOutputColumns( finalTempTable, true );
		} else {
			finalTempTable = inputTable;
		}

		return finalTempTable;
	}

	private List<Scenario> parseScenarioRules(List<Scenario> scenarios) {

		if (scenarios != null) {
			for (Scenario scenario : scenarios) {
				if (scenario.getEvents() != null) {
					List<Rule> rules = scenario.getEvents();

					for (Rule rule : rules) {
						// Parse rhs
						RuleCondition cond = rule.getCondition();
						cond = parseScenarioConditions(cond);

						rule.setCondition(cond);

						List<Action> actions = rule.getActions();
						for (Action action : actions) {
							String actionText = action.getActionText();
							action.setActionText(parse(actionText)[0]);
						}
					}
				}
			}
		}

		return scenarios;
	}

	/**
	 * Parse the rules for a scenario
	 *
	 * @param cond
	 *            RuleCondition
	 * @return RuleCondition
	 */
	private RuleCondition parseScenarioConditions(RuleCondition cond) {
		if (cond != null) {
			List<RuleCondition> childConditions = cond.getChildConditions();
			if (childConditions.size() > 0) {
				for (RuleCondition condition : childConditions) {
					parseScenarioConditions(condition);
				}
			}

			String rhsExpr = cond.getrhsExpression();
			if(rhsExpr != null)
				cond.setrhsExpression((parse(rhsExpr)[0]));
		}
		return cond;
	}

	/**
	 * Generate the deployment code from a window.
	 * 
	 * @param deployment
	 *            Deployment for which to generate code
	 * @return String code
	 */
	public String generateBatchCode(Deployment deployment) {

		ArgUtil.checkForNull("deployment", deployment);

		// This flag matches the runtime rule in generateAggregatedTable.
		boolean compressFlag = this.columnManager.getColumnGroups().size() > 1 || "SLIDING".equals(window.getType()) || "ROLLING".equals(window.getType());

		String partitionCompressScoreCode = generatePartitionCompressScoreCode(true, compressFlag);

		// Order output columns by executionOrder
		Collections.sort(window.getOutputColumns(), OutputColumn.OutputColumnExecutionOrderComparator);

		// Need schema step?
		boolean needSchema = WindowInputUtil.hasJoin(window.getWindowInputs());

		boolean needCreateTable = this.columnManager.getColumnGroups().size() > 1;


		// Generate scenario score code
		Map<String, Object> sParams = new HashMap<String, Object>();

		List<Column> scenarioRunCols = new ArrayList<Column>();
		List<String> scenarioRunColNames = new ArrayList<String>();
		scenarioRunColNames.addAll(columnManager.getActionColNames());
		scenarioRunCols.addAll(columnManager.getActionCols());
		for (Column col : columnManager.getUnusedActionCols()) {
			scenarioRunCols.add(col);
			scenarioRunColNames.add(col.getName());
		}

		sParams.put("deployment", deployment);
		sParams.put("scenarios", window.getScenarios());
		sParams.put("actionColumns", scenarioRunCols);
		sParams.put("window", window);
		sParams.put("scenarioIdColName", "VSD_SCENARIO_ID");

		String scenariosScoreCodeBatch = CodeGenUtil.getTemplate(
				"scenariosScoreCodeBatch", sParams);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("columnManager", columnManager);

		if (dateOrientation) {
			boolean dateTimeVar = false;
			if (window.getAnchorSourceColumn() != null) {
				if (window.getAnchorSourceColumn().getColumnFormat() != null) {
					dateTimeVar = DateUtils
							.isSASDateTimeFormat(window
									.getAnchorSourceColumn()
									.getColumnFormat());
				}
			}

			params.put("usingDateTime", dateTimeVar);

		}


		// Handle multiple lookbacks. This returns a list of column groups.
		// Each group has a lookback value and a list of symbol columns which
		// share that lookback value
		List<ColumnGroup> columnGroups = columnManager.getColumnGroups();

		String condition = StringUtils.EMPTY;
		for (ColumnGroup cg : columnGroups) {
			// The condition is reset for each group. It is built from the group condition and the
			// window condition, joined with AND when both exist.
			condition = StringUtils.EMPTY;

			// add the condition from the columnGroup (lookback) if exists
			String conditionWhereClause = cg.getCondition();

			if (conditionWhereClause.length() > 0) {
				if (condition.length() > 0) {
					condition += " AND " + conditionWhereClause;
				} else {
					condition = conditionWhereClause;
				}
			}

			// add the condition from the window if exists
			String windowConditionWhereClause = window.getConditionText();

			if (windowConditionWhereClause.length() > 0) {
				if (condition.length() > 0) {
					condition += " AND " + windowConditionWhereClause;
				} else {
					condition = windowConditionWhereClause;
				}
			}

			// if there is a conditional expression then add it to the column
			// group
			if (condition.length() > 0) {
				cg.setWindowCondition(condition);

			}

			// Determine the expression data type of each symbol column and
			// whether the group has FIRST or LAST aggregates.
			for (SymbolColumn col : cg.getColumnList()) {

				// This mirrors the type lookup in generateTempExpressions, but it keeps the
				// original expression text on the column instead of the parsed text.
				String[] response = parse(col.getExpression());

				String exprDataType = response[1];
				if (exprDataType.equals(StringUtils.EMPTY)) {
					exprDataType = findColumnInExpressionsDataType(col.getExpression().trim());
				}
				col.setExpressionDataType(exprDataType);

				if ((col.getAggrFunction().equals("FIRST"))
						|| (col.getAggrFunction().equals("LAST"))) {
					cg.setSymbolsHasFirstOrLast(true);
				}
			}
		}

		params.put("dateOrientation", dateOrientation);
		params.put("deployment", deployment);
		params.put("window", window);

		// Input table columns used to determine datatypes required by templates (eg
		// date/datetime handling)
		params.put("windowInputCols", window.getInputTable().getColumns());
		params.put(
				"partitionKeyColNames",
				columnManager
						.getPartitionKeyColNames());
		params.put("partitionKeyCols",
				columnManager.getPartitionKeyCols());
		params.put(
				"allDerivedCols",
				columnManager.getAllDerivedCols());
		params.put("needSchema", needSchema);
		params.put("windowInputs", window.getWindowInputs());
		params.put("firstWindowInput", window.getWindowInputs().get(0));
		params.put("partitionCompressScoreCode",
				partitionCompressScoreCode);
		params.put("scenariosScoreCode", scenariosScoreCodeBatch);
		params.put("dateTimeStamp", new Date().toString());
		params.put("columnGroups", columnGroups);
		params.put("needCreateTable", needCreateTable);
		params.put("windowTypeAggregation", "AGGREGATION");
		params.put("windowTypeRolling", "ROLLING");
		params.put("windowTypeSliding", "SLIDING");
		params.put("aggrFunctionNDis",
				"NDISTINCT");
		params.put("aggrFunctionFirst", "FIRST");
		params.put("aggrFunctionLast", "LAST");
		params.put("aggrFunctionNMiss", "NMISS");
		params.put("compressFlag", compressFlag);
		params.put("windowIntervalUnit", window.getIntervalUnit());
		params.put("aggSize", columnManager.getAllDerivedCols().size());

		String windowCode;

		if ("TRANSFORMATION".equals(window.getType())) {
			windowCode = CodeGenUtil.getTemplate( "transformationDeploymentCode", params);
		} else {
			windowCode = CodeGenUtil.getTemplate("deploymentCode", params);
		}
		return windowCode;
	}

	/**
	 * Promote the window's input table to permanent.
	 *
	 * @param tempTable
	 *            The temp table to promote.
	 * @param promotionName
	 *            The resulting permanent table's name.
	 */
	private void promote(Table tempTable, String promotionName) {

		LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();

		options.setTargetName(promotionName);
		// Non-transformation windows pass an extra flag when promoting. Transformation windows
		// promote with the target name only.
		if (!"TRANSFORMATION".equals(window.getType())) {
			options.setFlags( 536870912 );

			lasrClient.promoteTempTable(tempTable, options);
		} else {
			lasrClient.promoteTempTable(tempTable, options);
		}
	}

	/**
	 * Promote a temp table to a permanent table, replacing the permanent
	 * table if it already exists.
	 *
	 * @param tempTable
	 *            Table
	 * @param permTable
	 *            Table
	 */
	private void promote(Table tempTable, Table permTable) {
		validateTableName(permTable);
		String promotionName = permTable.getLasrTableName();
		LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();

		options.setTargetName(promotionName);

		// Remove an existing target table before promoting.
		boolean existenceCheck = checkTableExistence(permTable);
		if (existenceCheck) {
			LASRActionOptions actionOptions = new LASRActionOptions();
			lasrClient.removeTable(permTable, actionOptions);
		}

		tempTable.setPhyTableInterface(permTable.getPhyTableInterface());
		lasrClient.promoteTempTable(tempTable, options);

	}

	/**
	 * Check if a given table already exists in LASR.
	 *
	 * @param table
	 *            Table
	 * @return boolean - true if exists
	 */
	private boolean checkTableExistence(Table table) {
		boolean rc = true;

		// A null table also ends as false, because getTableInfo returns null instead of throwing.
		if (table == null) {
			rc = false;
		}
		try {
			getTableInfo(table);
		} catch (Exception e) {
			rc = false;
		}

		return rc;
	}

	/**
	 * A null table returns null without contacting the server. Otherwise, the physical name is
	 * filled in from the name before the lookup.
	 */
	public LASRTableInfo getTableInfo(Table table) {
		if (table == null) {
			return null;
		}

		validateTableName(table);
		LASRTableInfo tableInfo = lasrClient.getTableInfo(table, new LASRActionOptions());

		return tableInfo;
	}

	/**
	 * Both a null table and a failed lookup return 0.0. Callers compare this as the oldest
	 * possible time, so the table gets rebuilt.
	 */
	public double getTableCreationTime(Table table) {
		if (table == null) {
			return 0.0d;
		}
		try {
			LASRTableInfo tableInfo = getTableInfo(table);

			return tableInfo.getCreationTime();
		} catch (Exception e) {
			return 0.0d;
		}
	}

	private List<Map<String, Object>> previewData(Table table,
			List<String> columnNames, List<String> orderByColumnNames, long startRow,
			long numRows, String whereClause) {
		List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();
		LASRFetchOptions fetchOptions = new LASRFetchOptions();

		// The range is inclusive. For example, startRow 1 with numRows 10 fetches rows 1 through
		// 10.
		fetchOptions.setFrom(startRow);
		fetchOptions.setTo(startRow + numRows - 1);

		if (orderByColumnNames != null && !orderByColumnNames.isEmpty()) {
			fetchOptions.setOrderByVarNames(orderByColumnNames);
		}

		List<String> varNames = new ArrayList<String>();
		for (String name : columnNames) {
			varNames.add(name);
		}

		fetchOptions.setVarNames(varNames);
		if (StringUtils.isNotBlank(whereClause)) {
			fetchOptions.setWhereClause(whereClause);
		}

		LASRFetchResultSet resultSet = lasrClient.fetchResultSet(table, fetchOptions);

		int[] types = resultSet.getTypes();
		String[] varnames = resultSet.getVarNames();
		LASRResultSetIterator<byte[]> rowIterator = resultSet.getRowIterator();
		try {
			while (rowIterator.hasNext()) {
				byte[] row = rowIterator.next();
				Map<String, Object> rowData = new HashMap<String, Object>();

				for (int i = 0; i < types.length; i++) {
					String name = varnames[i];
					// Type 2 is read as a string. Every other type is read as a Double.
					Object value = types[i] == 2 ? resultSet
							.getStringAt(row, i) : Double.valueOf(resultSet.getDoubleAt(row,
							i));
					rowData.put(name, value);
				}

				tableData.add(rowData);
			}
		} catch (IOException e) {
			throw new ServiceException(e);
		} finally {
			// Close failures are ignored so they cannot hide the rows already read or an
			// IOException.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e) {
					// ignore close failures
				}
			}
		}
		return tableData;
	}
	
	// Orders output columns by their execution order.
	private static final Comparator<OutputColumn> OutputColumnExecutionOrderComparator = new Comparator<OutputColumn>() {
		@Override
		public int compare(OutputColumn o1, OutputColumn o2) {
			if (o1.getExecutionOrder() < o2.getExecutionOrder()) {
				return -1;
			} else if (o1.getExecutionOrder() > o2.getExecutionOrder()) {
				return 1;
			} else {
				return 0;
			}
		}
	};
}
