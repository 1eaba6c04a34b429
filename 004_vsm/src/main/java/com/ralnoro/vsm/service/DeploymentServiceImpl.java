/*
 * Manages versioned deployments of scenario windows and runs what-if simulations against them.
 * Deployments are assembled from live scenario windows translated into shadow copies, checked for
 * inactive predecessors and for input columns that no longer reach a window, then saved as the
 * next major version, with each window's generated batch code stored in chunks. Windows can later
 * be added or refreshed from their source, carrying over tuned values wherever a sub-object's
 * source update number is unchanged. For simulation, a parameter tree of the editable values is
 * exposed. Changed values are stored on a SimulationRun and applied to the deployment. Windows are
 * then simulated in hierarchy order, each window's output table feeding its successors, and
 * temporary tables are removed in finally blocks.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.JoinType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.WindowCodePart;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnOutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.ShadowUtil;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.domain.simulation.SimActionParam;
import com.ralnoro.vsm.domain.simulation.SimOutColConditionParam;
import com.ralnoro.vsm.domain.simulation.SimOutColParam;
import com.ralnoro.vsm.domain.simulation.SimRuleConditionParam;
import com.ralnoro.vsm.domain.simulation.SimTableParam;
import com.ralnoro.vsm.domain.simulation.SimWindowConditionParam;
import com.ralnoro.vsm.domain.simulation.SimulationParam;
import com.ralnoro.vsm.domain.simulation.SimulationResult;
import com.ralnoro.vsm.domain.simulation.SimulationRun;
import com.ralnoro.vsm.dto.WindowSimulationExport;
import com.ralnoro.vsm.lasr.TableNotAvailableException;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.persistence.DataAccessRuntimeException;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.CoreTranslator;
import com.ralnoro.vsm.util.DateUtils;
import com.ralnoro.vsm.util.DomainObjectCloner;
import com.ralnoro.vsm.util.LASRUtils;
import com.ralnoro.vsm.util.ShadowTranslator;
import com.ralnoro.vsm.util.SimplePropertyBeanMap;
import com.ralnoro.vsm.util.UserUtils;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import com.ralnoro.vsm.util.WindowGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DeploymentServiceImpl implements DeploymentService {

    /**
     * Node of the simulation parameter tree returned by getSimulationParameterTree: a plain map,
     * so it serializes as key/value pairs. Every node carries objectType and nodeType, which say
     * what kind of shadow object it describes, plus nodeId. Most nodes also carry "id", the shadow
     * id, which the client sends back as "id" in modifiedParams.
     */
    private static class ParamTreeNode extends HashMap<String, Object> {
        private static final long serialVersionUID = 1L;

        /**
         * Kept both as a field and, through the setter, as the "sourceId" map entry, so it reaches
         * map-based consumers.
         */
        private Long sourceId;

        /**
         * capacity and loadFactor go straight to HashMap; callers pass 8 or 16 with 1.0 to size
         * the map for the entries they add. A null id leaves the "id" key absent rather than
         * mapped to null.
         */
        ParamTreeNode(String objectType, String nodeType, Object id, int capacity, float loadFactor) {
            super(capacity, loadFactor);
            put("objectType", objectType);
            put("nodeType", nodeType);
            if (id != null) {
                put("id", id);
            }

            // Identifier unique to this node instance
            put("nodeId", System.identityHashCode(this));
        }

        @XmlTransient
        public Long getSourceId() {
            return sourceId;
        }

        /**
         * Writes the value into the map as well as the field. Only the map entry is visible to
         * anything that reads the node as a map.
         */
        @XmlTransient
        public void setSourceId(Long sourceId) {
            this.sourceId = sourceId;
            put("sourceId", sourceId);
        }

    }

    /**
     * Used only to log, at info level, output or input tables that were already gone when
     * simulation cleanup tried to remove them.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DeploymentServiceImpl.class);

    /**
     * Values stored under "joinSide" for tables and windows that appear as sources of another
     * window in the parameter tree.
     */
    private static final String JOIN_SIDE_LEFT = "LEFT";
    private static final String JOIN_SIDE_RIGHT = "RIGHT";

    private Dao dao;
    private ScenarioService scenarioService;
    private TableService tableService;
    private LASRService lasrService;

    /**
     * Must be called during wiring; nearly every public method dereferences dao.
     */
    public void setDao(Dao dao) {
        this.dao = dao;
    }

    @Autowired
    public void setScenarioService(ScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    @Autowired
    public void setTableService(TableService tableService) {
        this.tableService = tableService;
    }

    @Autowired
    public void setLASRService(LASRService lasrService) {
        this.lasrService = lasrService;
    }

    @Override
    public List<Segment> getSegments() {
        @SuppressWarnings("unchecked")
        List<Segment> segments = dao.findAll(Segment.class);
        // Trims names in place on the objects returned by dao.findAll, so callers see names
        // without surrounding whitespace; null names are left null.
        for (Segment type : segments) {
            if (null != type.getName()) {
                type.setName(type.getName().trim());
            }
        }

        return segments;
    }

    /**
     * Returns 0 when the query yields null, which happens for a name with no stored versions.
     * saveDeploymentInternal then expects majorVersion 1. For a name whose highest stored major
     * version is 3, it returns 3 and the next save must carry 4.
     */
    @Override
    public int getCurrentMajorVersionNumberForDeployment(String name) {
        Integer version = (Integer) dao.executeSingleResultNamedQuery("getCurrentMajorVersionNumberForDeployment", Util.asMap("name", name));
        if (version != null) {
            return version.intValue();
        }
        else {
            return 0;
        }
    }

    @Override
    public List<Map<String, Object>> getDeployments() {
        @SuppressWarnings("unchecked")
        List<Deployment> deployments = (List<Deployment>) dao.executeMultiResultNamedQuery("getDeployments", null);
        List<Map<String, Object>> retVal = new ArrayList<Map<String, Object>>();
        for (Deployment d: deployments) {
            retVal.add(new SimplePropertyBeanMap(d));
        }
        return retVal;
    }

    /**
     * Passes -1 as the result count to the shared helper; getUserRecentDeployments passes 10
     * instead.
     */
    @Override
    public List<Map<String, Object>> getUserDeployments() {
        return getUserDeployments(-1);
    }

    @Override
    public List<Map<String, Object>> getUserRecentDeployments() {
        return getUserDeployments(10);
    }

    /**
     * Filters the getRecentDeployments query by the current user as createUser. num is forwarded
     * to the dao as its third argument, and each entity is wrapped in a SimplePropertyBeanMap.
     */
    private List<Map<String, Object>> getUserDeployments(int num) {
        @SuppressWarnings("unchecked")
        List<Deployment> deployments = (List<Deployment>) dao.executeMultiResultNamedQuery("getRecentDeployments",
                Util.asMap("createUser", UserUtils.getCurrentUser()), num);
        List<Map<String, Object>> retVal = new ArrayList<Map<String, Object>>();
        for (Deployment d: deployments) {
            retVal.add(new SimplePropertyBeanMap(d));
        }
        return retVal;
    }

    /**
     * Recomputes successorSourceIds on every window of the deployment, mutating the windows in
     * place. Every caller ignores the returned hierarchy and uses it only for this side effect.
     */
    private List<Deployment.TreeNode> analyzeDeploymentWindowHierarchyForSuccessors(Deployment deployment) {
        List<Deployment.TreeNode> winHierarchy = deployment.getWindowHierarchy(true);
        for (Deployment.TreeNode node: winHierarchy) {
            populateSuccessorSourceIdsInWindow(node);
        }
        return winHierarchy;
    }

    /**
     * Rejects a null id, and returns null rather than throwing when nothing is found. A loaded
     * deployment has its windows' successor source ids refreshed before it is returned.
     */
    @Override
    public Deployment getDeployment(Long id) {
        ArgUtil.checkForNull("id", id);
        Deployment deployment = dao.findById(Deployment.class, id);
        if (deployment != null) {
            analyzeDeploymentWindowHierarchyForSuccessors(deployment);
        }
        return deployment;
    }

    @Override
    public Deployment getDeployment(String name, Integer majorVersion) {
        ArgUtil.checkForNullOrEmptyAfterTrim("name", name);
        Deployment d = null;
        Map<String, Object> params = Util.asMap("name", name);
        // A null, zero or negative majorVersion falls back to the getDeploymentByName query. For
        // example, majorVersion 0 looks up by name alone, while 2 selects that exact major
        // version.
        if (majorVersion != null && majorVersion.intValue() > 0) {
            params.put("majorVersion", majorVersion);
            d = (Deployment) dao.executeSingleResultNamedQuery("getDeploymentByNameAndMajorVersion", params);
        }
        else {
            d = (Deployment) dao.executeSingleResultNamedQuery("getDeploymentByName", params);
        }
        if (d != null) {
            analyzeDeploymentWindowHierarchyForSuccessors(d);
        }
        return d;
    }

    /**
     * Validates the scenarios in the deployment and sets appropriate flags on the ScenarioShadow objects.
     * @param d The deployment object within which the shadow objects need to be validated.
     */
    private void validateScenariosAndSetFlags(Deployment d) {
        for (ScenarioWindowShadow ws: d.getWindows()) {
            ws.validateScenariosAndSetFlags();
        }
    }

    /**
     * Validation runs before any versioning. Duplicate shadows are merged first, then scenario
     * flags are set, then predecessor activity, input-column availability and name/segment rules
     * are checked. Only after all checks pass are the version numbers prepared and the deployment
     * saved with code generated. Any failure other than DeploymentServiceException is wrapped in
     * one, so callers see a single exception type.
     */
    @Override
    @Transactional
    public Deployment saveDeployment(Deployment deployment) {
        ArgUtil.checkForNull("deployment", deployment);
        // The hierarchy is built once here and reused by both hierarchy checks below.
        List<Deployment.TreeNode> winHierarchy = deployment.getWindowHierarchy(true);
        try {
            ShadowUtil.mergeDuplicateShadowObjects(deployment);

            validateScenariosAndSetFlags(deployment);
            checkForInactivePredecessors(winHierarchy);
            checkForInactiveScenariosWithOutputColumnsInUse(winHierarchy);
            validateReqProperties(deployment);

            // An id of null or 0 marks a first save. Its version numbers are reset so a client
            // cannot supply its own, and the check in saveDeploymentInternal then expects
            // majorVersion 1 for an unused name.
            if (isNewDeployment(deployment)) {
                deployment.setMajorVersion(0);
                deployment.setMinorVersion(0);
            }

            ShadowUtil.prepareAsNextVersion(deployment, true);

            return saveDeploymentInternal(deployment);
        }
        catch (DeploymentServiceException dse) {
            // Rethrown as is so its message key and arguments reach the caller unchanged, instead
            // of being wrapped a second time.
            throw dse;
        }
        catch (Exception e) {
            throw new DeploymentServiceException(e);
        }
    }

    /**
     * Stores null, not an empty list, when the window has no successors. Otherwise the list holds
     * the source ids (not shadow ids) of the successor windows.
     */
    private void populateSuccessorSourceIdsInWindow(Deployment.TreeNode node) {
        Set<Deployment.TreeNode> succNodes = node.getSuccessorNodes();
        if (succNodes.isEmpty()) {
            node.getWindow().setSuccessorSourceIds(null);
        }
        else {
            List<Long> succSourceIds = new ArrayList<Long>(succNodes.size());
            for (Deployment.TreeNode sNode : succNodes) {
                succSourceIds.add(sNode.getWindow().getSourceId());
            }
            node.getWindow().setSuccessorSourceIds(succSourceIds);
        }
    }

    /**
     * Both null and 0 count as unsaved, so a deployment built by createDeployment, which never
     * sets an id, is treated as new.
     */
    private boolean isNewDeployment(Deployment d) {
        return (d.getId() == null || d.getId().longValue() == 0);
    }

    /**
     * An active window in a deployment must not have inactive predecessor windows.
     */
    private void checkForInactivePredecessors(List<Deployment.TreeNode> winHierarchy) {
        for (Deployment.TreeNode node: winHierarchy) {
            // Inactive windows are not checked, so an inactive window may itself have inactive
            // predecessors. The IllegalStateException thrown here reaches saveDeployment's callers
            // wrapped in a DeploymentServiceException.
            if (node.getWindow().isActiveInDeployment()) {
                for (Deployment.TreeNode predNode: node.getPredecessorNodes()) {
                    if (!predNode.getWindow().isActiveInDeployment()) {
                        throw new IllegalStateException("'" + predNode.getWindow().getName() + "' is a predecessor for an active window ("
                                + node.getWindow().getName() + ") and cannot be disabled");
                    }
                }
            }
        }
    }

    /**
     * The main logic here is there should be no inactive scenarios in a deployment that provide output columns that are referenced in
     * transformation windows, filter conditions and/or scenario thresholds.
     */
    private void checkForInactiveScenariosWithOutputColumnsInUse(List<Deployment.TreeNode> winHierarchy) {
        // First, we need to check which windows have predecessors with inactive scenarios
        for (Deployment.TreeNode node: winHierarchy) {
            // Only windows fed by at least one predecessor with inactive scenarios are checked.
            // Columns written by inactive scenarios are dropped from what the predecessor
            // provides, so only these windows can lose inputs.
            boolean needToValidateInputCols = false;
            for (Deployment.TreeNode predNode: node.getPredecessorNodes()) {
                if (predNode.getWindow().hasInactiveScenarios()) {
                    needToValidateInputCols = true;
                    break;
                }
            }

            if (needToValidateInputCols) {
                // Both sets hold upper-cased names, so the comparison ignores case. For example,
                // required {ACCT_ID, AMT} against effective {ACCT_ID, FEE} leaves {AMT}, and the
                // save fails naming AMT and this window.
                Set<String> effInputColNames = getEffectiveInputColumnNames(node.getWindow());
                Set<String> reqInputColNames = getRequiredInputColumnNames(node.getWindow());
                // remove all required input columns that exist in the set of effective input columns
                Iterator<String> reqNameIter = reqInputColNames.iterator();
                while (reqNameIter.hasNext()) {
                    String reqName = reqNameIter.next();
                    if (effInputColNames.contains(reqName)) {
                        reqNameIter.remove();
                    }
                }

                if (!reqInputColNames.isEmpty()) {
                    throw new DeploymentServiceException("ExceptionHandler.depServiceException.missingReqInputCols.fmt.txt",
                            StringUtils.join(reqInputColNames, ", "), node.getWindow().getName());
                }
            }
        }
    }

    /**
     * Collects the columns a window makes available to its successors. For each output column,
     * this is the linked column that lives in the window's own output table. To these are added
     * the left-hand columns written by actions of active scenarios. The result is a set, so a
     * column reached both ways appears once.
     */
    private Set<ColumnShadow> getEffectiveOutputColumns(ScenarioWindowShadow ws) {
        Set<ColumnShadow> outCols = new HashSet<ColumnShadow>();
        // first, add the regular output columns for the window
        for (OutputColumnShadow ocs: ws.getOutputColumns()) {
            ColumnShadow ocCol = null;
            TableShadow outTs = ws.getOutputTable();
            for (ColumnOutputColumnShadow cocs: ocs.getColumnOutputColumns()) {
                // Of the columns linked to an output column, the one in the window's own output
                // table is used. If none matches, nothing is added for that output column.
                if (outTs.equals(cocs.getColumn().getTable())) {
                    ocCol = cocs.getColumn();
                    break;
                }
            }
            if (ocCol != null)
                outCols.add(ocCol);
        }

        // next, add only the active scenarios from the window
        for (ScenarioShadow ss: ws.getScenarios()) {
            // Columns written only by inactive scenarios are left out. A successor that still
            // requires one of them then fails the check in
            // checkForInactiveScenariosWithOutputColumnsInUse.
            if (!ss.isActiveInDeployment()) continue;
            for (RuleShadow rs: ss.getEvents()) {
                for (ActionShadow as: rs.getActions()) {
                    // the lhs column of an action is a column written by the scenario
                    if (as.getLhsColumn() != null) {
                        // needs to be added as a 'useable' output col
                        outCols.add(as.getLhsColumn());
                    }
                }
            }
        }

        return outCols;
    }

    /**
     * Computes the upper-cased column names that actually arrive at a window, according to the
     * role of its input table. A standalone table contributes its own columns, and a window output
     * contributes the effective outputs of the first input's left-hand window. A join output
     * contributes fact columns by plain name and dimension columns under the names produced by
     * LASRUtils.getJoinColumnNames. Any other role throws ApplicationException.
     */
    private Set<String> getEffectiveInputColumnNames(ScenarioWindowShadow ws) {
        Set<String> inputCols = new HashSet<String>();
        ScenarioWindowShadow factWindow;
        switch(ws.getInputTable().getRole()) {
            case STANDALONE:
                for (ColumnShadow cs: ws.getInputTable().getColumns()) {
                    inputCols.add(cs.getName().toUpperCase());
                }
            break;

            case WINDOW_OUTPUT:
                // For this role only the first window input is consulted, and its left-hand window
                // is taken as the single source.
                factWindow = ws.getWindowInputs().get(0).getLeftHandWindow();
                Set<ColumnShadow> effOutCols = getEffectiveOutputColumns(factWindow);
                for (ColumnShadow cs: effOutCols) {
                    inputCols.add(cs.getName().toUpperCase());
                }
            break;

            case JOIN_OUTPUT:
                List<String> columnNames = new ArrayList<String>();
                List<ColumnShadow> columns = new ArrayList<ColumnShadow>();
                // True when the first input's fact side is a table. It is flipped to false when
                // the fact side is a window, whose output table then stands in for the column
                // listing.
                boolean joiningTables = true;

                TableShadow factTable = ws.getWindowInputs().get(0).getLeftHandTable();
                if (factTable == null) {
                    factTable = ws.getWindowInputs().get(0).getLeftHandWindow().getOutputTable();
                    joiningTables = false;
                }

                // columnNames and columns are appended together, so position i in one always
                // matches position i in the other. The index lookups further down depend on this
                // alignment.
                for (ColumnShadow cs: factTable.getColumns()) {
                    columnNames.add(cs.getName().toUpperCase());
                    columns.add(cs);
                }

                for (WindowInputShadow wis: ws.getWindowInputs()) {
                    TableShadow dimTable = wis.getRightHandTable();
                    if (dimTable == null) {
                        dimTable = wis.getRightHandWindow().getOutputTable();
                    }

                    // Sized exactly to the join column count with load factor 1.0, since it never
                    // grows past that.
                    Set<ColumnShadow> rightJoinCols = new HashSet<ColumnShadow>(wis.getJoinColumns().size(), 1.0f);
                    for (JoinColumnShadow jcs: wis.getJoinColumns()) {
                        rightJoinCols.add(jcs.getRightColumn());
                    }

                    // With alias "cust", dimension column "name" is listed as "CUST_NAME"; without
                    // an alias it stays "NAME". These are the names passed to getJoinColumnNames.
                    String aliasPrefix = wis.getRightHandAlias() != null ? wis.getRightHandAlias().toUpperCase() + "_" : "";
                    for (ColumnShadow cs: dimTable.getColumns()) {
                        // join columns from the dimension table should not be included
                        if (!rightJoinCols.contains(cs)) {
                            columnNames.add(aliasPrefix + cs.getName().toUpperCase());
                            columns.add(cs);
                        }
                    }
                }

                // Maps each position in columnNames to the column's final name in the joined
                // output, so a ColumnShadow's index in columns selects its output name.
                Map<Integer, String> newColNames = LASRUtils.getJoinColumnNames(columnNames);

                // Fact columns are added under their plain names, not through newColNames. In the
                // table branch only right-hand inputs that are tables contribute, and right-hand
                // windows are passed over here.
                if (joiningTables) {
                    // it is a pure table join
                    for (ColumnShadow cs: factTable.getColumns()) {
                        inputCols.add(cs.getName().toUpperCase());
                    }

                    for (WindowInputShadow wis: ws.getWindowInputs()) {
                        TableShadow dimTable = wis.getRightHandTable();
                        if (dimTable != null) {
                            for (ColumnShadow cs: dimTable.getColumns()) {
                                // indexOf uses equals. Dimension join columns were never added to
                                // columns, so they return -1 and are skipped; a column present
                                // more than once resolves to its first position.
                                int csIndex = columns.indexOf(cs);
                                if (csIndex >= 0) {
                                    inputCols.add(newColNames.get(csIndex));
                                }
                            }
                        }
                    }
                }
                else {
                    // joining of windows
                    factWindow = ws.getWindowInputs().get(0).getLeftHandWindow();
                    // When windows are joined, the fact side contributes its effective output
                    // columns, so columns written by inactive scenarios are excluded. A dimension
                    // window's column is kept only if it was also listed from that window's output
                    // table above.
                    Set<ColumnShadow> factWinCols = getEffectiveOutputColumns(factWindow);
                    for (ColumnShadow cs: factWinCols) {
                        inputCols.add(cs.getName().toUpperCase());
                    }

                    for (WindowInputShadow wis: ws.getWindowInputs()) {
                        ScenarioWindowShadow dimWindow = wis.getRightHandWindow();
                        Set<ColumnShadow> dimWinCols = getEffectiveOutputColumns(dimWindow);
                        for (ColumnShadow cs: dimWinCols) {
                            int csIndex = columns.indexOf(cs);
                            if (csIndex >= 0) {
                                inputCols.add(newColNames.get(csIndex));
                            }
                        }
                    }
                }
            break;

            default:
                throw new ApplicationException("Unsupported input table role encountered");
        }

        return inputCols;
    }

    /**
     * Gathers the upper-cased column names a window reads from its input. These are partition
     * keys, the transaction key and anchor source columns, the operand columns of output-column
     * conditions, and the non-numeric tokens of output-column expressions. Operand columns of rule
     * conditions in active scenarios are added too. Condition operands that belong to the window's
     * own output table are excluded, since those are produced by the window itself.
     */
    private Set<String> getRequiredInputColumnNames(ScenarioWindowShadow ws) {
        Set<String> reqInputColNames = new HashSet<String>();

        List<ColumnShadow> partitionKeyColumns = ws.getPartitionKeyColumns();
        for (ColumnShadow col: partitionKeyColumns) {
            addColumnNameIfNotNull(reqInputColNames, col);
        }

        addColumnNameIfNotNull(reqInputColNames, ws.getTransactionKeyColumn());
        addColumnNameIfNotNull(reqInputColNames, ws.getAnchorSourceColumn());

        for (OutputColumnShadow ocs: ws.getOutputColumns()) {
            addColumnNamesIfNotNull(reqInputColNames, ocs.getCondition(), ws.getOutputTable());
            // extract the column names from all the expressions after removing all numeric literals
            for (String token: VSDStringUtils.extractTokensFromExpression(ocs.getExpression())) {
                // If the tokenizer yields AMT, 1.5 and FEE from an expression, 1.5 is dropped as a
                // number literal and AMT and FEE are required. Every other token is taken as a
                // column name.
                if (Util.isNumberLiteral(token)) continue;
                reqInputColNames.add(token.toUpperCase());
            }
        }

        for (ScenarioShadow ss: ws.getScenarios()) {
            // Inactive scenarios are not evaluated, so their rule conditions impose no input
            // requirement.
            if (!ss.isActiveInDeployment()) continue;
            for (RuleShadow rs: ss.getEvents()) {
                addColumnNamesIfNotNull(reqInputColNames, rs.getCondition(), ws.getOutputTable());
            }
        }

        return reqInputColNames;
    }

    /**
     * Null columns are ignored, which lets optional keys such as the transaction key be passed
     * straight in.
     */
    private void addColumnNameIfNotNull(Set<String> set, ColumnShadow cs) {
        if (cs != null) {
            set.add(cs.getName().toUpperCase());
        }
    }

    /**
     * Walks an output-column condition tree depth first. Only operand1 of each node is inspected;
     * grouping nodes typically have none and simply recurse into their children.
     */
    private void addColumnNamesIfNotNull(Set<String> set, OutputColumnConditionShadow occs, TableShadow excludeFromTable) {
        if (occs != null) {
            ColumnShadow cs = occs.getOperand1Column();
            if (cs != null && !cs.getTable().equals(excludeFromTable)) {
                // exclude columns from the output table (since it also counts added columns)
                addColumnNameIfNotNull(set, cs);
            }

            // Children are visited even when this node's own operand was excluded, so nested
            // conditions are always reached.
            for (OutputColumnConditionShadow childOccs: occs.getChildConditions()) {
                addColumnNamesIfNotNull(set, childOccs, excludeFromTable);
            }
        }
    }

    /**
     * Same walk as the output-column variant, over rule-condition trees.
     */
    private void addColumnNamesIfNotNull(Set<String> set, RuleConditionShadow rcs, TableShadow excludeFromTable) {
        if (rcs != null) {
            ColumnShadow cs = rcs.getOperand1Column();
            if (cs != null && !cs.getTable().equals(excludeFromTable)) {
                // exclude columns from the output table (since it also counts added columns)
                addColumnNameIfNotNull(set, cs);
            }
            for (RuleConditionShadow childOccs: rcs.getChildConditions()) {
                addColumnNamesIfNotNull(set, childOccs, excludeFromTable);
            }
        }
    }

    /**
     * A new deployment needs a non-empty name, a name no stored deployment uses, and a segment. A
     * saved one is compared with its stored copy, and neither its name nor its segment may differ.
     */
    private void validateReqProperties(Deployment deployment) {
        if (isNewDeployment(deployment)) {
            // new deployment
            if (StringUtils.isEmpty(deployment.getName())) {
                throw new NameMissingException("Deployment name must not be null or empty");
            }
            // A name of only spaces passes the isEmpty check above, but isValidNewDeploymentName
            // then throws NameMissingException for it rather than returning false.
            if (!isValidNewDeploymentName(deployment.getName())) {
                throw new ApplicationException("Name '" + deployment.getName() + "' has been used already for another deployment");
            }
            if (deployment.getSegment() == null) {
                throw new ApplicationException("Deployment segment must not be null");
            }
        }
        else {
            // saving of new version
            Deployment currentVersion = getDeployment(deployment.getId());
            if (!currentVersion.getName().equals(deployment.getName())) {
                throw new ApplicationException("Deployment name cannot be changed");
            }
            if (!currentVersion.getSegment().equals(deployment.getSegment())) {
                throw new ApplicationException("Deployment segment cannot be changed");
            }
        }
    }

    /**
     * Enforces strictly sequential major versions. With 3 stored, a deployment carrying 4 is
     * saved, while one carrying 5 fails with "5 is not valid as majorVersion number. Expected 4".
     * This check is shared by saveDeployment and updateDeploymentWithParamsAsInSimRun.
     */
    private Deployment saveDeploymentInternal(Deployment dep) {
        int currentMajorVersion = getCurrentMajorVersionNumberForDeployment(dep.getName());
        if (dep.getMajorVersion() != (currentMajorVersion + 1)) {
            throw new ApplicationException(dep.getMajorVersion() + " is not valid as majorVersion number. Expected " + (currentMajorVersion + 1));
        }

        // A null imported flag is stored as false; addWindowsToDeployment and
        // refreshWindowsInDeployment read this flag unboxed.
        if (dep.getImported() == null) {
            dep.setImported(false);
        }

        // Now the window code needs to be generated for each of the windows.
        Deployment savedDeployment = dao.save(dep);
        // Successors and code are computed on the object returned by dao.save, so the stored code
        // parts reference the saved windows.
        analyzeDeploymentWindowHierarchyForSuccessors(savedDeployment);
        generateCodeForDeployment(savedDeployment);
        return savedDeployment;
    }

    /**
     * Code is generated and saved window by window, inside the caller's transaction.
     */
    private void generateCodeForDeployment(Deployment deployment) {
        ArgUtil.checkForNull("deployment", deployment);
        for (ScenarioWindowShadow window: deployment.getWindows()) {
            String code = generateCodeForWindow(window);
            saveCodeForWindow(window, code);
        }
    }

    /**
     * The window is translated into its domain form first, since the generator works on
     * ScenarioWindow. The shadow's deployment is passed along for generating the batch code.
     */
    private String generateCodeForWindow(ScenarioWindowShadow windowShadow) {
        ArgUtil.checkForNull("window shadow", windowShadow);
        ScenarioWindow window = translateToScenarioWindow(windowShadow);
        WindowGenerator generator = new WindowGenerator(window);
        return generator.generateBatchCode(windowShadow.getDeployment());
    }

    /**
     * Points both the input and output table shadows back at this window before translation. Both
     * code generation and simulation depend on these links being set.
     */
    private ScenarioWindow translateToScenarioWindow(ScenarioWindowShadow windowShadow) {
        windowShadow.getInputTable().setScenarioWindowShadow(windowShadow);
        windowShadow.getOutputTable().setScenarioWindowShadow(windowShadow);
        return CoreTranslator.translate(windowShadow, ScenarioWindow.class);
    }

    private void saveCodeForWindow(ScenarioWindowShadow window, String code) {
        // The code is stored as WindowCodePart rows of at most 4000 characters each, numbered from
        // 0. If the splitter yields three chunks, they get sequences 0, 1 and 2, and
        // getCodeForWindow concatenates the parts back.
        List<String> codeParts = VSDStringUtils.splitIntoChunks(code, 4000);
        int indx = 0;
        for (String codePart: codeParts) {
            WindowCodePart wcp = new WindowCodePart();
            wcp.setWindow(window);
            wcp.setSequence(indx);
            wcp.setCode(codePart);
            dao.save(wcp);
            indx++;
        }
    }

    /**
     * Builds an unsaved deployment for a segment from the requested live windows. Nothing is
     * persisted here; the result still has to go through saveDeployment.
     */
    @Override
    public Deployment createDeployment(String segmentId, Long[] windowIds) throws DataAccessRuntimeException {
        ArgUtil.checkForNullOrEmpty("segmentId", segmentId);
        ArgUtil.checkForNullOrEmpty("windowIds", windowIds, false);

        Deployment deployment = new Deployment();
        deployment.setImported(false);
        deployment.setSegment(dao.findById(Segment.class, segmentId));

        List<ScenarioWindow> windowList = scenarioService.getScenarioWindows(windowIds);
        // DataAccessRuntimeException is thrown only when no windows load at all. If every loaded
        // window is logically deleted, the deployment is still returned, with an empty window set.
        if (windowList != null && !windowList.isEmpty()) {
            Set<ScenarioWindowShadow> wsSet = new HashSet<ScenarioWindowShadow>(windowIds.length);
            for (ScenarioWindow w: windowList) {
                // Logically deleted windows are skipped; the others are translated into shadow
                // copies.
                if (!w.isLogicalDelInd()) {
                    wsSet.add(ShadowTranslator.translate(w, ScenarioWindowShadow.class));
                }
            }
            deployment.setWindows(wsSet);
            analyzeDeploymentWindowHierarchyForSuccessors(deployment);
            validateScenariosAndSetFlags(deployment);
            return deployment;
        }
        throw new DataAccessRuntimeException("Unable to load ScenarioWindow objects with the given ids");
    }

    /**
     * Merges the requested windows into a stored deployment in memory and returns it unsaved.
     * Propagation.NEVER makes Spring reject a call made inside an active transaction. Windows
     * already present (same source id) keep their old shadow unless their source has changed
     * since, in which case a refreshed shadow replaces them. New windows are added as they are.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.NEVER)
    public Deployment addWindowsToDeployment(Long deploymentId, Long[] windowIds) throws DataAccessRuntimeException {
        ArgUtil.checkForNull("deploymentId", deploymentId);
        ArgUtil.checkForNullOrEmpty("windowIds", windowIds, false);

        Deployment deployment = getDeployment(deploymentId);
        // Imported deployments cannot take new windows.
        if (deployment.getImported()) {
            throw new DeploymentServiceException("ExceptionHandler.depServiceException.cannotAddWin.txt", true);
        }

        List<Deployment.TreeNode> existingNodes = deployment.getWindowHierarchy(true);
        // The windows are built as a throwaway deployment, so they pass through the same loading,
        // deleted-window filtering and translation as createDeployment.
        Deployment tempDep = createDeployment(deployment.getSegment().getId(), windowIds);
        List<Deployment.TreeNode> tempDepNodes = tempDep.getWindowHierarchy(true);
        for (Deployment.TreeNode tempNode: tempDepNodes) {
            boolean foundExisting = false;
            for (Deployment.TreeNode existNode: existingNodes) {
                // Matching is by source id, the id of the originating live window, because shadow
                // ids of the freshly translated windows differ from the stored ones.
                if (tempNode.getWindow().getSourceId().equals(existNode.getWindow().getSourceId())) {
                    // it already exists in the deployment
                    ScenarioWindowShadow survivorWs = preserveUnmodifiedWindowProperties(tempNode.getWindow(), existNode.getWindow());
                    // Identity comparison. preserveUnmodifiedWindowProperties returns the old
                    // object itself when the source is not newer or is deleted, and the set is
                    // then left untouched.
                    if (survivorWs != existNode.getWindow()) {
                        // the window being processed is different -> we will need to replace the reference in the deployment
                        Set<ScenarioWindowShadow> wsSet = deployment.getWindows();
                        wsSet.remove(existNode.getWindow());
                        wsSet.add(survivorWs);
                        deployment.setWindows(wsSet);
                    }

                    foundExisting = true;
                    break;
                }
            }
            if (!foundExisting) {
                // add it to deployment as it is a newly added window
                Set<ScenarioWindowShadow> wsSet = deployment.getWindows();
                wsSet.add(tempNode.getWindow());
                deployment.setWindows(wsSet);
            }
        }

        // Applied to every window now in the set, after all additions and replacements are done.
        for (ScenarioWindowShadow ws: deployment.getWindows()) {
            deployment.replaceWindowWithSameSourceId(ws);
        }

        // Successor ids and scenario flags are recomputed because the window set changed.
        analyzeDeploymentWindowHierarchyForSuccessors(deployment);
        validateScenariosAndSetFlags(deployment);

        return deployment;
    }

    /**
     * Blank input throws NameMissingException instead of returning false. A null count from the
     * query is treated as the name being free.
     */
    @Override
    public boolean isValidNewDeploymentName(String deploymentName) {
        if (StringUtils.isBlank(deploymentName)) {
            throw new NameMissingException();
        }

        Number count = (Number) dao.executeSingleResultNamedQuery("countAllDeploymentsWithName", Util.asMap("name", deploymentName));
        if (count != null && count.intValue() > 0)
            return false;
        else
            return true;
    }

    /**
     * Returns an empty string for an unknown id or a window without code parts. Otherwise the
     * parts are joined in the order getCodeParts returns them.
     */
    @Override
    public String getCodeForWindow(Long windowShadowId) {
        StringBuilder sb = new StringBuilder();
        ScenarioWindowShadow window = dao.findById(ScenarioWindowShadow.class, windowShadowId);
        if (window != null && window.getCodeParts() != null) {
            for (WindowCodePart codePart: window.getCodeParts()) {
                sb.append(codePart.getCode());
            }
        }
        return sb.toString();
    }

    /**
     * Refreshes selected windows of a stored deployment from their live source windows, in memory
     * only. Propagation.NEVER again forbids an enclosing transaction. Supplied ids are shadow ids;
     * ids not in the deployment are ignored, and if none match an IllegalArgumentException is
     * thrown.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.NEVER)
    public Deployment refreshWindowsInDeployment(Long deploymentId, Long[] windowShadowIds) {
        ArgUtil.checkForNull("deploymentId", deploymentId);
        ArgUtil.checkForNullOrEmpty("windowShadowIds", windowShadowIds, false);

        Deployment dep = getDeployment(deploymentId);
        if (dep.getImported()) {
            throw new DeploymentServiceException("ExceptionHandler.depServiceException.cannotRefresh.txt", true);
        }

        List<Deployment.TreeNode> winHierarchy = dep.getWindowHierarchy(true);
        Map<Long, Deployment.TreeNode> nodeMapByWinId = new HashMap<Long, Deployment.TreeNode>(winHierarchy.size(), 1.0f);
        for (Deployment.TreeNode node: winHierarchy) {
            nodeMapByWinId.put(node.getWindow().getId(), node);
        }

        List<Long> windowsReqRefresh = new ArrayList<Long>();

        // This needs to be added to the list windows that require refreshing
        for (Long wsId: windowShadowIds) {
            Deployment.TreeNode node = nodeMapByWinId.get(wsId);
            if (node != null) {
                windowsReqRefresh.add(node.getWindow().getId());
            }
        }

        if (windowsReqRefresh.isEmpty()) {
            throw new IllegalArgumentException("None of the 'windowShadowIds' supplied correspond to the windows in the deployment");
        }

        Map<Deployment.TreeNode, ScenarioWindowShadow> processedNodeMap = new HashMap<Deployment.TreeNode, ScenarioWindowShadow>();
        // Walks the hierarchy from last to first and starts processing only at requested windows.
        // Their neighbours are then pulled in through processTreeNodeForChanges.
        for (int i = winHierarchy.size() - 1; i >= 0; i--) {
            Deployment.TreeNode node = winHierarchy.get(i);
            // only windows whose ids were supplied to this method are refreshed
            if (windowsReqRefresh.contains(node.getWindow().getId())) {
                processTreeNodeForChanges(dep, node, processedNodeMap);
            }
        }

        analyzeDeploymentWindowHierarchyForSuccessors(dep);
        validateScenariosAndSetFlags(dep);

        return dep;
    }

    /**
     * Refreshes one node against its source window and, when it changed, recurses into its
     * successors and predecessors. processedNodeMap records the shadow chosen per node, so a node
     * reached again is only re-placed in the deployment. This also stops the recursion from
     * looping between predecessor and successor.
     */
    private void processTreeNodeForChanges(Deployment dep, Deployment.TreeNode node, Map<Deployment.TreeNode, ScenarioWindowShadow> processedNodeMap) {
        if (processedNodeMap.containsKey(node)) {
            dep.replaceWindowWithSameSourceId(processedNodeMap.get(node));
        }
        else {
            ScenarioWindowShadow oldWs = node.getWindow();
            List<ScenarioWindow> wList = scenarioService.getScenarioWindows(new Long[] { oldWs.getSourceId()});
            // An empty lookup result means the source window is gone; the old shadow is then kept.
            ScenarioWindow w = wList.isEmpty() ? null : wList.get(0);
            // A source with stored update number 5 against a source now at 7 is refreshed; one
            // still at 5, or logically deleted, keeps the old shadow.
            if (w != null && w.getLstupdtNbr() > oldWs.getSourceLstupdtNbr() && !w.isLogicalDelInd()) {
                ScenarioWindowShadow newWs = ShadowTranslator.translate(w, ScenarioWindowShadow.class);
                processedNodeMap.put(node, newWs);
                dep.replaceWindowWithSameSourceId(newWs);
                // Runs after the new shadow is placed in the deployment. It gives the new shadow
                // the old id and copies over the values that are unchanged in the source.
                preserveUnmodifiedWindowProperties(newWs, oldWs);
                // also we need to process all the successors as well as the predecessors of this node
                for (Deployment.TreeNode sNode: node.getSuccessorNodes()) {
                    processTreeNodeForChanges(dep, sNode, processedNodeMap);
                }
                for (Deployment.TreeNode pNode: node.getPredecessorNodes()) {
                    processTreeNodeForChanges(dep, pNode, processedNodeMap);
                }
            }
            else {
                processedNodeMap.put(node, oldWs);
                dep.replaceWindowWithSameSourceId(oldWs);
            }
        }
    }

    /**
     * Decides which shadow survives and, for a changed source, grafts the old shadow's tuned
     * values onto the new one. Sub-objects are matched by source id. A value (rhs expression,
     * operand3 constant, lookback period, action text) is copied only when that sub-object's own
     * source update number is equal in both. For example, a rule condition at 3 in both keeps the
     * old rhsExpression; at 4 versus 3 it takes the source's value.
     */
    private ScenarioWindowShadow preserveUnmodifiedWindowProperties(ScenarioWindowShadow newWs, ScenarioWindowShadow oldWs) {
        if (newWs.getSourceLstupdtNbr() <= oldWs.getSourceLstupdtNbr() || newWs.isLogicalDelInd()) {
            // the new window is either unmodified or logically deleted - keep the old version
            return oldWs;
        }

        newWs.setPredecessor(oldWs.isPredecessor());
        newWs.validateScenariosAndSetFlags();
        // Taking over the old shadow's id lets the new shadow stand in for the old one wherever
        // the deployment refers to it by id.
        newWs.setId(oldWs.getId());

        // carry over unmodified filter condition values and keep track of all ids that have been processed
        if (newWs.getFilterCondition() != null && oldWs.getFilterCondition() != null) {
            // A fresh processed-id list per tree, shared across the recursion so each condition
            // source id is handled once.
            List<Long> processedWindowConditionIds = new ArrayList<Long>();
            preserveUnmodifiedWindowCondition(newWs.getFilterCondition(), oldWs.getFilterCondition(), processedWindowConditionIds);
        }

        // Output columns missing from the new version are skipped, and ones new in it keep their
        // source values.
        Map<Long, OutputColumnShadow> newOcsMap = Util.asMapBySourceId(newWs.getOutputColumns());
        List<OutputColumnShadow> oldOcsList = oldWs.getOutputColumns();

        List<Long> processedOutputColumnIds = new ArrayList<Long>();
        List<Long> processedOutputColumnConditionIds = new ArrayList<Long>();
        for (OutputColumnShadow oldOcs: oldOcsList) {
            OutputColumnShadow newOcs = newOcsMap.get(oldOcs.getSourceId());
            if (newOcs != null) {
                // Preserve the the properties of this output column in this new version from the old version
                preserveUnmodifiedOutputColumn(newOcs, oldOcs, processedOutputColumnIds, processedOutputColumnConditionIds);
            }
        }

        Map<Long, ScenarioShadow> newSsMap = Util.asMapBySourceId(newWs.getScenarios());
        List<ScenarioShadow> oldSsList = oldWs.getScenarios();
        // One list is shared by every rule of every scenario in the window, so a condition source
        // id is processed at most once per window.
        List<Long> processedRuleConditionIds = new ArrayList<Long>();

        for (ScenarioShadow oldSs: oldSsList) {
            ScenarioShadow newSs = newSsMap.get(oldSs.getSourceId());
            // Scenarios that are missing or invalid in either version keep the new version's
            // values unchanged.
            if (newSs == null || !newSs.isValid() || !oldSs.isValid()) continue; // if missing or invalid in either of the versions

            // Likewise, preserve the properties for all of these scenarios from corresponding old version
            Map<Long, RuleShadow> newRsMap = Util.asMapBySourceId(newSs.getEvents());
            List<RuleShadow> oldRsList = oldSs.getEvents();
            for (RuleShadow oldRs: oldRsList) {
                RuleShadow newRs = newRsMap.get(oldRs.getSourceId());
                if (newRs == null) continue; // it no longer exists

                if (newRs.getCondition() != null && oldRs.getCondition() != null) {
                    preserveUnmodifiedRuleCondition(newRs.getCondition(), oldRs.getCondition(), processedRuleConditionIds);
                }

                // Copy over properties from the old actions, if they exist within the new rule
                Map<Long, ActionShadow> newAsMap = Util.asMapBySourceId(newRs.getActions());
                List<ActionShadow> oldAsList = oldRs.getActions();
                for (ActionShadow oldAs: oldAsList) {
                    ActionShadow newAs = newAsMap.get(oldAs.getSourceId());
                    if (newAs == null) continue; // it no longer exists

                    preserveUnmodifiedAction(newAs, oldAs);
                }
            }
        }

        return newWs;
    }

    /**
     * Walks the window filter condition tree both upward to the parent and downward to children.
     * The id is marked processed before anything else, so a parent visited from its child will
     * skip that child again; this is what keeps the two-way walk finite.
     */
    private void preserveUnmodifiedWindowCondition(WindowConditionShadow newWcs, WindowConditionShadow oldWcs, List<Long> processedWindowConditionIds) {
        if (processedWindowConditionIds.contains(newWcs.getSourceId())) return; // already processed
        processedWindowConditionIds.add(newWcs.getSourceId());

        // Mismatched source ids stop the walk at this node without copying anything, and this
        // node's parent and children are not reached from here.
        if (!newWcs.getSourceId().equals(oldWcs.getSourceId())) {
            // may be the case when the old window condition no longer exists in the newer version (but there's a new one added in its place)
            // OR if the order of children within the old and newer versions of the window condition is not the same
            return;
        }

        // Equal update numbers mean the user-facing definition did not change, so the deployment's
        // tuned values are kept.
        if (newWcs.getSourceLstupdtNbr() == oldWcs.getSourceLstupdtNbr()) {
            // The properties should be copied over from the older version
            newWcs.setrhsExpression(oldWcs.getrhsExpression());
            newWcs.setOperand3Constant(oldWcs.getOperand3Constant());
        }

        if (newWcs.getParentCondition() != null && oldWcs.getParentCondition() != null) {
            preserveUnmodifiedWindowCondition(newWcs.getParentCondition(), oldWcs.getParentCondition(), processedWindowConditionIds);
        }

        // Only children present in both versions are paired; added or removed children keep
        // whatever values the new version has.
        if (!Util.isNullOrEmpty(newWcs.getChildConditions())) {
            Map<Long, WindowConditionShadow> newWcsChildMap = Util.asMapBySourceId(newWcs.getChildConditions());
            List<WindowConditionShadow> oldWcsChildList = oldWcs.getChildConditions();
            for (WindowConditionShadow oldChildWcs: oldWcsChildList) {
                WindowConditionShadow newChildWcs = newWcsChildMap.get(oldChildWcs.getSourceId());
                if (newChildWcs != null) {
                    // only process if it also exists in the newer version
                    preserveUnmodifiedWindowCondition(newChildWcs, oldChildWcs, processedWindowConditionIds);
                }
            }
        }
    }

    /**
     * Recursively processes the child output columns to copy over the lookback period
     * @param newOcs - The new output column to process
     * @param oldOcs - The old output column being processed in the new version
     * @param processedOutputColumnIds - IDs of the output columns that have been processed
     * @param processedOutputColumnConditionIds - IDs of the output column conditions that have been processed
     */
    private void preserveUnmodifiedOutputColumn(OutputColumnShadow newOcs, OutputColumnShadow oldOcs, List<Long> processedOutputColumnIds, List<Long> processedOutputColumnConditionIds) {
        // Marks the id before comparing so the parent/child walks below cannot revisit it. Only
        // the lookback period is carried over for output columns; their conditions are handled by
        // preserveUnmodifiedOutputColumnCondition with its own processed list.
        if (processedOutputColumnIds.contains(newOcs.getSourceId())) return; // already processed
        processedOutputColumnIds.add(newOcs.getSourceId());

        if (!newOcs.getSourceId().equals(oldOcs.getSourceId())) {
            // may be the case when the old outputcolumn no longer exists in the newer version (but there's a new one added in its place)
            // OR if the order of children within the old and newer versions of the output column is not the same
            return;
        }

        if (newOcs.getSourceLstupdtNbr() == oldOcs.getSourceLstupdtNbr()) {
            // The properties should be copied over from the older version
            newOcs.setLookbackPeriod(oldOcs.getLookbackPeriod());
        }

        if (newOcs.getCondition() != null && oldOcs.getCondition() != null) {
            preserveUnmodifiedOutputColumnCondition(newOcs.getCondition(), oldOcs.getCondition(), processedOutputColumnConditionIds);
        }

        // Walks upward as well as down, so a match on a nested output column still reaches its
        // parent.
        if (newOcs.getParentOutputColumn() != null && oldOcs.getParentOutputColumn() != null) {
            preserveUnmodifiedOutputColumn(newOcs.getParentOutputColumn(), oldOcs.getParentOutputColumn(), processedOutputColumnIds, processedOutputColumnConditionIds);
        }

        if (!Util.isNullOrEmpty(newOcs.getChildOutputColumns())) {
            Map<Long, OutputColumnShadow> newOcsChildMap = Util.asMapBySourceId(newOcs.getChildOutputColumns());
            List<OutputColumnShadow> oldOcsChildList = oldOcs.getChildOutputColumns();
            for (OutputColumnShadow oldChildOcs: oldOcsChildList) {
                OutputColumnShadow newChildOcs = newOcsChildMap.get(oldChildOcs.getSourceId());
                if (newChildOcs != null) {
                    // only process if it also exists in the newer version
                    preserveUnmodifiedOutputColumn(newChildOcs, oldChildOcs, processedOutputColumnIds, processedOutputColumnConditionIds);
                }
            }
        }

    }

    /**
     * Same two-way walk as for window conditions, applied to output-column condition trees.
     */
    private void preserveUnmodifiedOutputColumnCondition(OutputColumnConditionShadow newOccs, OutputColumnConditionShadow oldOccs, List<Long> processedOutputColumnConditionIds) {
        if (processedOutputColumnConditionIds.contains(newOccs.getSourceId())) return; // already processed
        processedOutputColumnConditionIds.add(newOccs.getSourceId());

        if (!newOccs.getSourceId().equals(oldOccs.getSourceId())) {
            // may be the case when the old output column condition no longer exists in the newer version (but there's a new one added in its place)
            // OR if the order of children within the old and newer versions of the output column condition is not the same
            return;
        }

        if (newOccs.getSourceLstupdtNbr() == oldOccs.getSourceLstupdtNbr()) {
            // The properties should be copied over from the older version
            newOccs.setrhsExpression(oldOccs.getrhsExpression());
            newOccs.setOperand3Constant(oldOccs.getOperand3Constant());
        }

        if (newOccs.getParentCondition() != null && oldOccs.getParentCondition() != null) {
            preserveUnmodifiedOutputColumnCondition(newOccs.getParentCondition(), oldOccs.getParentCondition(), processedOutputColumnConditionIds);
        }

        if (!Util.isNullOrEmpty(newOccs.getChildConditions())) {
            Map<Long, OutputColumnConditionShadow> newOccsChildMap = Util.asMapBySourceId(newOccs.getChildConditions());
            List<OutputColumnConditionShadow> oldOccsChildList = oldOccs.getChildConditions();
            for (OutputColumnConditionShadow oldChildOccs: oldOccsChildList) {
                OutputColumnConditionShadow newChildOccs = newOccsChildMap.get(oldChildOccs.getSourceId());
                if (newChildOccs != null) {
                    // only process if it also exists in the newer version
                    preserveUnmodifiedOutputColumnCondition(newChildOccs, oldChildOccs, processedOutputColumnConditionIds);
                }
            }
        }
    }

    /**
     * Same two-way walk, applied to rule condition trees. The processed list is shared across all
     * rules of the window by the caller.
     */
    private void preserveUnmodifiedRuleCondition(RuleConditionShadow newRcs, RuleConditionShadow oldRcs, List<Long> processedRuleConditionIds) {
        if (processedRuleConditionIds.contains(newRcs.getSourceId())) return; // already processed
        processedRuleConditionIds.add(newRcs.getSourceId());

        if (!newRcs.getSourceId().equals(oldRcs.getSourceId())) {
            // may be the case when the old rule condition no longer exists in the newer version (but there's a new one added in its place)
            // OR if the order of children within the old and newer versions of the rule condition is not the same
            return;
        }

        if (newRcs.getSourceLstupdtNbr() == oldRcs.getSourceLstupdtNbr()) {
            // The properties should be copied over from the older version
            newRcs.setrhsExpression(oldRcs.getrhsExpression());
            newRcs.setOperand3Constant(oldRcs.getOperand3Constant());
        }

        if (newRcs.getParentCondition() != null && oldRcs.getParentCondition() != null) {
            preserveUnmodifiedRuleCondition(newRcs.getParentCondition(), oldRcs.getParentCondition(), processedRuleConditionIds);
        }

        if (!Util.isNullOrEmpty(newRcs.getChildConditions())) {
            Map<Long, RuleConditionShadow> newRcsChildMap = Util.asMapBySourceId(newRcs.getChildConditions());
            List<RuleConditionShadow> oldRcsChildList = oldRcs.getChildConditions();
            for (RuleConditionShadow oldChildRcs: oldRcsChildList) {
                RuleConditionShadow newChildRcs = newRcsChildMap.get(oldChildRcs.getSourceId());
                if (newChildRcs != null) {
                    // only process if it also exists in the newer version
                    preserveUnmodifiedRuleCondition(newChildRcs, oldChildRcs, processedRuleConditionIds);
                }
            }
        }
    }

    /**
     * Actions have no tree, so there is no processed list or recursion; only actionText is carried
     * over, and only when the action's update number is unchanged.
     */
    private void preserveUnmodifiedAction(ActionShadow newAs, ActionShadow oldAs) {
        if (!newAs.getSourceId().equals(oldAs.getSourceId())) {
            // the old action may no longer exist in the newer version
            return;
        }

        if (newAs.getSourceLstupdtNbr() == oldAs.getSourceLstupdtNbr()) {
            // The properties should be copied over from the older version
            newAs.setActionText(oldAs.getActionText());
        }
    }

    /**
     * Builds the tree of editable parameters that the client displays and edits for a simulation.
     * The deployment node holds one entry per window in "windows", and windows nest sources, a
     * filter condition, thresholds (derived output columns) and active scenarios with their rules.
     * Windows used as inputs appear again under the "sources" of the windows they feed. Inactive
     * windows are entered as null in the list.
     */
    @Override
    public Map<String, Object> getSimulationParameterTree(Long deploymentId) {
        Deployment d = getDeployment(deploymentId);
        if (d == null) {
            throw new DataAccessRuntimeException("Could not locate deployment with id = " + deploymentId);
        }

        // Load factor 1.0 with capacity 8 fits the six entries set on the node plus "windows"
        // without resizing.
        ParamTreeNode simParams = new ParamTreeNode("Deployment", "DEPLOYMENT", d.getId(), 8, 1.0f);
        simParams.put("name", d.getName());
        simParams.put("majorVersion", d.getMajorVersion());
        simParams.put("minorVersion", d.getMinorVersion());

        List<Map<String, Object>> windows = new ArrayList<Map<String,Object>>(1);
        simParams.put("windows", windows);
        for (ScenarioWindowShadow ws: d.getWindows()) {
            windows.add(getWindowParams(ws, null, null));
        }

        return simParams;
    }

    private Map<String, Object> getWindowParams(ScenarioWindowShadow ws, JoinType joinType, String joinSide) {
        // Returns null for inactive windows. The callers add that null to the list as is.
        if (!ws.isActiveInDeployment()) return null;

        ParamTreeNode params = new ParamTreeNode("Window", "WINDOW", ws.getId(), 16, 1.0f);
        params.put("name", ws.getName());
        params.put("predecessor", ws.isPredecessor());
        // Defaults every window to being counted; clients can send back window ids to exclude as
        // excludeWindowsFromCount.
        params.put("includeInAlertCount", Boolean.TRUE);
        params.put("outputColumns", ws.getOutputColumns());
        params.put("windowSourceId", ws.getSourceId());

        // Join details are added only for a window nested as a source, and only when the join
        // type's id is not JoinType.NONE.
        if (joinType != null && !JoinType.NONE.equals(joinType.getId())) {
            params.put("joinType", joinType.getName());
            params.put("joinSide", joinSide);
        }

        // Sources - if necessary
        if (!Util.isNullOrEmpty(ws.getWindowInputs())) {
            List<Map<String, Object>> sources = new ArrayList<Map<String, Object>>(2);
            params.put("sources", sources);
            // The dedupe lists are per window, so a table used by two inputs of the same window
            // appears once. It keeps the join type and side of the first input that referenced it.
            List<Long> processedTableIds = new ArrayList<Long>(16);
            List<Long> processedWindowIds = new ArrayList<Long>(16);
            for (WindowInputShadow wis: ws.getWindowInputs()) {
                addWindowInputParams(wis, processedTableIds, processedWindowIds, sources);
            }
        }

        WindowConditionShadow wcs = ws.getFilterCondition();
        if (wcs != null) {
            params.put("condition", getWindowConditionParams(wcs));
        }

        List<Map<String, Object>> outputColumnParams = new ArrayList<Map<String,Object>>();
        for (OutputColumnShadow ocs: ws.getOutputColumns()) {
            Map<String, Object> ocParams = getOutputColumnParams(ocs);
            if (ocParams != null) {
                outputColumnParams.add(ocParams);
            }
        }
        if (!outputColumnParams.isEmpty()) {
            params.put("thresholds", outputColumnParams);
        }

        if (!Util.isNullOrEmpty(ws.getScenarios())) {
            List<Map<String, Object>> scenarioParams = new ArrayList<Map<String,Object>>();
            for (ScenarioShadow ss: ws.getScenarios()) {
                Map<String, Object> sParams = getScenarioParams(ss);
                if (sParams != null) {
                    scenarioParams.add(sParams);
                }
            }
            if (!scenarioParams.isEmpty()) {
                params.put("scenarios", scenarioParams);
            }
        }

        return params;
    }

    /**
     * Adds the input's sides in a fixed order: left table, left window, right table, right window.
     * An input normally has a table or a window per side, so most calls add two entries or fewer.
     */
    private void addWindowInputParams(WindowInputShadow wis, List<Long> processedTableIds, List<Long> processedWindowIds, List<Map<String, Object>> outputList) {
        TableShadow t = wis.getLeftHandTable();
        if (t != null && !processedTableIds.contains(t.getId())) {
            processedTableIds.add(t.getId());
            outputList.add(getTableParams(t, wis.getJoinType(), JOIN_SIDE_LEFT));
        }
        ScenarioWindowShadow ws = wis.getLeftHandWindow();
        if (ws != null && !processedWindowIds.contains(ws.getId())) {
            processedWindowIds.add(ws.getId());
            outputList.add(getWindowParams(ws, wis.getJoinType(), JOIN_SIDE_LEFT));
        }
        t = wis.getRightHandTable();
        if (t != null && !processedTableIds.contains(t.getId())) {
            processedTableIds.add(t.getId());
            outputList.add(getTableParams(t, wis.getJoinType(), JOIN_SIDE_RIGHT));
        }
        ws = wis.getRightHandWindow();
        if (ws != null && !processedWindowIds.contains(ws.getId())) {
            processedWindowIds.add(ws.getId());
            outputList.add(getWindowParams(ws, wis.getJoinType(), JOIN_SIDE_RIGHT));
        }
    }

    private Map<String, Object> getTableParams(TableShadow ts, JoinType joinType, String joinSide) {
        ParamTreeNode params = new ParamTreeNode("Table", "TABLE", ts.getId(), 8, 1.0f);
        params.put("name", ts.getName());
        params.put("folderPath", ts.getFolderPath());

        // The join entries are omitted when the input's join type equals JoinType.NONE.
        if (!JoinType.NONE.equals(joinType)) {
            params.put("joinType", joinType.getName());
            params.put("joinSide", joinSide);
        }

        return params;
    }

    private Map<String, Object> getOutputColumnParams(OutputColumnShadow ocs) {
        // Only derived output columns are editable, so non-derived ones return null and the caller
        // leaves them out of "thresholds".
        if (!ocs.isDerived()) return null;

        ParamTreeNode params = new ParamTreeNode("OutputColumn", "OUTPUT_COLUMN", ocs.getId(), 16, 1.0f);
        params.put("name", ocs.getName());
        params.put("label", ocs.getLabel());

        if (!Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction())) {
            params.put("aggrFunction", ocs.getAggrFunction());
            // lookbackPeriod is exposed only for aggregated columns in windows that have an anchor
            // source column, since it is measured against that anchor.
            if (ocs.getScenarioWindow().getAnchorSourceColumn() != null) {
                params.put("lookbackPeriod", ocs.getLookbackPeriod());
            }
        }

        if (ocs.getCondition() != null) {
            params.put("condition", getOutputColumnConditionParams(ocs.getCondition()));
        }

        return params;
    }

    private Map<String, Object> getOutputColumnConditionParams(OutputColumnConditionShadow occs) {
        // A node without an operand1 column is a grouping (CONJUNCTION) node, holding only its
        // operator and children. A leaf (CONDITION) node carries column metadata for the editor
        // plus rhsExpression and operand3Constant, the values a simulation can override.
        if (occs.getOperand1Column() == null) {
            ParamTreeNode params = new ParamTreeNode("OutputColumnCondition", "CONJUNCTION", occs.getId(), 8, 1.0f);
            params.put("operator", occs.getOperator().getName());
            List<Map<String, Object>> childParams = new ArrayList<Map<String,Object>>(occs.getChildConditions().size());
            for (OutputColumnConditionShadow childOccs: occs.getChildConditions()) {
                childParams.add(getOutputColumnConditionParams(childOccs));
            }
            if (!childParams.isEmpty()) {
                params.put("childConditions", childParams);
            }
            return params;
        }
        else {
            ParamTreeNode params = new ParamTreeNode("OutputColumnCondition", "CONDITION", occs.getId(), 16, 1.0f);
            params.put("operator", occs.getOperator().getName());
            params.put("columnName", occs.getOperand1Column().getName());
            params.put("columnLabel", occs.getOperand1Column().getLabel());
            params.put("columnFormat", occs.getOperand1Column().getColumnFormat());
            params.put("columnDataType", occs.getOperand1Column().getDataType().toString());
            params.put("nullsAllowed", occs.getOperand1Column().isNullsAllowed());
            if (occs.getOperand1Column().getEditControlType() != null) {
                params.put("editControlTypeName", occs.getOperand1Column().getEditControlType().getName());
            }
            params.put("rhsExpression", occs.getrhsExpression());
            params.put("operand3Constant", occs.getOperand3Constant());
            return params;
        }
    }

    /**
     * Inactive scenarios return null and the caller drops them, so they are not offered for
     * editing.
     */
    private Map<String, Object> getScenarioParams(ScenarioShadow ss) {
        if (!ss.isActiveInDeployment()) return null;

        ParamTreeNode params = new ParamTreeNode("Scenario", "SCENARIO", ss.getId(), 8, 1.0f);
        params.put("name", ss.getName());
        params.put("includeInAlertCount", Boolean.TRUE);

        if (ss.getEvents() != null) {
            List<Map<String, Object>> ruleParams = new ArrayList<Map<String,Object>>();
            for (RuleShadow rs: ss.getEvents()) {
                Map<String, Object> rParams = getRuleParams(rs);
                if (rParams != null) {
                    ruleParams.add(rParams);
                }
            }
            if (!ruleParams.isEmpty()) {
                params.put("thresholds", ruleParams);
            }
        }

        return params;
    }

    /**
     * Rules are always emitted, even without a condition or actions. The rule's source id is also
     * exposed as "sourceId".
     */
    private Map<String, Object> getRuleParams(RuleShadow rs) {
        ParamTreeNode params = new ParamTreeNode("Rule", "RULE", rs.getId(), 8, 1.0f);

        // Also expose the rule's source id
        try{
            ((ParamTreeNode) params).setSourceId(rs.getSourceId());

        }
        catch(Exception e){
            // ignore
        }

        params.put("executionOrder", rs.getExecutionOrder());

        if (rs.getCondition() != null) {
            params.put("condition", getRuleConditionParams(rs.getCondition()));
        }

        if (!Util.isNullOrEmpty(rs.getActions())) {
            List<Map<String, Object>> actionParams = new ArrayList<Map<String, Object>>();
            for (ActionShadow as: rs.getActions()) {
                actionParams.add(getActionParams(as));
            }
            if (!actionParams.isEmpty()) {
                params.put("actions", actionParams);
            }
        }

        return params;
    }

    /**
     * Same CONJUNCTION/CONDITION split as for output-column conditions. Unlike that builder,
     * leaves here carry no editControlTypeName.
     */
    private Map<String, Object> getRuleConditionParams(RuleConditionShadow rcs) {
        if (rcs.getOperand1Column() == null) {
            ParamTreeNode params = new ParamTreeNode("RuleCondition", "CONJUNCTION", rcs.getId(), 8, 1.0f);
            params.put("operator", rcs.getOperator().getName());
            List<Map<String, Object>> childParams = new ArrayList<Map<String,Object>>(rcs.getChildConditions().size());
            for (RuleConditionShadow childOccs: rcs.getChildConditions()) {
                childParams.add(getRuleConditionParams(childOccs));
            }
            if (!childParams.isEmpty()) {
                params.put("childConditions", childParams);
            }
            return params;
        }
        else {
            ParamTreeNode params = new ParamTreeNode("RuleCondition", "CONDITION", rcs.getId(), 16, 1.0f);
            params.put("operator", rcs.getOperator().getName());
            params.put("columnName", rcs.getOperand1Column().getName());
            params.put("columnLabel", rcs.getOperand1Column().getLabel());
            params.put("columnFormat", rcs.getOperand1Column().getColumnFormat());
            params.put("columnDataType", rcs.getOperand1Column().getDataType().toString());
            params.put("nullsAllowed", rcs.getOperand1Column().isNullsAllowed());
            params.put("rhsExpression", rcs.getrhsExpression());
            params.put("operand3Constant", rcs.getOperand3Constant());
            return params;
        }
    }

    /**
     * Builds the window filter condition subtree with the same CONJUNCTION/CONDITION split.
     */
    private Map<String, Object> getWindowConditionParams(WindowConditionShadow wcs) {
        if (wcs.getOperand1Column() == null) {
            ParamTreeNode params = new ParamTreeNode("WindowCondition", "CONJUNCTION", wcs.getId(), 8, 1.0f);
            params.put("operator", wcs.getOperator().getName());
            List<Map<String, Object>> childParams = new ArrayList<Map<String,Object>>(wcs.getChildConditions().size());
            for (WindowConditionShadow childOccs: wcs.getChildConditions()) {
                childParams.add(getWindowConditionParams(childOccs));
            }
            if (!childParams.isEmpty()) {
                params.put("childConditions", childParams);
            }
            return params;
        }
        else {
            ParamTreeNode params = new ParamTreeNode("WindowCondition", "CONDITION", wcs.getId(), 16, 1.0f);
            params.put("operator", wcs.getOperator().getName());
            params.put("columnName", wcs.getOperand1Column().getName());
            params.put("columnLabel", wcs.getOperand1Column().getLabel());
            params.put("columnFormat", wcs.getOperand1Column().getColumnFormat());
            params.put("columnDataType", wcs.getOperand1Column().getDataType().toString());
            params.put("nullsAllowed", wcs.getOperand1Column().isNullsAllowed());
            params.put("rhsExpression", wcs.getrhsExpression());
            params.put("operand3Constant", wcs.getOperand3Constant());
            return params;
        }
    }

    /**
     * name and label are present only when the action writes a column. lhsColumn itself is also
     * stored, which may be null.
     */
    private Map<String, Object> getActionParams(ActionShadow as) {
        ParamTreeNode params = new ParamTreeNode("Action", "ACTION", as.getId(), 8, 1.0f);
        if (as.getLhsColumn() != null) {
            params.put("name", as.getLhsColumn().getName());
            params.put("label", as.getLhsColumn().getLabel());
        }
        params.put("actionText", as.getActionText());
        params.put("executionOrder", as.getExecutionOrder());
        params.put("lhsColumn", as.getLhsColumn());
        if (as.getLhsColumn() != null && as.getLhsColumn().getEditControlType() != null) {
            params.put("editControlTypeName", as.getLhsColumn().getEditControlType().getName());
        }
        return params;
    }

    /**
     * Simulates the whole deployment once with the given overrides and saves the run. An empty
     * modifiedParams list marks the run as a baseline. The overrides and anchor dates are first
     * applied to the loaded deployment's shadows. Active windows are then simulated in hierarchy
     * order, each output table kept for its successors. Results are tagged with shadow ids and
     * stored on a SimulationRun with the next trial number. Every table created is removed whether
     * or not simulation succeeds.
     */
    @Override
    @Transactional
    public Map<String, Object> runSimulationForDeployment(Long deploymentId, Date anchorStartDate, Date anchorEndDate, List<Map<String, Object>> modifiedParams, Set<Long> excludeWindowsFromCount) {
        Deployment d = getDeployment(deploymentId);
        if (d == null) {
            throw new DataAccessRuntimeException("Could not locate deployment with id = " + deploymentId);
        }

        SimulationRun simRun = new SimulationRun();
        simRun.setDeploymentId(deploymentId);
        simRun.setAlertCountExcludedWindowIds(excludeWindowsFromCount);
        if (modifiedParams.isEmpty()) {
            // no parameters modified
            simRun.setBaseline(true);
        }
        else {
            translateAndAddParamsToSimRun(modifiedParams, simRun);
        }

        simRun.setAnchorStartDate(anchorStartDate);
        simRun.setAnchorEndDate(anchorEndDate);

        // Applies overrides and anchor dates to the loaded deployment itself, not a clone; the
        // eviction after the loop detaches it again.
        applyParameterValuesToDeployment(d, simRun);

        // Filled but not read afterwards; results are grouped again from the run in
        // serializeSimRun.
        Map<Long, List<SimulationResult>> resultsByWindow = new HashMap<Long, List<SimulationResult>>();
        List<SimulationResult> allResultsList = new ArrayList<SimulationResult>();
        Map<Long, ScenarioShadow> ssBySrcIdMap = new HashMap<Long, ScenarioShadow>();

        // Holds cached OMR tables which are used by standalone input tables
        Map<Long, Table> tableCache = new HashMap<Long, Table>();

        // Holds the output table for each window so that it can be supplied appropriately to successors
        Map<Long, Table> winOutTables = new HashMap<Long, Table>();

        // Used to hold the temp tables created as inputs for the windows so that they can be cleaned
        // up at the end of simulation.
        Map<Long, Table> winInputTables = new HashMap<Long, Table>();

        try {
            // Order matters: a successor's inputs are resolved from winOutTables, so each
            // predecessor must have been simulated and its output table recorded first.
            List<Deployment.TreeNode> windowHierarchy = d.getWindowHierarchy(false); // false value signifies preserving the order
            for (Deployment.TreeNode node: windowHierarchy) {
                ScenarioWindowShadow ws = node.getWindow();
                if (!ws.isActiveInDeployment()) continue;

                // Keep track of all scenarios by sourceId
                addAllScenarioShadowsToMapBySourceId(ssBySrcIdMap, ws);

                // Translation happens after the overrides were applied, so the simulated
                // ScenarioWindow carries the edited values.
                ScenarioWindow w = translateToScenarioWindow(ws);
                // Replaces window references in the inputs with concrete tables: cached table
                // metadata for standalone tables, and earlier output tables for predecessor
                // windows.
                processInputWindowsAndTables(w, winOutTables, tableCache);
                // pass the updated window object to the service for further processing
                int runMode = 0;

                // runMode 0 is used for every window in a full deployment run. The simulation
                // returns a map with "results" and "outputTable".
                Map<String, Object> simOut = lasrService.simulateWindow(w, runMode);
                List<SimulationResult> winResults = (List<SimulationResult>) simOut.get("results");
                // Keyed by the translated window's id, which is the same id
                // processInputWindowsAndTables looks up for a successor's input window.
                winOutTables.put(w.getId(), (Table) simOut.get("outputTable"));

                // Temporary input tables are tracked separately from output tables so the finally
                // block can remove them too.
                if (w.getInputTable().isTempTable()) {
                    winInputTables.put(w.getId(), w.getInputTable());
                }

                // Results name scenarios by source id. The map built above resolves them to
                // shadows, so each result can be tied to this deployment's scenario and window
                // shadows.
                for (SimulationResult sr: winResults) {
                    ScenarioShadow ss = ssBySrcIdMap.get(sr.getScenarioId());
                    sr.setScenarioShadowId(ss.getId());
                    sr.setWindowShadowId(ws.getId());
                }

                resultsByWindow.put(ws.getId(), winResults);
                allResultsList.addAll(winResults);
            }

            simRun.setResults(allResultsList);
        }
        finally {
            // Evict the windows output tables
            for (Table t: winOutTables.values()) {
                // A table already missing is logged and ignored. Any other exception from
                // removeTable leaves the loop and skips the remaining removals.
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }

            // Evict temporary input tables if any
            for (Table t: winInputTables.values()) {
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }
        }

        // Needed to evict the deployment
        dao.evict(d);

        // The next trial number is fetched only after simulation succeeds. A null result means no
        // earlier runs, so numbering starts at 1.
        Object nextTrialNumber = dao.executeSingleResultNamedQuery("getNextTrialNumberForDeployment", Util.asMap("deploymentId", deploymentId));
        simRun.setTrialNumber(nextTrialNumber != null ? ((Integer) nextTrialNumber).intValue() : 1);
        dao.save(simRun);

        // Returned without the modified parameters; getSimulationRun includes them.
        return serializeSimRun(simRun, false);
    }

    /*
     * This method runs simulation for input temporary table and given window and then appends all the temp tables to one final temp table and returns it.
     * @see com.ralnoro.vsm.service.DeploymentService#runSimulationForWindow(java.lang.Long, java.lang.Long, java.util.List, int)
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Map<String, Object> runSimulationForWindow(Long deploymentId, Long winShadowId, List<Long> simRunIdList, int runMode) {

        // Re-simulates one window for several earlier runs and stacks their output rows into one
        // table. The first non-null output table becomes the aggregate, and the rest are appended
        // to it and then removed. If the combined table has no rows it is removed too and
        // "outputTable" is returned as null. For example, runs yielding tables A, none and C give
        // A with C appended, and C is removed.
        ArgUtil.checkForNull("deploymentId", deploymentId);
        ArgUtil.checkForNull("winShadowId", winShadowId);
        ArgUtil.checkForNullOrEmpty("simRunIdList", simRunIdList, false);

        // Only "outputTable" from each run is read here.
        Map<String, Object> winSimTrialResult = null;
        List<Table> winSimTrialTables = new ArrayList<Table>();
        Map<String, Object> winSimTrialAggrMap = new HashMap<String, Object>();
        Table WinSimTrialAggrTable = null;
        List<Table> winSimTrialSecondaryTables = new ArrayList<Table>();
        List<Table> miscTablesToBeRemoved = new ArrayList<Table>();
        long finalRowCount = 0;
        LASRTableInfo tableInfo = null; // The table info of appended table
        try {
            for (Long simRunId : simRunIdList) {
                winSimTrialResult = this.runSimulationForWindow(deploymentId, winShadowId, simRunId, runMode);
                if (winSimTrialResult != null && winSimTrialResult.get("outputTable") != null) {
                    winSimTrialTables.add((Table) winSimTrialResult.get("outputTable"));
                }
            }

            if (winSimTrialTables.size() > 0) {
                // With a single table no append happens, and its own row count decides whether it
                // is kept.
                WinSimTrialAggrTable = winSimTrialTables.get(0);
                finalRowCount = WinSimTrialAggrTable.getRowCount();
                if (winSimTrialTables.size() > 1) {
                    winSimTrialSecondaryTables = winSimTrialTables.subList(1, winSimTrialTables.size());
                    // The row count after appending comes from the returned table info, since the
                    // aggregate's own Table object was read before the append.
                    tableInfo = this.lasrService.appendTables(WinSimTrialAggrTable, winSimTrialSecondaryTables);
                    finalRowCount = tableInfo.getNrecs();
                }
            }

            // Populating the result tables to winSimTrialAggregationMap
            if (WinSimTrialAggrTable != null) {

                // Check whether rowcount is greater than zero.
                if (finalRowCount > 0) {
                    // This table is not in either removal list, so it outlives this call and the
                    // caller takes ownership of it.
                    winSimTrialAggrMap.put("outputTable", WinSimTrialAggrTable);
                }
                else {
                    // remove the temp table if row count is not more than 0.
                    winSimTrialAggrMap.put("outputTable", null);
                    miscTablesToBeRemoved.add(WinSimTrialAggrTable);
                }
            }
            else {
                winSimTrialAggrMap.put("outputTable", null);
            }
        }
        finally {
            // Evict secondary temp table.
            for (Table t: winSimTrialSecondaryTables) {
                // Secondary tables are removed in all cases, after their rows were appended or
                // when something failed.
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }

            // Evict miscellaneous temporary tables if any
            for (Table t: miscTablesToBeRemoved) {
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }
        }
        return winSimTrialAggrMap;
    }

    /**
     * Produces one export row per rule of every active scenario for every trial recorded in
     * winSimScenarioMap. Each row holds the trial number, the selected window's source id,
     * scenario source id and name, rule source id, and a flattened condition string. The window is
     * chosen by exact name match, the first one found.
     */
    @Override
    public List<HashMap<String, Object>> getWindowSimulationRules(Deployment deployment, String windowShadowName, HashMap<String, List<ScenarioShadow>> winSimScenarioMap) {

        List<HashMap<String, Object>> winSimRulesList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> winSimRuleMap = null;

        Long winId = null;
        Long scenarioId = null;
        String scenarioName = null;
        Long ruleId = null;
        String ruleConditions = null;
        StringBuffer ruleConditionBuffer = null;

        ScenarioWindowShadow simWin = null;
        Set<ScenarioWindowShadow> windows = deployment.getWindows();
        for (ScenarioWindowShadow window : windows) {
            if (windowShadowName.equals(window.getName())) {
                simWin = window;
                break;
            }
        }

        // The exported window id is the source window id, not the shadow id.
        winId = simWin.getSourceId();

        Iterator it = winSimScenarioMap.keySet().iterator();
        while (it.hasNext()) {
            // key is trial number
            String trialNum = (String) it.next();
            // Trial keys are strings in the map (filled by the per-run simulation) and are parsed
            // back to numbers for the row.
            Long trialNumLong = new Long(trialNum);
            // get scenario list for current trial number
            List<ScenarioShadow> scenarios1 = winSimScenarioMap.get(trialNum);
            // iterate through scenario list
            Iterator itScenarios = scenarios1.iterator();
            while (itScenarios.hasNext()) {
                ScenarioShadow scenario = (ScenarioShadow) itScenarios.next();
                // Inactive scenarios contribute no rows.
                if (scenario.isActiveInDeployment()) {
                    scenarioId = scenario.getSourceId();
                    scenarioName = scenario.getName();
                    // get list of rules for each scenario
                    List<RuleShadow> events = scenario.getEvents();
                    Iterator itEvents = events.iterator();
                    while (itEvents.hasNext()) {
                        RuleShadow rule = (RuleShadow) itEvents.next();
                        ruleId = rule.getSourceId();
                        ruleConditions = "";
                        RuleConditionShadow condition = rule.getCondition();
                        // Get all the child conditions from rule object
                        List<RuleConditionShadow> childConditions = condition != null ? condition.getChildConditions() : new ArrayList<RuleConditionShadow>();
                        // Only the children of the rule's top condition are rendered, each
                        // flattened separately and joined with " & ". A rule whose condition is a
                        // single leaf with no children therefore gets an empty string.
                        for (RuleConditionShadow childCondition : childConditions) {
                            if (!ruleConditions.isEmpty()) {
                                ruleConditions = ruleConditions + " & ";
                            }
                            ruleConditionBuffer = new StringBuffer();
                            getRuleConditionString(childCondition, ruleConditionBuffer);
                            ruleConditions = ruleConditions + ruleConditionBuffer.toString();
                        }

                        winSimRuleMap = new HashMap<String, Object>();
                        winSimRuleMap.put(WindowSimulationExport.VSD_TRIAL_RUN_NUMBER, trialNumLong);
                        winSimRuleMap.put(WindowSimulationExport.VSD_WINDOW_ID, winId);
                        winSimRuleMap.put("VSD_SCENARIO_ID", scenarioId);
                        winSimRuleMap.put(WindowSimulationExport.VSD_SCENARIO_NAME, scenarioName);
                        winSimRuleMap.put(WindowSimulationExport.VSD_RULE_ID, ruleId);

                        // Condition strings longer than 2048 characters are cut to their first
                        // 2048.
                        if (ruleConditions.length() > 2048) {
                            ruleConditions = ruleConditions.substring(0, 2048);
                        }
                        winSimRuleMap.put(WindowSimulationExport.VSD_RULE_CONDITIONS, ruleConditions);
                        winSimRulesList.add(winSimRuleMap);

                    }
                }
            }
        }

        return winSimRulesList;
    }

    /**
     * Appends the leaves of a rule condition subtree in depth-first order, separated by " & ". The
     * operator of a grouping node is not written. With leaves CNT >= 3 and FLAG NOT MISSING, the
     * buffer becomes "CNT >= 3 & FLAG NOT MISSING ", with no right-hand side for the missing
     * checks.
     */
    private void getRuleConditionString(RuleConditionShadow condition, StringBuffer ruleConditionBuffer) {

        List<RuleConditionShadow> childConditions = condition.getChildConditions();

        if (childConditions != null && !childConditions.isEmpty()) {
            for (RuleConditionShadow childCondition : childConditions) {
                getRuleConditionString(childCondition, ruleConditionBuffer);
            }
        }
        else {
            if (ruleConditionBuffer.length() > 0) {
                ruleConditionBuffer.append(" & ");
            }
            ruleConditionBuffer.append(condition.getOperand1Column().getName());
            ruleConditionBuffer.append(" " + condition.getOperator().getName() + " ");

            if (!condition.getOperator().getName().equals("IS MISSING") && !condition.getOperator().getName().equals("NOT MISSING")) {
                ruleConditionBuffer.append(condition.getrhsExpression());
            }
        }
    }

    /*
     * This method runs simulation for given window and table parameters. It initializes temp tables and appends response table to the given temp table.
     */
    private Map<String, Object> runSimulationForWindow(Long deploymentId, Long winShadowId, Long simRunId, int runMode) {
        // Holds cached OMR tables which are used by standalone input tables
        Map<Long, Table> tableCache = new HashMap<Long, Table>();

        // Holds the output table for each window so that it can be supplied appropriately to successors
        Map<Long, Table> winOutTables = new HashMap<Long, Table>();

        // Used to hold the temp tables created as inputs for the windows so that they can be cleaned
        // up at the end of simulation.
        Map<Long, Table> winInputTables = new HashMap<Long, Table>();

        // Tables queued for removal that belong to neither input nor upstream output, namely the
        // target's own empty output table.
        List<Table> miscTablesToBeRemoved = new ArrayList<Table>();

        // Simulates the deployment as configured in one stored run, up to and including the target
        // window. Upstream windows run with mode 0 so their outputs can feed successors. The
        // target runs with the caller's mode, and the loop stops there, so later windows are not
        // simulated. The target's output table is not added to winOutTables, so the finally block
        // leaves it for the caller unless it was queued as empty.
        try {
            Map<String, Object> winSimMap = null;

            SimulationRun simRun = dao.findById(SimulationRun.class, simRunId);
            if (simRun == null) {
                throw new DataAccessRuntimeException("Could not find SimulationRun with id = " + simRunId);
            }

            // If any result of this run for the target window was excluded from the total alert
            // count, nothing is simulated and null is returned.
            boolean windowExludedFromTotalAlertCount = false;

            List<SimulationResult> simResultList = simRun.getResults();
            for (SimulationResult simResult : simResultList) {
                if (simResult.getWindowShadowId().equals(winShadowId) && simResult.isExludedFromTotalAlertCount()) {
                    windowExludedFromTotalAlertCount = true;
                    break;
                }
            }

            if (!windowExludedFromTotalAlertCount) {
                // Works on a clone with the run's overrides applied, so the stored deployment is
                // not altered.
                Deployment d = getDeploymentWithParamsAsInSimRun(deploymentId, simRun);
                if (d == null) {
                    throw new DataAccessRuntimeException("Could not locate deployment with id = " + deploymentId);
                }

                // The export settings travel through this thread-local map rather than as
                // arguments, so they must be set before each simulateWindow call on this thread.
                HashMap<String, Object> winSimExp = WindowSimulationExport.getThreadLocal();

                List<Deployment.TreeNode> windowHierarchy = d.getWindowHierarchy(false); // false value signifies preserving the order
                for (Deployment.TreeNode node: windowHierarchy) {
                    ScenarioWindowShadow ws = node.getWindow();
                    if (!ws.isActiveInDeployment()) continue;

                    ScenarioWindow w = translateToScenarioWindow(ws);
                    processInputWindowsAndTables(w, winOutTables, tableCache);

                    // Compared as long values; the ids are Long objects, and comparing them with
                    // == would test object identity.
                    if (ws.getId().longValue() == winShadowId.longValue()) {
                        HashMap<String, Object> vsdWinSimExpColumns = new HashMap<String, Object>();

                        // These columns are attached only for the target window. Upstream windows
                        // get null below.
                        vsdWinSimExpColumns.put(WindowSimulationExport.VSD_TRIAL_RUN_NUMBER, new Integer(simRun.getTrialNumber()));

                        Date dt = simRun.getCreateTimestamp();
                        vsdWinSimExpColumns.put(WindowSimulationExport.VSD_TRIAL_RUN_CREATED, DateUtils.getSASFormattedDateTimeString(dt));
                        vsdWinSimExpColumns.put(WindowSimulationExport.VSD_DEPLOYMENT_ID, deploymentId);
                        vsdWinSimExpColumns.put(WindowSimulationExport.VSD_DEPLOYMENT_NAME, d.getName());

                        winSimExp.put("winSimExpColumns", vsdWinSimExpColumns);

                        winSimExp.put(WindowSimulationExport.ADD_VSD_WIN_SIM_EXP_COLS, false);
                        winSimMap = lasrService.simulateWindow(w, runMode);

                        if (w.getInputTable().isTempTable()) {
                            winInputTables.put(w.getId(), w.getInputTable());
                        }

                        // The thread-local must already hold a "winSimScenarioMap"; this method
                        // only adds to it. getWindowSimulationRules later reads that map keyed by
                        // trial number.
                        HashMap<String, List<ScenarioShadow>> winSimScenarioMap = (HashMap<String, List<ScenarioShadow>>) winSimExp.get("winSimScenarioMap");
                        String trialNumStr = "" + (simRun.getTrialNumber());
                        winSimScenarioMap.put(trialNumStr, ws.getScenarios());

                        // In mode 0 a run with no results has its output table queued for removal
                        // and reported as null, so the caller does not append an empty table.
                        if (runMode == 0) {
                            List<SimulationResult> simResults = (List<SimulationResult>) winSimMap.get("results");
                            if (simResults == null || simResults.size() <= 0) {
                                // Add outputtable to misc temp table which need to be removed.
                                Table tmpOutTable = (Table) winSimMap.get("outputTable");
                                miscTablesToBeRemoved.add(tmpOutTable);
                                winSimMap.put("outputTable", null);
                            }
                        }

                        // Ends the walk at the target window.
                        break;
                    }
                    else {
                        // Clears the export columns left from a previous call on this thread, so
                        // upstream simulations do not carry them.
                        winSimExp.put("winSimExpColumns", null);
                        winSimExp.put(WindowSimulationExport.ADD_VSD_WIN_SIM_EXP_COLS, false);

                        Map<String, Object> simOut = lasrService.simulateWindow(w, 0);
                        winOutTables.put(w.getId(), (Table) simOut.get("outputTable"));

                        if (w.getInputTable().isTempTable()) {
                            winInputTables.put(w.getId(), w.getInputTable());
                        }
                    }
                }

                // Detaches the cloned deployment; it is used only for this simulation.
                dao.evict(d);
            }

            return winSimMap;
        }
        finally {
            // Evict the windows output tables
            for (Table t: winOutTables.values()) {
                // Removes upstream outputs and temporary inputs even when simulation fails. A
                // missing table is only logged.
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }

            // Evict temporary input tables if any
            for (Table t: winInputTables.values()) {
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }

            // Evict miscellaneous temporary tables if any
            for (Table t: miscTablesToBeRemoved) {
                try {
                    lasrService.removeTable(t);
                }
                catch (TableNotAvailableException exc) {
                    LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
                }
            }
        }
    }

    /**
     * Turns a translated window into a form the simulation can run. Window-valued inputs are
     * replaced by the output tables their windows produced earlier, and table inputs are replaced
     * by cached table metadata. Inputs after the first reuse the first input's resolved left-hand
     * table as their fact side. A window produced earlier must already be in winOutTables;
     * otherwise its slot becomes null.
     */
    private void processInputWindowsAndTables(ScenarioWindow w, Map<Long, Table> winOutTables, Map<Long, Table> tableCache) {
        // Assumes at least one window input; an empty list fails with IndexOutOfBoundsException.
        WindowInput firstInput = w.getWindowInputs().get(0);
        if (firstInput.getLeftHandTable() != null) {
            firstInput.setLeftHandTable(getOMRTableData(firstInput.getLeftHandTable(), tableCache));
        }
        else {
            // Update the left window with its generated table and remove the left-hand window reference
            ScenarioWindow firstLeftWin = firstInput.getLeftHandWindow();
            // The window reference is cleared so only the table form of the input remains.
            firstInput.setLeftHandWindow(null);
            firstInput.setLeftHandTable(winOutTables.get(firstLeftWin.getId()));
        }

        // Resolve the right-hand input of the first input
        if (firstInput.getRightHandTable() != null) {
            firstInput.setRightHandTable(getOMRTableData(firstInput.getRightHandTable(), tableCache));
        }
        else if (firstInput.getRightHandWindow() != null) {
            // Update the right window (if any) with its generated table and remove the right-hand window reference
            ScenarioWindow firstRightWin = firstInput.getRightHandWindow();
            firstInput.setRightHandWindow(null);
            firstInput.setRightHandTable(winOutTables.get(firstRightWin.getId()));
        }

        // Remaining inputs share the first input's left-hand table; their right-hand inputs are resolved as above
        for (int i = 1; i < w.getWindowInputs().size(); i++) {
            WindowInput input = w.getWindowInputs().get(i);
            // Every later input's left side is overwritten with the first input's, so all joins
            // share one fact table.
            input.setLeftHandTable(firstInput.getLeftHandTable());
            input.setLeftHandWindow(null);

            if (input.getRightHandTable() != null) {
                input.setRightHandTable(getOMRTableData(input.getRightHandTable(), tableCache));
            }
            else if (input.getRightHandWindow() != null) {
                ScenarioWindow rightWin = input.getRightHandWindow();
                input.setRightHandWindow(null);
                input.setRightHandTable(winOutTables.get(rightWin.getId()));
            }
        }

        // Final output table is null
        w.setOutputTable(null);

        List<WindowInput> wiListRef = new ArrayList<WindowInput>(w.getWindowInputs());
        // Without a join, the resolved fact table itself becomes the window's input table.
        if (JoinType.NONE.equals(firstInput.getJoinType())) {
            w.setInputTable(firstInput.getLeftHandTable());
        }

        // The input list is reset to a fresh list with the same resolved inputs.
        w.setWindowInputs(wiListRef);
    }

    /**
     * Caches per simulation call by table id, so a table feeding several windows is looked up
     * through tableService.updateTable only once.
     */
    private Table getOMRTableData(Table table, Map<Long, Table> tableCache) {
        Table t = tableCache.get(table.getId());
        if (t == null) {
            // Get the table and cache it
            t = tableService.updateTable(table);
            tableCache.put(table.getId(), t);
        }
        return t;
    }

    /**
     * Null in gives null out, which getSimulationRun passes on when no run matches. Results are
     * grouped by window shadow id under "detailedResults".
     */
    private Map<String, Object> serializeSimRun(SimulationRun simRun, boolean includeParams) {
        if (simRun == null) return null;

        Map<String, Object> retMap = new HashMap<String, Object>(8, 1.0f);
        retMap.put("simulationRunId", simRun.getId());
        retMap.put("trialNumber", simRun.getTrialNumber());
        retMap.put("baseline", simRun.isBaseline());
        retMap.put("excludedWindows", simRun.getAlertCountExcludedWindowIds());
        retMap.put("totalAlertCount", simRun.getTotalAlertCount());
        retMap.put("createUser", simRun.getCreateUser());
        retMap.put("createTimestamp", simRun.getCreateTimestamp());

        retMap.put("anchorStartDate", simRun.getAnchorStartDate());
        retMap.put("anchorEndDate", simRun.getAnchorEndDate());

        Map<Long, List<SimulationResult>> resultsByWindow = new HashMap<Long, List<SimulationResult>>();
        for (SimulationResult r: simRun.getResults()) {
            List<SimulationResult> winResults = resultsByWindow.get(r.getWindowShadowId());
            if (winResults == null) {
                winResults = new ArrayList<SimulationResult>(1);
                resultsByWindow.put(r.getWindowShadowId(), winResults);
            }
            winResults.add(r);
        }
        retMap.put("detailedResults", resultsByWindow);

        if (includeParams) {
            // serialize the parameters also
            List<Map<String, Object>> modifiedParams = new ArrayList<Map<String,Object>>();
            // Parameters are listed grouped by type: tables, output columns, output-column
            // conditions, rule conditions, actions, then window conditions. Each entry has the
            // same shape translateAndAddParamsToSimRun reads, so a run's overrides can be sent
            // back unchanged.
            for (SimTableParam p: simRun.getTableParams()) {
                modifiedParams.add(serializeSimParam(p));
            }
            for (SimOutColParam p: simRun.getOutputColumnParams()) {
                modifiedParams.add(serializeSimParam(p));
            }
            for (SimOutColConditionParam p: simRun.getOutputColumnConditionParams()) {
                modifiedParams.add(serializeSimParam(p));
            }
            for (SimRuleConditionParam p: simRun.getRuleConditionParams()) {
                modifiedParams.add(serializeSimParam(p));
            }
            for (SimActionParam p: simRun.getActionParams()) {
                modifiedParams.add(serializeSimParam(p));
            }
            for (SimWindowConditionParam p: simRun.getWindowConditionParams()) {
                modifiedParams.add(serializeSimParam(p));
            }

            retMap.put("modifiedParams", modifiedParams);
        }

        return retMap;
    }

    /**
     * "id" holds the target shadow id, matching the "id" of the corresponding parameter tree node.
     * A lookbackPeriod of null is left out rather than mapped to null.
     */
    private Map<String, Object> serializeSimParam(SimulationParam param) {
        Map<String, Object> map = new HashMap<String, Object>(8, 1.0f);
        map.put("id", param.getTargetShadowId());

        if (param instanceof SimOutColParam) {
            SimOutColParam castParam = (SimOutColParam) param;
            map.put("objectType", "OutputColumn");
            if (castParam.getLookbackPeriod() != null) {
                map.put("lookbackPeriod", castParam.getLookbackPeriod());
            }
        }
        else if (param instanceof SimOutColConditionParam) {
            SimOutColConditionParam castParam = (SimOutColConditionParam) param;
            map.put("objectType", "OutputColumnCondition");
            map.put("rhsExpression", castParam.getrhsExpression());
            map.put("operand3Constant", castParam.getOperand3Constant());
        }
        else if (param instanceof SimRuleConditionParam) {
            SimRuleConditionParam castParam = (SimRuleConditionParam) param;
            map.put("objectType", "RuleCondition");
            map.put("rhsExpression", castParam.getrhsExpression());
            map.put("operand3Constant", castParam.getOperand3Constant());
        }
        else if (param instanceof SimWindowConditionParam) {
            SimWindowConditionParam castParam = (SimWindowConditionParam) param;
            map.put("objectType", "WindowCondition");
            map.put("rhsExpression", castParam.getrhsExpression());
            map.put("operand3Constant", castParam.getOperand3Constant());
        }
        else if (param instanceof SimActionParam) {
            SimActionParam castParam = (SimActionParam) param;
            map.put("objectType", "Action");
            map.put("actionText", castParam.getActionText());
        }
        else if (param instanceof SimTableParam) {
            SimTableParam castParam = (SimTableParam) param;
            map.put("objectType", "Table");
            map.put("folderPath", castParam.getFolderPath());
            map.put("name", castParam.getName());
        }
        else {
            // Any SimulationParam subtype not listed above is rejected rather than serialized
            // partially.
            throw new ApplicationException("Unhandled SimulationParam type '" + param.getClass().getSimpleName() + "' encountered");
        }

        return map;
    }

    /**
     * Converts client parameter maps into typed parameters by objectType. Each entry needs a
     * non-empty objectType and a numeric id; any other objectType throws IllegalArgumentException.
     * All six lists are set on the run, even when empty, replacing whatever it held before.
     */
    private void translateAndAddParamsToSimRun(List<Map<String, Object>> modifiedParams, SimulationRun simRun) {
        List<SimActionParam> actionParams = new ArrayList<SimActionParam>(0);
        List<SimOutColConditionParam> outColCondParams = new ArrayList<SimOutColConditionParam>(0);
        List<SimOutColParam> outColParams = new ArrayList<SimOutColParam>(0);
        List<SimRuleConditionParam> ruleCondParams = new ArrayList<SimRuleConditionParam>(0);
        List<SimTableParam> tableParams = new ArrayList<SimTableParam>(0);
        List<SimWindowConditionParam> windowCondParams = new ArrayList<SimWindowConditionParam>(0);

        for (Map<String, Object> p: modifiedParams) {
            String objectType = (String) p.get("objectType");
            Number id = (Number) p.get("id");
            if (Util.isNullOrEmpty(objectType)) {
                throw new IllegalArgumentException("'objectType' property must be specified in each 'modifiedParams' collection entry");
            }

            if (id == null) {
                throw new IllegalArgumentException("'id' property must be specified in each 'modifiedParams' collection entry");
            }

            if ("OutputColumn".equals(objectType)) {
                SimOutColParam pObj = new SimOutColParam();
                // Accepts any Number for id, so a client value that arrives as an Integer or
                // Double is narrowed with longValue.
                pObj.setTargetShadowId(id.longValue());
                pObj.setLookbackPeriod(Util.toInteger((Number) p.get("lookbackPeriod")));
                outColParams.add(pObj);
            }
            else if ("OutputColumnCondition".equals(objectType)) {
                SimOutColConditionParam pObj = new SimOutColConditionParam();
                pObj.setTargetShadowId(id.longValue());
                pObj.setrhsExpression((String) p.get("rhsExpression"));
                pObj.setOperand3Constant((String) p.get("operand3Constant"));
                outColCondParams.add(pObj);
            }
            else if ("RuleCondition".equals(objectType)) {
                SimRuleConditionParam pObj = new SimRuleConditionParam();
                pObj.setTargetShadowId(id.longValue());
                pObj.setrhsExpression((String) p.get("rhsExpression"));
                pObj.setOperand3Constant((String) p.get("operand3Constant"));
                ruleCondParams.add(pObj);
            }
            else if ("WindowCondition".equals(objectType)) {
                SimWindowConditionParam pObj = new SimWindowConditionParam();
                pObj.setTargetShadowId(id.longValue());
                pObj.setrhsExpression((String) p.get("rhsExpression"));
                pObj.setOperand3Constant((String) p.get("operand3Constant"));
                // Window-condition parameters are linked back to the run here; the other parameter
                // types get no such link in this method.
                pObj.setSimulationRun(simRun);
                windowCondParams.add(pObj);
            }
            else if ("Action".equals(objectType)) {
                SimActionParam pObj = new SimActionParam();
                pObj.setTargetShadowId(id.longValue());

                // A String is stored as is, while other value types are converted with toString; a
                // numeric 5 becomes "5".
                String actype = p.get("actionText").getClass().getSimpleName();
                if (actype.equals("Object") || actype.equals("String"))
                    pObj.setActionText((String) p.get("actionText"));
                else if (!actype.equals("String"))
                    pObj.setActionText(p.get("actionText").toString());

                actionParams.add(pObj);
            }
            else if ("Table".equals(objectType)) {
                SimTableParam pObj = new SimTableParam();
                pObj.setTargetShadowId(id.longValue());
                pObj.setFolderPath((String) p.get("folderPath"));
                pObj.setName((String) p.get("name"));
                tableParams.add(pObj);
            }
            else {
                throw new IllegalArgumentException("Parameter with objectType '" + objectType + "' is not supported");
            }
        }

        simRun.setActionParams(actionParams);
        simRun.setOutputColumnConditionParams(outColCondParams);
        simRun.setOutputColumnParams(outColParams);
        simRun.setRuleConditionParams(ruleCondParams);
        simRun.setTableParams(tableParams);
        simRun.setWindowConditionParams(windowCondParams);
    }

    // Collects the scenarios of the window and, recursively, of all its input windows.
    private void addAllScenarioShadowsToMapBySourceId(Map<Long, ScenarioShadow> map, ScenarioWindowShadow ws) {
        for (WindowInputShadow wis: ws.getWindowInputs()) {
            // process input windows
            if (wis.getLeftHandWindow() != null) {
                addAllScenarioShadowsToMapBySourceId(map, wis.getLeftHandWindow());
            }
            if (wis.getRightHandWindow() != null) {
                addAllScenarioShadowsToMapBySourceId(map, wis.getRightHandWindow());
            }
        }

        if (!Util.isNullOrEmpty(ws.getScenarios())) {
            for (ScenarioShadow ss: ws.getScenarios()) {
                // Keyed by source id, so when the same source scenario appears in several windows
                // the last one visited wins.
                map.put(ss.getSourceId(), ss);
            }
        }
    }

    /**
     * Indexes only leaf conditions by shadow id, recursing through grouping nodes. Only leaves
     * carry rhsExpression and operand3Constant, the values that simulation parameters override.
     */
    private void addOCCShadowToMapById(Map<Long, OutputColumnConditionShadow> map, OutputColumnConditionShadow occs) {
        if (occs == null) return;
        if (occs.getOperand1Column() == null) {
            // it is a nested condition
            for (OutputColumnConditionShadow childOccs: occs.getChildConditions()) {
                addOCCShadowToMapById(map, childOccs);
            }
        }
        else {
            // it is a condition
            map.put(occs.getId(), occs);
        }
    }

    /**
     * Same leaf-only indexing for rule condition trees.
     */
    private void addRCShadowToMapById(Map<Long, RuleConditionShadow> map, RuleConditionShadow rcs) {
        if (rcs == null) return;
        if (rcs.getOperand1Column() == null) {
            // it is a nested condition
            for (RuleConditionShadow childRcs: rcs.getChildConditions()) {
                addRCShadowToMapById(map, childRcs);
            }
        }
        else {
            // it is a condition
            map.put(rcs.getId(), rcs);
        }
    }

    /**
     * Same leaf-only indexing for window filter condition trees.
     */
    private void addWCShadowToMapById(Map<Long, WindowConditionShadow> map, WindowConditionShadow wcs) {
        if (wcs == null) return;
        if (wcs.getOperand1Column() == null) {
            // it is a nested condition
            for (WindowConditionShadow childWcs: wcs.getChildConditions()) {
                addWCShadowToMapById(map, childWcs);
            }
        }
        else {
            // it is a condition
            map.put(wcs.getId(), wcs);
        }
    }

    /**
     * Applies a run's overrides and anchor dates to a deployment in place. All targets are first
     * indexed by shadow id across every window, then each parameter overwrites only the fields it
     * has non-null values for. A parameter with a null rhsExpression but an operand3Constant
     * changes only the constant.
     */
    private void applyParameterValuesToDeployment(Deployment d, SimulationRun simRun) {
        Set<ScenarioWindowShadow> allWsList = d.getWindows();

        // Prepare the parameter maps first before updating the deployment object
        Map<Long, OutputColumnShadow> ocsMap = new HashMap<Long, OutputColumnShadow>();
        Map<Long, OutputColumnConditionShadow> occsMap = new HashMap<Long, OutputColumnConditionShadow>();
        Map<Long, WindowConditionShadow> wcsMap = new HashMap<Long, WindowConditionShadow>();
        Map<Long, RuleConditionShadow> rcsMap = new HashMap<Long, RuleConditionShadow>();
        Map<Long, ActionShadow> asMap = new HashMap<Long, ActionShadow>();
        Map<Long, TableShadow> tsMap = new HashMap<Long, TableShadow>();

        for (ScenarioWindowShadow ws: allWsList) {
            WindowConditionShadow wcs = ws.getFilterCondition();
            if (wcs != null) {
                addWCShadowToMapById(wcsMap, wcs);
            }

            // Windows of any type other than TRANSFORMATION and AGGREGATION that have an anchor
            // source column must be given both run dates; missing dates raise a
            // DeploymentServiceException.
            if (!"TRANSFORMATION".equalsIgnoreCase(ws.getType()) && !"AGGREGATION".equalsIgnoreCase(ws.getType())
                    && ws.getAnchorSourceColumn() != null) {
                if (simRun.getAnchorStartDate() == null || simRun.getAnchorEndDate() == null) {
                    throw new DeploymentServiceException("ExceptionHandler.depServiceException.missingAnchorDates.txt");
                }
                ws.setAnchorStart(simRun.getAnchorStartDate());
                ws.setAnchorEnd(simRun.getAnchorEndDate());
            }
            else if (!"TRANSFORMATION".equalsIgnoreCase(ws.getType()) && ws.getAnchorSourceColumn() != null) {
                // AGGREGATION windows replace only the anchor dates they already have, each side
                // on its own. With anchorStart set, anchorEnd null and both run dates given, only
                // the start changes. TRANSFORMATION windows keep their dates.
                if (ws.getAnchorStart() != null && simRun.getAnchorStartDate() != null) {

                    ws.setAnchorStart(simRun.getAnchorStartDate());
                }
                if (ws.getAnchorEnd() != null && simRun.getAnchorEndDate() != null) {
                    ws.setAnchorEnd(simRun.getAnchorEndDate());
                }
            }

            // Output columns are indexed by id whether or not they are derived; their condition
            // leaves go into the condition map.
            for (OutputColumnShadow ocs: ws.getOutputColumns()) {
                ocsMap.put(ocs.getId(), ocs);
                addOCCShadowToMapById(occsMap, ocs.getCondition());
            }

            for (ScenarioShadow ss: ws.getScenarios()) {
                for (RuleShadow rs: ss.getEvents()) {
                    addRCShadowToMapById(rcsMap, rs.getCondition());
                    for (ActionShadow as: rs.getActions()) {
                        asMap.put(as.getId(), as);
                    }
                }
            }

            // Only standalone tables can be overridden; tables of other roles are not indexed.
            for (WindowInputShadow wis: ws.getWindowInputs()) {
                TableShadow t = wis.getLeftHandTable();
                if (t != null && TableRole.STANDALONE.equals(t.getRole())) {
                    tsMap.put(t.getId(), t);
                }
                t = wis.getRightHandTable();
                if (t != null && TableRole.STANDALONE.equals(t.getRole())) {
                    tsMap.put(t.getId(), t);
                }
            }
        }

        // Each parameter is applied to the shadow whose id equals its target id.
        for (SimWindowConditionParam p: simRun.getWindowConditionParams()) {
            WindowConditionShadow wcs = wcsMap.get(p.getTargetShadowId());
            if (p.getrhsExpression() != null) wcs.setrhsExpression(p.getrhsExpression());
            if (p.getOperand3Constant() != null) wcs.setOperand3Constant(p.getOperand3Constant());
        }

        for (SimOutColParam p: simRun.getOutputColumnParams()) {
            OutputColumnShadow ocs = ocsMap.get(p.getTargetShadowId());
            if (p.getLookbackPeriod() != null) ocs.setLookbackPeriod(p.getLookbackPeriod());
        }

        for (SimOutColConditionParam p: simRun.getOutputColumnConditionParams()) {
            OutputColumnConditionShadow occs = occsMap.get(p.getTargetShadowId());
            if (p.getrhsExpression() != null) occs.setrhsExpression(p.getrhsExpression());
            if (p.getOperand3Constant() != null) occs.setOperand3Constant(p.getOperand3Constant());
        }

        for (SimRuleConditionParam p: simRun.getRuleConditionParams()) {
            RuleConditionShadow rcs = rcsMap.get(p.getTargetShadowId());
            if (p.getrhsExpression() != null) rcs.setrhsExpression(p.getrhsExpression());
            if (p.getOperand3Constant() != null) rcs.setOperand3Constant(p.getOperand3Constant());
        }

        for (SimActionParam p: simRun.getActionParams()) {
            ActionShadow as = asMap.get(p.getTargetShadowId());
            if (p.getActionText() != null) as.setActionText(p.getActionText());
        }

        // A table override can change folder path, name, or both.
        for (SimTableParam p: simRun.getTableParams()) {
            TableShadow ts = tsMap.get(p.getTargetShadowId());
            if (p.getFolderPath() != null) ts.setFolderPath(p.getFolderPath());
            if (p.getName() != null) ts.setName(p.getName());
        }
    }

    /**
     * Includes the modified parameters, unlike the map returned by runSimulationForDeployment.
     */
    @Override
    public Map<String, Object> getSimulationRun(Long simRunId) {
        ArgUtil.checkForNull("simRunId", simRunId);
        return serializeSimRun(dao.findById(SimulationRun.class, simRunId), true);
    }

    /**
     * Looks a run up by its per-deployment trial number rather than its own id.
     */
    @Override
    public Map<String, Object> getSimulationRun(Long deploymentId, Integer trialNumber) {
        ArgUtil.checkForNull("deploymentId", deploymentId);
        ArgUtil.checkForNull("trialNumber", trialNumber);
        Map<String, Object> qParams = new HashMap<String, Object>(2, 1.0f);
        qParams.put("deploymentId", deploymentId);
        qParams.put("trialNumber", trialNumber);
        SimulationRun simRun = (SimulationRun) dao.executeSingleResultNamedQuery("getSimulationRunByDeploymentAndTrialNumber", qParams);
        return serializeSimRun(simRun, true);
    }

    /**
     * Each run is serialized with its parameters.
     */
    @Override
    public List<Map<String, Object>> getAllSimulationRuns(Long deploymentId) {
        ArgUtil.checkForNull("deploymentId", deploymentId);
        @SuppressWarnings("unchecked")
        List<SimulationRun> simRuns = (List<SimulationRun>) dao.executeMultiResultNamedQuery("getAllSimulationRunsForDeployment",
                Util.asMap("deploymentId", deploymentId));
        List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>(simRuns.size());
        for (SimulationRun r: simRuns) {
            retList.add(serializeSimRun(r, true));
        }
        return retList;
    }

    /**
     * Turns a simulation's overrides into the next major version of the deployment. The stored
     * deployment is cloned and then detached, and the overrides are applied to the clone. The
     * clone's code parts are cleared, and it is versioned and saved, which regenerates code for
     * every window. Unlike saveDeployment, none of the hierarchy or name checks run here; only the
     * sequential major version check in saveDeploymentInternal applies.
     */
    @Override
    @Transactional
    public Deployment updateDeploymentWithParamsAsInSimRun(Long deploymentId, Long simRunId) {
        ArgUtil.checkForNull("deploymentId", deploymentId);
        ArgUtil.checkForNull("simRunId", simRunId);
        Deployment d = getDeployment(deploymentId);
        if (d == null) {
            throw new DataAccessRuntimeException("Could not find Deployment with id = " + deploymentId);
        }

        SimulationRun simRun = dao.findById(SimulationRun.class, simRunId);
        if (simRun == null) {
            throw new DataAccessRuntimeException("Could not find SimulationRun with id = " + simRunId);
        }

        // Cloning first and then evicting the original keeps the stored entity from picking up the
        // parameter changes.
        Deployment newDep = DomainObjectCloner.clone(d);

        // Detach the original deployment once it has been cloned
        dao.evict(d);

        applyParameterValuesToDeployment(newDep, simRun);
        // Cleared so the new version does not reuse the old version's code; saveDeploymentInternal
        // generates and stores new parts.
        for (ScenarioWindowShadow ws: newDep.getWindows()) {
            ws.setCodeParts(null);
        }

        try {
            ShadowUtil.prepareAsNextVersion(newDep, true);
            return saveDeploymentInternal(newDep);
        }
        catch (DeploymentServiceException dse) {
            throw dse;
        }
        catch (Exception e) {
            throw new DeploymentServiceException(e);
        }
    }

    /**
     * Same clone, evict and apply steps as updateDeploymentWithParamsAsInSimRun, but returns the
     * modified clone without saving. The per-window simulation uses it to reproduce a stored run.
     */
    private Deployment getDeploymentWithParamsAsInSimRun(Long deploymentId, SimulationRun simRun) {
        ArgUtil.checkForNull("deploymentId", deploymentId);
        ArgUtil.checkForNull("simRun", simRun);
        Deployment d = getDeployment(deploymentId);
        if (d == null) {
            throw new DataAccessRuntimeException("Could not find Deployment with id = " + deploymentId);
        }

        Deployment newDep = DomainObjectCloner.clone(d);

        // Detach the original deployment once it has been cloned
        dao.evict(d);

        applyParameterValuesToDeployment(newDep, simRun);
        for (ScenarioWindowShadow ws: newDep.getWindows()) {
            ws.setCodeParts(null);
        }

        return newDep;
    }
}
