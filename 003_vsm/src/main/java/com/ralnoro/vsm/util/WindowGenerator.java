/*
 * Builds one scenario window's results on a LASR server and renders the same steps as deployable
 * code. The window's input table is checked first: upstream windows are regenerated recursively,
 * and when inputs are stale the dimensions are joined into a new input. A transformation window is
 * then scored row by row. Any other window runs one aggregate action per column group, appends and
 * repartitions the partial results, and compresses them with generated score code. Scenario rules
 * are applied last. Constructor settings and validatePartition fill instance state that later
 * steps read, and each temp table created along the way is removed in finally blocks unless it
 * becomes the result.
 */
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
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.JoinColumn;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.lasr.LASRClientOperations;
import com.ralnoro.vsm.service.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowGenerator
{
    private static final Logger log = LoggerFactory.getLogger(WindowGenerator.class);

    private ScenarioWindow window;
    private String windowName;
    private LASRClientOperations lasrClient;
    /**
     * Last date of the analysis. It comes from the window's anchorEnd or, failing that, from the
     * anchor column's maximum via setEndPeriod, and it stays null unless the four-argument
     * constructor built the input table.
     */
    private Date endPeriod;
    /**
     * True exactly when the window has an anchor source column. It switches on date filtering,
     * anchor ordering when partitioning, and the period parameters passed to templates.
     */
    private boolean dateOrientation;
    /**
     * True when the anchor column's format is a datetime format, so anchor values are seconds
     * rather than days. convertDate, calculateStartDate and the upper id bounds depend on it.
     */
    private boolean usingDateTime;
    /**
     * In simulation mode results stay temp tables and are never promoted, and the currency checks
     * that could skip a rebuild are bypassed.
     */
    private boolean simulationMode;
    private ColumnManager columnManager;

    /**
     * Set only by validatePartition when it makes a partitioned temp copy of the input.
     * generateAggregatedTable reads it to know that the copy must be dropped.
     */
    private boolean repartitioned = false;

    /**
     * Orders output columns by ascending execution order. It unboxes both values, so a null
     * execution order throws a NullPointerException.
     */
    private static final Comparator<OutputColumn> OutputColumnExecutionOrderComparator = new Comparator<OutputColumn>()
    {
        @Override
        public int compare(OutputColumn o1, OutputColumn o2)
        {
            if (o1.getExecutionOrder().intValue() < o2.getExecutionOrder().intValue())
                return -1;
            else if (o1.getExecutionOrder().intValue() > o2.getExecutionOrder().intValue())
                return 1;
            else
                return 0;
        }
    };

    private WindowGenerator()
    {
    }

    /**
     * The flag needToBuildInputTable makes construction talk to the server: validateInputTable may
     * regenerate upstream windows and rebuild the joined input, and a date-oriented window then
     * gets endPeriod. Without the flag endPeriod stays null, and runAggregateAction falls back to
     * the window's anchorEnd.
     */
    public WindowGenerator(LASRClientOperations lasrClient, ScenarioWindow window, boolean simulationMode,
                           boolean needToBuildInputTable)
    {
        ArgUtil.checkForNull("Window", window);
        ArgUtil.checkForNull("LASRClient", lasrClient);
        this.window = window;
        this.windowName = window.getName();
        this.lasrClient = lasrClient;
        this.simulationMode = simulationMode;

        // A missing anchor column means the window is not time based, and usingDateTime then keeps
        // its default false.
        if (window.getAnchorSourceColumn() == null)
            dateOrientation = false;
        else
        {
            dateOrientation = true;
            usingDateTime = DateUtils.isSASDateTimeFormat(window.getAnchorSourceColumn().getColumnFormat());
        }

        columnManager = new ColumnManager(window, dateOrientation);
        if (needToBuildInputTable)
        {
            // This must run before the end period is computed, because setEndPeriod summarises
            // whatever input table this step leaves on the window.
            validateInputTable();

            if (dateOrientation)
            {
                // An explicit anchorEnd on the window takes precedence over the data's maximum
                // anchor value, which would need a summary request to the server.
                if (window.getAnchorEnd() != null)
                    this.endPeriod = window.getAnchorEnd();
                else
                    setEndPeriod();
            }
        }
    }

    /**
     * Sets no LASR client and validates no input, so only the template-only steps such as
     * generateBatchCode can be used on such an instance.
     */
    public WindowGenerator(ScenarioWindow window)
    {
        ArgUtil.checkForNull("Window", window);
        this.window = window;
        this.simulationMode = false;

        if (window.getAnchorSourceColumn() == null)
            dateOrientation = false;
        else
        {
            dateOrientation = true;
            usingDateTime = DateUtils.isSASDateTimeFormat(window.getAnchorSourceColumn().getColumnFormat());
        }

        columnManager = new ColumnManager(window, dateOrientation);
    }

    /**
     * Decides whether the joined input must be rebuilt. Outside simulation, generateOutputTable
     * returns null only when an upstream output was already current, so a null result counts as
     * current. The input is rebuilt when any upstream window produced a new table, or when the
     * existing join output is older than the window's last update. In simulation, isCurrent starts
     * false and is never recomputed, so the input is always rebuilt.
     */
    private void validateInputTable()
    {
        boolean isCurrent = !simulationMode;
        // The fact side is always taken from the first window input, and only its left-hand window
        // can be an upstream window.
        WindowInput factInput = window.getWindowInputs().get(0);
        ScenarioWindow factWindow = factInput.getLeftHandWindow();
        boolean factCurrent = true;

        if (factWindow != null)
        {
            WindowGenerator winGen = new WindowGenerator(lasrClient, factWindow, simulationMode, true);
            Table t = winGen.generateOutputTable();
            // A fresh upstream result replaces the window's input table, so the rebuild below
            // joins against it.
            if (t != null)
                window.setInputTable(t);

            if (!simulationMode)
                factCurrent = (t == null) ? true : false;
        }

        boolean dimCurrent = true;
        // Each right-hand upstream window is regenerated, but only its currency is recorded here;
        // its table is not stored on this window.
        for (WindowInput dimInput : window.getWindowInputs())
        {
            ScenarioWindow dimWindow = dimInput.getRightHandWindow();
            if (dimWindow != null)
            {
                WindowGenerator winGen = new WindowGenerator(lasrClient, dimWindow, simulationMode, true);
                Table t = winGen.generateOutputTable();

                if (!simulationMode)
                {
                    boolean test = (t == null) ? true : false;
                    if (!test)
                        dimCurrent = false;
                }
            }
        }
        if (!simulationMode)
        {
            isCurrent = factCurrent && dimCurrent;
            // Only a join output has a creation time worth checking against the window.
            // getTableCreationTime yields 0.0 when the table is missing or unreadable, and that
            // converts to the conversion's epoch, so any later window timestamp marks the input
            // stale.
            if (isCurrent && window.getInputTable().getRole() == TableRole.JOIN_OUTPUT)
            {
                double secs = getTableCreationTime(window.getInputTable());
                Date dateLasrTable = DateUtils.convertSASDateTime(secs);
                Date dateWindow = window.getLstupdtTimestamp();
                // A window with no last-update timestamp is always treated as stale.
                if (dateWindow == null)
                    isCurrent = false;
                else if (dateLasrTable.compareTo(dateWindow) < 0)
                    isCurrent = false;
            }
        }

        if (!isCurrent)
            buildInputTable();
    }

    /**
     * Copies a table into a new temp table by scoring it with a program that is only a comment,
     * keeping every column under its upper-cased name. The role is cleared so that the copy no
     * longer compares as a standalone or output table in the role checks of buildInputTable.
     */
    private Table createTempTable(Table inputTable)
    {
        List<String> varnames = new ArrayList<String>();
        for (Column oCol : inputTable.getColumns())
            varnames.add(oCol.getName().toUpperCase());

        String scoreCode = "/* Create temp table from promoted table */";

        LASRScoringOptions scoreOptions = new LASRScoringOptions();
        scoreOptions.setVarNames(varnames);
        scoreOptions.setFlags2(268436480);
        scoreOptions.setScoringCode(scoreCode);
        LASRScoringInfo scoreResults = lasrClient.score(inputTable, scoreOptions);

        // One table was scored, so only the first temp name and the first table info are read; the
        // row count comes from that info's record count.
        Table finalTempTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);
        finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());
        finalTempTable.setRole(null);
        return finalTempTable;
    }

    /**
     * Joins the fact table with each dimension through a schema definition. Nothing happens when
     * the first input has no right table, and the fact table is then used as it is. Each input
     * contributes one dimension keyed by its first join column, and a missing join column aborts
     * with an ApplicationException. The result replaces the window's input table, either directly
     * or by promotion under the permanent input table's name.
     */
    private void buildInputTable()
    {
        List<WindowInput> inputs = window.getWindowInputs();
        ArgUtil.checkForNullOrEmpty("window inputs", inputs, false);
        Table factTable = WindowInputUtil.getFactTable(window.getWindowInputs());
        ArgUtil.checkForNull("factTable", factTable);
        Table firstRightTable = WindowInputUtil.getRightTable(window.getWindowInputs().get(0));

        if (firstRightTable != null)
        {
            LASRSchemaDefinitionOptions options = new LASRSchemaDefinitionOptions();
            options.setFlags2(268435456);

            for (WindowInput input : window.getWindowInputs())
            {
                LASRSchemaDimension dimension = new LASRSchemaDimension();
                Table rightTable = WindowInputUtil.getRightTable(input);
                // In simulation, inputs whose roles differ are aligned through temp copies. If the
                // right side is a standalone, window-output or join-output table, that side is
                // copied; otherwise the fact table is copied. Reassigning factTable means later
                // dimensions and defineSchema use the copy.
                if (simulationMode &&
                        rightTable.getRole() != factTable.getRole())
                {
                    if (TableRole.STANDALONE.equals(rightTable.getRole()) ||
                            TableRole.WINDOW_OUTPUT.equals(rightTable.getRole()) ||
                            TableRole.JOIN_OUTPUT.equals(rightTable.getRole()))
                        rightTable = createTempTable(rightTable);
                    else
                        factTable = createTempTable(factTable);
                }
                // The right-hand alias becomes the dimension name, which the schema definition
                // uses to tell the joined dimensions apart.
                String dimName = input.getRightHandAlias();
                String tableName = rightTable.getLasrTableName();

                dimension.setTableName(tableName);
                JoinColumn joinColumn = input.getFirstJoinColumn();
                if (joinColumn != null)
                {
                    dimension.setFactKey(joinColumn.getLeftColumn().getName());
                    dimension.setDimKey(joinColumn.getRightColumn().getName());
                    dimension.setDimName(dimName);
                    options.addDimension(dimension);
                }
                else
                    throw new ApplicationException("Join Column is null.");
            }

            // The schema is defined over the fact table, which may already be the simulation copy,
            // and the joined rows land in a single temp table.
            LASRSchemaDefinitionInfo results = lasrClient.defineSchema(factTable, options);
            Table schemaTempTable = factTable.createTempTable(results.getTempTableNames()[0]);
            schemaTempTable.setRowCount(results.getTempTableInfo()[0].getNrecs());

            // Windows without an id and simulation runs keep the joined temp table as their input,
            // because neither has a permanent input table to promote into.
            if (window.getId() == null || simulationMode)
            {
                window.setInputTable(schemaTempTable);
            }
            else
            {
                try
                {
                    // promote removes any existing permanent table before promoting, and the row
                    // count of the temp table is carried over to the permanent table object.
                    promote(schemaTempTable, window.getInputTable());
                    window.getInputTable().setRowCount(schemaTempTable.getRowCount());
                }
                catch (Exception exc)
                {
                    // Any failure during promotion leaves the window pointing at the temp table,
                    // so the run can still continue on it.
                    window.setInputTable(schemaTempTable);
                }
            }
        }
    }

    /**
     * Defaults the physical name to the logical name, and is called before server calls that
     * address the table.
     */
    private void validateTableName(Table t)
    {
        if (t.getPhysicalName() == null)
            t.setPhysicalName(t.getName());
    }

    /**
     * Sets endPeriod from the largest anchor value in the input table. The maximum is converted
     * from days or from seconds according to the column's format. A datetime maximum is then
     * rounded to the window's entity time granularity of days, hours, minutes or seconds; any
     * other unit leaves it unrounded. A date maximum is used as it is.
     */
    private void setEndPeriod()
    {
        Column anchorSourceColumn = window.getAnchorSourceColumn();
        if (anchorSourceColumn == null)
            throw new IllegalArgumentException("Anchor Source Column is not defined on window");

        boolean dateTimeVar = DateUtils.isSASDateTimeFormat(anchorSourceColumn.getColumnFormat());
        LASRSummaryOptions options = new LASRSummaryOptions();
        options.setVarNames(new String[]{anchorSourceColumn.getName()});

        Table inputTable = window.getInputTable();
        validateTableName(inputTable);

        // Only one variable is requested, so only the first summary entry is read.
        LASRVarInfo result = lasrClient.getSummary(inputTable, options)[0];

        double maxDate = result.getMax();
        Date sasMaxDate;
        if (!dateTimeVar)
            sasMaxDate = DateUtils.convertSASDate(maxDate * 1.0);
        else
            sasMaxDate = DateUtils.convertSASDateTime(maxDate * 1.0);

        String timeUnit = window.getEntityTimeUnit().getGranularityUnit();
        this.endPeriod = sasMaxDate;
        if (dateTimeVar)
        {
            if ("DAYS".equals(timeUnit))
            {
                this.endPeriod = DateUtils.roundDay(sasMaxDate);
            }
            else if ("HOURS".equals(timeUnit))
            {
                this.endPeriod = DateUtils.roundHour(sasMaxDate);
            }
            else if ("MINUTES".equals(timeUnit))
            {
                this.endPeriod = DateUtils.roundMinute(sasMaxDate);
            }
            else if ("SECONDS".equals(timeUnit))
            {
                this.endPeriod = DateUtils.roundSecond(sasMaxDate);
            }
        }
        else
        {
            this.endPeriod = sasMaxDate;
        }
    }

    /**
     * Renders the temp-expression code for one aggregate action and returns an empty string when
     * there are no columns. It sorts the caller's list in place by lookback period, so the column
     * group's own list is reordered. It passes the anchor column name as null when the window has
     * none.
     */
    private String generateTempExpressions(List<SymbolColumn> symCols, String conditionClause, ScenarioWindow window)
    {
        String tempExprCode = "";

        if (symCols.size() > 0)
        {
            Collections.sort(symCols, SymbolColumn.SymbolColumnLookbackPeriodComparator);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("symCols", symCols);
            params.put("conditionClause", conditionClause);
            params.put("aggSize", symCols.size());
            String anchorSourceColumnName;
            if (window.getAnchorSourceColumn() != null)
                anchorSourceColumnName = window.getAnchorSourceColumn().getName();
            else
                anchorSourceColumnName = null;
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

    /**
     * Renders the temp-expression code for the base table, again sorting the caller's list in
     * place by lookback period. An empty list yields an empty string.
     */
    private String generateTempExpressionsBaseTable(List<SymbolColumn> symCols)
    {
        String tempExprCode = "";

        if (symCols.size() > 0)
        {
            Collections.sort(symCols, SymbolColumn.SymbolColumnLookbackPeriodComparator);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("symCols", symCols);

            tempExprCode = CodeGenUtil.getTemplate("createTempExpressionsBaseTable", params);
        }

        return tempExprCode;
    }

    /**
     * Renders the scoring program for createBaseTable from the derived columns sorted in place by
     * lookback period, or returns an empty string when there are none.
     */
    private String generateScoreBaseTable(List<SymbolColumn> symCols)
    {
        String tempExprCode = "";

        if (symCols.size() > 0)
        {
            Collections.sort(symCols, SymbolColumn.SymbolColumnLookbackPeriodComparator);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("symCols", symCols);

            tempExprCode = CodeGenUtil.getTemplate("createScoreBaseTable", params);
        }

        return tempExprCode;
    }

    /**
     * Maps an aggregation function name to the LASR aggregator code, or -1 if unknown.
     */
    private int getAggregatorConstant(String aggrFunction)
    {
        // Matching is exact and case-sensitive, and the -1 returned for an unknown name is passed
        // unchanged to setAggregator in runAggregateAction.
        if ("SUM".equals(aggrFunction))
            return 8;
        else if ("MEAN".equals(aggrFunction))
            return 16;
        else if ("MAX".equals(aggrFunction))
            return 65536;
        else if ("MIN".equals(aggrFunction))
            return 32768;
        else if ("N".equals(aggrFunction))
            return 1;
        else if ("NDISTINCT".equals(aggrFunction))
            return 4;
        else if ("MODE".equals(aggrFunction))
            return 33554432;
        else if ("FIRST".equals(aggrFunction))
            return 1048576;
        else if ("LAST".equals(aggrFunction))
            return 262144;
        else if ("STD".equals(aggrFunction))
            return 32;
        else if ("NMISS".equals(aggrFunction))
            return 2;
        else
            return -1;
    }

    /**
     * Builds the table that the per-group aggregate results are appended to when a window has more
     * than one column group. The input is scored so that it keeps the partition keys, the anchor
     * column for date-oriented windows, and the transaction key for rolling windows. Every derived
     * column's aggregate-output name is added as a new symbol.
     */
    private Table createBaseTable(Table inputTable)
    {
        List<SymbolColumn> cols = columnManager.getAllDerivedCols();

        List<String> colNames = new ArrayList<String>();
        for (SymbolColumn symCol : cols)
            colNames.add(symCol.getAggActionOutputColumnName());

        String scoreCode = generateScoreBaseTable(cols);
        if (log.isDebugEnabled())
            log.debug("createBaseTable Score template:  " + scoreCode);

        List<String> varnames = new ArrayList<String>();
        varnames.addAll(columnManager.getPartitionKeyColNames());
        LASRScoringOptions scoreOptions = new LASRScoringOptions();

        List<String> symbolNames = new ArrayList<String>();
        symbolNames.addAll(colNames);
        if (this.dateOrientation)
            varnames.add(window.getAnchorSourceColumn().getName());
        
        if("ROLLING".equals(window.getType()))
            varnames.add(window.getTransactionKeyColumn().getName());
        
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
     * Runs one LASR aggregate action for a column group and returns its temp table. In an
     * AGGREGATION window a date range becomes a where clause. In other date-oriented windows the
     * id range and window-interval options are set instead. Group and window conditions become a
     * row filter, except in rolling windows, where they go into the temp-expression code so that
     * rows stay available to the window.
     */
    private Table runAggregateAction(ColumnGroup columnGroup, Table inputTable)
    {
        List<SymbolColumn> cols = columnGroup.getColumnList();

        List<String> colNames = new ArrayList<String>();
        List<LASRAggregateVariable> aggregateVars = new ArrayList<LASRAggregateVariable>();
        // The base aggregate flags are extended with further bits depending on date orientation,
        // datetime values and rolling windows.
        int aggregateFlags = 16;

        LASRAggregateOptions options = new LASRAggregateOptions();
        if (window.isIncludeMissing())
            options.setFlags(536887424);
        else
            options.setFlags(536887296);
        options.setFlags2(268436480);

        String whereClause = "";
        if (dateOrientation)
        {
            // Adds the flags for a time-based aggregation, and for datetime anchors one more flag
            // at the next step.
            aggregateFlags |= 0x100 | 0x200;

            if (usingDateTime)
                aggregateFlags |= 4;

            // Falls back to the window's anchorEnd when endPeriod was never set, which happens
            // when the constructor did not build the input table.
            double endDate = convertDate(endPeriod != null ? endPeriod : window.getAnchorEnd());
            double startDate = 0.0;
            if ("AGGREGATION".equals(this.window.getType()))
            {
                // For a date anchor with end 22000, lookback 6 and period size 1, the start is
                // 21994, so the inclusive range covers 7 days.
                startDate = this.calculateStartDate(endDate, columnGroup.getLookbackPeriod());

                // With datetime values the upper bound is raised by 0.999, so values up to just
                // below the next whole second still pass.
                if (usingDateTime)
                    whereClause = window.getAnchorSourceColumn().getName() + "<=" + (endDate + 0.999) +
                        " and " + window.getAnchorSourceColumn().getName() + ">=" + startDate;
                else
                    whereClause = window.getAnchorSourceColumn().getName() + "<=" + endDate +
                        " and " + window.getAnchorSourceColumn().getName() + ">=" + startDate;
            }
            else
            {
                // Sliding and rolling windows need an explicit anchorStart, because it becomes the
                // id start of the action.
                if (window.getAnchorStart() == null)
                {
                    throw new ApplicationException("Anchor Start Date null for Window.");
                }

                startDate = convertDate(window.getAnchorStart());

                String windowIntervalUnit;
                // Datetime interval names get a "DT" prefix, so "DAY" becomes "DTDAY".
                if (usingDateTime)
                    windowIntervalUnit = "DT" + window.getIntervalUnit();
                else
                    windowIntervalUnit = window.getIntervalUnit();

                options.setIdVarName(window.getAnchorSourceColumn().getName());

                // A sliding window is sized by lookback plus one intervals. A date window with
                // interval DAY and lookback 6 gets the window interval name "DAY7". Lookbacks
                // above 32766 are rejected.
                if ("SLIDING".equals(window.getType()))
                {
                    options.setIntervalName(windowIntervalUnit);
                    if (columnGroup.getLookbackPeriod() > 32766)
                    {
                        throw new ApplicationException("Lookback period greater than system maximum of 32766.  "
                                                           + "Window data has been altered outside of constraints "
                                                           + "set by application.");
                    }
                    Integer lasrInterval = columnGroup.getLookbackPeriod() + 1;
                    String intervalName = windowIntervalUnit + lasrInterval.toString();
                    options.setWindowIntervalName(intervalName);
                } else {
                    // Other windows use bins measured in anchor units, running from 0 to lookback
                    // plus one intervals. With datetime values, DAY, HOUR, MINUTE or SECOND
                    // multiply that count by 86400, 3600, 60 or 1, so lookback 6 with DAY gives
                    // 604800 seconds; a date window gives 7. Any other unit leaves the bin end at
                    // 0.
                    if (columnGroup.getLookbackPeriod() > 1893455999 ||
                        columnGroup.getLookbackPeriod() < 0)
                    {
                        throw new ApplicationException("Lookback period greater than system maximum of 1893455999 "
                                                           + "or less than system minimum of 1.  "
                                                           + "Window data has been altered outside of constraints "
                                                           + "set by application.");
                    }
                    Integer lasrInterval = columnGroup.getLookbackPeriod() + 1;
                    double lookbackPeriod = 0;
                    options.setBinStart(lookbackPeriod); // Default 0
                    options.setWindowBinStart(lookbackPeriod); // Default 0

                    if (usingDateTime) {
                        if ("DAY".equals(window.getIntervalUnit()))
                        {
                            lookbackPeriod = 86400 * lasrInterval;
                        }
                        if ("HOUR".equals(window.getIntervalUnit()))
                        {
                            lookbackPeriod = 3600 * lasrInterval;
                        }
                        if ("MINUTE".equals(window.getIntervalUnit()))
                        {
                            lookbackPeriod = 60 * lasrInterval;
                        }
                        if ("SECOND".equals(window.getIntervalUnit()))
                        {
                            lookbackPeriod = lasrInterval;
                        }
                        options.setBinEnd(0.001);
                    }
                    else
                    {
                        lookbackPeriod = lasrInterval;
                        options.setBinEnd(1.0);
                    }
                    options.setWindowBinEnd(lookbackPeriod); // Lookback Period
                }
                options.setAlignType(2);
                if (usingDateTime)
                    options.setIdEnd(endDate + 0.999); // Set endDate to last x seconds of the end day.
                else
                    options.setIdEnd(endDate);

                options.setIdStart(startDate);

                // Rolling windows must have a transaction key column. It is kept in the output so
                // that each transaction row can be matched back to its result.
                if ("ROLLING".equals(window.getType()))
                {
                    ArgUtil.checkForNull("transaction key column", window.getTransactionKeyColumn());
                    aggregateFlags |= 0x20 | 0x40;
                    String[] transactionColumnNames =
                    {
                        window.getTransactionKeyColumn().getName()
                    };
                    options.setKeepVarNames(transactionColumnNames);
                }
            }
        }

        // Both conditions must be non-null strings, with an empty string meaning no condition. For
        // example, a date range with group condition "a>1" and window condition "b=2" gives
        // "<range> AND a>1 AND b=2".
        String conditionClause = "";
        if (!"ROLLING".equals(window.getType()))
        {
            String conditionWhereClause = columnGroup.getCondition();
            if (conditionWhereClause.length() > 0)
            {
                if (whereClause.length() > 0)
                    whereClause += " AND " + conditionWhereClause;
                else
                    whereClause = conditionWhereClause;
            }
            String windowConditionWhereClause = window.getConditionText();
            if (windowConditionWhereClause.length() > 0)
            {
                if (whereClause.length() > 0)
                    whereClause += " AND " + windowConditionWhereClause;
                else
                    whereClause = windowConditionWhereClause;
            }
        }
        else
        {
            // Rolling windows keep every row for the moving window, so their conditions go to
            // generateTempExpressions instead of the where clause.
            conditionClause = columnGroup.getCondition();
            String windowConditionWhereClause = window.getConditionText();
            if (windowConditionWhereClause.length() > 0)
            {
                if (conditionClause.length() > 0)
                    conditionClause += " AND " + windowConditionWhereClause;
                else
                    conditionClause = windowConditionWhereClause;
            }
        }

        if(whereClause.length() > 0)
        {
            options.setWhereClause(whereClause);
        }
        options.setAggregateFlags(aggregateFlags);

        // Each column is aggregated under its symbol name with the mapped aggregator, and the same
        // symbol names become the temp computed column names.
        for (SymbolColumn col : cols)
        {
            LASRAggregateVariable var = new LASRAggregateVariable();
            var.setAggregator(getAggregatorConstant(col.getAggrFunction()));
            var.setVarName(col.getSymbol());
            aggregateVars.add(var);
            colNames.add(col.getSymbol());
        }

        // The check for FIRST or LAST compares with equals on the function name, so each column in
        // the group must have a non-null aggregate function.
        Boolean symbolsFirstOrLast = false;
        for(SymbolColumn col : cols)
        {
            if(col.getAggrFunction().equals("FIRST") ||
                    col.getAggrFunction().equals("LAST"))
            {
                symbolsFirstOrLast = true;
                break;
            }
        }

        // This call sorts cols in place by lookback period after aggregateVars and colNames were
        // filled in the group's original order.
        String tempExprCode = generateTempExpressions(cols, conditionClause, window);
        options.setAggregateVars(aggregateVars);
        options.setTempComputedColumnExpression(tempExprCode);

        // For aggregation and sliding windows the anchor column is the edge id, and a window
        // without an anchor sets no edge id.
        if ("AGGREGATION".equals(window.getType()) ||
                "SLIDING".equals(window.getType()))
        {
            if (dateOrientation)
            {
                options.setEdgeIdVarName(window.getAnchorSourceColumn().getName());
            }
        }
        if ("ROLLING".equals(window.getType()))
        {
            // A conditional rolling window with FIRST or LAST uses an extra computed column named
            // "agg" plus the column count, for example "agg3" for three columns, as its edge id.
            // generateTempExpressions passes that same count to its template as aggSize.
            if((conditionClause.length() > 0) && symbolsFirstOrLast)
            {
                options.setEdgeIdVarName("agg" + cols.size()); // Used for conditional/ROLLING
                colNames.add("agg" + cols.size());
            }
            else
            {
                options.setEdgeIdVarName(window.getAnchorSourceColumn().getName());
            }
        }

        options.setTempComputedColumnNames(colNames);

        // Only the first result's first temp table is read, and the new table object is created
        // from the window's input table rather than from the possibly repartitioned inputTable.
        LASRAggregateInfo[] results = lasrClient.aggregate(inputTable, options);

        Table returnTable = window.getInputTable().createTempTable(results[0].getTempTableNames()[0]);
        return returnTable;
    }

    /**
     * Turns a Java date into anchor units: seconds for datetime anchors, days otherwise.
     */
    private double convertDate(Date date)
    {
        if (usingDateTime)
            return DateUtils.convertJavaDateToSASSeconds(date);
        else
            return DateUtils.convertJavaDateToSASDays(date);
    }

    /**
     * Renders the scoring code that compresses aggregated rows, for both runtime and batch use. It
     * sorts all derived columns in place by execution order. Preview-only columns are left out of
     * the displayed columns unless every derived column is preview-only, in which case all are
     * kept. Unused action columns are passed only when there are some and the window has
     * scenarios; otherwise the template gets null.
     */
    private String generatePartitionCompressScoreCode(boolean batchMode, boolean compressFlag)
    {
        Collections.sort(columnManager.getAllDerivedCols(), SymbolColumn.SymbolColumnExecutionOrderComparator);

        List<SymbolColumn> tempDisplayCols = new ArrayList<SymbolColumn>();
        boolean allColumnsArePreview = true;
        for (SymbolColumn col : columnManager.getAllDerivedCols())
        {
            if (!col.isPreviewOnly())
                allColumnsArePreview = false;
        }
        for (SymbolColumn col : columnManager.getAllDerivedCols())
        {
            if (col.isPreviewOnly() && !allColumnsArePreview)
                continue;
            else
                tempDisplayCols.add(col);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("window", this.window);
        params.put("windowTypeRolling", "ROLLING");
        params.put("windowTypeSliding", "SLIDING");
        params.put("compressFlag", compressFlag);
        params.put("allDerivedCols", columnManager.getAllDerivedCols());
        params.put("computedCols", columnManager.getComputedCols());
        params.put("unusedActionCols",
                        (columnManager.getUnusedActionCols().size() > 0 && this.window.getScenarios().size() > 0) ?
                            columnManager.getUnusedActionCols() : null);
        params.put("dateOrientation", dateOrientation);
        params.put("batchMode", batchMode);
        params.put("tempDisplayCols", tempDisplayCols);
        params.put("aggFunctionSum", "SUM");
        params.put("aggFunctionNDis", "NDISTINCT");
        params.put("aggFunctionNMiss", "NMISS");
        params.put("aggFunctionCnt", "N");

        // Period size, end period and the datetime switch exist only for date-oriented windows, so
        // the template receives them only then.
        if (dateOrientation)
        {
            params.put("periodSize", window.getPeriodSize());
            params.put("endPeriod", endPeriod);
            params.put("usingDateTime", usingDateTime);
        }

        return CodeGenUtil.getTemplate("runWindowPartitionCompress", params);
    }

    /**
     * A date window returns end minus lookback times period size. A datetime window returns end
     * plus 1 minus (lookback plus 1) times period size; with end 86400, lookback 0 and period
     * 86400 it gives 1. The long cast makes the product be computed in at least long precision.
     */
    private double calculateStartDate(double endDate, int lookBackInterval)
    {
        if (usingDateTime)
            return (endDate + 0.999) - ((long)(lookBackInterval + 1) * window.getPeriodSize()) + 0.001;
        else
            return endDate - ((long)lookBackInterval * window.getPeriodSize());
    }

    /**
     * Scores the aggregated table with the generated compress code and returns the result as a new
     * temp table. The symbols cover every derived column, plus the transaction key for rolling
     * windows and the anchor for date-oriented windows. A non-transformation window gets an
     * additional flags value.
     */
    private Table compressResults(Table tempTable, boolean compressFlag)
    {
        String scoreCode = generatePartitionCompressScoreCode(false, compressFlag);
        if (log.isDebugEnabled())
            log.debug("Score template:  " + scoreCode);

        LASRScoringOptions scoreOptions = new LASRScoringOptions();

        List<String> symbolNames = new ArrayList<String>();
        symbolNames.addAll(columnManager.getAllDerivedColNames());

        if ("ROLLING".equals(window.getType()))
            symbolNames.add(window.getTransactionKeyColumn().getName());
        if (dateOrientation)
            symbolNames.add(window.getAnchorSourceColumn().getName());

        scoreOptions.setSymbolNames(symbolNames);

        if (!"TRANSFORMATION".equals(window.getType()))
            scoreOptions.setFlags(536870912);

        scoreOptions.setFlags2(1342178304);
        scoreOptions.setScoringCode(scoreCode);

        LASRScoringInfo scoreResults = lasrClient.score(tempTable, scoreOptions);

        Table finalTempTable = tempTable.createTempTable(scoreResults.getTempTableNames()[0]);
        finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());
        return finalTempTable;
    }

    /**
     * Appends the listed tables to table1 on the server by naming them as secondary tables. The
     * finally block removes every appended table even when the append fails, so callers must not
     * use them afterwards.
     */
    private void appendTables(Table table1, List<Table> appendTables)
    {
        LASRTableInfo ti = null;

        List<String> appendTableNames = new ArrayList<String>();
        for (Table t : appendTables)
        {
            appendTableNames.add(t.getLasrTableName());
        }
        try
        {
            LASRSetTableOptions options = new LASRSetTableOptions();
            options.setSecondaryTableNames(appendTableNames);

            ti = lasrClient.setTable(table1, options);
        }
        finally
        {
            LASRActionOptions options = new LASRActionOptions();
            for (Table t : appendTables)
            {
                lasrClient.removeTable(t, options);
            }
        }

    }

    /**
     * Adds column metadata to the table object only, with no server call: one column per window
     * output column, then the action columns. A null table is ignored.
     */
    private void addOutputColumns(Table tempTable)
    {
        if(tempTable != null)
        {
            // Add Source columns
            for (OutputColumn outputColumn : window.getOutputColumns())
            {
                com.ralnoro.vsm.domain.Column column = new com.ralnoro.vsm.domain.Column();
                column.setColumnFormat(outputColumn.getColumnFormat());
                column.setDataLength(outputColumn.getDataLength());
                column.setDataType(outputColumn.getDataType());
                column.setLabel(outputColumn.getLabel());
                column.setName(outputColumn.getName());
                column.setNullsAllowed(outputColumn.isNullFlg());
                tempTable.addColumn(column);
            }

            // Add Action Columns
            for (com.ralnoro.vsm.domain.Column col : columnManager.getActionCols())
            {
                tempTable.addColumn(col);
            }
        }
    }

    /**
     * Returns a repartitioned temp table when the input table's partition keys differ
     * from the window's, otherwise the input table itself.
     */
    private Table validatePartition()
    {
        boolean needToRepartition = false;
        Table inputTable = window.getInputTable();

        List<String> orderByColNames = new ArrayList<String>();
        byte[] orderBySortOrder = new byte[1];

        // Key lists are compared by position after trimming, so the same keys in a different order
        // still count as a mismatch, for example [B, A] on the server against [A, B] on the
        // window.
        if (columnManager.getPartitionKeyColNames().size() != 0)
        {
            LASRTableInfo tableInfo = getTableInfo(inputTable);
            List<String> varnames = tableInfo.getPartitionVarNamesAsList();

            if (varnames.size() == columnManager.getPartitionKeyColNames().size())
            {
                for (int i = 0; i < columnManager.getPartitionKeyColNames().size(); i++)
                {
                    String varname = varnames.get(i).trim();
                    String partitionKey = columnManager.getPartitionKeyColNames().get(i).trim();
                    if (!varname.equals(partitionKey))
                    {
                        needToRepartition = true;
                        break;
                    }
                }
            }
            else
            {
                needToRepartition = true;
            }

            if (needToRepartition)
            {
                this.repartitioned = true;
                LASRPartitionOptions options = new LASRPartitionOptions();
                options.setFlags2(268436480);
                options.setGroupByVarNames(columnManager.getPartitionKeyColNames());
                // Date-oriented windows also order each partition by the anchor column, with the
                // single sort-order byte set to 0.
                if (dateOrientation)
                {
                    options.setFlags(65664);
                    orderByColNames.add(window.getAnchorSourceColumn().getName());
                    options.setOrderByVarNames(orderByColNames);
                    orderBySortOrder[0] = 0;
                    options.setSortOrder(orderBySortOrder);
                }
                else
                {
                    options.setFlags(128);
                }
                LASRPartitionTableInfo results = lasrClient.partitionTable(inputTable, options);
                Table tempTable = inputTable.createTempTable(results.getTempTableNames()[0]);
                tempTable.setRowCount(results.getTempTableInfo()[0].getNrecs());
                return tempTable;
            }
            else
            {
                // return the input table without modification; we didn't have to partition.
                return inputTable;
            }
        }

        // we only get here if there was no partition key cols to consider.
        return inputTable;
    }

    /**
     * Partitions a result table for the compress step. AGGREGATION windows group by the partition
     * keys, SLIDING windows by the keys plus the anchor, and ROLLING windows by the keys plus the
     * transaction key, ordered by keys, anchor and transaction key. Any other type gets an empty
     * group list.
     */
    private Table repartitionTable(Table inputTable)
    {
        LASRPartitionOptions options = new LASRPartitionOptions();
        options.setFlags2(268436480);
        options.setFlags(128);

        List<String> partitionColNames = new ArrayList<String>();
        List<String> orderByColNames = new ArrayList<String>();

        if ("AGGREGATION".equals(window.getType()))
        {
            partitionColNames.addAll(columnManager.getPartitionKeyColNames());
        }
        else if ("SLIDING".equals(window.getType()))
        {
            partitionColNames.addAll(columnManager.getPartitionKeyColNames());
            partitionColNames.add(window.getAnchorSourceColumn().getName());
        }
        else if ("ROLLING".equals(window.getType()))
        {
            ArgUtil.checkForNull("transaction key column", window.getTransactionKeyColumn());
            partitionColNames.addAll(columnManager.getPartitionKeyColNames());
            partitionColNames.add(window.getTransactionKeyColumn().getName());

            orderByColNames.addAll(columnManager.getPartitionKeyColNames());
            orderByColNames.add(window.getAnchorSourceColumn().getName());
            orderByColNames.add(window.getTransactionKeyColumn().getName());
            options.setOrderByVarNames(orderByColNames);
        }
        options.setGroupByVarNames(partitionColNames);

        LASRPartitionTableInfo results = lasrClient.partitionTable(inputTable, options);
        Table tempTable = inputTable.createTempTable(results.getTempTableNames()[0]);
        tempTable.setRowCount(results.getTempTableInfo()[0].getNrecs());
        return tempTable;
    }

    /**
     * Produces the window table without applying scenarios and adds the output and action column
     * metadata to it.
     */
    public Table runWindow()
    {
        Table table = null;
        if ("TRANSFORMATION".equals(window.getType()))
            table = generateNonAggregatedTable();
        else
            table = generateAggregatedTable();
        
        addOutputColumns(table);

        return table;
    }

    /**
     * Like runWindow, then applies at most scenarioCount scenarios in run mode 1. A window with 5
     * scenarios and a count of 2 runs only the first two. A count of zero or less, or a window
     * without scenarios, returns the window table unchanged.
     */
    public Table runWindow(int scenarioCount)
    {
        Table table = null;
        Table retTable = null;

        if ("TRANSFORMATION".equals(window.getType()))
            table = generateNonAggregatedTable();
        else
            table = generateAggregatedTable();

        if (scenarioCount > 0)
        {
            List<Scenario> scenarios = this.window.getScenarios();
            List<Scenario> finalScenarios = null;
            if (scenarios.size() > 0)
            {
                if (scenarioCount == -1 || scenarioCount >= scenarios.size())
                    finalScenarios = scenarios;
                else
                    finalScenarios = scenarios.subList(0, scenarioCount);

                try
                {
                    retTable = runScenarios(table, finalScenarios, 1);
                }
                finally {
                    // The window table is removed only when scenario scoring produced a different
                    // table; otherwise it is the result itself.
                    if (table != retTable)
                        lasrClient.removeTable(table);
                }
            }
            else
                retTable = table;
        }
        else
            retTable = table;

        addOutputColumns(retTable);

        return retTable;
    }

    /**
     * Aggregates a non-transformation window. The input is partitioned if needed, and each column
     * group is aggregated. Several groups are appended onto a base table, and the result is
     * compressed into the final temp table. Nested finally blocks remove the partition copy, the
     * base and the repartitioned tables, and a temp window input outside simulation.
     */
    private Table generateAggregatedTable()
    {
        Table baseTable = null;
        Table aggTempTable = null;
        Table parTable = null;
        Table finalTempTable = null;
        Table compressTempTable = null;
        List<Table> tablesToAppend = new ArrayList<Table>();
        Table inputTable = null;

        int nGroups = columnManager.getColumnGroups().size();

        try // to ensure inputTable is cleaned up properly.
        {
            inputTable = validatePartition();
            try // to ensure newly created tables are cleaned up
            {
                // With no column groups, baseTable stays null and the possibly repartitioned input
                // is returned as the result.
                if (nGroups > 0)
                {
                    // Several groups need a common base table to append to; with a single group,
                    // that group's aggregate table serves as the base.
                    if (nGroups > 1)
                    {
                        baseTable = createBaseTable(inputTable);
                    }
                    for (ColumnGroup columnGroup : columnManager.getColumnGroups())
                    {
                        aggTempTable = runAggregateAction(columnGroup, inputTable);
                        if (baseTable == null)
                            baseTable = aggTempTable;
                        else
                            tablesToAppend.add(aggTempTable);
                    }

                    if (tablesToAppend.size() > 0)
                    {
                        appendTables(baseTable, tablesToAppend);
                    }
                }
            }
            finally
            {
                // Drop temporary table.
                if (this.repartitioned && baseTable != null)
                    this.lasrClient.removeTable(inputTable, new LASRActionOptions());
            }

            if (baseTable != null)
            {
                try
                {
                    // Multi-group, sliding and rolling results are repartitioned before they are
                    // compressed. generateBatchCode must make the same choice for its compress
                    // flag.
                    if (nGroups > 1 ||
                        "SLIDING".equals(window.getType()) ||
                        "ROLLING".equals(window.getType()))
                    {
                        parTable = repartitionTable(baseTable);
                        finalTempTable = compressResults(parTable, true);
                    }
                    else
                    {
                        finalTempTable = compressResults(baseTable, false);
                    }
                }
                finally
                {
                    // Drop temporary table.
                    lasrClient.removeTable(baseTable, new LASRActionOptions());
                    if (parTable != null)
                        lasrClient.removeTable(parTable, new LASRActionOptions());
                    if (compressTempTable != null)
                        lasrClient.removeTable(compressTempTable, new LASRActionOptions());
                }
            }
            else
                finalTempTable = inputTable;
        }
        finally
        {
            // Outside simulation, a temp window input has now been consumed and is removed; in
            // simulation it stays on the window.
            if (this.window.getInputTable().isTempTable())
            {
                if (!simulationMode)
                {
                    this.lasrClient.removeTable(this.window.getInputTable());
                }
            }
        }

        return finalTempTable;
    }

    /**
     * Scores a transformation window. An output column whose expression equals its name, ignoring
     * case, is copied through as a variable; any other becomes a computed symbol. For example
     * "amt" with expression "AMT" is copied, while "amt2" with expression "amt*2" is computed.
     * Every output column must have non-null name and expression. The computed columns are sorted
     * by execution order, and the window condition filters rows.
     */
    private Table generateNonAggregatedTable()
    {
        this.window.getWindowInputs();
        Table inputTable = this.window.getInputTable();

        List<String> varNames = new ArrayList<String>();
        List<String> symbolNames = new ArrayList<String>();
        List<SymbolColumn> symbolCols = new ArrayList<SymbolColumn>();

        for (OutputColumn c : this.window.getOutputColumns())
        {
            if (!c.getName().toLowerCase().equals(c.getExpression().toLowerCase()))
            {
                SymbolColumn sCol = new SymbolColumn(c.getName(), c);
                symbolCols.add(sCol);
                symbolNames.add(c.getName());
            }
            else
                varNames.add(c.getName());
        }

        Table finalTempTable = null;
        String whereClause = this.window.getConditionText();

        Collections.sort(symbolCols, SymbolColumn.SymbolColumnExecutionOrderComparator);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("window", window);
        params.put("symbolCols", symbolCols);
        // As in the compress code, unused action columns go to the template only when there are
        // some and the window has scenarios.
        params.put("unusedActionCols",
                        (columnManager.getUnusedActionCols().size() > 0 && this.window.getScenarios().size() > 0) ?
                            columnManager.getUnusedActionCols() : null);

        String template = CodeGenUtil.getTemplate("runWindowTransformation", params);
        if (log.isDebugEnabled())
            log.debug("Score template:  " + template);

        LASRScoringOptions scoreOptions = new LASRScoringOptions();
        scoreOptions.setVarNames(varNames);
        scoreOptions.setSymbolNames(symbolNames);

        scoreOptions.setFlags2(1342178304);
        scoreOptions.setScoringCode(template);

        // The window condition must be a non-null string; an empty one sets no where clause.
        if (whereClause.length() > 0)
            scoreOptions.setWhereClause(whereClause);

        LASRScoringInfo scoreResults = lasrClient.score(inputTable, scoreOptions);
        finalTempTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);
        finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());

        return finalTempTable;
    }


    /**
     * The output counts as stale when its server creation time is before the window's last update,
     * when the window has no update timestamp, or when any scenario was updated after the output.
     * A missing output table has creation time 0.0 and therefore looks old.
     */
    private boolean outputTableIsCurrent()
    {
        boolean isCurrent = true;
        Table outTable = window.getOutputTable();
        double outSecs = getTableCreationTime(outTable);
        Date dateOutTable = DateUtils.convertSASDateTime(outSecs);
        int compareWindow = window.getLstupdtTimestamp() == null ? -1 : dateOutTable.compareTo(window.getLstupdtTimestamp());

        if (compareWindow < 0)
            isCurrent = false;
        else
        {
            List<Scenario> scenarios = this.window.getScenarios();
            if (scenarios != null && scenarios.size() > 0)
            {
                for (Scenario scenario : window.getScenarios())
                {
                    int compareScenario = dateOutTable.compareTo(scenario.getLstupdtTimestamp());
                    if (compareScenario < 0)
                    {
                        isCurrent = false;
                        break;
                    }
                }
            }
        }

        return isCurrent;
    }

    /**
     * In simulation this always runs the window and its scenarios and stores the temp result as
     * the window's output table. Otherwise it rebuilds only a stale output, promoting the result
     * under the permanent output table's name. It returns null when the output was current, and
     * validateInputTable relies on that null to mean current.
     */
    public Table generateOutputTable()
    {
        Table t = null;
        Table t2 = null;
        Table returnTable = null;
        long rowCount = 0;

        if (simulationMode)
        {
            t = runWindow();
            try {
                t2 = runScenarios(t, 0);
            } finally {
                if (t != t2)
                {
                    lasrClient.removeTable(t);
                }
            }

            window.setOutputTable(t2);
            returnTable = t2;
        }
        else
        {
            Table outputTable = window.getOutputTable();
            if (!outputTableIsCurrent())
            {
                t = runWindow();
                try {
                    t2 = runScenarios(t, 0);
                    // The row count is read before promotion and put on the permanent table
                    // object, which is returned instead of the temp table.
                    rowCount = t2.getRowCount();
                } finally {
                    if (t != t2)
                    {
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
     * Applies all of the window's scenarios.
     */
    public Table runScenarios(Table inputTable, int runMode)
    {
        return this.runScenarios(inputTable, this.window.getScenarios(), runMode);
    }

    public Table runScenarios(Table inputTable, int scenarioCount, int runMode)
    {
        return this.runScenarios(inputTable, scenarioCount, runMode, false);
    }

    /**
     * Takes the first scenarioCount scenarios; subList throws when the count exceeds the number of
     * scenarios.
     */
    public Table runScenarios(Table inputTable, int scenarioCount, int runMode, boolean doActionRenamePass)
    {
        List<Scenario> subScenarios = this.window.getScenarios().subList(0, scenarioCount);
        return this.runScenarios(inputTable, subScenarios, runMode, doActionRenamePass);
    }

    /**
     * Returns true when at least one scenario has one or more events; a null or empty list returns
     * false.
     */
    public static boolean scenariosAreValid( List<Scenario> scenarios)
    {
        boolean rc = false;
        if (scenarios != null )
        {
            for (Scenario scenario : scenarios)
            {
                if (scenario.getEvents() != null && scenario.getEvents().size() > 0)
                {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * Returns true as soon as any action in the first scenarioCount scenarios has a left-hand
     * column with a non-blank name; subList throws when the count is too large.
     */
    public static boolean validateScenarios(List<Scenario> scenarios, int scenarioCount)
    {
        List<Scenario> subScenarios = scenarios.subList(0, scenarioCount);

        for (Scenario scenario : subScenarios)
        {
            for (Rule event : scenario.getEvents())
            {
                for (Action action : event.getActions())
                {
                    if (action.getLhsColumn() != null)
                    {
                        Column lhsColumn = action.getLhsColumn();
                        String actionColName = lhsColumn.getName();
                        if (!actionColName.trim().equals(""))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public Table runScenarios(Table inputTable, List<Scenario> scenarios, int runMode)
    {
        return this.runScenarios(inputTable, scenarios, runMode, false);
    }

    /**
     * Applies scenario rules with generated score code when some scenario has events and the
     * window has action columns; otherwise it returns inputTable itself, and callers compare
     * identity to decide what to remove. Transformation windows keep every output column. Other
     * windows keep the partition keys and derived columns and get an additional flags value. The
     * anchor is kept whenever it exists.
     */
    public Table runScenarios(Table inputTable, List<Scenario> scenarios, int runMode, boolean doActionRenamePass)
    {
        Table finalTempTable = null;
        if (scenariosAreValid(scenarios) && this.columnManager.getActionCols().size() > 0)
        {
            if (log.isDebugEnabled())
                log.debug("WindowGenerator.runScenarios: RUNNING SCENARIOS");
            List<String> varnames = new ArrayList<String>();
            LASRScoringOptions scoreOptions = new LASRScoringOptions();
            if ("TRANSFORMATION".equals(window.getType()))
            {
                for (OutputColumn col : window.getOutputColumns())
                {
                    varnames.add(col.getName());
                }
            }
            else
            {
                varnames.addAll(columnManager.getPartitionKeyColNames());
                for (SymbolColumn sCol : columnManager.getAllDerivedCols())
                {
                    varnames.add(sCol.getName());
                }

                scoreOptions.setFlags(536870912);
            }

            if (this.window.getAnchorSourceColumn() != null)
                    varnames.add(this.window.getAnchorSourceColumn().getName());

            scoreOptions.setVarNames(varnames);

            scoreOptions.setFlags2(1342178304);

            Table nextTable = null;
            // The optional rename pass first scores an intermediate table that adds a throwaway
            // column named "_v" plus the current milliseconds and set to 1. The scenario code then
            // runs on that table instead of on the input.
            if (doActionRenamePass)
            {
                String[] symbols = new String[]{"_v" + System.currentTimeMillis()};
                scoreOptions.setScoringCode(symbols[0] + " = 1;");
                scoreOptions.setSymbolNames(symbols);
                LASRScoringInfo scoreResults = lasrClient.score(inputTable, scoreOptions);
                nextTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);
            }
            else
                nextTable = inputTable;

            // Action columns come first and unused action columns after them, so the symbol names
            // stay in the same order as the column list given to the template.
            List<Column> scenarioRunCols = new ArrayList<Column>();
            List<String> scenarioRunColNames = new ArrayList<String>();
            scenarioRunColNames.addAll(columnManager.getActionColNames());
            scenarioRunCols.addAll(columnManager.getActionCols());

            // Unused action columns are passed to the scenario code as well.
            for (Column col : columnManager.getUnusedActionCols())
            {
                scenarioRunCols.add(col);
                scenarioRunColNames.add(col.getName());
            }

            Map<String, Object> sParams = new HashMap<String, Object>();
            sParams.put("scenarios", scenarios);
            sParams.put("scenarioIdColName", "vsd_scenario_id");
            sParams.put("actionColumns", scenarioRunCols);
            sParams.put("runMode", runMode);

            String scenariosScoreCode = CodeGenUtil.getTemplate("scenariosScoreCode", sParams);

            // The scenario id column is added only to the symbol list, after the action columns,
            // so every result row carries the id the scenario code assigns.
            scenarioRunColNames.add("vsd_scenario_id");
            scoreOptions.setSymbolNames(scenarioRunColNames);
            scoreOptions.setScoringCode(scenariosScoreCode);

            LASRScoringInfo scoreResults = lasrClient.score(nextTable, scoreOptions);

            // The result table object is created from the original inputTable even when the rename
            // pass scored an intermediate table.
            finalTempTable = inputTable.createTempTable(scoreResults.getTempTableNames()[0]);
            finalTempTable.setRowCount(scoreResults.getTempTableInfo()[0].getNrecs());
            addOutputColumns(finalTempTable);
        }
        else
        {
            finalTempTable = inputTable;
        }

        return finalTempTable;
    }

    /**
     * Renders deployable code for the whole window from templates, with no lasrClient calls. It
     * sets each column group's combined rolling condition and its FIRST/LAST marker as a side
     * effect. A join in the inputs requests the schema step, and more than one group requests the
     * base-table step. The datetime switch is recomputed from the anchor format, and a null format
     * gives false.
     */
    public String generateBatchCode(Deployment deployment)
    {
        ArgUtil.checkForNull("deployment", deployment);
        // This must match the runtime choice in generateAggregatedTable, which also compresses
        // rolling windows.
        boolean compressFlag = ((columnManager.getColumnGroups().size() > 1) ||
            "SLIDING".equals(this.window.getType()) || "ROLLING".equals(this.window.getType()));

        String partitionCompressScoreCode = generatePartitionCompressScoreCode(true, compressFlag);

        boolean needSchema = WindowInputUtil.hasJoin(this.window.getWindowInputs());
        boolean needCreateTable = columnManager.getColumnGroups().size() > 1;

        Map<String, Object> sParams = new HashMap<String, Object>();
        List<Column> scenarioRunCols = new ArrayList<Column>();
        List<String> scenarioRunColNames = new ArrayList<String>();
        scenarioRunColNames.addAll(columnManager.getActionColNames());
        scenarioRunCols.addAll(columnManager.getActionCols());

        // Unused action columns are passed to the scenario code as well.
        for (Column col : columnManager.getUnusedActionCols())
        {
            scenarioRunCols.add(col);
            scenarioRunColNames.add(col.getName());
        }

        sParams.put("deployment", deployment);
        sParams.put("scenarios", window.getScenarios());
        sParams.put("actionColumns", scenarioRunCols);
        sParams.put("window", window);

        String scenariosScoreCodeBatch = CodeGenUtil.getTemplate("scenariosScoreCodeBatch", sParams);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("columnManager", columnManager);

        if (dateOrientation)
        {
            boolean dateTimeVar = false;
            if (window.getAnchorSourceColumn() != null && window.getAnchorSourceColumn().getColumnFormat() != null)
            {
                dateTimeVar = DateUtils.isSASDateTimeFormat(window.getAnchorSourceColumn().getColumnFormat());
            }
            params.put("usingDateTime", dateTimeVar);
        }
        List<ColumnGroup> columnGroups = this.columnManager.getColumnGroups();
        String condition = "";
        // condition is reset for each group, so every group's stored condition is its own
        // condition followed by the window condition, such as "a>1 AND b=2". A group is left
        // unchanged when both are empty.
        for (ColumnGroup cg : columnGroups)
        {
            condition = "";
            String conditionWhereClause = cg.getCondition();
            if (conditionWhereClause.length() > 0)
            {
                if (condition.length() > 0)
                    condition = condition + " AND " + conditionWhereClause;
                else
                    condition = conditionWhereClause;
            }
            String windowConditionWhereClause = window.getConditionText();
            if (windowConditionWhereClause.length() > 0)
            {
                if (condition.length() > 0)
                    condition += " AND " + windowConditionWhereClause;
                else
                    condition = windowConditionWhereClause;
            }
            if (condition.length() > 0)
                cg.setRollingWindowCondition(condition);

            for (SymbolColumn col : cg.getColumnList())
            {
                if (col.getAggrFunction().equals("FIRST") ||
                    col.getAggrFunction().equals("LAST"))
                {
                    cg.setSymbolsHasFirstOrLast(true);
                }
            }
        }
        params.put("dateOrientation", dateOrientation);
        params.put("deployment", deployment);
        params.put("window", window);
        params.put("windowInputCols", window.getInputTable().getColumns());
        params.put("partitionKeyColNames", columnManager.getPartitionKeyColNames());
        params.put("partitionKeyCols", columnManager.getPartitionKeyCols());
        params.put("allDerivedCols", columnManager.getAllDerivedCols());
        params.put("needSchema", needSchema);
        params.put("windowInputs", window.getWindowInputs());
        params.put("firstWindowInput", window.getWindowInputs().get(0));
        params.put("partitionCompressScoreCode", partitionCompressScoreCode);
        params.put("scenariosScoreCode", scenariosScoreCodeBatch);
        params.put("dateTimeStamp", new Date().toString());
        params.put("columnGroups", columnGroups);
        params.put("needCreateTable", needCreateTable);
        params.put("windowTypeAggregation", "AGGREGATION");
        params.put("windowTypeRolling", "ROLLING");
        params.put("windowTypeSliding", "SLIDING");
        params.put("aggrFunctionNDis", "NDISTINCT");
        params.put("aggrFunctionFirst", "FIRST");
        params.put("aggrFunctionLast", "LAST");
        params.put("aggrFunctionNMiss", "NMISS");
        params.put("compressFlag", compressFlag);
        params.put("windowIntervalUnit", this.window.getIntervalUnit());
        params.put("aggSize", columnManager.getAllDerivedCols().size());
        params.put("anchorSourceColumnName",
            (this.window.getAnchorSourceColumn() != null ? this.window.getAnchorSourceColumn().getName() : null));

        // Transformation windows use their own deployment template; every other type uses the
        // general one.
        String windowCode;
        if ("TRANSFORMATION".equals(window.getType()))
            windowCode = CodeGenUtil.getTemplate("transformationDeploymentCode", params);
        else
            windowCode = CodeGenUtil.getTemplate("deploymentCode", params);

        return windowCode;
    }

    /**
     * Promotes a temp table under a given name, adding a flags value for non-transformation
     * windows; unlike the Table overload it removes nothing first.
     */
    private void promote(Table tempTable, String promotionName)
    {
        LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();
        options.setTargetName(promotionName);
        if (!"TRANSFORMATION".equals(window.getType()))
            options.setFlags(536870912);
        lasrClient.promoteTempTable(tempTable, options);
    }

    /**
     * Promotes the temp table under the permanent table's name, replacing an existing table.
     */
    private void promote(Table tempTable, Table permTable)
    {
        validateTableName(permTable);
        String promotionName = permTable.getLasrTableName();
        LASRPromoteTempTableOptions options = new LASRPromoteTempTableOptions();
        options.setTargetName(promotionName);

        // An existing table would hold the target name, so it is removed before the temp table is
        // promoted into it.
        if (checkTableExistence(permTable))
            lasrClient.removeTable(permTable, new LASRActionOptions());

        // The promoted table takes over the permanent table's physical table interface.
        tempTable.setPhyTableInterface(permTable.getPhyTableInterface());
        lasrClient.promoteTempTable(tempTable, options);
    }

    /**
     * Treats a null table, or any exception while reading table info, as absent. A null table
     * yields null info without an exception, so only the initial check covers it.
     */
    private boolean checkTableExistence(Table table)
    {
        boolean rc = true;
        if (table == null) {
            rc = false;
        }

        try
        {
            getTableInfo(table);
        }
        catch (Exception e)
        {
            rc = false;
        }

        return rc;
    }

    /**
     * Returns null for a null table and otherwise asks the server, after defaulting the physical
     * name; server errors propagate to the caller.
     */
    public LASRTableInfo getTableInfo(Table table)
    {
        if (table == null)
        {
            return null;
        }

        validateTableName(table);
        LASRTableInfo tableInfo = lasrClient.getTableInfo(table, new LASRActionOptions());
        return tableInfo;
    }

    /**
     * Returns 0.0 for a null table or on any failure, and callers read that as an old table.
     */
    public double getTableCreationTime(Table table)
    {
        double creationTime = 0.0;
        if (table == null)
        {
            return creationTime;
        }

        try {
            creationTime = getTableInfo(table).getCreationTime();
        }
        catch (Exception e)
        {
            creationTime = 0.0;
        }

        return creationTime;
    }

    /**
     * Fetches rows from startRow through startRow + numRows - 1 into one map per row keyed by the
     * returned variable names, so start 1 and 10 rows give rows 1 to 10. Type code 2 values are
     * read as strings and all others as Double. An IOException becomes a ServiceException, and the
     * result set is always closed, ignoring close errors.
     */
    private List<Map<String, Object>> previewData(Table table, List<String> columnNames,
            List<String> orderByColumnNames, long startRow, long numRows, String whereClause) {

        List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();

        LASRFetchOptions fetchOptions = new LASRFetchOptions();
        fetchOptions.setFrom(startRow);
        fetchOptions.setTo(startRow + numRows - 1); // end row is inclusive

        // The order-by list is set only when it is non-null and non-empty, and the where clause
        // only when it is not blank.
        if (orderByColumnNames != null && !orderByColumnNames.isEmpty())
        {
            fetchOptions.setOrderByVarNames(orderByColumnNames);
        }

        List<String> varNames = new ArrayList<String>();
        for (String name : columnNames)
            varNames.add(name);

        fetchOptions.setVarNames(varNames);

        if(StringUtils.isNotBlank(whereClause))
        {
            fetchOptions.setWhereClause(whereClause);
        }

        LASRFetchResultSet resultSet = lasrClient.fetchResultSet(table, fetchOptions);
        int[] types = resultSet.getTypes();
        String[] varnames = resultSet.getVarNames();
        LASRResultSetIterator<byte[]> rowIterator = resultSet.getRowIterator();

        try
        {
            while (rowIterator.hasNext())
            {
                byte[] row = rowIterator.next();
                Map<String, Object> rowData = new HashMap<String, Object>();

                for (int i = 0; i < types.length; i++)
                {
                    String name = varnames[i];
                    Object value = (types[i] == 2)
                                                                                  ?
                                                                                      resultSet.getStringAt(row, i)
                                                                                  : Double.valueOf(resultSet
                                                                                      .getDoubleAt(
                                                                                          row, i));
                    rowData.put(name, value);
                }

                tableData.add(rowData);
            }
        }
        catch (IOException e)
        {
            throw new ServiceException(e);
        }
        finally
        {
            if (resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return tableData;
    }
}
