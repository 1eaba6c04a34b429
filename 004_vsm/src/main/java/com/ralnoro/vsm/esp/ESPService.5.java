package com.ralnoro.vsm.esp;
import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Retention;
import com.ralnoro.vsm.esp.model.Schema;
import com.ralnoro.vsm.esp.model.WindowAggregate;
import com.ralnoro.vsm.esp.model.WindowCopy;
import com.ralnoro.vsm.esp.model.WindowSource;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.util.LASRUtils;
import com.ralnoro.vsm.util.Util;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ESPService {

    private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();
    private Dao dao;

    // Running context for each thread that calls public methods.  Change this and it will no longer work in a multi-threaded environment.
    private ThreadLocal<Context> localCtx = new ThreadLocal<>();

    // Context for creating ESP query representing a VSD deployed project.
    private static class Context {
        Contquery espQuery;
        boolean createFilteredScenarioOutOnlyWindow = true;
        Set<String> existingEspWindowNames = new HashSet<>();
        Map<Long, WindowNode> sourceWindowMap = new HashMap<>(4);
        Map<Long, WindowContext> windowCtxMap = new HashMap<>(16);
        PseudoColumnFactory pseudoColumnFactory;
        WindowNode sourceComputeNode;
        boolean isWindowComputeColumnExpression;
        String windowFilterColumnCondition;
        Set<String> existingEspColumnNames = new HashSet<>();
        String dfExpression;
        String guardedSumExpression;
        String roundFunction;
    }

    // Context for creating one ESP window representing one VSD scenario window
    private static class WindowContext {
        final ScenarioWindowShadow window;
        List<ColumnShadow> groupByColumns;
        ColumnShadow timestampColumn;
        List<ColumnShadow> priKeyColumns;
        WindowNode windowOutput;
        WindowNode windowCompute;
        Map<Long, WindowNode> lbpToWindowMap = new HashMap<>(4);
        WindowNode maxLbpWindowNode;
        ColumnShadow scenarioIdColumnInOutput;

        WindowContext(ScenarioWindowShadow window) {
            this.window = window;
        }
    }

    // Tracks info about generated ESP query field for later use
    private static class WindowField {
        final String name;
        final AllowedTypes type;
        final Boolean key;
        WindowField(String name, AllowedTypes type, Boolean key) {
            this.name = name;
            this.type = type;
            this.key = key;
        }
    }

    // The purpose of this method is to make sure that all fact and dimension columns in a join have a unique name.
    private Map<TableShadow, Map<String, String>> getJoinInputColumnNameMap(ScenarioWindowShadow ws) {

        Map<TableShadow, Map<String, String>> inputColMapByTable = new HashMap<>();

        if (TableRole.JOIN_OUTPUT.equals(ws.getInputTable().getRole())) {

            // columnNames and columns are parallel lists. The index of a column in one must match
            // the index of its name in the other, because the new names come back keyed by that
            // index.
            List<String> columnNames = new ArrayList<>();  //get SAS column names
            List<ColumnShadow> columns = new ArrayList<>();  //get VSD dimension and fact columns

            //Fact Table
            TableShadow factTable = ws.getWindowInputs().get(0).getLeftHandTable();  //the first window input only.
            if (factTable == null) {
                factTable = ws.getWindowInputs().get(0).getLeftHandWindow().getOutputTable();
            }
            // Fact columns are added first, so they take the lowest indexes and keep priority when
            // names clash.
            for (ColumnShadow cs : factTable.getColumns()) {
                columnNames.add(cs.getName().toUpperCase());
                columns.add(cs);
            }

            //Dimension Tables
            for (WindowInputShadow wis : ws.getWindowInputs()) {
                TableShadow dimTable = wis.getRightHandTable();
                if (dimTable == null) {
                    dimTable = wis.getRightHandWindow().getOutputTable();
                }

                //Prevent dim key from being added to the column list.  The fact key will be used instead.
                Set<ColumnShadow> rightJoinCols = new HashSet<>(wis.getJoinColumns().size(), 1.0F);
                for (JoinColumnShadow jcs : wis.getJoinColumns()) {
                    rightJoinCols.add(jcs.getRightColumn());  // the join columns are checked so they can be skipped
                }
                // Dimension column names get the upper-cased right-hand alias and "_" as a prefix.
                // Without an alias there is no prefix.
                String aliasPrefix = wis.getRightHandAlias() != null ? wis.getRightHandAlias().toUpperCase() + "_" : "";

                for (ColumnShadow cs : dimTable.getColumns()) {
                    //Cannot add duplicate VSD_AUTOGEN_KEY, VSD_SCENARIO_ID, VSD_SCENARIO_NAME or VSD_AUTO_REC_COUNT columns to the column list.
                    if (!rightJoinCols.contains(cs) && !"VSD_AUTOGEN_KEY".equals(cs.getName()) && !"VSD_SCENARIO_ID".equals(cs.getName()) && !"VSD_SCENARIO_NAME".equals(cs.getName()) && !"VSD_AUTO_REC_COUNT".equals(cs.getName())) {
                        columnNames.add(aliasPrefix + cs.getName().toUpperCase());
                        columns.add(cs);
                    }
                }
            }

            //Get the new names for columns from LASRUtils.getJoinColumnNames()
            Map<Integer, String> newColNames = LASRUtils.getJoinColumnNames(columnNames);

            //Put both the name and corresponding column shadow together into a map
            for (WindowInputShadow wis : ws.getWindowInputs()) {
                TableShadow dimTable = wis.getRightHandTable();
                if (dimTable == null) {
                    dimTable = wis.getRightHandWindow().getOutputTable();
                }
                Map<String, String> colNameMap = new HashMap<>(dimTable.getColumns().size(), 1.0F);
                for (ColumnShadow cs : dimTable.getColumns()) {
                    // Excluded dimension columns were never added to columns, so indexOf returns
                    // -1 and they get no entry in the map.
                    int csIndex = columns.indexOf(cs);
                    if (csIndex >= 0) {
                        colNameMap.put(cs.getName(), newColNames.get(csIndex));
                    }
                }

                // Only right-hand tables are entered in the result map. The fact table gets no
                // entry of its own.
                inputColMapByTable.put(dimTable, colNameMap);
            }
        }

        return inputColMapByTable;
    }

    private void processWindow(ScenarioWindowShadow ws, WindowNode source, List<ColumnShadow> keyCols) {
        Context ctx = localCtx.get();
        final WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

        // When a filter condition is present, every later node hangs off the filter node instead
        // of the original source.
        if (ws.getFilterCondition() != null) {
            source = createWindowFilterNode(ws, source);
        }

        if ("TRANSFORMATION".equals(ws.getType())) {
            winCtx.lbpToWindowMap.put(0L, source);
            winCtx.maxLbpWindowNode = source;
            // A blank transaction key name counts as missing and is replaced by a numeric
            // VSD_AUTOGEN_KEY column.
            if (ws.getTransactionKeyColumn() != null && !ws.getTransactionKeyColumn().getName().equals("")) {
                winCtx.window.setTransactionKeyColumn(ws.getTransactionKeyColumn());
            } else {
                ColumnShadow transactionKey = new ColumnShadow();
                transactionKey.setDataType(DataType.NUMERIC);
                transactionKey.setName("VSD_AUTOGEN_KEY");

                winCtx.window.setTransactionKeyColumn(transactionKey);  //set to a transactionKeyColumn if null
            }
        } else {
            for (OutputColumnShadow ocs : ws.getOutputColumns()) {
                //Create a window copy for each distinct LBP/retention period
                long lbpInSeconds = getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(), ws.getEntityTimeUnit(),
                    Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()));
                // Output columns with the same lookback period share one node. A period of zero
                // uses the source directly, so no copy window is made for it.
                if (!winCtx.lbpToWindowMap.containsKey(lbpInSeconds)) {
                    if (lbpInSeconds == 0) {
                        winCtx.lbpToWindowMap.put(lbpInSeconds, source);
                        continue;
                    }
                    String copyWinNameSuffix = ocs.getLookbackPeriod() + ws.getEntityTimeUnit().getGranularityUnit();
                    WindowNode copyNode = createWindowCopyNode(source, lbpInSeconds, copyWinNameSuffix, winCtx);
                    winCtx.lbpToWindowMap.put(lbpInSeconds, copyNode);
                }
            }
            //Find the window for max LBP
            long maxLbpSecs = 0L;
            // Keys are zero or positive, so a window with only zero-period columns resolves to the
            // zero entry.
            for (Long lbpSecs : winCtx.lbpToWindowMap.keySet()) {
                if (maxLbpSecs < lbpSecs) {
                    maxLbpSecs = lbpSecs;
                }
            }
            winCtx.maxLbpWindowNode = winCtx.lbpToWindowMap.get(maxLbpSecs);
            // Rolling windows always get an auto-aggregate. Other types get one only when some
            // lookback period is above zero.
            if ("ROLLING".equals(ws.getType()) || maxLbpSecs > 0) {
                createAutoAggrNode(winCtx.maxLbpWindowNode, winCtx.groupByColumns, ws);
            }
        }
        ctx.isWindowComputeColumnExpression = true;
        processOutputColumns(ws, keyCols);
        if (winCtx.windowOutput != null) {
            Set<String> scenOutFieldNames = processScenarios(ws);
            // The output window is renamed only when its name differs from the output table name.
            // The new name is made unique among the windows already created.
            if (!winCtx.windowOutput.espWindow.getName().equalsIgnoreCase(winCtx.window.getOutputTable().getName())) {
                winCtx.windowOutput.espWindow.setName(getUniqueWindowName(winCtx.window.getOutputTable().getName()));
            }
            List<ConfigurationProperty> configProperties = dao.findAll(ConfigurationProperty.class);
            String filterOutputForNulls = "";
            if (localCtx.get().createFilteredScenarioOutOnlyWindow && !Util.isNullOrEmpty(scenOutFieldNames)) {
                boolean filterOutput = true;//default
                // If several properties match FILTER_ESP_OUTPUT, the last one wins. Any value
                // other than "Y" turns output filtering off.
                for (ConfigurationProperty configProp : configProperties) {
                    if (configProp.getName().toUpperCase().equals("FILTER_ESP_OUTPUT")) {
                        filterOutput = configProp.getValue().equals("Y");
                    }
                }
                WindowNode filterNode = createFilteredWindowOutputNode(winCtx, scenOutFieldNames);
                // The filtered node is always attached. It replaces windowOutput only when
                // filtering is on, so downstream nodes read from it only in that case.
                winCtx.windowOutput.addChild(filterNode);
                if (filterOutput) {
                    winCtx.windowOutput = filterNode;
                }
            }
        }
    }

    /**
     * Builds a filter that passes events where at least one scenario output field is set. For
     * numeric fields A and B the expression is "(not isnull(A) and (A <> 0)) or (not isnull(B) and
     * (B <> 0))".
     */
    private WindowNode createFilteredWindowOutputNode(WindowContext winCtx, Set<String> scenOutFieldNames) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String fieldName : scenOutFieldNames) {
            if (!first) {
                sb.append(" or ");
            }
            first = false;
            // Each name must exist in the output node's field map. A missing name makes field null
            // and throws on the type check.
            WindowField field = winCtx.windowOutput.fieldMap.get(fieldName);
            sb.append("(not isnull(").append(fieldName).append(')');
            if (AllowedTypes.DOUBLE.equals(field.type) || AllowedTypes.INT_32.equals(field.type) || AllowedTypes.INT_64.equals(field.type) || AllowedTypes.MONEY.equals(field.type)) {
                sb.append(" and (").append(fieldName).append(" <> 0)");
            }
            else if (AllowedTypes.DOUBLE.equals(field.type))  {
                sb.append(" and (").append(fieldName).append(" <> '')");
            }
            sb.append(')');
        }

        String winOutName = winCtx.windowOutput.espWindow.getName();
        WindowNode filterNode = new WindowNode(createWindowFilter(winOutName + "_FILTERED", sb.toString()) );
        filterNode.setInsertOnly(winCtx.windowOutput.canHaveInsertOnlyChildren());
        // Insert-only filter windows get an empty index, as the source windows do.
        if(Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }
        // The filter keeps the exact field list of the output it filters.
        filterNode.addFields(winCtx.windowOutput.fieldList);

        return filterNode;
    }

    private void createAutoAggrNode(WindowNode sourceNode, List<ColumnShadow> groupByColumns, ScenarioWindowShadow ws) {
        WindowAggregate espWAggr = createWindowAggregateExpr(sourceNode.espWindow.getName() + "_AUTO_WA");
        WindowNode aggrNode = new WindowNode(espWAggr);
        aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        sourceNode.addChild(aggrNode);
        sourceNode.autoAggrNode = aggrNode;
        Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
        List<String> exprList = espWAggr.getOutput().getFieldExpr();
        // In a rolling window the transaction key is the only key. Group-by columns and the anchor
        // column become non-key fields filled with ESP_aLast, listed in the same order as their
        // expressions.
        if ("ROLLING".equals(ws.getType())) {
            // do not make group by columns keys.
            for (ColumnShadow gbCol : groupByColumns) {
                createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), false);
            }
            createAndAddField(espWAggrSchemaFields, aggrNode, ws.getTransactionKeyColumn().getName(), vsdToEspType(ws.getTransactionKeyColumn()), true);
            createAndAddField(espWAggrSchemaFields, aggrNode, ws.getAnchorSourceColumn().getName(), vsdToEspType(ws.getAnchorSourceColumn()), false);
            for (ColumnShadow gbCol : groupByColumns) {
                exprList.add("ESP_aLast(" + gbCol.getName() + ")");
            }
            exprList.add("ESP_aLast(" + ws.getAnchorSourceColumn().getName() + ")");
        } else {
            // In other windows the group-by columns are the key and only the record count is
            // computed. The record count is output as VSD_AUTO_REC_COUNT.
            for (ColumnShadow gbCol : groupByColumns) {
                createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
            }
            createAndAddField(espWAggrSchemaFields, aggrNode, "VSD_AUTO_REC_COUNT", AllowedTypes.INT_64, false);
            exprList.add("ESP_aCount()");
        }
    }

    private WindowNode createWindowSourceNode(TableShadow inTable, List<ColumnShadow> txnKeyCols) {
        Context ctx = localCtx.get();
        // One source window is created per input table id and reused on later calls within the
        // same thread's context.
        WindowNode srcNode = ctx.sourceWindowMap.get(inTable.getId());
        if (srcNode == null) {
            WindowSource espWs = OBJECT_FACTORY.createWindowSource();
            //Pattern valid to ESP window name restriction (doesn't allow spaces or hyphens).
            String sourceWindowName = inTable.getName();
            // Spaces become underscores before the check, so a name containing spaces still
            // passes.
            sourceWindowName = sourceWindowName.replaceAll(" ", "_");
            String regex = "[_a-zA-Z][_a-zA-Z0-9]*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(sourceWindowName);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Source window name contains invalid characters.  It must be a string matching the regular expression \"[_a-zA-Z][_a-zA-Z0-9]*\"");
            }
            espWs.setName(getUniqueWindowName("SOURCE_" + inTable.getName()));
            espWs.setIndex(PindexTypes.PI_EMPTY);
            // The source autogenerates keys when the first transaction key column is
            // VSD_AUTOGEN_KEY. txnKeyCols must not be empty.
            if ("VSD_AUTOGEN_KEY".equals(txnKeyCols.get(0).getName())) {  //only the first key column is checked.
                espWs.setAutogenKey(true);
            }
            // The name is recorded so that later calls to getUniqueWindowName do not reuse it.
            ctx.existingEspWindowNames.add(espWs.getName());
            ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWs);
            srcNode = new WindowNode(espWs);
            // A source window only receives inserts, so its children may be insert-only too.
            srcNode.setInsertOnly(true);
            ctx.sourceWindowMap.put(inTable.getId(), srcNode);
            Schema espWsSchema = OBJECT_FACTORY.createSchema();
            espWs.setSchema(espWsSchema);
            Schema.Fields espWsSchemaFields = OBJECT_FACTORY.createSchemaFields();
            espWsSchema.setFields(espWsSchemaFields);
            // Put the columns in name order, with the column named VSD_AUTOGEN_KEY last.
            // Create ESP query fields and map them to VSD columns
            List<ColumnShadow> columnsOrderedByName = new ArrayList<>(inTable.getColumns());
            // Columns are sorted by name, with VSD_AUTOGEN_KEY last. For columns B,
            // VSD_AUTOGEN_KEY and A, the order is A, B, VSD_AUTOGEN_KEY.
            Collections.sort(columnsOrderedByName, new Comparator<ColumnShadow>() {
                @Override
                public int compare(ColumnShadow o1, ColumnShadow o2) {
                    if ("VSD_AUTOGEN_KEY".equals(o1.getName())) {
                        return 1;
                    }
                    else if ("VSD_AUTOGEN_KEY".equals(o2.getName())) {
                        return -1;
                    }
                    return o1.getName().compareTo(o2.getName());
                }
            });
            for (ColumnShadow cs : columnsOrderedByName) {
                if(!cs.getName().equals("VSD_SCENARIO_ID")) {  //VSD_SCENARIO_ID is not added to the source schema
                    // A column becomes a key field when it is one of txnKeyCols.
                    createAndAddField(espWsSchemaFields, srcNode, cs.getName(), vsdToEspType(cs), txnKeyCols.contains(cs));
                }
            }
        }
        return srcNode;
    }

    // Creates a copy window with a sliding time retention for one lookback period, named "LB" plus the given suffix.
    private WindowNode createWindowCopyNode(WindowNode srcNode, long lbpInSecs, String winNameSuffix, WindowContext winCtx) {
        // Zero-period columns read the source directly, as processWindow does. A copy window only
        // makes sense with a positive retention.
        if (lbpInSecs <= 0) {
            throw new IllegalArgumentException("Should not be creating copy windows with retention period zero");
        }
        Context ctx = localCtx.get();
        WindowCopy espWc = OBJECT_FACTORY.createWindowCopy();
        espWc.setName(getUniqueWindowName("LB" + winNameSuffix));
        ctx.existingEspWindowNames.add(espWc.getName());
        ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWc);
        Retention retention = OBJECT_FACTORY.createRetention();
        // The sliding retention keeps events whose timestamp column lies within the last lbpInSecs
        // seconds. For example, 3600 keeps one hour of events.
        retention.setType("bytime_sliding");
        retention.getValue().add(Long.toString(lbpInSecs));
        // timestampColumn must be set on the window context before any copy is created.
        retention.setField(winCtx.timestampColumn.getName());
        espWc.setRetention(retention);
        WindowNode copyNode = new WindowNode(espWc);
        // The copy shares the source's fields and is attached as its child.
        copyNode.addFields(srcNode.fieldList);
        srcNode.addChild(copyNode);
        return copyNode;
    }

    private List<Map<String, List<OutputColumnShadow>>> groupOutputColumnsByLbpAndCondition(ScenarioWindowShadow ws, List<OutputColumnShadow> ocsList, int execOrder) {
        Map<Long, Map<String, List<OutputColumnShadow>>> ocsCondMapByLbp = new HashMap<>();
        for (OutputColumnShadow ocs : ocsList) {
            // Only columns in the requested execution step are grouped. Others are left for their
            // own pass.
            if (!ocs.getExecutionOrder().equals(execOrder)) {
                continue;
            }
            // Group the output columns by distinct LBP/retention period and by condition.
            long lbpInSecs = getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(), ocs.getScenarioWindow().getEntityTimeUnit(),
                Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()));
            Map<String, List<OutputColumnShadow>> ocsCondMap = ocsCondMapByLbp.get(lbpInSecs);
            if (ocsCondMap == null) {
                ocsCondMap = new HashMap<>();
                ocsCondMapByLbp.put(lbpInSecs, ocsCondMap);
            }
            // Columns without a condition share the empty-string key. Columns with the same
            // condition expression land in one list.
            String key = "";
            if (ocs.getCondition() != null) {
                key += createConditionExpression(ocs.getCondition(), localCtx.get(), ws);
            }
            List<OutputColumnShadow> listByKey = ocsCondMap.get(key);
            if (listByKey == null) {
                listByKey = new ArrayList<>();
                ocsCondMap.put(key, listByKey);
            }
            listByKey.add(ocs);
        }

        // Sort with lbp zero first, then the rest in reverse lbp order
        List<Map<String, List<OutputColumnShadow>>> retList = new ArrayList<>();
        List<Long> orderedLbpList = new ArrayList<>(ocsCondMapByLbp.keySet());
        // For lookback periods {60, 0, 3600}, the result order is [0, 3600, 60].
        Collections.sort(orderedLbpList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                if (o1 == 0) {
                    return -1;
                }
                if (o2 == 0) {
                    return 1;
                }
                return o1.compareTo(o2) * -1;
            }
        });
        for (Long lbp : orderedLbpList) {
            retList.add(ocsCondMapByLbp.get(lbp));
        }

        return retList;
    }
}
