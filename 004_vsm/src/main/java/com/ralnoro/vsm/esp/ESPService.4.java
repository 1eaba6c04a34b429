package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Conditions;
import com.ralnoro.vsm.esp.model.Contqueries;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Edge;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Project;
import com.ralnoro.vsm.esp.model.WindowJoin;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ESPService {

    private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();

    private static class Context {
        Contquery espQuery;

        boolean createFilteredScenarioOutOnlyWindow = true;

        // Names of ESP windows created so far; used to prevent duplicate names
        Set<String> existingEspWindowNames = new HashSet<>();

        // Source windows by table id
        Map<Long, WindowNode> sourceWindowMap = new HashMap<>(4);

        // Window contexts by window id
        Map<Long, WindowContext> windowCtxMap = new HashMap<>(16);

        // Used to insert placeholder columns in input tables (e.g. for input tables without specified transaction key column id)
        PseudoColumnFactory pseudoColumnFactory;

        WindowNode sourceComputeNode;

        boolean isWindowComputeColumnExpression;

        String windowFilterColumnCondition;

        // Set of existing Compute Window Field names in current query tree (used to avoid name collisions)
        Set<String> existingEspColumnNames = new HashSet<>();

        String dfExpression;

        String guardedSumExpression;

        String roundFunction;
    }

    private ThreadLocal<Context> localCtx = new ThreadLocal<>();

    private static class WindowContext {
        final ScenarioWindowShadow window;

        List<ColumnShadow> groupByColumns;          // Group-by (partition key) columns of the window

        ColumnShadow timestampColumn;               // Anchor source column of the window

        List<ColumnShadow> priKeyColumns;           // List of PK columns used by PK Index in ESP window

        WindowNode windowOutput;                    // ESP output window for a given window

        WindowNode windowCompute;

        Map<Long, WindowNode> lbpToWindowMap = new HashMap<>(4);

        WindowNode maxLbpWindowNode;

        ColumnShadow scenarioIdColumnInOutput;       // Output VSD_SCENARIO_ID column, if any


        WindowContext(ScenarioWindowShadow window) {
            this.window = window;
        }
    }

    // Basic field info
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
        private long idCounter = 1; // counter for artificial/pseudo column id (used for VSD_AUTOGEN_KEY and VSD_SCENARIO_ID)

        PseudoColumnFactory(Deployment deployment) {
            this.deployment = deployment;
        }

        private ColumnShadow createNewInTable(String columnName, DataType colDataType, boolean keyCol, TableShadow table) {
            ColumnShadow pseudoCol = new ColumnShadow();
            pseudoCol.setName(columnName);
            pseudoCol.setDataType(colDataType);
            pseudoCol.setLabel(pseudoCol.getName());

            pseudoCol.setNullsAllowed(false);
            pseudoCol.setTransactionKey(keyCol);
            pseudoCol.setDeployment(deployment);

            // Assign an id and a sourceId
            pseudoCol.setId(idCounter++);
            // Each pseudo column takes two consecutive counter values, id then sourceId, so the
            // first column gets 1 and 2, the next gets 3 and 4. Ids stay unique only within one
            // factory, and a new factory is built per project.
            pseudoCol.setSourceId(idCounter++);
            pseudoCol.setSourceLstupdtNbr(0);

            pseudoCol.setTable(table);
            // Adding the column to the table is what lets the later name lookups in
            // findColumnsByName and findPrimaryKeyColumns find it. Calling this twice on one table
            // adds a second column with the same name.
            table.getColumns().add(pseudoCol); // This lets our pseudo column behave like a regular table column

            return pseudoCol;
        }
    }

    /**
     * Builds an ESP project model object from the given deployment.
     *
     * @param deployment a deployment to digest
     * @param noOfThreads number of threads of the ESP project
     * @return an ESP project root object
     */
    private Project getESPProject(Deployment deployment, int noOfThreads) {
        ArgUtil.checkForNull("deployment", deployment);
        // Names are made upper case before anything else, because all the later matching compares
        // names exactly and is case-sensitive.
        preProcessDeploymentToUpperCaseNames(deployment); // Normalize table and column names for Deployment

        Project espProject = OBJECT_FACTORY.createProject();
        espProject.setName(
                deployment.getName() + "_" +
                        deployment.getMajorVersion() + "_" +
                        deployment.getMinorVersion() + "_" + "VSD" + "63M1");

        // Default values
        espProject.setThreads(noOfThreads);
        espProject.setPubsub("auto");
        espProject.setUseTaggedToken(true);

        Contqueries espQueries = OBJECT_FACTORY.createContqueries();
        espProject.setContqueries(espQueries);

        Context ctx = new Context();
        ctx.pseudoColumnFactory = new PseudoColumnFactory(deployment);
        // Helper methods read their state from this thread-local, so they only work while this
        // call is running. The finally block clears it even when the build fails.
        localCtx.set(ctx);
        try {
            Contquery espQ = OBJECT_FACTORY.createContquery();
            espQueries.getContquery().add(espQ);
            ctx.espQuery = espQ;

            espQ.setName(deployment.getName());         // Set query name equal to deployment name
            espQ.setIndex(PindexTypes.PI_HASH);         // Use a hash index
            espQ.setWindows(OBJECT_FACTORY.createWindows());

            Contquery.Edges espEdges = OBJECT_FACTORY.createContqueryEdges();
            espQ.setEdges(espEdges);

            // Create window tree
            List<Deployment.TreeNode> dtNodes = deployment.getWindowHierarchy(false);

            List<WindowNode> windowRoots = new ArrayList<>();     // A list of all sources (e.g. root nodes)
            for(Deployment.TreeNode node : dtNodes) {
                // Keys have to be resolved before windows are created, and each hierarchy node is
                // handled fully before the next one. Later nodes read the contexts of earlier
                // ones.
                lookForSpecialColumns(node);
                windowRoots.addAll(createWindowTree(node));
            }

            // Add all edges
            List<WindowNode> visitedNodes = new ArrayList<>();
            for(WindowNode root : windowRoots) {
                addEdgesToParents(root, espEdges, visitedNodes);
            }
        } finally {
            localCtx.remove();
        }

        return espProject;
    }

    // Adds edges to parent windows
    private void addEdgesToParents(WindowNode node, Contquery.Edges espEdges, List<WindowNode> visitedNodes) {

        // Early termination if we already visited this node (this can happen if a target window has multiple input tables which can have the same node)
        if(visitedNodes.contains(node))
            return;

        // Mark current node as visited
        visitedNodes.add(node);

        // Edges are emitted from the child's side, one for each parent. Recursing into the
        // children therefore covers every edge below a root.
        for(WindowNode pNode : node.parents) {
            Edge edge = OBJECT_FACTORY.createEdge();
            edge.getSource().add(pNode.espWindow.getName());
            edge.getTarget().add(node.espWindow.getName());
            espEdges.getEdge().add(edge);
        }

        for(WindowNode cNode : node.children) {
            addEdgesToParents(cNode, espEdges, visitedNodes);
        }
    }

    /**
     * Looks for: primary key + timestamp + partition columns
     *
     * @param dtNode the window node to inspect
     */
    private void lookForSpecialColumns(Deployment.TreeNode dtNode) {
        Context ctx = localCtx.get();

        ScenarioWindowShadow ws = dtNode.getWindow();

        WindowContext winCtx = new WindowContext(ws);
        ctx.windowCtxMap.put(ws.getId(), winCtx);

        ScenarioWindowShadow sourceWs = null;
        WindowContext sourceWinCtx = null;
        TableRole inputTableRole = ws.getInputTable().getRole();

        // Add PRI based on input table's role
        if(TableRole.WINDOW_OUTPUT.equals(inputTableRole)) {
            // Add PK from parent window
            WindowInputShadow wis = (WindowInputShadow) ws.getWindowInputs().get(0);

            // Get incoming window and its WindowContext (contains its Transaction Key or a list of Primary Key columns)
            sourceWs = wis.getLeftHandWindow();
            sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

            // Create pri key list
            winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(), getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window.getType()));
        } else if(TableRole.JOIN_OUTPUT.equals(inputTableRole)) {
            WindowInputShadow firstWis = (WindowInputShadow) ws.getWindowInputs().get(0);
            if(firstWis.getLeftHandTable() != null) {
                // Without a transaction key, a generated key column is added to the left table and the input table
                if(ws.getTransactionKeyColumn() == null) {
                    // The left table gets its own VSD_AUTOGEN_KEY as well, so that a source window
                    // built from that table also carries a key column with this name.
                    ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, firstWis.getLeftHandTable());
                    // A second, separate pseudo column with the same name is created in the join's
                    // input table, and that one becomes the window's key.
                    winCtx.priKeyColumns = Arrays.asList(ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, ws.getInputTable()));
                } else
                    winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
            } else {
                sourceWs = firstWis.getLeftHandWindow();
                sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

                // Create pri key list
                winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(), getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window.getType()));

                if(winCtx.priKeyColumns == null)
                    throw new IllegalStateException("Could not find all requested columns in the target table");
            }
        } else if(TableRole.STANDALONE.equals(inputTableRole)) {
            // look for node source(s) from dtNode predecessor(s)
            if("TRANSFORMATION".equals(dtNode.getWindow().getType()) && (dtNode.getPredecessorNodes().size() > 0)) {
                Deployment.TreeNode predecessorNode = null;
                // Only the last predecessor returned by the iteration is kept. With several
                // predecessors, their order decides which partition key is used.
                for (Deployment.TreeNode node : dtNode.getPredecessorNodes())
                    predecessorNode = node;
                // This returns the predecessor's list as-is, not a copy, so any later change made
                // through priKeyColumns also changes the predecessor window.
                winCtx.priKeyColumns = predecessorNode.getWindow().getPartitionKeyColumns();
                if(winCtx.priKeyColumns == null)
                    throw new IllegalStateException("Could not find all requested columns in the target table");
            } else {
                if(ws.getTransactionKeyColumn() == null) {
                    ArrayList<ColumnShadow> csList = new ArrayList<ColumnShadow>();
                    csList.add(ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, ws.getInputTable()));
                    winCtx.priKeyColumns = csList;
                } else
                    winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
            }
        }

        // The partition key columns are copied into a new list, so changing groupByColumns leaves
        // the window shadow untouched. A null partition key list causes a NullPointerException
        // here.
        winCtx.groupByColumns = new ArrayList<ColumnShadow>(ws.getPartitionKeyColumns());
        winCtx.timestampColumn = ws.getAnchorSourceColumn();
    }


    /**
     * Get a list of primary key columns for a window output
     * Behaviour slightly differs based on the type of output window
     * @param windowContext context of the output window
     * @param windowType type of the output window
     * @return the primary key columns of the window output
     */
    private List<ColumnShadow> getWindowOutputPrimaryKeyColumns(WindowContext windowContext, String windowType) {
        List<ColumnShadow> priKeyColumns = new ArrayList<>();

        // TRANSFORMATION and ROLLING outputs keep the source's primary key. Every other window
        // type is keyed by its group-by columns.
        if ("TRANSFORMATION".equals(windowType) || "ROLLING".equals(windowType)) {
            priKeyColumns.addAll(windowContext.priKeyColumns);
        } else {
            // Use group by columns
            priKeyColumns.addAll(windowContext.groupByColumns);
        }

        // Add VSD_SCENARIO_ID column if the output has one
        if (windowContext.scenarioIdColumnInOutput != null) {
            // The scenario id is appended after the other key columns, so it is always the last
            // key column when present.
            priKeyColumns.add(windowContext.scenarioIdColumnInOutput);
        }

        return priKeyColumns;
    }

    /**
     * Populates an ESP query by creating an appropriate set of windows for the given window node.
     *
     * @param dtNode the root window location in the graph
     * @return the source nodes created for the window
     */
    private List<WindowNode> createWindowTree(Deployment.TreeNode dtNode) {
        Context ctx = localCtx.get();

        List<WindowNode> sourceNodes = new ArrayList<>();

        ScenarioWindowShadow ws = dtNode.getWindow();
        WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

        TableRole inputTableRole = ws.getInputTable().getRole();
        List<WindowInputShadow> wisList = ws.getWindowInputs();


        // Create windows based on input table's role
        if(TableRole.WINDOW_OUTPUT.equals(inputTableRole)) {
            WindowInputShadow wis = wisList.get(0);

            // Get incoming window and its WindowContext (contains its Transaction Key or a list of Primary Key columns)
            ScenarioWindowShadow sourceWs = wis.getLeftHandWindow();
            WindowContext srcWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

            // pkCols stays null when there are no predecessor nodes, and processWindow then
            // receives null.
            List<ColumnShadow> pkCols = null;
            Deployment.TreeNode predecessorNode = null;
            List<ColumnShadow> keyCols = null;
            if (!Util.isNullOrEmpty(dtNode.getPredecessorNodes())) {
                for (Deployment.TreeNode node : dtNode.getPredecessorNodes())
                    predecessorNode = node;

                // For a TRANSFORMATION after a ROLLING window, the key is that window's
                // transaction key column; after any other type it is that window's partition key.
                // Non-TRANSFORMATION windows use their own partition key.
                if (dtNode.getWindow().getType().equals("TRANSFORMATION")) {
                    if (predecessorNode.getWindow().getType().equals("ROLLING")) {
                        pkCols = new ArrayList<>();
                        pkCols.add(predecessorNode.getWindow().getTransactionKeyColumn());
                    } else {
                        pkCols = predecessorNode.getWindow().getPartitionKeyColumns();
                    }
                }else{
                    pkCols = dtNode.getWindow().getPartitionKeyColumns();
                }
            }

            // The source window's windowOutput must already exist, so windows need to be built in
            // hierarchy order.
            processWindow(ws, srcWinCtx.windowOutput, pkCols);
        } else if(TableRole.JOIN_OUTPUT.equals(inputTableRole)) {
            // Take the first predecessor, if any
            Deployment.TreeNode predecessorNode = null;
            Iterator it = dtNode.getPredecessorNodes().iterator();
            if (it.hasNext()) {
                predecessorNode = (Deployment.TreeNode) it.next();
            }

            WindowInputShadow firstWis = wisList.get(0);
            WindowNode leftNode = null;
            List<ColumnShadow> pkCols = null;

            if (dtNode.getWindow().getType().equals("TRANSFORMATION"))
            {
                // predecessorNode is null when there is no predecessor, and a TRANSFORMATION
                // window then throws a NullPointerException here.
                if (predecessorNode.getWindow().getType().equals("ROLLING")) {
                    pkCols = new ArrayList<>();
                    pkCols.add(predecessorNode.getWindow().getTransactionKeyColumn());
                }
            }

            if(firstWis.getLeftHandTable() != null) {
                // Keys are tried in this order: the ROLLING transaction key from above, then the
                // table's transaction-key columns, then columns named like this window's own key.
                // If none of these is found, the build fails.
                if (Util.isNullOrEmpty(pkCols)) {
                    pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(), null, null);
                    if (Util.isNullOrEmpty(pkCols)) {
                        pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(), winCtx.priKeyColumns, null);
                    }
                    if (Util.isNullOrEmpty(pkCols)) {
                        throw new ESPServiceException("ExceptionHandler.espServiceException.noPrimaryKeyForTable.fmt.txt", firstWis.getLeftHandTable().getName());
                    }
                }
                leftNode = createWindowSourceNode(firstWis.getLeftHandTable(), pkCols);
                sourceNodes.add(leftNode);
            } else if(firstWis.getLeftHandWindow() != null) {
                ScenarioWindowShadow leftWs = firstWis.getLeftHandWindow();
                WindowContext leftWinCtx = ctx.windowCtxMap.get(leftWs.getId());
                // A window on the left side adds no source node, because its output node already
                // belongs to another tree.
                leftNode = leftWinCtx.windowOutput;
            }

            // Renamed column names of the joined tables
            Map<TableShadow, Map<String, String>> joinColNameMapByTable = getJoinInputColumnNameMap(ws);

            WindowNode rightNode;
            for(int i = 0; i < wisList.size(); i++) {
                WindowInputShadow wis = wisList.get(i);

                TableShadow dimTable = wis.getRightHandTable();

                if(dimTable == null) {
                    // Only a right-hand window with one scenario is allowed; with more than one,
                    // the build is rejected.
                    if(wis.getRightHandWindow().getScenarios().size() > 1) // Check that it does not contain more than one scenario
                        throw new ESPServiceException(
                                "ExceptionHandler.espServiceException.moreThanOneScenarioNotAllowedOnRightSideOfJoin.fmt.txt",
                                wis.getRightHandWindow().getName());

                    // A right-hand window is looked up through its output table, so its rename map
                    // comes from joinColNameMapByTable under that table.
                    dimTable = wis.getRightHandWindow().getOutputTable();
                }

                // Map of original column names to renamed column names for the right side table
                Map<String, String> colRenameMap = joinColNameMapByTable.get(dimTable);

                rightNode = processJoinRightNode(wis, sourceNodes, winCtx.priKeyColumns);

                // Go from left to right building a chain on joins
                leftNode = processJoin(
                        wis,
                        leftNode, rightNode, // Perform a join operation
                        ws.getName() + "_" + "IN" + "_" + (i + 1) + "_WJ",
                        colRenameMap,
                        winCtx,
                        ws
                );
            }

            // Connect left output and window compute node
            processWindow(ws, leftNode, null);
        } else if(TableRole.STANDALONE.equals(inputTableRole)) {
            WindowNode source = createWindowSourceNode(ws.getInputTable(), winCtx.priKeyColumns);
            sourceNodes.add(source);
            // Connect source and window compute node
            processWindow(ws, source, null);
        }

        return sourceNodes;
    }

    /**
     * Finds the columns of a table that have the same names as the given columns. Generated key and scenario id
     * columns are created anew in the target table.
     * If for any of the columns the corresponding column is not found in the target table, null is returned.
     * Otherwise, list of target columns is returned.
     *
     * @param ts target table
     * @param namedLikeCols a list of columns whose names are looked up in the given target table
     * @return a list of found columns
     */
    private List<ColumnShadow> findColumnsByName(TableShadow ts, List<ColumnShadow> namedLikeCols) {
        Context ctx = localCtx.get();

        List<ColumnShadow> colList = new ArrayList<>(namedLikeCols.size());

        for(ColumnShadow namesakeCol : namedLikeCols) {
            if("VSD_AUTOGEN_KEY".equals(namesakeCol.getName())) {
                colList.add(ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, ts));
                continue;
            }

            if("VSD_SCENARIO_ID".equals(namesakeCol.getName())) {
                colList.add(ctx.pseudoColumnFactory.createNewInTable("VSD_SCENARIO_ID", DataType.NUMERIC, true, ts));
                continue;
            }

            for(ColumnShadow cs : ts.getColumns()) {
                if(cs.getName().equals(namesakeCol.getName())) {
                    colList.add(cs);
                    break; // found
                }
            }
        }

        // A name that is not found simply adds nothing, so a size below the request size means
        // some names are missing and null is returned. Pseudo key and scenario columns always
        // count as found because they are created fresh in ts.
        if(colList.size() == namedLikeCols.size()) {
            return colList;
        }

        return null;
    }

    /**
     * Columns that match a name are tried first. If only some of them match, the columns flagged
     * as transaction keys are appended to those partial matches rather than replacing them, so the
     * result can mix both kinds.
     */
    private List<ColumnShadow> findPrimaryKeyColumns(TableShadow ts, List<ColumnShadow> namedLikeCols, String namedLikeColAlias) {
        List<ColumnShadow> pkCols = new ArrayList<>(4);

        // First try to find PK columns in the table using the given column names
        if(!Util.isNullOrEmpty(namedLikeCols)) {
            for(ColumnShadow namesakeCol : namedLikeCols) {
                String namesakeColName = namesakeCol.getName();

                // Strip the "<alias>_" prefix
                if(!Util.isNullOrEmptyAfterTrim(namedLikeColAlias))
                    namesakeColName = namesakeColName.substring(namedLikeColAlias.trim().length() + 1);

                for(ColumnShadow cs : ts.getColumns()) {
                    if(cs.getName().equals(namesakeColName)) {
                        pkCols.add(cs);
                        break; // found
                    }
                }
            }

            // If all columns were found - return, otherwise also use transaction key columns
            if(pkCols.size() == namedLikeCols.size()) {
                return pkCols;
            }
        }

        // Use columns flagged as transaction key.
        for(ColumnShadow cs : ts.getColumns()) {
            if(cs.isTransactionKey()) {
                pkCols.add(cs);
            }
        }

        if(!pkCols.isEmpty()) {
            return pkCols;
        }

        // No key columns found; return empty set of columns
        return new ArrayList<>(0);
    }



    private WindowNode processJoinRightNode(WindowInputShadow wis, List<WindowNode> sourceNodes, List<ColumnShadow> joinOutPKCols) {
        Context ctx = localCtx.get();

        WindowNode rightNode = null;

        if(wis.getRightHandTable() != null) {
            // Reuse source window if already created
            rightNode = ctx.sourceWindowMap.get(wis.getRightHandTable().getId());
            if(rightNode == null) {
                // first try the transaction key columns of the table
                List<ColumnShadow> pkCols = findPrimaryKeyColumns(wis.getRightHandTable(), null, null);
                if(Util.isNullOrEmpty(pkCols)) {
                    // then try columns named like the join output's primary key columns
                    pkCols = findPrimaryKeyColumns(wis.getRightHandTable(), joinOutPKCols, wis.getRightHandAlias());
                }
                if(Util.isNullOrEmpty(pkCols)) {
                    // otherwise pick the columns that participate in the join
                    pkCols = new ArrayList<>(wis.getJoinColumns().size());
                    for(JoinColumnShadow jc : wis.getJoinColumns())
                        pkCols.add(jc.getRightColumn());
                }

                rightNode = createWindowSourceNode(wis.getRightHandTable(), pkCols);
                sourceNodes.add(rightNode);
            }
        } else if(wis.getRightHandWindow() != null) {
            ScenarioWindowShadow rightWs = wis.getRightHandWindow();
            WindowContext rightWinCtx = ctx.windowCtxMap.get(rightWs.getId());
            rightNode = rightWinCtx.windowOutput;
        }
        return rightNode;
    }

    private WindowNode processJoin(
            WindowInputShadow wis,
            WindowNode leftNode,
            WindowNode rightNode,
            String name,
            Map<String, String> colRenameMap,
            WindowContext winCtx,
            ScenarioWindowShadow ws) {
        // Find if any of the join columns are not present in right nodes Primary Key column set.
         List<String> rightJoinColNames = new ArrayList<>(wis.getJoinColumns().size());
        for(JoinColumnShadow jcs : wis.getJoinColumns()) {
            // Check if right side column is found in right node Key Fields column set.
            if(!rightNode.getKeyFieldNames().contains(jcs.getRightColumn().getName())) {
                // If not raise an exception.
                throw new ESPServiceException("ExceptionHandler.espServiceException.not_key_column.txt",
                        jcs.getRightColumn().getName());
            }
            rightJoinColNames.add(jcs.getRightColumn().getName());
        }

        // Retrieve a list of columns that are Primary Key columns in left side window
        List<String> leftPkColNames = new ArrayList<>(4);
        for(WindowField f : leftNode.fieldList) {
            if(Boolean.TRUE.equals(f.key)) {
                leftPkColNames.add(f.name);
            }
        }

        WindowJoin espWJoin = createWindowJoinSelect(name);

        // Define join conditions pairwise from the join columns
        Conditions joinCond = OBJECT_FACTORY.createConditions();
        for(JoinColumnShadow jcs : wis.getJoinColumns()) {
            createAndAddJoinConditionFields(joinCond, jcs.getLeftColumn().getName(), jcs.getRightColumn().getName());
        }

        // Create Join element below join window. Join is always a left outer join of the left input
        // and the right input
        espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow, "leftouter", joinCond, ws.getType()));

        WindowNode joinWindowNode = new WindowNode(espWJoin);

        // The join is insert-only only when both of its inputs allow insert-only children.
        if (leftNode.canHaveInsertOnlyChildren() && rightNode.canHaveInsertOnlyChildren()) {
            joinWindowNode.setInsertOnly(true);
        }

        // Registering the join as a child of both inputs gives it two parents. addEdgesToParents
        // then emits one edge from each input.
        leftNode.addChild(joinWindowNode);
        rightNode.addChild(joinWindowNode);

        List<String> leftFieldNames = new ArrayList<>(leftNode.fieldList.size());
        List<WindowJoin.Output.FieldSelection> joinedFields = espWJoin.getOutput().getFieldSelection();

        List<String> leftNodeKeyFieldNames = leftNode.getKeyFieldNames();

        // Fields of the left window are handled in two cases:
        //  1) Primary Key columns are added as key fields of joinWindowNode.
        //  2) Other columns are added as non-key selection fields.
        for(WindowField f : leftNode.fieldList) {
            // leftPkColNames and leftNodeKeyFieldNames are both built from key fields of the same
            // node, so key fields are carried over as keys and non-key fields as selections.
            if(leftPkColNames.contains(f.name)) {  // Case1.
                joinWindowNode.addField(f.name, f.type, true);
            } else {
                // Exclude propagation of columns which are already primary key columns! Avoids key collision
                if(!leftNodeKeyFieldNames.contains(f.name)) {  // Case2.
                    joinedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, false));
                    leftFieldNames.add(f.name);
                }
            }
        }

        // All right input columns are passed through as non-key fields,
        // except the join columns and the generated VSD_ columns
        for(WindowField f : rightNode.fieldList) {
            // Generated VSD_ bookkeeping columns on the right are dropped, so they do not clash
            // with the left side's columns of the same name.
            if(!rightJoinColNames.contains(f.name) &&
                    !"VSD_AUTOGEN_KEY".equals(f.name) &&
                    !"VSD_SCENARIO_ID".equals(f.name) &&
                    !"VSD_SCENARIO_NAME".equals(f.name)
                    && !"VSD_AUTO_REC_COUNT".equals(f.name)) {
                // If a rename map exists but has no entry for a field, the target name becomes
                // null.
                String targetColName = colRenameMap != null ? colRenameMap.get(f.name) : f.name;

                joinedFields.add(createSelectionJoinField(joinWindowNode, false, f.name, targetColName, f.type, false));
            }
        }

        return joinWindowNode;
    }

    private int countKeysInNode(WindowNode joinNode) {
        int nKeys = 0;
        for(WindowField field : joinNode.fieldList) {
            // field.key is a Boolean, so a null key here throws a NullPointerException during
            // unboxing.
            if(field.key) {
                nKeys++;
            }
        }
        return nKeys;
    }

}
