package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Field;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Schema;
import com.ralnoro.vsm.esp.model.WindowAggregate;
import com.ralnoro.vsm.esp.model.WindowCompute;
import com.ralnoro.vsm.esp.model.WindowJoin;
import com.ralnoro.vsm.esp.model.WindowUnion;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ExpressionParsingServiceImpl;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ESPService {
	private static final List<String> COUNTING_AGGR_FUNCS = Arrays.asList(new String[] {"N", "NDISTINCT", "NMISS"});

	private ThreadLocal<Context> localCtx = new ThreadLocal<>();

	private static class Context {
		Contquery espQuery;

		/**
		 * Flag to indicate the ESP Output Window for scenario windows outputs only
		 * scenario output fields (Output Only Columns), if true or outputs all input and
		 * output columns (Show All Columns), if false
		 */
		boolean createFilteredScenarioOutOnlyWindow = true;

		/**
		 * If createFilteredScenarioOutOnlyWindow is true, this is the expression
		 * specifying the condition when the transaction is written to the scenario
		 * window.
		 */
		String windowFilterColumnCondition;

		/** The names of columns that already exist in the ESP contquery */
		Set<String> existingEspColumnNames = new HashSet<>();

		/**
		 * The names of windows that exit in ESP contquery or newly added so far.
		 */
		Set<String> existingEspWindowNames = new HashSet<>();

		/**
		 * Mapping from the virtual schema table id to the corresponding ESP window node
		 */
		Map<Long, WindowNode> sourceWindowMap = new HashMap<>(4);

		/** Mapping from the winodw id to {@link WindowContext} */
		Map<Long, WindowContext> windowCtxMap = new HashMap<>(16);

		PseudoColumnFactory pseudoColumnFactory;

		/**
		 * The ESP Window Compute Node to compute outputs without to delegating tasks to
		 * the scenario windows
		 */
		WindowNode sourceComputeNode;

		/**
		 * A flag for embedding SAS expressions that may contain ESP aggregate functions
		 * or user-defined functions, into ESP window calc engine
		 */
		boolean isWindowComputeColumnExpression;

		String dfExpression;
		String guardedSumExpression;
		String roundFunction;
	}

	private static class WindowContext {
		final ScenarioWindowShadow window;
		List<ColumnShadow> groupByColumns;
		ColumnShadow timestampColumn;
		List<ColumnShadow> priKeyColumns;

		/**
		 * The output ESP window can be a window calc node created for the scenario
		 * window, or an ESP join node only if the scenario window is pivoted, i.e.,
		 * look-back periods > 0.
		 */
		WindowNode windowOutput;

		/**
		 * The window calc node que source data and produce the calculated values as part
		 * of scenario outputs. If the scenario window does not require calc node (e.g.,
		 * no scenario outputs or only passthrough columns), this field is null.
		 * Otherwise, this is one of the return value of createWindowComputeNode called
		 * with windowCtx as an argument.
		 */
		WindowNode windowCompute;

		Map<Long, WindowNode> lbpToWindowMap = new HashMap<>(4);
		WindowNode maxLbpWindowNode;

		ColumnShadow scenarioIdColumnInOutput;

		WindowContext(ScenarioWindowShadow window) {
			this.window = window;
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

	private Object[] createCountRecordsAggregateNode(OutputColumnShadow oc, WindowNode sourceNode,
			WindowContext winCtx) {
		WindowAggregate espWAggr = createWindowAggregateExpr(oc.getName() + "_WA");
		WindowNode aggrNode = new WindowNode(espWAggr);
		// An aggregate node is insert-only only if its source allows insert-only children.
		aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		sourceNode.addChild(aggrNode);

		Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
		for (ColumnShadow gbCol : winCtx.groupByColumns) {
			createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}
		Field newField = createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), AllowedTypes.INT_64, false);
		// ESP_aCount() counts records per group-by key, giving a 64-bit integer output.
		espWAggr.getOutput().getFieldExpr().add("ESP_aCount()");

		return new Object[] {aggrNode, newField};
	}

	private Object[] createConstantValueComputeNode(OutputColumnShadow oc, WindowNode sourceNode,
			List<ColumnShadow> keyCols, String constValue) {
		// create a compute node for this output column
		WindowCompute espWComp = createWindowComputeExpr(oc.getName() + "_WC");
		WindowNode calcNode = new WindowNode(espWComp);
		calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		// Insert-only compute windows get an empty index, since they keep no retained events.
		if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
			espWComp.setIndex(PindexTypes.PI_EMPTY);
		sourceNode.addChild(calcNode);

		// set calc node keys
		Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
		for (ColumnShadow gbCol : keyCols) {
			createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}
		Field newField = createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), AllowedTypes.INT_64, false);
		espWComp.getOutput().getFieldExpr().add(constValue);
		return new Object[] {calcNode, newField};
	}

	/**
	 * <p>
	 * Creates computing nodes for the specified scenario output (OutputColumn) and
	 * its aggregate function, and returns the last node that holds the value
	 * of the scenario output for the computed fields. The source node is expected
	 * to produce records in the following format:
	 * </p>
	 * <p>
	 * [SourceWindow] --> a_source_window ===> (&lt;keys&gt;, &lt;source columns&gt;
	 * referenced by the scenario output's expression)
	 * </p>
	 * <p>
	 * Creates the following ESP windows:
	 * </p>
	 * <p>
	 * [Compute Window] --> output_column_name_WC(&lt;keys&gt;, &lt;group by columns&gt;,
	 * output_column_name_WC_RESULT)
	 * </p>
	 * <p>
	 * [Aggregate Window] --> output_column_name_WA(&lt;group by columns&gt;, output_column_name)
	 * </p>
	 * <p>
	 * If a join left node is given, a join window output_column_name_WJ is created as well.
	 * </p>
	 * 
	 * @param oc
	 *            the output whose functions are computed and aggregated in the
	 *            created nodes
	 * @param sourceNode
	 *            the node that produces the input data based on which computations
	 *            and aggregations are based on
	 * @param joinLeftNode
	 *            the node that the last node of generated node sequence joins with
	 *            to produce the complete window output
	 * @param winCtx
	 *            the context object of the ESP scenario window to be created
	 * @param ws
	 * @param computeWinPriKeys
	 *            the list of primary keys for this calculate window
	 * 
	 * @return the last node in the sequence, generted for the input node
	 */
	private WindowNode createOutputColumnComputeAggregateAndJoinNodes(OutputColumnShadow oc, WindowNode sourceNode,
			WindowNode joinLeftNode, WindowContext winCtx, ScenarioWindowShadow ws,
			List<ColumnShadow> computeWinPriKeys) {

		// create a compute node for this output column
		WindowCompute espWComp = createWindowComputeExpr(oc.getName() + "_WC");
		WindowNode calcNode = new WindowNode(espWComp);
		calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
			espWComp.setIndex(PindexTypes.PI_EMPTY);
		sourceNode.addChild(calcNode);

		// set calc node keys
		Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
		for (ColumnShadow wcPkCol : computeWinPriKeys) {
			createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(), vsdToEspType(wcPkCol), true);
		}

		for (ColumnShadow gbCol : winCtx.groupByColumns) {
			// Group-by columns already added as primary keys are skipped to avoid duplicate fields
			// in the schema.
			if (!computeWinPriKeys.contains(gbCol)) {
				createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(), vsdToEspType(gbCol), false);
			}
		}

		// Calc (calculated) field to hold the results of a scenario expression
		Field espCompField = createAndAddField(espWCompSchemaFields, calcNode, oc.getName() + "_WC_RESULT",
				vsdToEspType(oc), false);

		for (ColumnShadow gbCol : winCtx.groupByColumns) {
			// Output fields to copy the fields in group by list
			if (!computeWinPriKeys.contains(gbCol)) {
				espWComp.getOutput().getFieldExpr().add(gbCol.getName());
			}
		}

		ExpressionParsingService epsi = new ExpressionParsingServiceImpl();
		List<OutputColumn> columns = getOutputColumns(ws);
		String expression = "";
		// Character outputs are converted to ESP syntax and cut to the declared length; for length
		// 10 the expression becomes MID(expr,1,10).
		if (oc.getDataType().equals(DataType.CHARACTER)) {
			expression = epsi.getParsedExpressionForESP(columns, oc.getExpression(),
					LocaleHolderForParsing.get().toString())[0];
			expression = "MID(" + expression + ",1," + oc.getDataLength() + ")";
		} else
			expression = oc.getExpression();
		espWComp.getOutput().getFieldExpr().add(preProcessComplexExpression(expression, ws));

		// create aggregate node & WindowAggregate instance added to the window
		// set
		WindowAggregate espWAggr = createWindowAggregateExpr(oc.getName() + "_WA");
		WindowNode aggrNode = new WindowNode(espWAggr);
		aggrNode.setInsertOnly(calcNode.canHaveInsertOnlyChildren());
		calcNode.addChild(aggrNode);

		Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
		for (ColumnShadow gbCol : winCtx.groupByColumns) {
			createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}

		AllowedTypes aggrFieldType = vsdToEspType(oc);
		// Counting functions (N, NDISTINCT, NMISS) always yield integers, so the aggregate field
		// is INT_64 whatever the output column's type.
		if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
			aggrFieldType = AllowedTypes.INT_64;
		}

		Field espAggrField = createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), aggrFieldType, false);

		List<String> exprList = espWAggr.getOutput().getFieldExpr();
		exprList.add(createESPAggrExpression(oc.getAggrFunction(), espCompField.getName()));
		// Without a join left node the aggregate node itself is the last node of the chain.
		if (joinLeftNode == null)
			return aggrNode;
		return createJoinWindowNode(oc.getName() + "_WJ", joinLeftNode, aggrNode, winCtx.groupByColumns, ws,
				espAggrField);
	}

	/**
	 * Creates an ESP join window node using the specified source nodes with the
	 * specified left outer join keys and with all left and the right specified
	 * columns copied to the output.
	 * 
	 * @param joinWinName
	 * @param leftNode
	 * @param rightNode
	 * @param joinCols
	 * @param ws
	 * @param rightFields
	 * @return
	 */
	private WindowNode createJoinWindowNode(String joinWinName, WindowNode leftNode, WindowNode rightNode,
			List<ColumnShadow> joinCols, ScenarioWindowShadow ws, Field... rightFields) {
		WindowJoin espWJoin = createWindowJoinSelect(joinWinName);
		List<String[]> joinColTuples = new ArrayList<>(joinCols.size());
		List<String> joinColNameList = new ArrayList<>(joinCols.size());
		for (ColumnShadow jCol : joinCols) {
			joinColTuples.add(new String[] {jCol.getName(), jCol.getName()});
			joinColNameList.add(jCol.getName());
		}

		espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow, "leftouter", joinColTuples, ws.getType()));
		WindowNode joinWindowNode = new WindowNode(espWJoin);
		leftNode.addChild(joinWindowNode);
		rightNode.addChild(joinWindowNode);
		// The join is insert-only only if both inputs allow insert-only children.
		if (leftNode.canHaveInsertOnlyChildren() && rightNode.canHaveInsertOnlyChildren())
			joinWindowNode.setInsertOnly(true);

		List<WindowJoin.Output.FieldSelection> copiedFields = espWJoin.getOutput().getFieldSelection();
		List<String> leftNodeKeyFieldNames = leftNode.getKeyFieldNames();
		// Left key fields become join keys; every other left field is copied to the output,
		// followed by the given right fields.
		for (WindowField f : leftNode.fieldList) {
			if (leftNodeKeyFieldNames.contains(f.name)) {
				joinWindowNode.addField(f.name, f.type, true);
			} else if (!leftNodeKeyFieldNames.contains(f.name)) {
				copiedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, false));
			}
		}

		for (Field f : rightFields) {
			copiedFields.add(createSelectionJoinField(joinWindowNode, false, f.getName(), f.getName(), f.getType(),
					false));
		}
		return joinWindowNode;
	}

	private Set<String> processScenarios(ScenarioWindowShadow ws) {
		Context ctx = localCtx.get();
		WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

		WindowNode ruleOutNode = null;
		List<ColumnShadow> joinCols;

		/*
		 * if scenario window is transformation, then create the actions based on
		 * primary keys, else if scenario window is rolling aggregation, then create the
		 * actions based on transaction key ones, else joins are based on group bys.
		 */
		if ("TRANSFORMATION".equals(ws.getType())) {
			// Join keys depend on the window type: primary keys for transformations, only the
			// transaction key for rolling aggregations, group-by columns otherwise.
			joinCols = winCtx.priKeyColumns;
		} else if ("ROLLING".equals(ws.getType())) {
			joinCols = new ArrayList<ColumnShadow>(1);
			joinCols.add(ws.getTransactionKeyColumn());
		} else {
			joinCols = winCtx.groupByColumns;
		}

		// Name list for all scenario outputs
		Set<String> allScenarioOutFieldNames = new HashSet<String>();

		List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);

		Map<WindowNode, ScenarioShadow> rwvfNodesMap = new LinkedHashMap<WindowNode, ScenarioShadow>();

		if (activeScenarios.size() > 0) {
			WindowNode sNode = null;
			WindowUnion espWUnion = null;
			WindowNode unionNode = null;
			List<String> unionNodeFields = new ArrayList<String>();
			if (activeScenarios.size() > 1) {
				String unionWindowName = winCtx.window.getName() + "_OUT";
				espWUnion = createWindowUnion(unionWindowName);
				unionNode = new WindowNode(espWUnion);
			}

			Map<String, List<ActionShadow>> actionMap = new LinkedHashMap<String, List<ActionShadow>>();

			for (ScenarioShadow scenario : activeScenarios) {
				for (RuleShadow rule : scenario.getEvents()) {
					for (ActionShadow action : rule.getActions()) {
						String actionColName = action.getLhsColumn().getName();

						allScenarioOutFieldNames.add(actionColName);
						if (!actionMap.containsKey(actionColName)) {
							actionMap.put(actionColName, new ArrayList<>());
						}
					}
				}
			}
			// A TreeMap orders output columns by name, so conditions are built in the same column
			// order for every scenario.
			Map<String, List<ActionShadow>> sortedActionMap = new TreeMap<>(actionMap);

			for (ScenarioShadow scenario : activeScenarios) {

				List<ScenarioAction> scenarioActions = new ArrayList<>();
				String noSpacesScenarioName = scenario.getName().replace(' ', '_');

				// sort the Rules for scenario based on execution order.
				Collections.sort(scenario.getEvents(), new Comparator<RuleShadow>() {
					@Override
					public int compare(RuleShadow o1, RuleShadow o2) {
						return o1.getExecutionOrder().compareTo(o2.getExecutionOrder());
					}

				});

				// The action lists are shared across scenarios and cleared here, so each scenario
				// starts with empty lists under the same sorted column names; without clearing,
				// actions of an earlier scenario would leak into this one.
				for (List<ActionShadow> list : sortedActionMap.values()) {

					if (list != null) {
						list.clear();
					}
				}

				Iterator it = sortedActionMap.entrySet().iterator();

				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry) it.next();
					List<ActionShadow> asList = (ArrayList<ActionShadow>) (pair.getValue());
					for (RuleShadow rule : scenario.getEvents()) {
						for (ActionShadow action : rule.getActions()) {
							if (action.getLhsColumn().getName().equals(pair.getKey().toString())) {
								asList.add(action);

							}
						}
					}

					// A column that no action of this scenario sets still gets one placeholder
					// action (rule is null) for each scenario that sets it, so every scenario
					// produces every scenario output column and the union window sees matching
					// schemas.
					if (asList.size() > 0) {
						sortedActionMap.put(pair.getKey().toString(), asList);
					} else {
						for (ScenarioShadow s : activeScenarios) {

							for (RuleShadow r : s.getEvents()) {
								for (ActionShadow as : r.getActions()) {
									if (as.getLhsColumn().getName().equals(pair.getKey().toString())) {
										ActionShadow nullAction = new ActionShadow();
										nullAction.setLhsColumn(as.getLhsColumn());
										asList.add(nullAction);
										break;
									}
								}
							}
						}
					}
				}

				// Each column's actions become one if / else if chain in execution order. For
				// three actions A, B, C the text is "if a return x", "else if b return y", "else
				// if c return z", and only the finished chain (at the last action, or the only
				// one) becomes a ScenarioAction.
				String scenarioCondition = "";
				it = sortedActionMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry) it.next();
					List<ActionShadow> asList = (ArrayList<ActionShadow>) pair.getValue();
					if (asList.size() > 0) {
						int i = 0;
						for (ActionShadow action : asList) {
							String actionValue = "";
							RuleShadow rule = action.getRule();
							if (rule != null) {

								actionValue = preProcessComplexExpression(action.getActionText(), ws);
								if (actionValue.equals(".")) {
									actionValue = "null";
								} else if (action.getLhsColumn().getDataType().equals(DataType.CHARACTER)) {
									actionValue = "MID(" + actionValue + ",1," + action.getLhsColumn().getDataLength()
											+ ")";
								}
							}

							if (i == 0) {
								if (rule != null) {
									scenarioCondition = "if "
											+ createConditionExpression(rule.getCondition(), ctx, ws) + " return "
											+ actionValue.toString() + "\n";
								} else {
									scenarioCondition = "null \n";
								}

								if (asList.size() == 1) {
									ScenarioAction scenarioAction = new ScenarioAction(scenario, scenarioCondition,
											action.getLhsColumn());
									scenarioActions.add(scenarioAction);
								}
							} else if (i == asList.size() - 1) {
								if (rule != null) {
									scenarioCondition += "else if "
											+ createConditionExpression(rule.getCondition(), ctx, ws) + " return "
											+ actionValue.toString() + "\n";
								} else {
									scenarioCondition += "null \n";
								}

								ScenarioAction scenarioAction = new ScenarioAction(scenario, scenarioCondition,
										action.getLhsColumn());

								scenarioActions.add(scenarioAction);

							} else {
								if (rule != null) {

									scenarioCondition += "else if "
											+ createConditionExpression(rule.getCondition(), ctx, ws) + " return "
											+ actionValue.toString() + "\n";

								} else {
									scenarioCondition += "null \n";
								}
							}
							i++;

						}

					} else {
						scenarioCondition = "null \n";
						ScenarioAction scenarioAction = new ScenarioAction(scenario, scenarioCondition,
								asList.get(0).getLhsColumn());
						scenarioActions.add(scenarioAction);
					}
				}
				// A compute window node produces a branch of scenario
				// outputs
				String windowComputeName = noSpacesScenarioName + "_" + scenario.getId() + "_WC";
				WindowNode sourceNode = winCtx.windowOutput;

				// The rewritten-function nodes are inserted before the scenario compute node so
				// the conditions, already rewritten to refer to generated columns, can read them
				// from the source.
				if (ctx.guardedSumExpression != null) {
					sourceNode = this.createWindowComputeAndJoinNodesForRewrittenVSDFunctions(sourceNode, scenarioActions,
							windowComputeName, joinCols, ws, "SUM_OR_MEAN");
				}

				if (ctx.roundFunction != null) {
					sourceNode = this.createWindowComputeAndJoinNodesForRewrittenVSDFunctions(sourceNode, scenarioActions,
							windowComputeName, joinCols, ws, "ROUND");
				}

				ruleOutNode = createWindowComputeNode(scenario, sourceNode, false, winCtx, scenarioActions,
						windowComputeName, joinCols);

				if (activeScenarios.size() > 1) {
					sNode = createWindowComputeNode(scenario, ruleOutNode, (activeScenarios.size() != 1),
							winCtx, scenarioActions, windowComputeName + "_OUT", joinCols);
					sNode.addChild(unionNode);
				}

				addInitializer(scenarioActions, ruleOutNode);

				// Union fields are collected by name; the first scenario that provides a field
				// decides its type and key flag.
				if (activeScenarios.size() > 1) {
					for (WindowField field : ruleOutNode.fieldList) {
						if (unionNodeFields.contains(field.name)) {
							continue;
						} else {
							unionNode.addField(field.name, field.type, field.key);
							unionNodeFields.add(field.name);
						}
					}
				}
			}

			// These expressions apply only to the current scenario window and are cleared so the
			// next window does not create rewritten-function nodes.
			ctx.guardedSumExpression = null;
			ctx.roundFunction = null;
			// With several scenarios the union node becomes the window output; with one, the
			// compute node does, and no union is created.
			if (activeScenarios.size() > 1) {
				winCtx.windowOutput = unionNode;
			} else {
				winCtx.windowOutput = ruleOutNode;
			}
		}

		return allScenarioOutFieldNames;
	}

	private void addInitializer(List<ScenarioAction> scenarioActions, WindowNode ruleOutNode) {
		Iterator<ScenarioAction> actionsIter = scenarioActions.iterator();
		while (actionsIter.hasNext()) {
			ScenarioAction action = actionsIter.next();
			// Only the first action with a dfExpression adds an initializer, so the compute window
			// gets at most one.
			if (action.dfExpression != null) {
				addDfInitializer((WindowCompute) ruleOutNode.espWindow, action.dfExpression);
				break;
			}
		}
	}

	private WindowNode createWindowComputeAndJoinNodesForRewrittenVSDFunctions(WindowNode sourceNode, List<ScenarioAction> scenarioActions,
			String windowComputeName, List<ColumnShadow> joinCols, ScenarioWindowShadow ws, String vsdFunction) {
		Iterator<ScenarioAction> actionsIter = scenarioActions.iterator();
		WindowCompute espWComp = null;
		WindowNode generatedComputeNode = null;
		String conditionTarget = null;
		Context ctx = localCtx.get();

		if(vsdFunction.equals("SUM_OR_MEAN"))
			conditionTarget = "(isnull(";
		else if(vsdFunction.equals("ROUND"))
			conditionTarget = "-floor(";
		
		while (actionsIter.hasNext()) {
			ScenarioAction action = actionsIter.next();
			String condition = action.getScenarioConditions();
			boolean foundIsNull = false;
			String delimiters = "\\r?\\n";
		
			String conditionsArray[] = condition.split(delimiters);
			// check each line of the scenario conditions for the rewritten function

			for(String cond : conditionsArray )
			{
				if(cond.contains(conditionTarget))
					foundIsNull = true;
			}

			if(foundIsNull && espWComp == null)
			{
				// create a compute node that computes the rewritten function once
				espWComp = createWindowComputeExpr(windowComputeName+"_GEN");
				Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
				generatedComputeNode = new WindowNode(espWComp);
				sourceNode.addChild(generatedComputeNode);
				
				for (ColumnShadow column : joinCols) {
					createAndAddField(espWCompSchemaFields, generatedComputeNode, column.getName(), vsdToEspType(column),
							true);
				}
				// isnull(sas_Cummulative_x, 0) <  -> new_column(if(x < ...))
				// isnull(ROUND(y), 0) -> -floor(y*100.0)
				// For each case:
				// add new field in branch for new colum name, create var new_column
				// replace ((isnull(sas_Cummulative_x, 0)  for sum and means and - floor( for branch in scenario to new_column/value
				
				// construct lhs column name by finding colum name in paren and separate on space/parens
				String lhsColumnName = null;
				delimiters = "[\\s(,)]";
				for(String cond : conditionsArray )
				{
					if(cond.contains(conditionTarget))
					{
						String tokens[] = cond.split(delimiters);
						lhsColumnName = tokens[1];
					}
				}
				// The token found in the condition is overwritten here, so the generated column
				// name always starts from "newColumn" and only getUniqueColumnName keeps repeated
				// calls apart.
				lhsColumnName = "newColumn";

				lhsColumnName = getUniqueColumnName(lhsColumnName + "_gen");
				// field holding the value of the rewritten function
				Field genField = createAndAddField(espWCompSchemaFields, generatedComputeNode, lhsColumnName, AllowedTypes.DOUBLE, false);
				List<String> exprList = espWComp.getOutput().getFieldExpr();
				if(vsdFunction.equals("SUM_OR_MEAN"))
					exprList.add(ctx.guardedSumExpression);
				else if(vsdFunction.equals("ROUND"))
					exprList.add(ctx.roundFunction);

					
				for (ScenarioAction scenarioAction : scenarioActions)
				{
					String scenarioCondition = scenarioAction.getScenarioConditions();

					if(vsdFunction.equals("SUM_OR_MEAN"))
						scenarioCondition = scenarioCondition.replace(ctx.guardedSumExpression, lhsColumnName);
					else if(vsdFunction.equals("ROUND"))
						scenarioCondition = scenarioCondition.replace(ctx.roundFunction, lhsColumnName);

					scenarioAction.setScenarioConditions(scenarioCondition);
				}


				// The generated node is joined back to the source on joinCols, so the returned
				// node carries all source fields plus the generated field; later nodes must read
				// from this join, not from the original source.
				WindowNode joinNode = createJoinWindowNode(espWComp.getName()+"_WJ", sourceNode, generatedComputeNode, 
						joinCols, ws, genField);
				sourceNode.addChild(joinNode);
				sourceNode = joinNode;
				
			}
		}
		return sourceNode;
	}
}
