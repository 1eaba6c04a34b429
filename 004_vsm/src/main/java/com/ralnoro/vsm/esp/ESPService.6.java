package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Field;
import com.ralnoro.vsm.esp.model.Initializer;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Schema;
import com.ralnoro.vsm.esp.model.WindowAggregate;
import com.ralnoro.vsm.esp.model.WindowCompute;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ESPService {

   // @formatter:off
   private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();

   private static final List<String> COUNTING_AGGR_FUNCS = Arrays.asList(
       new String[] { "N", "NDISTINCT", "NMISS" });

   // A token starting with a letter or underscore is treated as a variable name
   private static final Pattern VAR_NAME_PATTERN = Pattern.compile("^(\\p{IsAlpha}|_).*");

   private ThreadLocal<Context> localCtx = new ThreadLocal<Context>();

   private static class Context {
      Contquery espQuery;

      boolean createFilteredScenarioOutOnlyWindow = true;

      Set<String> existingEspWindowNames = new HashSet<String>();

      Map<Long, WindowNode> sourceWindowMap = new HashMap<Long, WindowNode>(4);

      Map<Long, WindowContext> windowCtxMap = new HashMap<Long, WindowContext>(16);

      PseudoColumnFactory pseudoColumnFactory;

      WindowNode sourceComputeNode; // used for output column processing

      boolean isWindowComputeColumnExpression;

      String windowFilterColumnCondition;

      Set<String> existingEspColumnNames = new HashSet<String>();

      String dfExpression;

      String guardedSumExpression;

      String roundFunction;
   }

   private static class WindowContext {

      final ScenarioWindowShadow window;

      List<ColumnShadow> groupByColumns;

      ColumnShadow timestampColumn;

      List<ColumnShadow> priKeyColumns;

      /** Pointer to the last window node. */
      WindowNode windowOutput;

      WindowNode windowCompute;

      /** Maps the lookback periods to their source window nodes. */
      Map<Long, WindowNode> lbpToWindowMap = new HashMap<Long, WindowNode>(4);

      /** Window node with the longest lookback period. */
      WindowNode maxLbpWindowNode;

      ColumnShadow scenarioIdColumnInOutput;

      WindowContext(ScenarioWindowShadow window) {
         this.window = window;
      }
   }

   private void processOutputColumns(ScenarioWindowShadow ws, List<ColumnShadow> predecessorKeyCols) {

      // Shallow copy output column list
      List<OutputColumnShadow> outCols = new ArrayList<OutputColumnShadow>(ws.getOutputColumns());

      List<ColumnShadow> windowKeyCols = new ArrayList<ColumnShadow>();

      Context ctx = this.localCtx.get();
      WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

      //Key cols into the node are set to the primary key columns for transformation,
      //the transaction key column for rolling or the groupby columns otherwise.
      List<ColumnShadow> keyCols = null;
      if (predecessorKeyCols == null) {
         if ("TRANSFORMATION".equals(ws.getType())) {
            keyCols = winCtx.priKeyColumns;
         } else if ("ROLLING".equals(ws.getType())) {
            keyCols = new ArrayList<ColumnShadow>();
            keyCols.add(winCtx.window.getTransactionKeyColumn());
         } else {
            keyCols = winCtx.groupByColumns;
         }
      } else {
         keyCols = predecessorKeyCols;
      }

      //scenario id column used for the key column checks below
      ColumnShadow scenarioIdCol = new ColumnShadow();
      scenarioIdCol.setName("VSD_SCENARIO_ID");

      // Remove key columns from output column list, validate that they aren't changed
      removeKeyColumnsFromOutputColumns(outCols, keyCols);

      // Key columns are only carried through, so a window with nothing but key columns would
      // produce no computed output.
      if (outCols.size() == 0) {
         throw new IllegalStateException("Invalid window: " + ws.getName() + ". Windows must contain at "
               + "least one non-key output column");
      }

      // Pull any execution order zero columns -- they do not need to be
      // calculated, only carried through to the output window
      List<OutputColumnShadow> executionOrderZeroCols = removeExecutionOrderZeroOutputColumns(outCols, winCtx.groupByColumns);

      // If there are still columns in the list, process them.
      //   Start with execution order 1, each loop progresses one level.
      Integer currentExecOrder = 1;

      WindowNode currentJoinWindow = null;
      TableRole inputTableRole = ws.getInputTable().getRole();
      if ("TRANSFORMATION".equals(ws.getType())) {
         // Collect the key columns of the transformation window
         if (TableRole.JOIN_OUTPUT.equals(inputTableRole)) {//For joins the transaction key column is always used
            // A transformation over a join output uses only the transaction key column as its key
            // and ignores keyCols.
            windowKeyCols.add(winCtx.window.getTransactionKeyColumn());
         } else {
            for (ColumnShadow pkCol : keyCols) {
               // Once a column named VSD_SCENARIO_ID is in windowKeyCols, no later key column is
               // added; with a window output source the scenario id column is kept as a key,
               // otherwise it is skipped.
               if (TableRole.WINDOW_OUTPUT.equals(inputTableRole) && !windowKeyCols.contains(scenarioIdCol)) {
                  //Source is a window output: keep all key columns
                  windowKeyCols.add(pkCol);
               } else if (!pkCol.getName().equals("VSD_SCENARIO_ID") && !windowKeyCols.contains(scenarioIdCol)) {
                  //Otherwise the scenario id column is not used as a key
                  windowKeyCols.add(pkCol);
               }
            }
         }

         // Process the execution order 1 columns, which do not have to be aggregated.
         List<OutputColumnShadow> calcOcList = getExecutionOrderOneColumns(outCols, currentExecOrder, true);

         //Create window compute node for transactional.
         final WindowCompute espWComp = createWindowComputeExpr(winCtx.window.getName() + "_WC");
         final WindowNode calcNode = new WindowNode(espWComp);
         ctx.sourceComputeNode = calcNode;

         // Insert-only status is inherited from the longest lookback node, which must exist here
         // or this call fails.
         calcNode.setInsertOnly(winCtx.maxLbpWindowNode.canHaveInsertOnlyChildren());

         // Checked after setInsertOnly, so the empty primary index applies only when the parent
         // allowed insert-only children.
         if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
            //force the primary index to be empty for insert only windows so
            //that pindex_records_per_key option may be used.
            espWComp.setIndex(PindexTypes.PI_EMPTY);
         }

         // Linked before the fields are added, so calcNode is already a child of the longest
         // lookback node when its schema is filled.
         winCtx.maxLbpWindowNode.addChild(calcNode);
         Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
         List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();

         for (ColumnShadow pkCol : windowKeyCols) {
            createAndAddField(espWCompSchemaFields, calcNode, pkCol.getName(), vsdToEspType(pkCol), true);
         }

         for (OutputColumnShadow oc : calcOcList) {
            createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), vsdToEspType(oc), false);
            espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression(), ws));
         }
         // A df expression, when present, is attached as a string initializer of the compute
         // window.
         if (ctx.dfExpression != null) {
            this.addDfInitializer(espWComp, ctx.dfExpression);
         }
         currentJoinWindow = calcNode;
      } else {

         if (ws.getTransactionKeyColumn() != null) {
            windowKeyCols.add(ws.getTransactionKeyColumn());
         } else {
            // Without a transaction key, windowKeyCols becomes the same list object as the group
            // by columns, not a copy.
            windowKeyCols = winCtx.groupByColumns;
         }

         // Start joining from the auto aggregation node of the window with the
         // longest lookback period.
         currentJoinWindow = winCtx.maxLbpWindowNode.autoAggrNode;

         // Group output columns by (lbp, filter), try to minimize
         // the total number of filter nodes.
         // This section handles output columns of the following types:
         //    Aggregated, no condition
         //    Aggregated, with condition
         //    Calculated (not aggregated), no condition
         //    Calculated (not aggregated), with condition
         List<Map<String, List<OutputColumnShadow>>> groupedOcMaps =
               groupOutputColumnsByLbpAndCondition(ws, outCols, currentExecOrder);
         //If auto aggregation has not occurred for this window because all of the
         // output columns have conditions, then filter on all conditions combined
         // and create the auto aggregation node on the filter.
         if ((currentJoinWindow == null) && !groupedOcMaps.isEmpty()) {
            Map<String, List<OutputColumnShadow>> firstOcGrp = groupedOcMaps.get(0);
            List<String> firstOcGrpExps = new ArrayList<String>(firstOcGrp.keySet());
            sortExpressionsByLength(firstOcGrpExps);
            // Groups are sorted by expression length, so an empty first key means at least one
            // group has no condition; the combined filter is built only when every group is
            // conditional.
            if (firstOcGrpExps.get(0).length() > 0) {
               currentJoinWindow =
                     createOutputColumnFilterNode(
                           getUniqueWindowName(ws.getName() + "_ALL_FILTERS_WF"),
                           getCombinedFilterExpressionForAllOutputColumnConditions(groupedOcMaps),
                           winCtx.lbpToWindowMap.get(0L));

               createAutoAggrNode(currentJoinWindow, winCtx.groupByColumns, ws);
               // Later aggregation and join nodes continue from the auto aggregation node of the
               // combined filter, not from the filter itself.
               currentJoinWindow = currentJoinWindow.autoAggrNode;
            }
         }

         List<OutputColumnShadow> allOutputColumns = new ArrayList<OutputColumnShadow>();
         // For each group:
         // Determine if any aggregations exist, if so add them to the aggr window
         // Determine if any calculations exist, if so add them to the compute window
         // Groups are sorted by condition string length
         for (Map<String, List<OutputColumnShadow>> ocGrp : groupedOcMaps) {

            // Get the list of expressions sorted by length
            List<String> ocGrpExps = new ArrayList<String>(ocGrp.keySet());
            sortExpressionsByLength(ocGrpExps);

            // For each group identify if any of the output columns can be calculated
            // simply by the aggregate window vs. needing to pass through a compute
            // node. If they need to be calculated, we need to send them down the path
            // of extra compute and join windows.
            for (String grpExp : ocGrpExps) {
               List<OutputColumnShadow> ocList = ocGrp.get(grpExp);
               OutputColumnShadow firstOc = ocList.get(0);
               WindowNode groupSource = winCtx.lbpToWindowMap.get(getLookbackPeriodInSeconds(ws, firstOc
                     .getLookbackPeriod(),
                     ws.getEntityTimeUnit(), Util.isNullOrEmptyAfterTrim(firstOc.getAggrFunction())));

               // Add conditional filter if one existed for all columns in group
               if (firstOc.getCondition() != null) {
                  groupSource = this.createOutputColumnFilterNode(
                        getUniqueWindowName(ws.getName() + "_WF"),
                        firstOc.getCondition(), groupSource, ws);
               }

               List<OutputColumnShadow> simpleOcList = new ArrayList<OutputColumnShadow>();
               List<OutputColumnShadow> calcOcList = new ArrayList<OutputColumnShadow>();

               //Iterate & partition each group of ocs into those that can be handled directly
               //by ESP aggregation and those that cannot.
               for (OutputColumnShadow oc : ocList) {
                  allOutputColumns.add(oc);
                  // A column whose trimmed expression is already a field of the group source can
                  // be aggregated directly; anything else needs a compute node first, except the
                  // counting shortcut below.
                  if (groupSource.fieldMap.containsKey(oc.getExpression().trim())) {
                     simpleOcList.add(oc);
                  } else if (Util.isNumberLiteral(oc.getExpression())) {
                     // When calculating a count(constant), ESP_aCount() is used as a shortcut.
                     // A simple SUM(1) does not need a compute node, set to simple for processing.
                     if ("N".equals(oc.getAggrFunction())
                           || ("SUM".equals(oc.getAggrFunction()) && Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1L)))) {
                        simpleOcList.add(oc);
                     } else {
                        calcOcList.add(oc);
                     }
                  } else { //Not handled directly by ESP aggregation
                     calcOcList.add(oc);
                  }
                  // Every grouped column is dropped from outCols here, so the execution order loop
                  // below only sees columns of order 2 and higher.
                  outCols.remove(oc);
               }

               //Plain partitioning aggregation for columns that can be calculated
               // directly as part of the ESP aggregation step.
               if (!simpleOcList.isEmpty()) {
                  currentJoinWindow = createMultiOutputColumnAggregateAndJoinNodes(
                        getUniqueWindowName(ws.getName() + "_WA"), simpleOcList, groupSource, currentJoinWindow,
                        winCtx, ws);
               }

               for (OutputColumnShadow oc : calcOcList) {
                  currentJoinWindow = createOutputColumnComputeAggregateAndJoinNodes(
                        oc, groupSource, currentJoinWindow, winCtx, ws, windowKeyCols);
               }
            }
         }

         // This final compute node gathers every grouped output column plus the carried execution
         // order zero columns into one output schema.
         currentJoinWindow = createNonNullAggregateOutputWindow(getUniqueWindowName(ws.getName() + "_OUT"),
               allOutputColumns, executionOrderZeroCols, currentJoinWindow, winCtx, ws);

      }

      // Process remaining output columns one execution order level at a time,
      // joining the compute window of each level into the current join window.
      while (!outCols.isEmpty()) {
         // Levels are visited in ascending order starting at 2; a level with no columns is
         // skipped, but the counter still advances.
         currentExecOrder++;

         // The level's compute node reads from the current join result, so it can use columns from
         // all lower levels; its output is then joined back into that result.
         WindowNode execOrderSource = currentJoinWindow;

         // Collect the columns of the current execution level
         List<OutputColumnShadow> execOrderOcList = new ArrayList<OutputColumnShadow>();
         // Columns are removed while matched, so each column is placed in exactly one level and
         // the loop ends once outCols is empty.
         for (Iterator<OutputColumnShadow> outColIter = outCols.iterator(); outColIter.hasNext();) {
            OutputColumnShadow oc = outColIter.next();
            if (oc.getExecutionOrder().equals(currentExecOrder)) {
               execOrderOcList.add(oc);
               outColIter.remove();
            }
         }

         if (execOrderOcList.isEmpty()) {
            continue;
         }

         String execOrderWindowName = getUniqueWindowName(ws.getName() + "_LEVEL", currentExecOrder);
         currentJoinWindow = createCalcAndJoinWindowNodes(ws, execOrderWindowName, windowKeyCols, execOrderSource,
               execOrderOcList, currentJoinWindow);
      }
      // Later processing reads the last node of this chain as the window's output.
      winCtx.windowOutput = currentJoinWindow;
   }

   private WindowNode createNonNullAggregateOutputWindow(String name, List<OutputColumnShadow> outputCols,
         List<OutputColumnShadow> executionOrderZeroCols, WindowNode sourceNode, WindowContext winCtx,
         ScenarioWindowShadow ws) {

      // Create window with compute and schema and initial mapping
      final WindowCompute espWCompute = createWindowComputeExpr(name);
      final WindowNode computeNode = new WindowNode(espWCompute);
      computeNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
      sourceNode.addChild(computeNode);
      Schema.Fields espWAggrSchemaFields = espWCompute.getSchema().getFields();
      List<String> exprList = espWCompute.getOutput().getFieldExpr();

      // Add the transaction key column or else the group by fields as keys,
      // then all output columns to schema
      List<Field> computeFields = new ArrayList<Field>();
      boolean useGBColsAsKey = true;
      // With a transaction key it becomes the only key, and the group by columns become plain
      // fields with pass-through expressions.
      if (ws.getTransactionKeyColumn() != null) {
         createAndAddField(espWAggrSchemaFields, computeNode, ws.getTransactionKeyColumn().getName(),
               vsdToEspType(ws.getTransactionKeyColumn()), true);
         useGBColsAsKey = false;
      }

      for (ColumnShadow gbCol : winCtx.groupByColumns) {
         createAndAddField(espWAggrSchemaFields, computeNode, gbCol.getName(), vsdToEspType(gbCol), useGBColsAsKey);
         if (!useGBColsAsKey) {
            exprList.add(gbCol.getName());
         }
      }

      for (OutputColumnShadow oc : outputCols) {
         AllowedTypes aggrFieldType = vsdToEspType(oc);
         // N, NDISTINCT and NMISS always produce a 64-bit integer, whatever type the column
         // declares.
         if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
            aggrFieldType = AllowedTypes.INT_64;
         }
         if (ws.getTransactionKeyColumn() != null) {
            //Where the transaction key column is also an output column,
            //we must make sure it is not processed twice.
            if (!oc.getName().equals(ws.getTransactionKeyColumn().getName())) {
               computeFields.add(createAndAddField(espWAggrSchemaFields, computeNode, oc.getName(), aggrFieldType,
                     false));
            }
         } else {
            computeFields.add(createAndAddField(espWAggrSchemaFields, computeNode, oc.getName(), aggrFieldType, false));
         }
         // For rolling windows a null SUM is output as 0.
         if (("SUM".equals(oc.getAggrFunction())) && ("ROLLING".equals(ws.getType()))) {
            // For example, a SUM with no contributing rows gives null, which is output as 0.
            exprList.add("if (not isnull(" + oc.getName() + ")) return " + oc.getName() + " else return 0");
         } else {
           if (ws.getTransactionKeyColumn() != null) {
              if (!oc.getName().equals(ws.getTransactionKeyColumn().getName())) {
                 exprList.add(oc.getName());
              }
           } else {
              exprList.add(oc.getName());
           }
         }
      }
      for (OutputColumnShadow oc : executionOrderZeroCols) {
         AllowedTypes fieldType = vsdToEspType(oc);
         computeFields
               .add(createAndAddField(espWAggrSchemaFields, computeNode, oc.getName(), fieldType, false));
         exprList.add(oc.getName());
      }

      return computeNode;
   }

   private void removeKeyColumnsFromOutputColumns(List<OutputColumnShadow> outCols, List<ColumnShadow> keyCols) {
      for (ColumnShadow cs : keyCols) {
         for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();) {
            OutputColumnShadow oc = iter.next();
            if (oc.getName().equals(cs.getName())) {
               // A key column may appear as an output column only as a plain pass-through, so its
               // trimmed expression must equal its name; any other expression is rejected.
               if (oc.getName().equals(oc.getExpression().trim())) {
                  iter.remove();
               } else {
                  throw new ESPServiceException(
                        "ExceptionHandler.espServiceException.keyOutputColumnCannotBeModified.fmt.txt",
                        oc.getName());
               }
            }

         }
      }
   }

   private void addDfInitializer(WindowCompute espWComp, String expression) {
      espWComp.setExprInitialize(OBJECT_FACTORY.createExprInitialize());
      espWComp.getExprInitialize().setInitializer(OBJECT_FACTORY.createInitializer());
      Initializer initializer = espWComp.getExprInitialize().getInitializer();
      initializer.setContent(expression);
      initializer.setType(AllowedTypes.STRING);
   }

   /**
    * Removes any zero-order output columns from the list. Those that are not
    * group by columns are returned.
    *
    * @param outCols The list of output columns, which will be modified in
    *        place with removal
    * @param groupByCols The list of group by columns
    * @return A list of the removed zero-order output columns that are not
    *         group by columns
    */
   private List<OutputColumnShadow> removeExecutionOrderZeroOutputColumns(List<OutputColumnShadow> outCols,
         List<ColumnShadow> groupByCols) {
      Iterator<OutputColumnShadow> iter0 = outCols.iterator();
      List<OutputColumnShadow> executionOrderZeroCols = new ArrayList<OutputColumnShadow>();
      while (iter0.hasNext()) {
         OutputColumnShadow oc = iter0.next();
         // Unboxes the execution order, so a null order throws NullPointerException.
         if (oc.getExecutionOrder() == 0) {
            boolean found = false;
            for (Iterator<ColumnShadow> iterKeyCol = groupByCols.iterator(); iterKeyCol.hasNext();) {
               ColumnShadow ocs = iterKeyCol.next();
               String colName = ocs.getName();
               if (colName.equals(oc.getName())) {
                  found = true;
               }
            }
            // Group by columns of order zero are dropped without being returned, because the
            // output window already adds group by columns as fields.
            if (!found) {
               executionOrderZeroCols.add(oc);
            }
            iter0.remove();
         }
      }
      return executionOrderZeroCols;
   }

   /**
    * Collects the columns whose execution order equals currentExecOrder, removing them from
    * outCols only when remove is true.
    */
   private List<OutputColumnShadow> getExecutionOrderOneColumns(List<OutputColumnShadow> outCols,
         Integer currentExecOrder, boolean remove) {
      List<OutputColumnShadow> calcOcList = new ArrayList<OutputColumnShadow>();
      for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();) {
         OutputColumnShadow oc = iter.next();
         if (currentExecOrder.equals(oc.getExecutionOrder())) {
            calcOcList.add(oc);
            if (remove) {
               iter.remove();
            }
         }
      }
      return calcOcList;
   }

   /**
    * Creates both a compute node and join node for connecting multiple source
    * output columns.
    *
    * @param windowName
    * @param windowKeyCols
    * @param execOrderSource
    * @param execOrderOcList
    * @param currentJoinWindow
    * @return The new join node
    */
   private WindowNode createCalcAndJoinWindowNodes(ScenarioWindowShadow wnd, String windowName,
         List<ColumnShadow> windowKeyCols, WindowNode execOrderSource,
         List<OutputColumnShadow> execOrderOcList, WindowNode currentJoinWindow) {

      Context ctx = this.localCtx.get();
      WindowContext winCtx = ctx.windowCtxMap.get(wnd.getId());

      // Calculation window created from source input
      final WindowCompute espWComp = createWindowComputeExpr(windowName);
      final WindowNode calcNode = new WindowNode(espWComp);
      // The level compute node inherits insert-only status from its source before the primary
      // index check.
      calcNode.setInsertOnly(execOrderSource.canHaveInsertOnlyChildren());

      if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
         //force the primary index to be empty for insert only windows so
         //that pindex_records_per_key option may be used.
         espWComp.setIndex(PindexTypes.PI_EMPTY);
      }

      execOrderSource.addChild(calcNode);

      Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
      List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();

      // Add window key columns as keys
      List<ColumnShadow> joinCols;
      // Join keys must match the key of the left join input: the window key columns for
      // transformations, the transaction key for rolling windows, otherwise the group by columns.
      if( "TRANSFORMATION".equals(wnd.getType()) ) {
         joinCols = windowKeyCols;
      } else if( "ROLLING".equals(wnd.getType())) {
            joinCols = new ArrayList<ColumnShadow>(1);
            joinCols.add(wnd.getTransactionKeyColumn());
      } else {
         joinCols = winCtx.groupByColumns;
      }

      for (ColumnShadow wcPkCol : joinCols) {
         createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(), vsdToEspType(wcPkCol), true);
      }

      List<Field> espCompFields = new ArrayList<Field>(execOrderOcList.size());

      // Add prior output columns as non-key fields
      for (OutputColumnShadow oc : execOrderOcList) {
         espCompFields
               .add(createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), vsdToEspType(oc), false));
         espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression(), wnd));
      }

      // Join calcNode (right) into previous join window (left)
      currentJoinWindow = createJoinWindowNode(windowName + "_WJ", currentJoinWindow,
            calcNode, joinCols, wnd, espCompFields.toArray(new Field[espCompFields.size()]));

      return currentJoinWindow;
   }

   private boolean isConstantExpression(String exp) {
      List<String> tokens = VSDStringUtils.extractTokensFromExpression(exp);
      boolean isOnlyConstant = true;
      for (String t : tokens) {
         // Any token starting with a letter or underscore counts as a variable, so a function name
         // also makes the expression non-constant.
         if (VAR_NAME_PATTERN.matcher(t).matches()) {
            isOnlyConstant = false;
            break;
         }
      }
      return isOnlyConstant;
   }

   private WindowNode createOutputColumnFilterNode(String name, OutputColumnConditionShadow occ, WindowNode sourceNode, ScenarioWindowShadow ws) {

      return this.createOutputColumnFilterNode(
            name, this.createConditionExpression(occ, this.localCtx.get(), ws),
            sourceNode);
   }

   /**
    * Creates a filter node as a child of the source node.
    *
    * @param name The name to call the node
    * @param expression The expression to filter with
    * @param sourceNode The source window node
    * @return Returns the new window node
    */
   private WindowNode createOutputColumnFilterNode(String name, String expression, WindowNode sourceNode) {
      WindowNode filterNode = new WindowNode(createWindowFilter(name, expression));
      // if window is insert only, set primary index to empty, so
      // pindex_records_per_key engine option is applied.
      filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
      if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
         filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
      }

      // Add all fields from source node
      filterNode.addFields(sourceNode.fieldList);

      sourceNode.addChild(filterNode);

      return filterNode;
   }

   private WindowNode createMultiOutputColumnAggregateAndJoinNodes(String name,
         List<OutputColumnShadow> ocList, WindowNode sourceNode, WindowNode joinLeftNode, WindowContext winCtx,
         ScenarioWindowShadow ws) {

      WindowAggregate espWAggr = createWindowAggregateExpr(name);
      WindowNode aggrNode = new WindowNode(espWAggr);
      aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
      sourceNode.addChild(aggrNode);

      Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
      List<String> exprList = espWAggr.getOutput().getFieldExpr();
      List<Field> aggrFields = new ArrayList<Field>();

      // Add group by fields as keys
      for (ColumnShadow gbCol : winCtx.groupByColumns) {
         createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
      }

      for (OutputColumnShadow oc : ocList) {

         AllowedTypes aggrFieldType = vsdToEspType(oc);
         // The count type replaces the declared type in the aggregate schema too, so it matches
         // the output window.
         if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
            aggrFieldType = AllowedTypes.INT_64;
         }
         aggrFields.add(createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), aggrFieldType, false));

         // If the expression is a number literal and the aggregate function is 'N',
         // or 'SUM' of 1, use ESP_aCount() instead
         if (Util.isNumberLiteral(oc.getExpression()) && (("N".equals(oc.getAggrFunction()) || ("SUM".equals(oc.getAggrFunction())
               && Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1L)))))) {

            exprList.add("ESP_aCount()");
         } else {
            String fieldName = oc.getExpression().trim();
            // Only a bare source field can be aggregated here; calculated columns must go through
            // the compute path instead.
            if (sourceNode.fieldMap.containsKey(fieldName)) {
               exprList.add(createESPAggrExpression(oc.getAggrFunction(), fieldName));
            } else {
               throw new ApplicationException("Cannot aggregate results of complex expressions directly. "
                     + "Use compute window to evaluate expressions before aggregation.");
            }
         }
      }

      // With no left node, such as the first group when no auto aggregation exists, the aggregate
      // node itself starts the join chain.
      if (joinLeftNode == null) {
         return aggrNode;
      }
      return createJoinWindowNode(name + "_WJ", joinLeftNode, aggrNode,
            winCtx.groupByColumns, ws, aggrFields.toArray(new Field[aggrFields.size()]));
   }
   //@formatter:on
}
