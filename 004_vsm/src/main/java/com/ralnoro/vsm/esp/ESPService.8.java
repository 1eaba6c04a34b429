package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Conditions;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Field;
import com.ralnoro.vsm.esp.model.Join;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Schema;
import com.ralnoro.vsm.esp.model.WindowAggregate;
import com.ralnoro.vsm.esp.model.WindowAttr;
import com.ralnoro.vsm.esp.model.WindowCompute;
import com.ralnoro.vsm.esp.model.WindowFilter;
import com.ralnoro.vsm.esp.model.WindowJoin;
import com.ralnoro.vsm.esp.model.WindowUnion;
import com.ralnoro.vsm.util.Util;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ESPService {

    private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();

    private ThreadLocal<ESPService.Context> localCtx = new ThreadLocal<>();

    private WindowNode createWindowComputeNode(
            ScenarioShadow scenario,
            WindowNode sourceNode,
            boolean isOutNode,
            WindowContext winCtx,
            List<ScenarioAction> scenarioActions,
            String windowComputeName,
            List<ColumnShadow> joinCols) {

        // this window node is responsible for calculation of scenario actions
        WindowCompute espWComp = createWindowComputeExpr(windowComputeName);
        WindowNode ruleOutNode = new WindowNode(espWComp);
        sourceNode.addChild(ruleOutNode);
        // The window was just created and its insert-only flag is not set here, so this normally
        // stays false unless the compute factory sets it.
        if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        }
        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();

        if ("TRANSFORMATION".equals(winCtx.window.getType())) {
            ColumnShadow shadow = winCtx.priKeyColumns.get(0);
        }

        // Collects the names of key fields so the output columns and expressions below skip them
        // and no column is emitted twice.
        List<String> priKeyList = new ArrayList<>();
        // add equijoin columns
        for (ColumnShadow pkCol : joinCols) {
            // VSD_SCENARIO_ID is always added separately below, so it is skipped here to avoid a
            // duplicate field.
            if (!pkCol.getName().equals("VSD_SCENARIO_ID")) {
                createAndAddField(espWCompSchemaFields, ruleOutNode, pkCol.getName(), vsdToEspType(pkCol), true);
                priKeyList.add(pkCol.getName());
            }
        }

        // The scenario id is a key only on the output node; elsewhere it is an ordinary field.
        createAndAddField(espWCompSchemaFields, ruleOutNode, "VSD_SCENARIO_ID", AllowedTypes.INT_64, isOutNode);
        createAndAddField(espWCompSchemaFields, ruleOutNode, "VSD_SCENARIO_NAME", AllowedTypes.STRING, false);

        // add all output columns of the window
        List<OutputColumnShadow> ocsList = winCtx.window.getOutputColumns();
        addComputeColumns(ocsList, priKeyList, espWCompSchemaFields, ruleOutNode);

        // add the scenario action columns
        for (ScenarioAction action : scenarioActions) {
            ColumnShadow actionCol = action.getActCol();
            createAndAddField(espWCompSchemaFields, ruleOutNode, actionCol.getName(), vsdToEspType(actionCol), false);
        }

        // define the expressions generating the output columns (new or passed on values)
        List<String> exprList = espWComp.getOutput().getFieldExpr();
        // Quoted so the name is emitted as a string literal in the expression; a name containing a
        // single quote is not escaped.
        String scenarioName = "'" + scenario.getName() + "'";


        // The output node has VSD_SCENARIO_ID as a key, so only non-key fields get expressions:
        // just the name. Other nodes emit the id value followed by the name. The expression order
        // must follow the non-key field order added above.
        if (isOutNode) {
            exprList.add(scenarioName);

        } else {
            exprList.add(scenario.getId().toString());
            exprList.add(scenarioName);
        }

        // Same filter and order as addComputeColumns, so each non-key output column gets exactly
        // one pass-through expression.
        for (OutputColumnShadow oc : ocsList) {
            if (!priKeyList.contains(oc.getName())) {
                exprList.add(oc.getName());
            }
        }

        // add the scenario conditions, or "null" where an action has none;
        // the output node passes the action columns on

        if (!isOutNode) {
            for (ScenarioAction action : scenarioActions) {
                String scenarioConditions = action.getScenarioConditions();
                if (scenarioConditions != null) {
                    exprList.add(scenarioConditions);
                } else {
                    exprList.add("null");
                }
            }
        } else {
            for (ScenarioAction action : scenarioActions) {
                exprList.add(action.getActionColName());
            }
        }
        return ruleOutNode;
    }

    /**
     * Adds one non-key field per output column not already in the key list; columns without a
     * scenario window default to DOUBLE.
     */
    private void addComputeColumns(List<OutputColumnShadow> ocsList, List<String> priKeyList, Schema.Fields espWCompSchemaFields, WindowNode ruleOutNode) {
        // add fields
        for (OutputColumnShadow oc : ocsList) {
            if (!priKeyList.contains(oc.getName())) {
                AllowedTypes type = null;
                if (oc.getScenarioWindow() == null) {
                    type = AllowedTypes.DOUBLE;
                } else {
                    type = vsdToEspType(oc);
                }
                createAndAddField(espWCompSchemaFields, ruleOutNode, oc.getName(), type, false);
            }
        }
    }

    private WindowNode createKeyAdjustComputeNode(WindowNode parentNode, String addlKeyField) {
        String pName = parentNode.espWindow.getName();
        // Drops the last three characters of the parent's window name before adding the suffix, so
        // a parent named "X_WC" gives "X_KEY_ADJ_WC"; a parent name shorter than three characters
        // throws StringIndexOutOfBoundsException.
        WindowCompute espWComp = createWindowComputeExpr(pName.substring(0, pName.length() - 3) + "_KEY_ADJ_WC");
        WindowNode keyAdjNode = new WindowNode(espWComp);
        // The insert-only flag is inherited only when the parent allows it; aggregate and join
        // parents never pass it on.
        keyAdjNode.setInsertOnly(parentNode.canHaveInsertOnlyChildren());
        // Insert-only windows get the empty index, since they hold no retained rows to look up by
        // key.
        if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        }
        parentNode.addChild(keyAdjNode);
        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
        List<String> exprList = espWComp.getOutput().getFieldExpr();
        // Copies every parent field in parent order, so the child schema lines up column for
        // column with the parent.
        for (WindowField f : parentNode.fieldList) {
            // the additional field becomes part of the key
            createAndAddField(espWCompSchemaFields, keyAdjNode, f.name, f.type, f.name.equalsIgnoreCase(addlKeyField) ? true : f.key);
            // Key fields, including the newly promoted one, are left out of the expression list;
            // only non-key fields get an output expression, matching the compute-window rule that
            // expressions cover non-key fields only.
            if (!Boolean.TRUE.equals(f.key) && !f.name.equalsIgnoreCase(addlKeyField)) {
                exprList.add(f.name);
            }
        }
        return keyAdjNode;
    }


    /**
     * The filter name gets the "_GLOBAL_WF" suffix and is made unique; the condition is built from
     * the window's filter condition.
     */
    private WindowNode createWindowFilterNode(ScenarioWindowShadow ws, WindowNode sourceNode) {
        Context ctx = localCtx.get();
        WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());
        WindowConditionShadow wc = ws.getFilterCondition();
        String condition = createConditionExpression(wc, localCtx.get(), ws);
        WindowNode filterNode = new WindowNode(createWindowFilter(ws.getName() + "_GLOBAL_WF", condition));
        sourceNode.addChild(filterNode);
        // The child must be attached before this point only for the graph; the insert-only flag
        // depends only on the source node.
        filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }
        return filterNode;
    }

    private WindowNode createRuleFilterNode(RuleShadow rule, WindowNode sourceNode, String noSpacesScenarioName) {

        RuleConditionShadow rc = rule.getCondition();

        // The rule id keeps the filter name distinct per rule, and getUniqueWindowName still adds
        // a numeric suffix on clash.
        WindowNode filterNode = new WindowNode(createWindowFilter(noSpacesScenarioName + "_RULE_" + rule.getId() + "_WF", createConditionExpression(rc, localCtx.get(), null)));
        filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }
        // A filter passes rows through unchanged, so it takes the source node's fields as they
        // are.
        filterNode.addFields(sourceNode.fieldList);
        sourceNode.addChild(filterNode);
        return filterNode;
    }

    private void createAndAddJoinConditionFields(Conditions joinCond, String leftName, String rightName) {
        Conditions.Fields joinCondFields = OBJECT_FACTORY.createConditionsFields();
        joinCondFields.setLeft(leftName);
        joinCondFields.setRight(rightName);
        joinCond.getFields().add(joinCondFields);
    }

    private Join createJoin(WindowAttr leftSide, WindowAttr rightSide, String type, Conditions joinCond, String windowType) {
        Join espJoin = OBJECT_FACTORY.createJoin();
        espJoin.setType(type);
        // Non-rolling windows may regenerate join output; rolling windows suppress regeneration.
        espJoin.setUseSecondaryIndex(true);
        if ("ROLLING".equals(windowType)) {
            espJoin.setNoRegenerates(true);
        } else {
            espJoin.setNoRegenerates(false);
        }
        espJoin.setConditions(joinCond);
        return espJoin;
    }

    /**
     * Each tuple holds the left field name at index 0 and the right at index 1; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    private Join createJoin(WindowAttr leftSide, WindowAttr rightSide, String type, List<String[]> joinFieldTuples, String windowType) {
        Conditions joinCond = OBJECT_FACTORY.createConditions();
        for (String[] jFields : joinFieldTuples) {
            createAndAddJoinConditionFields(joinCond, jFields[0], jFields[1]);
        }
        return createJoin(leftSide, rightSide, type, joinCond, windowType);
    }

    private WindowJoin.Output.FieldSelection createSelectionJoinField(WindowNode joinWindowNode, boolean leftSide, String sourceName, String targetName, AllowedTypes type, Boolean key) {
        WindowJoin.Output.FieldSelection jField = OBJECT_FACTORY.createWindowJoinOutputFieldSelection();
        jField.setName(targetName);
        // Join sources use the "l_" or "r_" prefix to say which input side supplies the field.
        jField.setSource((leftSide ? "l_" : "r_") + sourceName);
        joinWindowNode.addField(targetName, type, key);
        return jField;
    }

    private WindowAggregate createWindowAggregateExpr(String name) {
        WindowAggregate espWAggr = OBJECT_FACTORY.createWindowAggregate();
        espWAggr.setName(getUniqueWindowName(name));
        espWAggr.setSchema(OBJECT_FACTORY.createSchema());
        espWAggr.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
        espWAggr.setOutput(OBJECT_FACTORY.createWindowAggregateOutput());
        // The name is registered so later requests for the same name get a suffix; the window is
        // also appended to the query's window list in creation order.
        localCtx.get().existingEspWindowNames.add(espWAggr.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWAggr);
        return espWAggr;
    }

    private Field createAndAddField(Schema.Fields schemaFields, WindowNode windowNode, String name, AllowedTypes type, boolean isKey) {
        Field field = OBJECT_FACTORY.createField();
        schemaFields.getField().add(field);
        field.setName(name);
        field.setType(type);
        field.setKey(isKey);
        windowNode.addField(name, type, isKey);
        // Column names are recorded as given, not upper-cased, while the uniqueness checks
        // upper-case the requested name, so a mixed-case name is never matched.
        localCtx.get().existingEspColumnNames.add(name);
        return field;
    }

    private WindowJoin createWindowJoinExpr(String name) {
        WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
        espWJoin.setName(getUniqueWindowName(name));
        espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());
        localCtx.get().existingEspWindowNames.add(espWJoin.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);
        return espWJoin;
    }

    private WindowJoin createWindowJoinSelect(String name) {
        WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
        espWJoin.setName(getUniqueWindowName(name));
        espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());
        localCtx.get().existingEspWindowNames.add(espWJoin.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);
        return espWJoin;
    }

    private WindowFilter createWindowFilter(String name, String expression) {
        WindowFilter espWFilter = OBJECT_FACTORY.createWindowFilter();
        espWFilter.setName(getUniqueWindowName(name));
        espWFilter.setExpression(expression);
        localCtx.get().existingEspWindowNames.add(espWFilter.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWFilter);
        return espWFilter;
    }

    private WindowCompute createWindowComputeExpr(String name) {
        WindowCompute espWComp = OBJECT_FACTORY.createWindowCompute();
        espWComp.setName(getUniqueWindowName(name));
        espWComp.setSchema(OBJECT_FACTORY.createSchema());
        espWComp.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
        espWComp.setOutput(OBJECT_FACTORY.createWindowComputeOutput());
        localCtx.get().existingEspWindowNames.add(espWComp.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWComp);
        return espWComp;
    }

    private WindowUnion createWindowUnion(String name) {
        WindowUnion espWUnion = OBJECT_FACTORY.createWindowUnion();
        espWUnion.setName(getUniqueWindowName(name));
        localCtx.get().existingEspWindowNames.add(espWUnion.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWUnion);
        return espWUnion;
    }

    private WindowJoin.Output.FieldExpr createJoinExprOutputFieldExpr(WindowField field, boolean sourcedFromRight) {
        WindowJoin.Output.FieldExpr fExpr = OBJECT_FACTORY.createWindowJoinOutputFieldExpr();
        fExpr.setName(field.name);
        fExpr.setType(field.type);
        fExpr.setValue((sourcedFromRight ? "r_" : "l_") + field.name);
        return fExpr;
    }

    private int findWindowFieldInList(List<WindowField> fieldList, String name) {
        for (int i = 0; i < fieldList.size(); i++) {
            WindowField f = fieldList.get(i);
            if (f.name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Names are upper-cased; on a clash a suffix is appended, e.g. "A_WF" taken gives "A_WF_1",
     * then "A_WF_2", and so on.
     */
    private String getUniqueWindowName(String requestedName) {
        String retName = requestedName.toUpperCase();
        if (localCtx.get().existingEspWindowNames.contains(retName)) {
            return getUniqueWindowName(retName, 1);
        } else {
            return retName;
        }
    }

    /**
     * The suffix is applied to the original name each time, so retries give "_1", "_2" rather than
     * "_1_2".
     */
    private String getUniqueWindowName(String requestedName, int suffix) {
        String retName = (requestedName + "_" + suffix).toUpperCase();
        if (localCtx.get().existingEspWindowNames.contains(retName)) {
            suffix++;
            return getUniqueWindowName(requestedName, suffix);
        } else {
            return retName;
        }
    }

    private String getUniqueColumnName(String requestedName) {
        String retName = requestedName.toUpperCase();
        if (localCtx.get().existingEspColumnNames.contains(retName)) {
            // Calls the window-name variant, so the first retry is checked against window names
            // and gets the "_1" form.
            return getUniqueWindowName(retName, 1);
        } else {
            return retName;
        }
    }

    /**
     * Appends the suffix without a separator, e.g. "COL" gives "COL1", "COL2".
     */
    private String getUniqueColumnName(String requestedName, int suffix) {
        String retName = (requestedName + suffix).toUpperCase();
        if (localCtx.get().existingEspColumnNames.contains(retName)) {
            suffix++;
            return getUniqueColumnName(requestedName, suffix);
        } else {
            return retName;
        }
    }
    
    /**
     * Per-thread build state for one query: the created windows, used names and lookup maps.
     */
    private static class Context {
        Contquery espQuery;
        boolean createFilteredScenarioOutOnlyWindow = true;
        Set<String> existingEspWindowNames = new HashSet<>();
        Map<Long, WindowNode> sourceWindowMap = new HashMap<>(4);
        Map<Long, WindowContext> windowCtxMap = new HashMap<>(16);

        /**
         * Each output column may either come from the window compute node or
         * we'll create a pseudo source data for it.
         */
        PseudoColumnFactory pseudoColumnFactory;
        WindowNode sourceComputeNode;
        boolean isWindowComputeColumnExpression;
        String windowFilterColumnCondition;

        Set<String> existingEspColumnNames = new HashSet<>();
        String dfExpression;
        String guardedSumExpression;
        String roundFunction;
    }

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

    /**
     * A node in the window graph, linking parents and children both ways and tracking the fields
     * in order and by name.
     */
    private static class WindowNode {

        final WindowAttr espWindow;
        final List<WindowField> fieldList = new ArrayList<>(4);
        /**
         * The map keeps the last field added under a name, while the list keeps all of them.
         */
        final Map<String, ESPService.WindowField> fieldMap = new HashMap<>(4, 1);
        final List<WindowNode> parents = new ArrayList<>(2);
        final List<WindowNode> children = new ArrayList<>(2);
        WindowNode autoAggrNode;

        WindowNode(WindowAttr espWindow) {
            this.espWindow = espWindow;
        }
        
        /**
         * Anything other than TRUE clears the attribute to null instead of setting false.
         */
        void setInsertOnly(Boolean insertOnly) {
            if (Boolean.TRUE.equals(insertOnly)) {
                espWindow.setInsertOnly(Boolean.TRUE);
            } else {
                espWindow.setInsertOnly(null);
            }
        }

        void addFields(Collection<WindowField> fields) {
            for (WindowField f : fields) {
                addField(f.name, f.type, f.key);
            }
        }

        void addField(String name, AllowedTypes type, Boolean key) {
            WindowField f = new WindowField(name, type, key);
            fieldMap.put(name, f);
            fieldList.add(f);
        }

        /**
         * Duplicate links are ignored, so calling this twice leaves one edge.
         */
        void addChild(WindowNode node) {
            if (!children.contains(node)) {
                children.add(node);
            }
            if (!node.parents.contains(this)) {
                node.parents.add(this);
            }
        }

        /**
         * Aggregate and join windows never give insert-only children; otherwise the child follows
         * this window's flag.
         */
        boolean canHaveInsertOnlyChildren() {
            if (espWindow instanceof WindowAggregate || espWindow instanceof WindowJoin) {
                return false;
            }
            return Boolean.TRUE.equals(espWindow.isInsertOnly());
        }
        
        List<String> getKeyFieldNames() {
            List<String> keyFieldNames = new ArrayList<>();
            for (WindowField f: fieldList) {
                if (f.key != null && f.key) {
                    keyFieldNames.add(f.name);
                }
            }
            return keyFieldNames;
        }
    }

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

    private static class PseudoColumnFactory {

        private final Deployment deployment;
        private long idCounter = 1;

        PseudoColumnFactory(Deployment deployment) {
            this.deployment = deployment;
        }

        /**
         * Every pseudo column takes two ids from the counter, one for the id and one for the
         * source id, e.g. starting from 1 the first gets 1 and 2, the next gets 3 and 4.
         */
        private ColumnShadow createNewInTable(String columnName, DataType colDataType, boolean keyCol, TableShadow table) {
            ColumnShadow pseudoCol = new ColumnShadow();
            pseudoCol.setName(columnName);
            pseudoCol.setDataType(colDataType);
            pseudoCol.setLabel(pseudoCol.getName());
            pseudoCol.setNullsAllowed(false);
            pseudoCol.setTransactionKey(keyCol);
            pseudoCol.setDeployment(deployment);
            pseudoCol.setId(idCounter++);
            pseudoCol.setSourceId(idCounter++);
            pseudoCol.setSourceLstupdtNbr(0);
            pseudoCol.setTable(table);
            table.getColumns().add(pseudoCol);
            return pseudoCol;
        }
    }

    private static class Parameters {

        String dateFormat;
        String serverURL;
        int noOfThreads;

        /**
         * The defaults stay in place when inParams is null, and then even a required server host
         * is not checked.
         */
        public Parameters(Map<String, Object> inParams, boolean serverHostReq, boolean pubSubPortReq, boolean xmlSrvrPortReq) {
            dateFormat = "%Y-%m-%d %H:%M:%S";
            noOfThreads = 1;

            if (inParams != null) {
                if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("serverURL"))) {
                    this.serverURL = ((String) inParams.get("serverURL")).trim();
                } else {
                    if (serverHostReq) {
                        throw new ESPServiceException("ExceptionHandler.espServiceException.missingServerHost.txt", true);
                    }
                }

                if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("dateFormat"))) {
                    dateFormat = ((String) inParams.get("dateFormat")).trim();
                }

                // Rejects both non-numeric and non-positive thread counts with the same message.
                try {
                    if (inParams.get("noOfThreads") != null) {
                        noOfThreads = Integer.parseInt(inParams.get("noOfThreads").toString());
                        if (noOfThreads <= 0) {
                            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidNoThreads.txt", true);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    throw new ESPServiceException("ExceptionHandler.espServiceException.invalidNoThreads.txt", true);
                }
            }
        }
    }

    private class ScenarioAction implements Comparable<ScenarioAction> {

        ScenarioShadow scenario;
        String scenarioConditions;
        String actionColName;
        ColumnShadow actCol;
        String dfExpression;

        public ScenarioAction(ScenarioShadow scenario, String scenarioConditions, ColumnShadow actCol) {
            this.scenario = scenario;
            this.scenarioConditions = scenarioConditions;
            this.actionColName = actCol.getName();
            this.actCol = actCol;

            // Takes over the pending expression from the context and clears it, so each one is
            // used by only one action.
            this.dfExpression = localCtx.get().dfExpression;

            // reset the localCtx.get().dfExpression
            localCtx.get().dfExpression = "";
        }

        public ScenarioAction(ScenarioShadow scenario, String scenarioConditions, String actionColName) {
            this.scenario = scenario;
            this.scenarioConditions = scenarioConditions;
            this.actionColName = actionColName;
            // numeric column shadow standing in for the named action column
            ColumnShadow actCol = new ColumnShadow();
            actCol.setName(actionColName);
            actCol.setDataType(DataType.NUMERIC);
            this.actCol = actCol;
        }

        /**
         * Orders by action column name; the tie branch compares the same names again and so also
         * returns 0.
         */
        @Override
        public int compareTo(ScenarioAction o) {
            int last = this.getActionColName().compareTo(o.getActionColName());
            return last == 0 ? this.getActionColName().compareTo(o.getActionColName()) : last;
        }

        public ScenarioShadow getScenario() {
            return scenario;
        }

        public void setScenario(ScenarioShadow scenario) {
            this.scenario = scenario;
        }

        public String getScenarioConditions() {
            return scenarioConditions;
        }

        public void setScenarioConditions(String scenarioConditions) {
            this.scenarioConditions = scenarioConditions;
        }

        public String getActionColName() {
            return actionColName;
        }

        public void setActionColName(String actionColName) {
            this.actionColName = actionColName;
        }

        public ColumnShadow getActCol() {
            return actCol;
        }

        public void setActCol(ColumnShadow actCol) {
            this.actCol = actCol;
        }

        public void setDfExpression(String dfExpression) {
            this.dfExpression = dfExpression;
        }

        public String getDfExpression() {
            return dfExpression;
        }

    }

}
