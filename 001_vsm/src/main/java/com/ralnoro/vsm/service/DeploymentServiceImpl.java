/*
 * Loads, builds, validates and versions deployments made of scenario-window shadows, and runs
 * parameter simulations against them. Reads go through the injected dao and always recompute each
 * window's successor source ids from the window hierarchy before returning. A save first validates
 * the hierarchy, names and versions, then stores the deployment and writes each window's generated
 * code as ordered chunks. Adding or refreshing windows compares shadow versions with live source
 * windows and copies tuned constants onto source objects that have not changed. A simulation
 * writes supplied parameter values onto a loaded deployment, runs each active window in hierarchy
 * order through the LASR service, removes the temporary output tables and stores a numbered
 * SimulationRun.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Deployment.TreeNode;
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
import com.ralnoro.vsm.lasr.TableNotAvailableException;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.persistence.DataAccessRuntimeException;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.CoreTranslator;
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

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DeploymentServiceImpl implements DeploymentService
{
  //--------------------------------------------------------------------------
  // Static Variables
  //--------------------------------------------------------------------------

  private static final Logger LOGGER = LoggerFactory.getLogger(DeploymentServiceImpl.class);

  /**
   * Values written under the "joinSide" key of table and window parameter nodes, telling which
   * side of a successor's join the input sits on.
   */
  private static final String JOIN_SIDE_LEFT = "LEFT";
  private static final String JOIN_SIDE_RIGHT = "RIGHT";

  //--------------------------------------------------------------------------
  // Private Variables
  //--------------------------------------------------------------------------
  private Dao dao;

  /**
   * Source of the live ScenarioWindow objects; createDeployment and the refresh logic use it to
   * load windows by source id and compare their update numbers with the shadows.
   */
  private ScenarioService scenarioService;

  /**
   * Used only by getOMRTableData to resolve table data for a simulation run; results are cached
   * per run.
   */
  private TableService tableService;

  /**
   * Runs the simulation of each translated window and removes the temporary output tables
   * afterwards.
   */
  private LASRService lasrService;

  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------

  /**
   * Default constructor
   */
  public DeploymentServiceImpl()
  {
  } // end DeploymentServiceImpl

  //--------------------------------------------------------------------------
  // Spring Setters
  //--------------------------------------------------------------------------

  public void setDao(Dao dao)
  {
    // Unlike the three setters below, this one has no @Autowired annotation; every read and write
    // in this class goes through this field, so it must be set before any public method is called.
    this.dao = dao;
  } // end setDao

  @Autowired
  public void setScenarioService(ScenarioService scenarioService)
  {
    this.scenarioService = scenarioService;
  } // end setScenarioService

  @Autowired
  public void setTableService(TableService tableService)
  {
    this.tableService = tableService;
  } // end setTableService

  @Autowired
  public void setLASRService(LASRService lasrService)
  {
    this.lasrService = lasrService;
  } // end setLASRService

  //--------------------------------------------------------------------------
  // Public Methods
  //--------------------------------------------------------------------------

  @Override
  public List< Segment > getSegments()
  {
    // Names are trimmed on the returned segment objects themselves, so callers see names without
    // surrounding blanks; a segment with a null name is left untouched.
    List< Segment > segments = dao.findAll(Segment.class);

    for (Segment segment : segments)
    {
      if (null != segment.getName()) 
      {
        segment.setName(segment.getName().trim());
      }
    }

    return segments;
  } // end getSegments

  @Override
  public int getCurrentMajorVersionNumberForDeployment(String name)
  {
    // The named query yields null when no deployment with that name exists, and that case maps to
    // 0, so saveDeploymentInternal then expects major version 1 for the first save of a name.
    Integer version =
        (Integer)this.dao.executeSingleResultNamedQuery("getCurrentMajorVersionNumberForDeployment",
            Util.asMap("name", name));
    if (version != null)
    {
      return version;
    }
    else
    {
      return 0;
    }
  } // end getCurrentMajorVersionNumberForDeployment

  @Override
  public List< Map< String, Object > > getDeployments()
  {
    List< Deployment > deployments =
        (List< Deployment >)this.dao.executeMultiResultNamedQuery("getDeployments", null);
    List< Map< String, Object > > retVal = new ArrayList< Map< String, Object > >();
    for (Deployment d : deployments)
    {
      // Each deployment is wrapped in a SimplePropertyBeanMap so callers get its properties as map
      // entries rather than the entity itself.
      retVal.add(new SimplePropertyBeanMap(d));
    }

    return retVal;
  } // end getDeployments

  @Override
  public List< Map< String, Object > > getUserDeployments()
  {
    // Default to no limit on number of deployments returned.
    return getUserDeployments(-1);
  } // end getUserDeployments

  @Override
  public List< Map< String, Object > > getUserRecentDeployments()
  {
    // Limit list of deployments returned to 10
    return getUserDeployments(10);
  } // end getUserRecentDeployments

  /**
   * The limit is passed straight to the dao as the maximum number of results; the public overloads
   * pass -1 and 10, and the filter is the current user's name as the creating user.
   */
  private List< Map< String, Object > > getUserDeployments(int num)
  {
    List< Deployment > deployments = (List< Deployment >)dao.executeMultiResultNamedQuery("getRecentDeployments",
        Util.asMap("createUser", UserUtils.getCurrentUser()), num);
    List< Map< String, Object > > retVal = new ArrayList< Map< String, Object > >();

    for (Deployment d : deployments)
    {
      retVal.add(new SimplePropertyBeanMap(d));
    }

    return retVal;
  } // end getUserDeployments

  /**
   * Generates a hierarchy of the windows in the deployment such that the successor source id will
   * be populated for each {@code ScenarioWindowShadow} object in the hierarchy. Also returns the
   * generated hierarchy. This is useful when getting a deployment from the data repository or after
   * performing some operations on the deployment.
   * 
   * @param deployment
   *          The {@code Deployment} object to be analyzed.
   * @return The window hierarchy. This is the equivalent of calling
   *         {@code Deployment#getWindowHierarchy}.
   */
  private List< TreeNode > analyzeDeploymentWindowHierarchyForSuccessors(Deployment deployment)
  {
    // Each node is handled on its own, writing only its own window's successor list, so the order
    // of nodes does not matter here.
    List< TreeNode > winHierarchy = deployment.getWindowHierarchy(true);
    for (TreeNode node : winHierarchy)
    {
      populateSuccessorSourceIdsInWindow(node);
    }

    return winHierarchy;
  } // end analyzeDeploymentWindowHierarchyForSuccessors

  @Override
  public Deployment getDeployment(Long id)
  {
    // The loaded deployment goes straight to the hierarchy analysis, so every caller receives
    // windows whose successor source ids are freshly derived rather than whatever was stored.
    ArgUtil.checkForNull("id", id);
    Deployment deployment = dao.findById(Deployment.class, id);
    analyzeDeploymentWindowHierarchyForSuccessors(deployment);

    return deployment;
  } // end getDeployment

  @Override
  public Deployment getDeployment(String name, Integer majorVersion)
  {
    ArgUtil.checkForNullOrEmptyAfterTrim("name", name);

    Deployment d = null;
    Map< String, Object > params = Util.asMap("name", name);
    // A positive major version selects the name-and-version query; null, 0 or a negative value
    // falls back to the name-only query, e.g. (name, 3) uses the first query and (name, 0) the
    // second.
    if (majorVersion != null && majorVersion.intValue() > 0)
    {
      params.put("majorVersion", majorVersion);
      d = (Deployment)dao.executeSingleResultNamedQuery("getDeploymentByNameAndMajorVersion", params);
    }
    else
    {
      d = (Deployment)dao.executeSingleResultNamedQuery("getDeploymentByName", params);
    }

    // No match yields null, which is returned without analysis; callers such as
    // getSimulationParameterTree test for it.
    if (d != null)
    {
      analyzeDeploymentWindowHierarchyForSuccessors(d);
    }

    return d;
  } // end getDeployment

  /**
   * Delegates to each window, which validates its own scenarios and sets their flags;
   * createDeployment, addWindowsToDeployment, refreshWindowsInDeployment and saveDeployment all
   * call it after changing the window set.
   */
  private void validateScenariosAndSetFlags(Deployment d)
  {
    for (ScenarioWindowShadow ws : d.getWindows())
    {
      ws.validateScenariosAndSetFlags();
    }

  } // end validateScenariosAndSetFlags

  @Override
  @Transactional
  public Deployment saveDeployment(Deployment deployment)
  {
    ArgUtil.checkForNull("deployment", deployment);
    // The hierarchy is built once, before duplicate shadows are merged, and the two hierarchy
    // checks below work on this list.
    List< Deployment.TreeNode > winHierarchy = deployment.getWindowHierarchy(true);
    try
    {
      // The order matters: duplicates are merged and scenario flags set before the checks that
      // read isActiveInDeployment and hasInactiveScenarios, and validateReqProperties runs last
      // because it may load the stored version.
      ShadowUtil.mergeDuplicateShadowObjects(deployment);
      validateScenariosAndSetFlags(deployment);
      checkForInactivePredecessors(winHierarchy);
      checkForInactiveScenariosWithOutputColumnsInUse(winHierarchy);
      validateReqProperties(deployment);

      // A new deployment starts from 0.0; after prepareAsNextVersion, saveDeploymentInternal
      // demands a major version exactly one above the highest stored for the name, e.g. 1 when
      // none exists yet.
      if (isNewDeployment(deployment))
      {
        deployment.setMajorVersion(0);
        deployment.setMinorVersion(0);
      }

      // Prepare the deployment as the next version
      ShadowUtil.prepareAsNextVersion(deployment, true);

      return saveDeploymentInternal(deployment);
    }
    catch (DeploymentServiceException dse)
    {
      throw dse;
    }
    catch (Exception e)
    {
      throw new DeploymentServiceException(e);
    }
  } // end saveDeployment

  /**
   * A window without successors gets null, not an empty list; with two successor nodes whose
   * windows have source ids 7 and 9 the list holds 7 and 9 in the set's iteration order.
   */
  private void populateSuccessorSourceIdsInWindow(TreeNode node)
  {
    Set< TreeNode > succNodes = node.getSuccessorNodes();
    if (succNodes.isEmpty())
    {
      node.getWindow().setSuccessorSourceIds(null);
    }
    else
    {
      List< Long > succSourceIds = new ArrayList< Long >(succNodes.size());
      for (TreeNode sNode : succNodes)
      {
        succSourceIds.add(sNode.getWindow().getSourceId());
      }
      node.getWindow().setSuccessorSourceIds(succSourceIds);
    }
  } // end populateSuccessorSourceIdsInWindow

  /**
   * Both a null id and an id of 0 count as not yet stored, which decides both the version reset in
   * saveDeployment and which branch validateReqProperties takes.
   */
  private boolean isNewDeployment(Deployment d)
  {
    return (d.getId() == null || d.getId() == 0);
  } // end isNewDeployment

  /**
   * Only active windows are checked: an inactive window may have inactive predecessors, but one
   * inactive predecessor of an active window aborts the whole save with the names of both windows.
   */
  private void checkForInactivePredecessors(List< TreeNode > winHierarchy)
  {
    for (TreeNode node : winHierarchy)
    {
      if (node.getWindow().isActiveInDeployment())
      {
        for (TreeNode predNode : node.getPredecessorNodes())
        {
          if (!predNode.getWindow().isActiveInDeployment())
          {
            throw new IllegalStateException("'" + predNode.getWindow().getName()
                + "' is a predecessor for an active window (" + node.getWindow().getName()
                + ") and cannot be disabled");
          }
        } // end for (TreeNode predNode: node.getPredecessorNodes())
      } // end if (node.getWindow().isActiveInDeployment())
    } // end for (TreeNode node: winHierarchy)
  } // end checkForInactivePredecessors

  /**
   * Windows whose predecessors all have only active scenarios are skipped; for the rest, every
   * required input column name must appear among the effective input names, else the save fails.
   */
  private void checkForInactiveScenariosWithOutputColumnsInUse(List< TreeNode > winHierarchy)
  {
    for (TreeNode node : winHierarchy)
    {
      boolean needToValidateInputCols = false;
      // Do any predecessors have inactive scenarios?
      for (TreeNode predNode : node.getPredecessorNodes())
      {
        if (predNode.getWindow().hasInactiveScenarios())
        {
          needToValidateInputCols = true;
          break;
        }
      }

      if (!needToValidateInputCols)
      {
        continue;
      }

      Set< String > effInputColNames = getEffectiveInputColumnNames(node.getWindow());
      Set< String > reqInputColNames = getRequiredInputColumnNames(node.getWindow());
      // Removing through the iterator leaves only the required names the input does not supply;
      // e.g. required ACCT_ID, AMT and RISK_SCORE against effective ACCT_ID and AMT leaves
      // RISK_SCORE for the message.
      Iterator< String > reqNameIter = reqInputColNames.iterator();
      while (reqNameIter.hasNext())
      {
        String reqName = reqNameIter.next();
        if (effInputColNames.contains(reqName))
        {
          reqNameIter.remove();
        }
      }

      if (!reqInputColNames.isEmpty())
      {
        // The exception carries a message key plus the comma-joined missing names and the window
        // name as its arguments.
        throw new DeploymentServiceException(
            "ExceptionHandler.depServiceException.missingReqInputCols.txt",
            StringUtils.join(reqInputColNames, ", "), node.getWindow().getName());
      }
    }
  } // end checkForInactiveScenariosWithOutputColumnsInUse

  /**
   * Collects the columns a window really produces: for each output column its link into the
   * window's own output table, plus the left-hand columns of actions in active scenarios, so
   * deactivating a scenario drops the columns only its actions set.
   */
  private Set< ColumnShadow > getEffectiveOutputColumns(ScenarioWindowShadow ws)
  {
    Set< ColumnShadow > outCols = new HashSet< ColumnShadow >();
    // Add the output table column of each output column
    for (OutputColumnShadow ocs : ws.getOutputColumns())
    {
      ColumnShadow ocCol = null;
      TableShadow outTs = ws.getOutputTable();
      // A column is taken from the window's own output table. If no column matches, nothing is
      // added for that output column.
      for (ColumnOutputColumnShadow cocs : ocs.getColumnOutputColumns())
      {
        // Only a link whose column belongs to this window's output table counts; links into other
        // tables are ignored and the first matching link wins.
        if (outTs.equals(cocs.getColumn().getTable()))
        {
          ocCol = cocs.getColumn();
          break;
        }
      }

      if (ocCol != null)
      {
        outCols.add(ocCol);
      }
    }

    // Add the columns set by actions of active scenarios
    for (ScenarioShadow ss : ws.getScenarios())
    {
      if (!ss.isActiveInDeployment())
      {
        continue;
      }

      for (RuleShadow rs : ss.getEvents())
      {
        for (ActionShadow as : rs.getActions())
        {
          if (as.getLhsColumn() != null)
          {
            outCols.add(as.getLhsColumn());
          }
        }
      }
    }

    return outCols;
  } // end getEffectiveOutputColumns

  /**
   * Builds the upper-cased column names a window can read, chosen by the role of its input table:
   * a standalone table's own columns, a single predecessor's effective outputs, or the renamed
   * columns of a join.
   */
  private Set< String > getEffectiveInputColumnNames(ScenarioWindowShadow ws)
  {
    Set< String > inputCols = new HashSet< String >();

    switch (ws.getInputTable().getRole())
    {
      case STANDALONE:
        for (ColumnShadow cs : ws.getInputTable().getColumns())
        {
          inputCols.add(cs.getName().toUpperCase());
        }
        break;
      case WINDOW_OUTPUT:
        // With a window-output input, the left-hand window of the first input is taken as the
        // window feeding this one.
        ScenarioWindowShadow factWindow = ws.getWindowInputs().get(0).getLeftHandWindow();
        Set< ColumnShadow > effOutCols = getEffectiveOutputColumns(factWindow);
        for (ColumnShadow cs : effOutCols)
        {
          inputCols.add(cs.getName().toUpperCase());
        }
        break;
      case JOIN_OUTPUT:
        // columnNames and columns are filled in step so that position i in both lists describes
        // the same column; that position is the key into the map returned by
        // LASRUtils.getJoinColumnNames.
        List< String > columnNames = new ArrayList< String >();
        List< ColumnShadow > columns = new ArrayList< ColumnShadow >();
        // Whether the first input's left side is a table or a window decides which of the two
        // branches below produces the names.
        boolean joiningTables = true;
        TableShadow factTable = ws.getWindowInputs().get(0).getLeftHandTable();
        if (factTable == null)
        {
          factTable = ws.getWindowInputs().get(0).getLeftHandWindow().getOutputTable();
          joiningTables = false;
        }
        for (ColumnShadow cs : factTable.getColumns())
        {
          columnNames.add(cs.getName().toUpperCase());
          columns.add(cs);
        }

        for (WindowInputShadow wis : ws.getWindowInputs())
        {
          TableShadow dimTable = wis.getRightHandTable();
          if (dimTable == null)
          {
            dimTable = wis.getRightHandWindow().getOutputTable();
          }
          // Right-hand join columns are left out of the name list, so a dimension's join key does
          // not appear a second time in the joined output.
          Set< ColumnShadow > rightJoinCols =
              new HashSet< ColumnShadow >(wis.getJoinColumns().size(), 1.0f);
          for (JoinColumnShadow jcs : wis.getJoinColumns())
          {
            rightJoinCols.add(jcs.getRightColumn());
          }

          // A non-null right-hand alias prefixes the dimension's column names; e.g. alias c and
          // column name becomes C_NAME, while without an alias the name stays NAME.
          String aliasPrefix = (wis.getRightHandAlias() != null) ? wis.getRightHandAlias()
              .toUpperCase() + "_" : "";
          for (ColumnShadow cs : dimTable.getColumns())
          {
            if (!rightJoinCols.contains(cs))
            {
              columnNames.add(aliasPrefix + cs.getName().toUpperCase());
              columns.add(cs);
            }
          }
        }

        // Example: fact columns ID and AMT, dimension with alias C whose columns are ID (join key)
        // and NAME give the list ID, AMT, C_NAME at positions 0, 1 and 2, and the map is read at
        // those positions.
        Map< Integer, String > newColNames = LASRUtils.getJoinColumnNames(columnNames);
        if (joiningTables)
        {
          // In the table branch the fact table's columns are added under their own upper-cased
          // names, and dimension columns under the names the map gives for their positions.
          for (ColumnShadow cs : factTable.getColumns())
          {
            inputCols.add(cs.getName().toUpperCase());
          }

          for (WindowInputShadow wis : ws.getWindowInputs())
          {
            TableShadow dimTable = wis.getRightHandTable();
            for (ColumnShadow cs : dimTable.getColumns())
            {
              // indexOf finds the first position of an equal column; a join key column was never
              // added, so it gets -1 and is skipped.
              int csIndex = columns.indexOf(cs);
              if (csIndex >= 0)
              {
                inputCols.add(newColNames.get(Integer.valueOf(csIndex)));
              }
            }
          }
        }
        else
        {
          // In the window branch only the effective outputs of the predecessor windows count, so
          // columns set only by inactive scenarios do not reach the result.
          factWindow = ws.getWindowInputs().get(0).getLeftHandWindow();
          Set< ColumnShadow > factWinCols = getEffectiveOutputColumns(factWindow);
          for (ColumnShadow cs : factWinCols)
          {
            inputCols.add(cs.getName().toUpperCase());
          }

          for (WindowInputShadow wis : ws.getWindowInputs())
          {
            ScenarioWindowShadow dimWindow = wis.getRightHandWindow();
            Set< ColumnShadow > dimWinCols = getEffectiveOutputColumns(dimWindow);
            for (ColumnShadow cs : dimWinCols)
            {
              int csIndex = columns.indexOf(cs);
              if (csIndex >= 0)
              {
                inputCols.add(newColNames.get(Integer.valueOf(csIndex)));
              }
            }
          }
        }

        break;
      default:
        // Any other input table role ends the check with an ApplicationException.
        throw new ApplicationException("Unsupported input table role encountered");
    }

    return inputCols;
  } // end getEffectiveInputColumnNames

  /**
   * Collects the upper-cased names a window needs from its input: partition keys, transaction key,
   * anchor column, operand columns of output column conditions and of active scenarios' rule
   * conditions, and identifier tokens of output column expressions.
   */
  private Set< String > getRequiredInputColumnNames(ScenarioWindowShadow ws)
  {
    Set< String > reqInputColNames = new HashSet< String >();
    // Partition Keys
    List< ColumnShadow > partitionKeyColumns = ws.getPartitionKeyColumns();
    for (ColumnShadow col : partitionKeyColumns)
    {
      addColumnNameIfNotNull(reqInputColNames, col);
    }

    // Transaction Keys
    addColumnNameIfNotNull(reqInputColNames, ws.getTransactionKeyColumn());

    // Window Anchor
    addColumnNameIfNotNull(reqInputColNames, ws.getAnchorSourceColumn());

    // Output Column Conditions and Expressions
    for (OutputColumnShadow ocs : ws.getOutputColumns())
    {
      addColumnNamesIfNotNull(reqInputColNames, ocs.getCondition(), ws.getOutputTable());

      // Tokens that are number literals are dropped; if an expression yields the tokens AMT and
      // 100, only AMT is required.
      for (String token : VSDStringUtils.extractTokensFromExpression(ocs.getExpression()))
      {
        if (!Util.isNumberLiteral(token))
        {
          reqInputColNames.add(token.toUpperCase());
        }
      }
    }

    // Active Scenarios
    for (ScenarioShadow ss : ws.getScenarios())
    {
      if (!ss.isActiveInDeployment())
      {
        continue;
      }

      for (RuleShadow rs : ss.getEvents())
      {
        addColumnNamesIfNotNull(reqInputColNames, rs.getCondition(), ws.getOutputTable());
      }
    }

    return reqInputColNames;
  } // end getRequiredInputColumnNames

  /**
   * A null column adds nothing; names are upper-cased so they compare with the upper-cased
   * effective names.
   */
  private void addColumnNameIfNotNull(Set< String > set, ColumnShadow cs)
  {
    if (cs != null)
    {
      set.add(cs.getName().toUpperCase());
    }
  } // end addColumnNameIfNotNull

  /**
   * Walks the condition tree recursively; a conjunction has no operand column but its children are
   * still visited, and columns of excludeFromTable, the window's own output table, are skipped
   * because the window itself produces them.
   */
  private void addColumnNamesIfNotNull(Set< String > set, OutputColumnConditionShadow occs,
      TableShadow excludeFromTable)
  {
    if (occs != null)
    {
      ColumnShadow cs = (ColumnShadow)occs.getOperand1Column();
      if (cs != null && !cs.getTable().equals(excludeFromTable))
      {
        addColumnNameIfNotNull(set, cs);
      }

      for (OutputColumnConditionShadow childOccs : occs.getChildConditions())
      {
        addColumnNamesIfNotNull(set, childOccs, excludeFromTable);
      }
    }
  } // end addColumnNamesIfNotNull

  /**
   * Same walk as the output column condition overload, applied to a rule condition tree.
   */
  private void addColumnNamesIfNotNull(Set< String > set, RuleConditionShadow rcs,
      TableShadow excludeFromTable)
  {
    if (rcs != null)
    {
      ColumnShadow cs = (ColumnShadow)rcs.getOperand1Column();
      if (cs != null && !cs.getTable().equals(excludeFromTable))
      {
        addColumnNameIfNotNull(set, cs);
      }

      for (RuleConditionShadow childOccs : rcs.getChildConditions())
      {
        addColumnNamesIfNotNull(set, childOccs, excludeFromTable);
      }
    }
  } // end addColumnNamesIfNotNull

  /**
   * New deployments need a non-empty, unused name and a segment; stored deployments must keep the
   * name and segment of their stored version.
   */
  private void validateReqProperties(Deployment deployment)
  {
    if (isNewDeployment(deployment))
    {
      // isEmpty lets a blank name such as three spaces through, and isValidNewDeploymentName then
      // rejects it with NameMissingException because it tests with isBlank.
      if (StringUtils.isEmpty(deployment.getName()))
      {
        throw new NameMissingException("Deploment name must not be null or empty");
      }
      else if (!isValidNewDeploymentName(deployment.getName()))
      {
        throw new ApplicationException("Name '" + deployment.getName()
            + "' has been used already for another deployment");
      }

      if (deployment.getSegment() == null)
      {
        throw new ApplicationException("Deploment segment must not be null");
      }
    }
    else
    {
      // The stored version is reloaded by the same id; names are compared with case-sensitive
      // equals and segments with Segment.equals, so any difference aborts the save.
      Deployment currentVersion = getDeployment(deployment.getId());
      if (!currentVersion.getName().equals(deployment.getName()))
      {
        throw new ApplicationException("Deploment name cannot be changed");
      }
      if (!currentVersion.getSegment().equals(deployment.getSegment()))
      {
        throw new ApplicationException("Deploment segment cannot be changed");
      }
    }

  } // end validateReqProperties

  private Deployment saveDeploymentInternal(Deployment dep)
  {
    // Example: if the highest stored major version for the name is 2, only a deployment carrying 3
    // is accepted, and anything else raises an ApplicationException naming the expected number.
    int currentMajorVersion = getCurrentMajorVersionNumberForDeployment(dep.getName());

    if (dep.getMajorVersion() != currentMajorVersion + 1)
    {
      throw new ApplicationException(dep.getMajorVersion()+ " is not valid as majorVersion number. Expected " + (currentMajorVersion + 1));
    }

    // A null imported flag is stored as false, which addWindowsToDeployment and
    // refreshWindowsInDeployment later read.
    if (dep.getImported() == null)
    {
      dep.setImported(Boolean.FALSE);
    }

    // The object returned by save is used from here on, and its windows receive the successor ids
    // and the code parts.
    Deployment savedDeployment = this.dao.save(dep);

    // Analyze the hierarchy again on the saved deployment
    analyzeDeploymentWindowHierarchyForSuccessors(savedDeployment);
    generateCodeForDeployment(savedDeployment);
    return savedDeployment;
  } // end saveDeploymentInternal

  /**
   * Each window's code is generated and written as separate code part rows, after the deployment
   * itself has been saved.
   */
  private void generateCodeForDeployment(Deployment deployment)
  {
    ArgUtil.checkForNull("deployment", deployment);

    // Generate and save the code for each window.
    for (ScenarioWindowShadow window : deployment.getWindows())
    {
      String code = generateCodeForWindow(window);
      saveCodeForWindow(window, code);
    }
  } // end generateCodeForDeployment

  private String generateCodeForWindow(ScenarioWindowShadow windowShadow)
  {
    ArgUtil.checkForNull("window shadow", windowShadow);

    // WindowGenerator works on the translated ScenarioWindow, while the deployment passed to
    // generateBatchCode comes from the shadow.
    ScenarioWindow window = translateToScenarioWindow(windowShadow);
    WindowGenerator generator = new WindowGenerator(window);
    return generator.generateBatchCode(windowShadow.getDeployment());
  } // end generateCodeForWindow

  /**
   * Both tables of the shadow get a reference back to their window before the translation, so the
   * translated tables carry it too; the simulation path uses the same method.
   */
  private ScenarioWindow translateToScenarioWindow(ScenarioWindowShadow windowShadow)
  {
    // Initialize window ref in table shadow.
    windowShadow.getInputTable().setScenarioWindow(windowShadow);
    windowShadow.getOutputTable().setScenarioWindow(windowShadow);

    return CoreTranslator.translate(windowShadow, ScenarioWindow.class);
  } // end translateToScenarioWindow

  private void saveCodeForWindow(ScenarioWindowShadow window, String code)
  {
    // Code is split into chunks for the size argument 4000; each part gets its position as
    // sequence, 0 for the first, then 1 and so on, and getCodeForWindow joins them again.
    List< String > codeParts = VSDStringUtils.splitIntoChunks(code, 4000);

    int indx = 0;

    for (String codePart : codeParts)
    {
      WindowCodePart wcp = new WindowCodePart();
      wcp.setWindow(window);
      wcp.setSequence(indx);
      wcp.setCode(codePart);

      this.dao.save(wcp);
      indx++;
    }

  } // end saveCodeForWindow

  @Override
  public Deployment createDeployment(String segmentId, Long[] windowIds) throws DataAccessRuntimeException
  {
    // The windows array must be non-null and non-empty; the third argument's meaning is defined by
    // ArgUtil.
    ArgUtil.checkForNullOrEmpty("segmentId", segmentId);
    ArgUtil.checkForNullOrEmpty("windowIds", windowIds, false);

    Deployment deployment = new Deployment();
    deployment.setImported(Boolean.FALSE);
    // The deployment is built in memory only and has no id, so a later saveDeployment treats it as
    // new.
    deployment.setSegment(dao.findById(Segment.class, segmentId));

    List< ScenarioWindow > windowList = scenarioService.getScenarioWindows(windowIds);
    // A null or empty result from the scenario service means none of the ids could be loaded and
    // raises DataAccessRuntimeException.
    if (windowList == null || windowList.isEmpty())
    {
      throw new DataAccessRuntimeException(
          "Unable to load ScenarioWindow objects with the given ids");
    }

    // Logically deleted windows are skipped silently; if every loaded window is deleted the
    // deployment ends up with an empty window set and no error.
    Set< ScenarioWindowShadow > wsSet = new HashSet< ScenarioWindowShadow >(windowIds.length);
    for (ScenarioWindow w : windowList)
    {
      if (!w.isLogicalDelInd())
      {
        wsSet.add(ShadowTranslator.translate(w, ScenarioWindowShadow.class));
      }
      // Ignore logically deleted windows
    }

    deployment.setWindows(wsSet);
    // Successor ids are derived and scenario flags set on the new shadows before the deployment is
    // returned, the same steps a load performs.
    analyzeDeploymentWindowHierarchyForSuccessors(deployment);
    validateScenariosAndSetFlags(deployment);

    return deployment;
  } // end createDeployment

  /**
   * Propagation.NEVER makes Spring throw if a transaction is already active; the merged deployment
   * is returned unsaved for the caller to pass to saveDeployment.
   */
  @Override
  @Transactional(readOnly = true, propagation = Propagation.NEVER)
  public Deployment addWindowsToDeployment(Long deploymentId, Long[] windowIds)
      throws DataAccessRuntimeException
  {
    ArgUtil.checkForNull("deploymentId", deploymentId);
    ArgUtil.checkForNullOrEmpty("windowIds", windowIds, false);

    Deployment deployment = getDeployment(deploymentId);
    // Imported deployments cannot take new windows; the exception carries a message key.
    if (deployment.getImported())
    {
      throw new DeploymentServiceException(
          "ExceptionHandler.depServiceException.cannotAddWin.txt", true);
    }

    List< TreeNode > existingNodes = deployment.getWindowHierarchy(true);
    // The requested windows are loaded into a throwaway deployment of the same segment, which
    // reuses the loading, deletion filtering and translation of createDeployment.
    Deployment tempDep = createDeployment(deployment.getSegment().getId(), windowIds);

    List< TreeNode > tempDepNodes = tempDep.getWindowHierarchy(true);
    for (TreeNode tempNode : tempDepNodes)
    {
      boolean foundExisting = false;
      for (TreeNode existNode : existingNodes)
      {
        // Check for the window being added with the same original source Id. If found, replace.
        if (tempNode.getWindow().getSourceId().equals(existNode.getWindow().getSourceId()))
        {
          ScenarioWindowShadow survivorWs =
              preserveUnmodifiedWindowProperties(tempNode.getWindow(), existNode.getWindow());
          // preserveUnmodifiedWindowProperties hands back the existing shadow when the source is
          // not newer, so the set changes only when a newer version replaced it.
          if (survivorWs != existNode.getWindow())
          {
            Set< ScenarioWindowShadow > wsSet = deployment.getWindows();
            wsSet.remove(existNode.getWindow());
            wsSet.add(survivorWs);
            deployment.setWindows(wsSet);
          }

          foundExisting = true;
          break;
        }
      } // end foreach (TreeNode existNode: existingNodes)

      // If we didn't find an existing window with the same source id as the current temp node
      // window, add it
      if (!foundExisting)
      {
        Set< ScenarioWindowShadow > wsSet = deployment.getWindows();
        wsSet.add(tempNode.getWindow());
        deployment.setWindows(wsSet);
      }

    } // end foreach (TreeNode tempNode: tempDepNodes)

    // Every window in the set, old or new, is passed to replaceWindowWithSameSourceId once the set
    // has been edited.
    for (ScenarioWindowShadow ws : deployment.getWindows())
    {
      deployment.replaceWindowWithSameSourceId(ws);
    }

    // refresh references for all windows
    analyzeDeploymentWindowHierarchyForSuccessors(deployment);
    validateScenariosAndSetFlags(deployment);

    return deployment;
  } // end addWindowsToDeployment

  @Override
  public boolean isValidNewDeploymentName(String deploymentName)
  {

    // A blank name is an error rather than a false result; a name is free only when the count
    // query returns null or 0, e.g. a count of 1 gives false.
    if (StringUtils.isBlank(deploymentName))
    {
      throw new NameMissingException();
    }

    Number count =
        (Number)this.dao.executeSingleResultNamedQuery("countAllDeploymentsWithName",
            Util.asMap("name", deploymentName));

    if (count != null && count.intValue() > 0)
    {
      return false;
    }

    return true;
  } // end isValidNewDeploymentName

  @Override
  public String getCodeForWindow(Long windowShadowId)
  {
    StringBuilder sb = new StringBuilder();

    // An unknown id or a window without code parts yields an empty string; parts are appended in
    // the order the collection returns them.
    ScenarioWindowShadow window = this.dao.findById(ScenarioWindowShadow.class, windowShadowId);

    if (window != null && window.getCodeParts() != null)
    {
      for (WindowCodePart codePart : window.getCodeParts())
      {
        sb.append(codePart.getCode());
      }
    }

    return sb.toString();
  } // end getCodeForWindow

  /**
   * Also runs outside any transaction and returns the changed deployment unsaved; imported
   * deployments are rejected with a message key.
   */
  @Override
  @Transactional(readOnly = true, propagation = Propagation.NEVER)
  public Deployment refreshWindowsInDeployment(Long deploymentId, Long[] windowShadowIds)
  {
    ArgUtil.checkForNull("deploymentId", deploymentId);
    ArgUtil.checkForNullOrEmpty("windowShadowIds", windowShadowIds, false);

    Deployment dep = getDeployment(deploymentId);
    if (dep.getImported())
    {
      throw new DeploymentServiceException(
          "ExceptionHandler.depServiceException.cannotRefresh.txt", true);
    }

    // Get all the windows corresponding to the deployment tree node in a map against their id.
    // This will simply map to an entry only for windows that have been added as part of this
    // deployment. This map to be used to lookup the windows that are part of the deployment.
    List< TreeNode > winHierarchy = dep.getWindowHierarchy(true);
    Map< Long, TreeNode > nodeMapByWinId = new HashMap< Long, TreeNode >(winHierarchy.size(), 1.0f);
    for (TreeNode node : winHierarchy)
    {
      // The map is keyed by shadow id, so requested ids are matched against shadow ids of this
      // deployment, not source ids.
      nodeMapByWinId.put(node.getWindow().getId(), node);
    }

    // Need to remove all the windows supplied which are not actually a part of the deployment. So
    // using the map built above we are able to differentiate between windows that need to be
    // refreshed and those that don't.
    List< Long > windowsReqRefresh = new ArrayList< Long >();
    // Ids not in the deployment are dropped silently; e.g. requesting 5 and 99 when only 5 belongs
    // to it refreshes just 5, and only an empty remainder throws.
    for (Long wsId : windowShadowIds)
    {
      TreeNode node = nodeMapByWinId.get(wsId);
      if (node != null)
      {
        windowsReqRefresh.add(node.getWindow().getId());
      }
    }

    // If none of the windows remain after the deployment check then throw
    // IlegalArgumentException.
    if (windowsReqRefresh.isEmpty())
    {
      throw new IllegalArgumentException(
          "None of the 'windowShadowIds' supplied correspond to the windows in the deployment");
    }

    // Shared across all recursive calls so each node's source window is fetched and compared once,
    // however many neighbours lead back to it.
    Map< TreeNode, ScenarioWindowShadow > processedNodeMap =
        new HashMap< TreeNode, ScenarioWindowShadow >();

    // Process all the windows for refresh in reverse order of the nodeHierarchy.
    for (int i = winHierarchy.size() - 1; i >= 0; i--)
    {
      TreeNode node = winHierarchy.get(i);
      if (windowsReqRefresh.contains(node.getWindow().getId()))
      {
        processTreeNodeForChanges(dep, node, processedNodeMap);
      }
    }

    // Revalidate the deployment after the replacements done during processing.
    analyzeDeploymentWindowHierarchyForSuccessors(dep);
    validateScenariosAndSetFlags(dep);

    return dep;
  } // end refreshWindowsInDeployment

  /**
   * Brings one node up to the latest source version and then spreads to its successors and
   * predecessors; a node already processed only has its recorded window put back into the
   * deployment.
   */
  private void processTreeNodeForChanges(Deployment dep, TreeNode node,
      Map< TreeNode, ScenarioWindowShadow > processedNodeMap)
  {
    if (processedNodeMap.containsKey(node))
    {
      dep.replaceWindowWithSameSourceId(processedNodeMap.get(node));
      return;
    }

    // If a new version of this window is not available, then return after adding the window to the
    // processedNodeMap.
    ScenarioWindowShadow oldWs = node.getWindow();
    List< ScenarioWindow > wList = scenarioService.getScenarioWindows(new Long[]
        {oldWs.getSourceId()});
    ScenarioWindow w = (wList.isEmpty()) ? null : wList.get(0);
    // The source window is kept when it is missing, logically deleted, or its update number is not
    // above the one the shadow recorded; e.g. recorded 4 and current 4 keep the shadow, current 5
    // replaces it.
    if (w == null || w.getLstupdtNbr() <= oldWs.getSourceLstupdtNbr() || w.isLogicalDelInd())
    {
      // The map entry is written before any recursion, so a path that comes back to this node
      // stops at the check above instead of looping.
      processedNodeMap.put(node, oldWs);
      dep.replaceWindowWithSameSourceId(oldWs);
      return;
    }

    // Replace the current version of the window with latest.
    ScenarioWindowShadow newWs = ShadowTranslator.translate(w, ScenarioWindowShadow.class);
    processedNodeMap.put(node, newWs);
    // The new shadow is placed in the deployment first and then changed in place by
    // preserveUnmodifiedWindowProperties, which gives it the old shadow's id and carried-over
    // values.
    dep.replaceWindowWithSameSourceId(newWs);

    // Do the translations of objects that have changed and fill in translated versions where they
    // have not. This will only be done on objects in the new window.
    preserveUnmodifiedWindowProperties(newWs, oldWs);

    // Refresh the successor and predecessor windows as well.
    for (TreeNode sNode : node.getSuccessorNodes())
    {
      processTreeNodeForChanges(dep, sNode, processedNodeMap);
    }
    for (TreeNode pNode : node.getPredecessorNodes())
    {
      processTreeNodeForChanges(dep, pNode, processedNodeMap);
    }
  } // end processTreeNodeForChanges

  /**
   * Translates all properties in objects in the predecessor objects that have not changed in the
   * source. Returns a replacement object for the predecessor window that was passed in if the
   * latest source version is newer than the predecessor version. The replacement object is the
   * newer version but with all unmodified objects in the predecessor translated to suit the new
   * object. The predecessor object passed in will be returned instead if it is still the latest
   * version in the source.
   * 
   * @param newWs
   *          The newer version of the window in the database.
   * @param oldWs
   *          The older version of the same window in the deployment.
   * @return The window shadow prepared for insertion in the deployment.
   */
  private ScenarioWindowShadow preserveUnmodifiedWindowProperties(ScenarioWindowShadow newWs,
      ScenarioWindowShadow oldWs)
  {
    // The same guard as in processTreeNodeForChanges: a source that is not newer, or is logically
    // deleted, leaves the old shadow in use.
    if (newWs.getSourceLstupdtNbr() <= oldWs.getSourceLstupdtNbr() || newWs.isLogicalDelInd())
    {
      return oldWs;
    }
    newWs.setPredecessor(oldWs.isPredecessor());
    newWs.validateScenariosAndSetFlags();
    // The new shadow takes the old one's predecessor flag and id, and scenario validation is rerun
    // on it before the child objects are compared.
    newWs.setId(oldWs.getId());

    // Process the window filter condition.
    if (newWs.getFilterCondition() != null && oldWs.getFilterCondition() != null)
    {
      // The visited list spans the whole filter condition tree, because each condition is reached
      // both from its parent and, through the parent step, from its children.
      List< Long > processedWindowConditionIds = new ArrayList< Long >();
      preserveUnmodifiedWindowCondition(newWs.getFilterCondition(), oldWs.getFilterCondition(),
          processedWindowConditionIds);
    }

    // Process the output columns and condition.
    Map< Long, OutputColumnShadow > newOcsMap = Util.asMapBySourceId(newWs.getOutputColumns());

    List< OutputColumnShadow > oldOcsList = oldWs.getOutputColumns();
    // Both lists are shared by every output column of the window, so an output column reached as
    // another's child and again from the window's list is compared only once.
    List< Long > processedOutputColumnIds = new ArrayList< Long >();
    List< Long > processedOutputColumnConditionIds = new ArrayList< Long >();
    for (OutputColumnShadow oldOcs : oldOcsList)
    {
      // Translate just the unmodified output column to suit the modified object in the source
      OutputColumnShadow newOcs = newOcsMap.get(oldOcs.getSourceId());
      if (newOcs != null)
      {
        preserveUnmodifiedOutputColumn(newOcs, oldOcs, processedOutputColumnIds,
            processedOutputColumnConditionIds);
      }
    } // end foreach (OutputColumnShadow oldOcs: oldOcsList)

    // Process the scenarios, rules, rule conditions and actions
    Map< Long, ScenarioShadow > newSsMap = Util.asMapBySourceId(newWs.getScenarios());

    List< ScenarioShadow > oldSsList = oldWs.getScenarios();
    // One visited list serves the rule conditions of all scenarios and rules of the window.
    List< Long > processedRuleConditionIds = new ArrayList< Long >();
    for (ScenarioShadow oldSs : oldSsList)
    {
      // Translate just the unmodified scenario to suit the modified object in the source
      ScenarioShadow newSs = newSsMap.get(oldSs.getSourceId());
      if (newSs != null)
      {
        // Rule conditions and actions are carried over only when the scenario is valid in both
        // versions; otherwise the new scenario keeps its source values.
        if (newSs.isValid() && oldSs.isValid())
        {
          Map< Long, RuleShadow > newRsMap = Util.asMapBySourceId(newSs.getEvents());
          List< RuleShadow > oldRsList = oldSs.getEvents();
          for (RuleShadow oldRs : oldRsList)
          {
            // Translate just the unmodified rule to suit the modified object in the source
            RuleShadow newRs = newRsMap.get(oldRs.getSourceId());
            if (newRs != null)
            {
              if (newRs.getCondition() != null && oldRs.getCondition() != null)
              {
                preserveUnmodifiedRuleCondition(newRs.getCondition(), oldRs.getCondition(),
                    processedRuleConditionIds);
              }

              Map< Long, ActionShadow > newAsMap = Util.asMapBySourceId(newRs.getActions());
              List< ActionShadow > oldAsList = oldRs.getActions();
              for (ActionShadow oldAs : oldAsList)
              {
                // Translate just the unmodified action to suit the modified object in the source
                ActionShadow newAs = newAsMap.get(oldAs.getSourceId());
                if (newAs != null)
                {
                  preserveUnmodifiedAction(newAs, oldAs);
                }
              } // end foreach (ActionShadow oldAs: oldAsList)
            } // end if (newRs != null)
          } // end foreach (RuleShadow oldRs: oldRsList)
        } // end if (newSs.isValid() && oldSs.isValid())
      } // end if (newSs != null)
    } // end foreach (ScenarioShadow oldSs: oldSsList)

    return newWs;
  } // end preserveUnmodifiedWindowProperties

  private void preserveUnmodifiedWindowCondition(WindowConditionShadow newWcs,
      WindowConditionShadow oldWcs, List< Long > processedWindowConditionIds)
  {
    // The new condition's source id is recorded before any recursion; since a child's parent step
    // leads back to this node, the check is what ends the walk.
    if (processedWindowConditionIds.contains(newWcs.getSourceId()))
    {
      return;
    }
    processedWindowConditionIds.add(newWcs.getSourceId());

    // Conditions with different source ids share nothing, so the new condition and its children
    // keep their source values.
    if (!newWcs.getSourceId().equals(oldWcs.getSourceId()))
    {
      // Treat this as a complete replacement condition (including the children)
      return;
    }

    // When the source row has the same update number in both versions, the shadow's constants are
    // kept, e.g. a tuned 500 survives; with a higher new number the source's own constants stay.
    if (newWcs.getSourceLstupdtNbr() == oldWcs.getSourceLstupdtNbr())
    {
      newWcs.setOperand2Constant(oldWcs.getOperand2Constant());
      newWcs.setOperand3Constant(oldWcs.getOperand3Constant());
    }

    if (newWcs.getParentCondition() != null && oldWcs.getParentCondition() != null)
    {
      preserveUnmodifiedWindowCondition(newWcs.getParentCondition(), oldWcs.getParentCondition(),
          processedWindowConditionIds);
    }

    // Children are paired by source id; an old child with no new counterpart is dropped and a new
    // child with no old counterpart keeps its source values.
    if (!Util.isNullOrEmpty(newWcs.getChildConditions()))
    {
      Map< Long, WindowConditionShadow > newWcsChildMap =
          Util.asMapBySourceId(newWcs.getChildConditions());
      List< WindowConditionShadow > oldWcsChildList = oldWcs.getChildConditions();
      for (WindowConditionShadow oldChildWcs : oldWcsChildList)
      {
        // Translate just the unmodified child condition
        WindowConditionShadow newChildWcs = newWcsChildMap.get(oldChildWcs.getSourceId());
        if (newChildWcs != null)
        {
          preserveUnmodifiedWindowCondition(newChildWcs, oldChildWcs, processedWindowConditionIds);
        }
      }
    }
  } // end preserveUnmodifiedWindowCondition

  private void preserveUnmodifiedOutputColumn(OutputColumnShadow newOcs,
      OutputColumnShadow oldOcs, List< Long > processedOutputColumnIds,
      List< Long > processedOutputColumnConditionIds)
  {
    // Same visited-list rule as for window conditions, applied to the output column tree, which
    // also links parents and children both ways.
    if (processedOutputColumnIds.contains(newOcs.getSourceId()))
    {
      return;
    }
    processedOutputColumnIds.add(newOcs.getSourceId());

    if (!newOcs.getSourceId().equals(oldOcs.getSourceId()))
    {
      // Treat this as a complete replacement output column (including the children)
      return;
    }

    // An unchanged output column keeps the shadow's lookback period, the value a simulation or an
    // earlier save may have changed.
    if (newOcs.getSourceLstupdtNbr() == oldOcs.getSourceLstupdtNbr())
    {
      newOcs.setLookbackPeriod(oldOcs.getLookbackPeriod());
    }

    // The output column's own condition tree is compared with its separate visited list.
    if (newOcs.getCondition() != null && oldOcs.getCondition() != null)
    {
      preserveUnmodifiedOutputColumnCondition(newOcs.getCondition(), oldOcs.getCondition(),
          processedOutputColumnConditionIds);
    }

    if (newOcs.getParentOutputColumn() != null && oldOcs.getParentOutputColumn() != null)
    {
      preserveUnmodifiedOutputColumn(newOcs.getParentOutputColumn(),
          oldOcs.getParentOutputColumn(), processedOutputColumnIds,
          processedOutputColumnConditionIds);
    }

    if (!Util.isNullOrEmpty(newOcs.getChildOutputColumns()))
    {
      Map< Long, OutputColumnShadow > newOcsChildMap =
          Util.asMapBySourceId(newOcs.getChildOutputColumns());
      List< OutputColumnShadow > oldOcsChildList = oldOcs.getChildOutputColumns();
      for (OutputColumnShadow oldChildOcs : oldOcsChildList)
      {
        // Translate just the unmodified child output column
        OutputColumnShadow newChildOcs = newOcsChildMap.get(oldChildOcs.getSourceId());
        if (newChildOcs != null)
        {
          preserveUnmodifiedOutputColumn(newChildOcs, oldChildOcs, processedOutputColumnIds,
              processedOutputColumnConditionIds);
        }
      }
    }
  } // end preserveUnmodifiedOutputColumn

  private void preserveUnmodifiedOutputColumnCondition(OutputColumnConditionShadow newOccs,
      OutputColumnConditionShadow oldOccs, List< Long > processedOutputColumnConditionIds)
  {
    // Marks the condition as seen by its new source id before walking to parent or children.
    if (processedOutputColumnConditionIds.contains(newOccs.getSourceId()))
    {
      return;
    }
    processedOutputColumnConditionIds.add(newOccs.getSourceId());

    if (!newOccs.getSourceId().equals(oldOccs.getSourceId()))
    {
      // Treat this as a complete replacement condition (including the children)
      return;
    }

    // Operand constants are the tunable values of a condition and are carried over only when the
    // source row was not updated.
    if (newOccs.getSourceLstupdtNbr() == oldOccs.getSourceLstupdtNbr())
    {
      newOccs.setOperand2Constant(oldOccs.getOperand2Constant());
      newOccs.setOperand3Constant(oldOccs.getOperand3Constant());
    }

    if (newOccs.getParentCondition() != null && oldOccs.getParentCondition() != null)
    {
      preserveUnmodifiedOutputColumnCondition(newOccs.getParentCondition(),
          oldOccs.getParentCondition(), processedOutputColumnConditionIds);
    }

    if (!Util.isNullOrEmpty(newOccs.getChildConditions()))
    {
      Map< Long, OutputColumnConditionShadow > newOccsChildMap =
          Util.asMapBySourceId(newOccs.getChildConditions());
      List< OutputColumnConditionShadow > oldOccsChildList = oldOccs.getChildConditions();
      for (OutputColumnConditionShadow oldChildOccs : oldOccsChildList)
      {
        // Translate just the unmodified child
        OutputColumnConditionShadow newChildOccs = newOccsChildMap.get(oldChildOccs.getSourceId());
        if (newChildOccs != null)
        {
          preserveUnmodifiedOutputColumnCondition(newChildOccs, oldChildOccs,
              processedOutputColumnConditionIds);
        }
      }
    }
  } // end preserveUnmodifiedOutputColumnCondition

  private void preserveUnmodifiedRuleCondition(RuleConditionShadow newRcs,
      RuleConditionShadow oldRcs, List< Long > processedRuleConditionIds)
  {
    // Visited check for rule conditions, shared across every rule of the window.
    if (processedRuleConditionIds.contains(newRcs.getSourceId()))
    {
      return;
    }
    processedRuleConditionIds.add(newRcs.getSourceId());

    if (!newRcs.getSourceId().equals(oldRcs.getSourceId()))
    {
      // Treat this as a complete replacement condition (including the children)
      return;
    }

    if (newRcs.getSourceLstupdtNbr() == oldRcs.getSourceLstupdtNbr())
    {
      // A rule condition unchanged in the source keeps the constants held in the deployment.
      newRcs.setOperand2Constant(oldRcs.getOperand2Constant());
      newRcs.setOperand3Constant(oldRcs.getOperand3Constant());
    }

    if (newRcs.getParentCondition() != null && oldRcs.getParentCondition() != null)
    {
      preserveUnmodifiedRuleCondition(newRcs.getParentCondition(), oldRcs.getParentCondition(),
          processedRuleConditionIds);
    }

    if (!Util.isNullOrEmpty(newRcs.getChildConditions()))
    {
      Map< Long, RuleConditionShadow > newRcsChildMap =
          Util.asMapBySourceId(newRcs.getChildConditions());
      List< RuleConditionShadow > oldRcsChildList = oldRcs.getChildConditions();
      for (RuleConditionShadow oldChildRcs : oldRcsChildList)
      {
        // Translate just the unmodified child
        RuleConditionShadow newChildRcs = newRcsChildMap.get(oldChildRcs.getSourceId());
        if (newChildRcs != null)
        {
          preserveUnmodifiedRuleCondition(newChildRcs, oldChildRcs, processedRuleConditionIds);
        }
      }
    }
  } // end preserveUnmodifiedRuleCondition

  private void preserveUnmodifiedAction(ActionShadow newAs, ActionShadow oldAs)
  {
    // Actions have no parent or child links here, so no visited list is needed; a differing source
    // id leaves the new action as loaded.
    if (!newAs.getSourceId().equals(oldAs.getSourceId()))
    {
      // Treat this as a complete replacement action
      return;
    }

    if (newAs.getSourceLstupdtNbr() == oldAs.getSourceLstupdtNbr())
    {
      // Only the action text is carried over, and only when the source action's update number is
      // unchanged.
      newAs.setActionText(oldAs.getActionText());
    }
  } // end preserveUnmodifiedAction

  @Override
  public Map< String, Object > getSimulationParameterTree(final Long deploymentId)
  {
    // A null id is rejected by getDeployment's argument check before the not-found test.
    Deployment d = this.getDeployment(deploymentId);
    if (d == null)
    {
      throw new DataAccessRuntimeException("Could not locate deployment with id = " + deploymentId);
    }

    // Create a root node for the deployment tree.
    ParamTreeNode simParams =
        new ParamTreeNode("Deployment", "DEPLOYMENT", d.getId(), 8, 1.0f);
    simParams.put("name", d.getName());
    simParams.put("majorVersion", d.getMajorVersion());
    simParams.put("minorVersion", d.getMinorVersion());
    List< Map< String, Object > > windows = new ArrayList< Map< String, Object > >(1);
    simParams.put("windows", windows);

    // Every window of the set appears at the top level with no join info, including windows that
    // also appear under a successor's "sources"; inactive windows yield null entries in the list.
    for (ScenarioWindowShadow ws : d.getWindows())
    {
      windows.add(this.getWindowParams(ws, null, null));
    }

    return simParams;
  } // end getSimulationParameterTree

  /**
   * Serializes the entire tree of parameters attached to the {@code ScenarioWindowShadow} object as
   * a map suitable for use by the UI. This method will also include the corresponding sources of
   * input, both window or table in the serialized map. If the {@code ScenarioWindowShadow} object
   * is not an active part of the deployment indicated by its 'activeInDeployment' flag then this
   * method will return {@code null}.
   * 
   * @param ws
   *          The {@code ScenarioWindowShadow} object to be serialized.
   * @param joinType
   *          The join type used to join this window to the successor.
   * @param joinSide
   *          The side of the join for the successor that this window is used on
   * @return The serialized window.
   */
  private Map< String, Object > getWindowParams(ScenarioWindowShadow ws, JoinType joinType,
      String joinSide)
  {
    // Inactive windows produce no node at all, which also hides their sources, conditions,
    // thresholds and scenarios.
    if (!ws.isActiveInDeployment())
    {
      return null;
    }

    ParamTreeNode params =
        new ParamTreeNode("Window", "WINDOW", ws.getId(), 16, 1.0f);
    params.put("name", ws.getName());
    params.put("predecessor", ws.isPredecessor());

    // Windows are always included in the alert count.
    params.put("includeInAlertCount", Boolean.TRUE);

    // Join info is written only when a join type is given and its id is not the NONE value;
    // top-level calls pass null, so those nodes carry neither key.
    if (joinType != null && !JoinType.NONE.equals(joinType.getId()))
    {
      params.put("joinType", joinType.getName());
      params.put("joinSide", joinSide);
    }

    // Process all the sources for this window
    if (!Util.isNullOrEmpty(ws.getWindowInputs()))
    {
      List< Map< String, Object > > sources = new ArrayList< Map< String, Object > >(2);
      params.put("sources", sources);
      // The processed-id lists are local to this window, so a table used by two inputs of the same
      // window is listed once, while another window using it lists it again.
      List< Long > processedTableIds = new ArrayList< Long >(16);
      List< Long > processedWindowIds = new ArrayList< Long >(16);
      for (WindowInputShadow wis : ws.getWindowInputs())
      {
        addWindowInputParams(wis, processedTableIds, processedWindowIds, sources);
      } // end foreach (WindowInputShadow wis: ws.getWindowInputs())
    } // end if (!Util.isNullOrEmpty(ws.getWindowInputs()))

    // Process the condition
    WindowConditionShadow wcs = ws.getFilterCondition();
    if (wcs != null)
    {
      params.put("condition", getWindowConditionParams(wcs));
    }

    // Process the output columns
    List< Map< String, Object > > outputColumnParams = new ArrayList< Map< String, Object > >();
    // Non-derived output columns return null and are skipped; the "thresholds" key is left out
    // when no derived column remains.
    for (OutputColumnShadow ocs : ws.getOutputColumns())
    {
      Map< String, Object > ocParams = getOutputColumnParams(ocs);
      if (ocParams != null)
      {
        outputColumnParams.add(ocParams);
      } // end if (ocParams != null)
    } // end foreach (OutputColumnShadow ocs: ws.getOutputColumns())

    if (!outputColumnParams.isEmpty())
    {
      params.put("thresholds", outputColumnParams);
    }

    // Process each scenario in the window
    if (!Util.isNullOrEmpty(ws.getScenarios()))
    {
      List< Map< String, Object > > scenarioParams = new ArrayList< Map< String, Object > >();
      for (ScenarioShadow ss : ws.getScenarios())
      {
        Map< String, Object > sParams = getScenarioParams(ss);
        if (sParams != null)
        {
          scenarioParams.add(sParams);
        }
      }

      if (!scenarioParams.isEmpty())
      {
        params.put("scenarios", scenarioParams);
      }
    }

    return params;
  } // end getWindowParams

  /**
   * Adds the parameters required for the table or scenario window input in the specified
   * {@code WindowInputShadow} object into the {@code List} object passed in. This method also
   * maintains a list of processed tables and windows based on their ids to avoid adding duplicates.
   * New entries the {@code processedTableIds} and {@code processedWindowIds} {@code List} objects
   * passed in by this method.
   * 
   * @param wis
   *          The {@code WindowInputShadow} to be processed. Must not be {@code null}.
   * @param processedTableIds
   *          A {@code List} containing previously processed table ids. Must not be {@code null}.
   * @param processedWindowIds
   *          A {@code List} containing previously processed window ids. Must not be {@code null}.
   * @param outputList
   *          The {@code List} object to which the parameters must be added. Must not be
   *          {@code null}.
   */
  private void addWindowInputParams(WindowInputShadow wis, List< Long > processedTableIds,
      List< Long > processedWindowIds, List< Map< String, Object > > outputList)
  {
    // Inputs are added in the order left table, left window, right table, right window; window
    // inputs recurse through getWindowParams and so build nested nodes.
    TableShadow t = wis.getLeftHandTable();
    if (t != null && !processedTableIds.contains(t.getId()))
    {
      processedTableIds.add(t.getId());
      outputList.add(getTableParams(t, wis.getJoinType(), JOIN_SIDE_LEFT));
    }

    ScenarioWindowShadow ws = wis.getLeftHandWindow();
    if (ws != null && !processedWindowIds.contains(ws.getId()))
    {
      processedWindowIds.add(ws.getId());
      outputList.add(getWindowParams(ws, wis.getJoinType(), JOIN_SIDE_LEFT));
    }

    t = wis.getRightHandTable();
    if (t != null && !processedTableIds.contains(t.getId()))
    {
      processedTableIds.add(t.getId());
      outputList.add(getTableParams(t, wis.getJoinType(), JOIN_SIDE_RIGHT));
    }

    ws = wis.getRightHandWindow();
    if (ws != null && !processedWindowIds.contains(ws.getId()))
    {
      processedWindowIds.add(ws.getId());
      outputList.add(getWindowParams(ws, wis.getJoinType(), JOIN_SIDE_RIGHT));
    }
  } // end addWindowInputParams

  /**
   * Table nodes have no active check; the join keys are left out when the join type equals NONE.
   */
  private Map< String, Object > getTableParams(TableShadow ts, JoinType joinType, String joinSide)
  {
    ParamTreeNode params =
        new ParamTreeNode("Table", "TABLE", ts.getId(), 8, 1.0f);
    params.put("name", ts.getName());
    params.put("folderPath", ts.getFolderPath());
    if (!JoinType.NONE.equals(joinType))
    {
      params.put("joinType", joinType.getName());
      params.put("joinSide", joinSide);
    }

    return params;
  } // end getTableParams

  private Map< String, Object > getOutputColumnParams(OutputColumnShadow ocs)
  {
    // Only derived output columns are tunable parameters; others return null to the caller.
    if (!ocs.isDerived())
    {
      return null;
    }

    ParamTreeNode params =
        new ParamTreeNode("OutputColumn", "OUTPUT_COLUMN", ocs.getId(), 16,
            1.0f);
    params.put("name", ocs.getName());
    params.put("label", ocs.getLabel());

    // The lookback period appears only for an aggregated column in a window with an anchor column:
    // SUM with an anchor gives aggrFunction and lookbackPeriod, SUM without one gives only
    // aggrFunction, a blank function gives neither.
    if (!Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()))
    {
      params.put("aggrFunction", ocs.getAggrFunction());

      ColumnShadow windowAnchor = ocs.getScenarioWindow().getAnchorSourceColumn();
      if (windowAnchor != null)
      {
        params.put("lookbackPeriod", ocs.getLookbackPeriod());
      }
    }

    if (ocs.getCondition() != null)
    {
      params.put("condition", getOutputColumnConditionParams(ocs.getCondition()));
    }

    return params;
  } // end getOutputColumnParams

  private Map< String, Object > getOutputColumnConditionParams(OutputColumnConditionShadow occs)
  {
    // A condition without a first operand column is a conjunction: its operator and its children,
    // built recursively, form the node, and "childConditions" is omitted when there are none.
    if (occs.getOperand1Column() == null)
    {
      // This is a conjunction
      ParamTreeNode params =
          new ParamTreeNode("OutputColumnCondition", "CONJUNCTION", occs.getId(), 8,
              1.0f);
      params.put("operator", occs.getOperator().getName());

      List< Map< String, Object > > childParams =
          new ArrayList< Map< String, Object > >(occs.getChildConditions().size());
      for (OutputColumnConditionShadow childOccs : occs.getChildConditions())
      {
        childParams.add(getOutputColumnConditionParams(childOccs));
      }

      if (!childParams.isEmpty())
      {
        params.put("childConditions", childParams);
      }

      return params;
    } // end if (occs.getOperand1Column() == null)

    // This is a condition
    ParamTreeNode params =
        new ParamTreeNode("OutputColumnCondition", "CONDITION", occs.getId(), 16,
            1.0f);
    params.put("operator", occs.getOperator().getName());
    params.put("columnName", occs.getOperand1Column().getName());
    params.put("columnLabel", occs.getOperand1Column().getLabel());
    params.put("columnFormat", occs.getOperand1Column().getColumnFormat());
    params.put("columnDataType", occs.getOperand1Column().getDataType().toString());
    params.put("nullsAllowed", occs.getOperand1Column().isNullsAllowed());
    if (occs.getOperand1Column().getEditControlType() != null) {
      params.put("editControlTypeName", occs.getOperand1Column().getEditControlType().getName());
    }  
    params.put("operand2Constant", occs.getOperand2Constant());
    params.put("operand3Constant", occs.getOperand3Constant());

    return params;
  } // end getOutputColumnConditionParams

  private Map< String, Object > getScenarioParams(ScenarioShadow ss)
  {
    // Inactive scenarios produce no node; active ones list their rules under "thresholds", and the
    // key is omitted when there are no rules.
    if (!ss.isActiveInDeployment())
    {
      return null;
    }

    ParamTreeNode params =
        new ParamTreeNode("Scenario", "SCENARIO", ss.getId(), 8, 1.0f);
    params.put("name", ss.getName());

    params.put("includeInAlertCount", Boolean.TRUE);

    // Process each event (Rule) in the scenario.
    if (ss.getEvents() != null)
    {
      List< Map< String, Object > > ruleParams = new ArrayList< Map< String, Object > >();
      for (RuleShadow rs : ss.getEvents())
      {
        Map< String, Object > rParams = getRuleParams(rs);
        if (rParams != null)
        {
          ruleParams.add(rParams);
        }
      }

      if (!ruleParams.isEmpty())
      {
        params.put("thresholds", ruleParams);
      }
    }

    return params;
  } // end getScenarioParams

  private Map< String, Object > getRuleParams(RuleShadow rs)
  {
    // Set Execution Order.
    ParamTreeNode params =
        new ParamTreeNode("Rule", "RULE", rs.getId(), 8, 1.0f);
    params.put("executionOrder", rs.getExecutionOrder());

    // Process the conditions.
    if (rs.getCondition() != null)
    {
      params.put("condition", getRuleConditionParams(rs.getCondition()));
    }

    // Process each action under a rule.
    if (!Util.isNullOrEmpty(rs.getActions()))
    {
      List< Map< String, Object > > actionParams = new ArrayList< Map< String, Object > >();
      for (ActionShadow as : rs.getActions())
      {
        actionParams.add(getActionParams(as));
      }

      if (!actionParams.isEmpty())
      {
        params.put("actions", actionParams);
      }
    }

    return params;
  } // end getRuleParams

  private Map< String, Object > getRuleConditionParams(RuleConditionShadow rcs)
  {
    // Same conjunction and leaf split as for output column conditions, without the edit control
    // type.
    if (rcs.getOperand1Column() == null)
    {
      // This is a conjunction.
      ParamTreeNode params =
          new ParamTreeNode("RuleCondition", "CONJUNCTION", rcs.getId(), 8, 1.0f);
      params.put("operator", rcs.getOperator().getName());

      List< Map< String, Object > > childParams =
          new ArrayList< Map< String, Object > >(rcs.getChildConditions().size());
      for (RuleConditionShadow childRcs : rcs.getChildConditions())
      {
        childParams.add(getRuleConditionParams(childRcs));
      }

      if (!childParams.isEmpty())
      {
        params.put("childConditions", childParams);
      }
      return params;
    } // end if (rcs.getOperand1Column() == null)

    // This is a condition.
    ParamTreeNode params =
        new ParamTreeNode("RuleCondition", "CONDITION", rcs.getId(), 16, 1.0f);
    params.put("operator", rcs.getOperator().getName());
    params.put("columnName", rcs.getOperand1Column().getName());
    params.put("columnLabel", rcs.getOperand1Column().getLabel());
    params.put("columnFormat", rcs.getOperand1Column().getColumnFormat());
    params.put("columnDataType", rcs.getOperand1Column().getDataType().toString());
    params.put("nullsAllowed", rcs.getOperand1Column().isNullsAllowed());
    params.put("operand2Constant", rcs.getOperand2Constant());
    params.put("operand3Constant", rcs.getOperand3Constant());

    return params;
  } // end getRuleConditionParams

  private Map< String, Object > getWindowConditionParams(WindowConditionShadow wcs)
  {
    // Window filter conditions follow the same conjunction and leaf layout as rule conditions.
    if (wcs.getOperand1Column() == null)
    {
      // This is a conjunction.
      ParamTreeNode params =
          new ParamTreeNode("WindowCondition", "CONJUNCTION", wcs.getId(), 8, 1.0f);
      params.put("operator", wcs.getOperator().getName());

      List< Map< String, Object > > childParams =
          new ArrayList< Map< String, Object > >(wcs.getChildConditions().size());
      for (WindowConditionShadow childWcs : wcs.getChildConditions())
      {
        childParams.add(getWindowConditionParams(childWcs));
      }

      if (!childParams.isEmpty())
      {
        params.put("childConditions", childParams);
      }
      return params;
    } // end if (wcs.getOperand1Column() == null)

    // This is a condition.
    ParamTreeNode params =
        new ParamTreeNode("WindowCondition", "CONDITION", wcs.getId(), 16, 1.0f);
    params.put("operator", wcs.getOperator().getName());
    params.put("columnName", wcs.getOperand1Column().getName());
    params.put("columnLabel", wcs.getOperand1Column().getLabel());
    params.put("columnFormat", wcs.getOperand1Column().getColumnFormat());
    params.put("columnDataType", wcs.getOperand1Column().getDataType().toString());
    params.put("nullsAllowed", wcs.getOperand1Column().isNullsAllowed());
    params.put("operand2Constant", wcs.getOperand2Constant());
    params.put("operand3Constant", wcs.getOperand3Constant());

    return params;
  } // end getWindowConditionParams

  private Map< String, Object > getActionParams(ActionShadow as)
  {
    ParamTreeNode params =
        new ParamTreeNode("Action", "ACTION", as.getId(), 8, 1.0f);
    // Name and label come from the action's left-hand column and are left out when it has none;
    // actionText and executionOrder are always written.
    if (as.getLhsColumn() != null)
    {
      params.put("name", as.getLhsColumn().getName());
      params.put("label", as.getLhsColumn().getLabel());
    }
    params.put("actionText", as.getActionText());
    params.put("executionOrder", as.getExecutionOrder());
    if (as.getLhsColumn() != null && as.getLhsColumn().getEditControlType() != null) {
      params.put("editControlTypeName", as.getLhsColumn().getEditControlType().getName());
    }
    return params;
  } // end getActionParams

  @Override
  @Transactional
  public Map< String, Object > runSimulationForDeployment(Long deploymentId,
      Date anchorStartDate, Date anchorEndDate,
      List< Map< String, Object > > modifiedParams, Set< Long> excludeWindowsFromCount)
  {
    // The deployment is loaded and changed in memory for this run only; an id that matches nothing
    // raises DataAccessRuntimeException.
    Deployment d = this.getDeployment(deploymentId);
    if (d == null)
    {
      throw new DataAccessRuntimeException("Could not locate deployment with id = " + deploymentId);
    }

    SimulationRun simRun = new SimulationRun();
    simRun.setDeploymentId(deploymentId);
    simRun.setAlertCountExcludedWindowIds(excludeWindowsFromCount);
    // An empty parameter list marks the run as a baseline; otherwise each entry becomes a typed
    // parameter on the run before anything is applied.
    if (modifiedParams.isEmpty())
    {
      // This is a baseline run.
      simRun.setBaseline(true);
    }
    else
    {
      translateAndAddParamsToSimRun(modifiedParams, simRun);
    }
    simRun.setAnchorStartDate(anchorStartDate);
    simRun.setAnchorEndDate(anchorEndDate);

    // Parameter values and anchor dates are written onto the loaded shadow objects before any
    // window is translated, so every translation sees them.
    applyParameterValuesToDeployment(d, simRun);

    Map< Long, List< SimulationResult >> resultsByWindow =
        new HashMap< Long, List< SimulationResult >>();
    List< SimulationResult > allResultsList = new ArrayList< SimulationResult >();
    Map< Long, ScenarioShadow > ssBySrcIdMap = new HashMap< Long, ScenarioShadow >();
    Map< Long, Table > tableCache = new HashMap< Long, Table >();
    Map< Long, Table > winOutTables = new HashMap< Long, Table >();
    try
    {
      // Windows are simulated in hierarchy list order; the output table lookups in
      // processInputWindowsAndTables rely on a predecessor appearing before its successor,
      // otherwise they give null.
      List< Deployment.TreeNode > windowHierarchy = d.getWindowHierarchy(false);

      for (Deployment.TreeNode node : windowHierarchy)
      {
        ScenarioWindowShadow ws = node.getWindow();
        if (!ws.isActiveInDeployment())
        {
          continue;
        }

        // Scenarios of this window and, recursively, of its input windows are indexed by source
        // id, because simulation results report source scenario ids.
        addAllScenarioShadowsToMapBySourceId(ssBySrcIdMap, ws);

        ScenarioWindow w = translateToScenarioWindow(ws);

        processInputWindowsAndTables(w, winOutTables, tableCache);

        // Simulate the window; its output table is kept for the successor windows.
        Map< String, Object > simOut = this.lasrService.simulateWindow(w);
        List< SimulationResult > winResults =
            (List< SimulationResult >)simOut.get("results");
        // Each window's output table is kept under the translated window's id, both for successor
        // windows to read and for the cleanup below.
        winOutTables.put(w.getId(), (Table)simOut.get("outputTable"));

        // Translate the source ids in the results to shadow ids.
        for (SimulationResult sr : winResults)
        {
          // Each result is relabelled with the shadow ids of its scenario and window, which
          // serializeSimRun uses to group results.
          ScenarioShadow ss = ssBySrcIdMap.get(sr.getScenarioId());
          sr.setScenarioShadowId(ss.getId());
          sr.setWindowShadowId(ws.getId());
        }

        resultsByWindow.put(ws.getId(), winResults);

        // If there was no exception thrown, add the results to the allResultsList
        allResultsList.addAll(winResults);
      } // end foreach (TreeNode node: windowHierarchy)

      // Update the simulationrun entity with the simulation results
      simRun.setResults(allResultsList);
    }
    finally
    {
      // cleanup all OMR result tables created
      for (Table t : winOutTables.values())
      {
        try
        {
          this.lasrService.removeTable(t);
        }
        catch (TableNotAvailableException e)
        {
          LOGGER.info(t.getName() + " not found while cleaning up temp tables. Ignoring.");
        }
      }
    }

    // Detach the deployment from the session.
    this.dao.evict(d);

    // Now, get the next trial number.
    Object nextTrialNumber =
        this.dao.executeSingleResultNamedQuery("getNextTrialNumberForDeployment",
            Util.asMap("deploymentId", deploymentId));
    // A null query result means the first trial and yields 1; otherwise the query's integer is
    // used as is.
    simRun.setTrialNumber((nextTrialNumber != null) ? ((Integer)nextTrialNumber).intValue() : 1);

    // Save the SimulationRun to the database.
    this.dao.save(simRun);

    // The freshly run simulation is returned without its parameter list, unlike the
    // getSimulationRun variants.
    return serializeSimRun(simRun, false);
  } // end runSimulationForDeployment

  /**
   * Rewrites a translated window so that every input side names a table: configured tables are
   * resolved through the per-run cache and predecessor windows are swapped for their simulated
   * output tables.
   */
  private void processInputWindowsAndTables(final ScenarioWindow w,
      final Map< Long, Table > winOutTables, final Map< Long, Table > tableCache)
  {
    // Process input. Assume there will be a min of one windowInput
    WindowInput firstInput = w.getWindowInputs().get(0);

    // A left side without a table is taken to be a window; its window reference is cleared and
    // replaced by that window's stored output table.
    if (firstInput.getLeftHandTable() != null)
    {
      firstInput.setLeftHandTable(getOMRTableData(firstInput.getLeftHandTable(), tableCache));
    }
    else
    {
      ScenarioWindow firstLeftWin = firstInput.getLeftHandWindow();
      // Use the output table of the already simulated window.
      firstInput.setLeftHandWindow(null);
      firstInput.setLeftHandTable(winOutTables.get(firstLeftWin.getId()));
    }

    // A right side may be a table, a window or neither; only the first two are rewritten.
    if (firstInput.getRightHandTable() != null)
    {
      firstInput.setRightHandTable(getOMRTableData(firstInput.getRightHandTable(), tableCache));
    }
    else if (firstInput.getRightHandWindow() != null)
    {
      ScenarioWindow firstRightWin = firstInput.getRightHandWindow();
      // Use the output table of the already simulated window.
      firstInput.setRightHandWindow(null);
      firstInput.setRightHandTable(winOutTables.get(firstRightWin.getId()));
    }

    for (int i = 1; i < w.getWindowInputs().size(); i++)
    {
      WindowInput input = w.getWindowInputs().get(i);

      // Every later input gets the first input's resolved left table and no left window, so all
      // joins of the window share that one left source.
      input.setLeftHandTable(firstInput.getLeftHandTable());
      input.setLeftHandWindow(null);

      if (input.getRightHandTable() != null)
      {
        input.setRightHandTable(getOMRTableData(input.getRightHandTable(), tableCache));
      }
      else if (input.getRightHandWindow() != null)
      {
        ScenarioWindow rightWin = input.getRightHandWindow();
        // Use the output table of the already simulated window.
        input.setRightHandWindow(null);
        input.setRightHandTable(winOutTables.get(rightWin.getId()));
      }
    }

    // Clear the output table; without a join the first input's left table is the input table.
    w.setOutputTable(null);
    List< WindowInput > wiListRef = new ArrayList< WindowInput >(w.getWindowInputs());

    // With join type NONE the first left table also becomes the window's input table; the output
    // table is cleared in either case.
    if (JoinType.NONE.equals(firstInput.getJoinType()))
    {
      w.setInputTable(firstInput.getLeftHandTable());
    }
    w.setWindowInputs(wiListRef);
  } // end processInputWindowsAndTables

  private Table getOMRTableData(Table table, Map< Long, Table > tableCache)
  {
    // Keyed by table id, so a table used by several windows in one run is resolved once; e.g. two
    // windows reading table 12 cause one updateTable call.
    Table t = tableCache.get(table.getId());
    if (t == null)
    {
      t = this.tableService.updateTable(table);
      tableCache.put(table.getId(), t);
    }
    return t;
  } // end getOMRTableData

  private Map< String, Object > serializeSimRun(SimulationRun simRun, boolean includeParams)
  {
    // A null run gives a null map, so looking up an unknown run returns null rather than throwing.
    if (simRun == null)
    {
      return null;
    }

    Map< String, Object > retMap = new HashMap< String, Object >(8, 1.0f);
    retMap.put("simulationRunId", simRun.getId());
    retMap.put("trialNumber", simRun.getTrialNumber());
    retMap.put("baseline", simRun.isBaseline());
    retMap.put("excludedWindows", simRun.getAlertCountExcludedWindowIds());
    retMap.put("totalAlertCount", simRun.getTotalAlertCount());
    retMap.put("createUser", simRun.getCreateUser());
    retMap.put("createTimestamp", simRun.getCreateTimestamp());
    retMap.put("anchorStartDate", simRun.getAnchorStartDate());
    retMap.put("anchorEndDate", simRun.getAnchorEndDate());

    Map< Long, List< SimulationResult >> resultsByWindow =
        new HashMap< Long, List< SimulationResult >>();
    // Results are grouped by window shadow id, e.g. results for windows 3, 3 and 8 become 3 with
    // two entries and 8 with one.
    for (SimulationResult r : simRun.getResults())
    {
      List< SimulationResult > winResults = resultsByWindow.get(r.getWindowShadowId());
      if (winResults == null)
      {
        winResults = new ArrayList< SimulationResult >(1);
        resultsByWindow.put(r.getWindowShadowId(), winResults);
      }
      winResults.add(r);
    }
    retMap.put("detailedResults", resultsByWindow);

    if (includeParams)
    {
      // Parameters are listed by kind in a fixed order: tables, output columns, output column
      // conditions, rule conditions, actions, window conditions.
      List< Map< String, Object >> modifiedParams = new ArrayList< Map< String, Object >>();
      for (SimTableParam p : simRun.getTableParams())
      {
        modifiedParams.add(serializeSimParam(p));
      }
      for (SimOutColParam p : simRun.getOutputColumnParams())
      {
        modifiedParams.add(serializeSimParam(p));
      }
      for (SimOutColConditionParam p : simRun.getOutputColumnConditionParams())
      {
        modifiedParams.add(serializeSimParam(p));
      }
      for (SimRuleConditionParam p : simRun.getRuleConditionParams())
      {
        modifiedParams.add(serializeSimParam(p));
      }
      for (SimActionParam p : simRun.getActionParams())
      {
        modifiedParams.add(serializeSimParam(p));
      }
      for (SimWindowConditionParam p : simRun.getWindowConditionParams())
      {
        modifiedParams.add(serializeSimParam(p));
      }
      retMap.put("modifiedParams", modifiedParams);
    }

    return retMap;
  } // end serializeSimRun

  private Map< String, Object > serializeSimParam(SimulationParam param)
  {
    // Writes the same objectType strings and keys that translateAndAddParamsToSimRun reads, so
    // stored parameters can be sent back as modifiedParams; a null lookback period is left out
    // while null constants are written.
    Map< String, Object > map = new HashMap< String, Object >(8, 1.0f);
    map.put("id", param.getTargetShadowId());

    if (param instanceof SimOutColParam)
    {
      SimOutColParam castParam = (SimOutColParam)param;
      map.put("objectType", "OutputColumn");
      if (castParam.getLookbackPeriod() != null)
      {
        map.put("lookbackPeriod", castParam.getLookbackPeriod());
      }
    }
    else if (param instanceof SimOutColConditionParam)
    {
      SimOutColConditionParam castParam = (SimOutColConditionParam)param;
      map.put("objectType", "OutputColumnCondition");
      map.put("operand2Constant", castParam.getOperand2Constant());
      map.put("operand3Constant", castParam.getOperand3Constant());
    }
    else if (param instanceof SimRuleConditionParam)
    {
      SimRuleConditionParam castParam = (SimRuleConditionParam)param;
      map.put("objectType", "RuleCondition");
      map.put("operand2Constant", castParam.getOperand2Constant());
      map.put("operand3Constant", castParam.getOperand3Constant());
    }
    else if (param instanceof SimWindowConditionParam)
    {
      SimWindowConditionParam castParam = (SimWindowConditionParam)param;
      map.put("objectType", "WindowCondition");
      map.put("operand2Constant", castParam.getOperand2Constant());
      map.put("operand3Constant", castParam.getOperand3Constant());
    }
    else if (param instanceof SimActionParam)
    {
      SimActionParam castParam = (SimActionParam)param;
      map.put("objectType", "Action");
      map.put("actionText", castParam.getActionText());
    }
    else if (param instanceof SimTableParam)
    {
      SimTableParam castParam = (SimTableParam)param;
      map.put("objectType", "Table");
      map.put("folderPath", castParam.getFolderPath());
      map.put("name", castParam.getName());
    }
    else
    {
      // A parameter subtype not handled here ends serialization with an ApplicationException.
      throw new ApplicationException("Unhandled SimulationParam type '"
          + param.getClass().getSimpleName() + "' encountered");
    }

    return map;
  } // end serializeSimParam

  private void translateAndAddParamsToSimRun(List<Map< String, Object >> modifiedParams,
      SimulationRun simRun)
  {

    List< SimActionParam > actionParams = new ArrayList< SimActionParam >(0);
    List< SimOutColConditionParam > outColCondParams =
        new ArrayList< SimOutColConditionParam >(0);
    List< SimOutColParam > outColParams = new ArrayList< SimOutColParam >(0);
    List< SimRuleConditionParam > ruleCondParams = new ArrayList< SimRuleConditionParam >(0);
    List< SimTableParam > tableParams = new ArrayList< SimTableParam >(0);
    List< SimWindowConditionParam> windowCondParams =
        new ArrayList< SimWindowConditionParam >(0);

    // Each entry needs a non-empty objectType and an id; value entries are cast directly, so a
    // number where a string is expected, such as 500 for operand2Constant, fails with
    // ClassCastException.
    for (Map< String, Object > p : modifiedParams)
    {
      String objectType = (String)p.get("objectType");
      // Any Number is accepted as id and reduced with longValue; the id names the shadow object
      // the value targets.
      Number id = (Number)p.get("id");
      if (Util.isNullOrEmpty(objectType))
      {
        throw new IllegalArgumentException(
            "'objectType' property must be specified in each 'modifiedParams' collection entry");
      }
      if (id == null)
      {
        throw new IllegalArgumentException(
            "'id' property must be specified in each 'modifiedParams' collection entry");
      }

      if ("OutputColumn".equals(objectType))
      {
        SimOutColParam pObj = new SimOutColParam();
        pObj.setTargetShadowId(id.longValue());
        pObj.setLookbackPeriod(Util.toInteger((Number)p.get("lookbackPeriod")));
        outColParams.add(pObj);
      }
      else if ("OutputColumnCondition".equals(objectType))
      {
        SimOutColConditionParam pObj = new SimOutColConditionParam();
        pObj.setTargetShadowId(id.longValue());
        pObj.setOperand2Constant((String)p.get("operand2Constant"));
        pObj.setOperand3Constant((String)p.get("operand3Constant"));
        outColCondParams.add(pObj);
      }
      else if ("RuleCondition".equals(objectType))
      {
        SimRuleConditionParam pObj = new SimRuleConditionParam();
        pObj.setTargetShadowId(id.longValue());
        pObj.setOperand2Constant((String)p.get("operand2Constant"));
        pObj.setOperand3Constant((String)p.get("operand3Constant"));
        ruleCondParams.add(pObj);
      }
      else if ("WindowCondition".equals(objectType))
      {
        SimWindowConditionParam pObj = new SimWindowConditionParam();
        pObj.setTargetShadowId(id.longValue());
        pObj.setOperand2Constant((String)p.get("operand2Constant"));
        pObj.setOperand3Constant((String)p.get("operand3Constant"));
        pObj.setSimulationRun(simRun);
        windowCondParams.add(pObj);
      }
      else if ("Action".equals(objectType))
      {
        SimActionParam pObj = new SimActionParam();
        pObj.setTargetShadowId(id.longValue());
        pObj.setActionText((String)p.get("actionText"));
        actionParams.add(pObj);
      }
      else if ("Table".equals(objectType))
      {
        SimTableParam pObj = new SimTableParam();
        pObj.setTargetShadowId(id.longValue());
        pObj.setFolderPath((String)p.get("folderPath"));
        pObj.setName((String)p.get("name"));
        tableParams.add(pObj);
      }
      else
      {
        throw new IllegalArgumentException("Parameter with objectType '" + objectType
            + "' is not supported");
      }
    } // end foreach (Map<String, Object> p: modifiedParams)

    // All six lists are set on the run even when empty, replacing whatever parameters it held.
    simRun.setActionParams(actionParams);
    simRun.setOutputColumnConditionParams(outColCondParams);
    simRun.setOutputColumnParams(outColParams);
    simRun.setRuleConditionParams(ruleCondParams);
    simRun.setTableParams(tableParams);
    simRun.setWindowConditionParams(windowCondParams);
  } // end translateAndAddParamsToSimRun

  /**
   * Input windows are visited depth first before the window's own scenarios, so for a shared
   * source id the window's own scenario overwrites the one from an input.
   */
  private void addAllScenarioShadowsToMapBySourceId(Map< Long, ScenarioShadow > map,
      ScenarioWindowShadow ws)
  {
    for (WindowInputShadow wis : ws.getWindowInputs())
    {
      if (wis.getLeftHandWindow() != null)
      {
        addAllScenarioShadowsToMapBySourceId(map, wis.getLeftHandWindow());
      }

      if (wis.getRightHandWindow() != null)
      {
        addAllScenarioShadowsToMapBySourceId(map, wis.getRightHandWindow());
      }
    } // end foreach (WindowInputShadow wis: ws.getWindowInputs())

    if (!Util.isNullOrEmpty(ws.getScenarios()))
    {
      for (ScenarioShadow ss : ws.getScenarios())
      {
        // There is a possibility of overwriting with duplicate entry in case of same ss being
        // included multiple times. Not doing anything special for now.
        map.put(ss.getSourceId(), ss);
      }
    }
  } // end addAllScenarioShadowsToMapBySourceId

  /**
   * Only leaf conditions, those with a first operand column, are indexed by shadow id;
   * conjunctions pass through to their children and never appear in the map.
   */
  private void addOCCShadowToMapById(Map< Long, OutputColumnConditionShadow > map,
      OutputColumnConditionShadow occs)
  {
    if (occs == null)
    {
      return;
    }

    if (occs.getOperand1Column() == null)
    {
      // Process child conditions. This is a conjunction.
      for (OutputColumnConditionShadow childOccs : occs.getChildConditions())
      {
        addOCCShadowToMapById(map, childOccs);
      }
    }
    else
    {
      map.put(occs.getId(), occs);
    }
  } // end addOCCShadowToMapById

  /**
   * Indexes rule condition leaves by shadow id, walking through conjunctions.
   */
  private void addRCShadowToMapById(Map< Long, RuleConditionShadow > map, RuleConditionShadow rcs)
  {
    if (rcs == null)
    {
      return;
    }

    if (rcs.getOperand1Column() == null)
    {
      // Process child conditions. This is a conjunction.
      for (RuleConditionShadow childRcs : rcs.getChildConditions())
      {
        addRCShadowToMapById(map, childRcs);
      }
    }
    else
    {
      map.put(rcs.getId(), rcs);
    }
  } // end addRCShadowToMapById

  /**
   * Indexes window filter condition leaves by shadow id, walking through conjunctions.
   */
  private void addWCShadowToMapById(Map< Long, WindowConditionShadow> map, WindowConditionShadow wcs)
  {
    if (wcs == null)
    {
      return;
    }

    if (wcs.getOperand1Column() == null)
    {
      // Process child conditions. This is a conjunction.
      for (WindowConditionShadow childWcs : wcs.getChildConditions())
      {
        addWCShadowToMapById(map, childWcs);
      }
    }
    else
    {
      map.put(wcs.getId(), wcs);
    }
  } // end addWCShadowToMapById

  /**
   * First indexes every tunable object of the deployment by shadow id, then writes each
   * parameter's non-null values onto its target; shared by simulation runs and
   * updateDeploymentWithParamsAsInSimRun.
   */
  private void applyParameterValuesToDeployment(Deployment d, SimulationRun simRun)
  {
    // Build internal maps that point to each entity in the deployment indexed by entity id.
    Set< ScenarioWindowShadow > allWsList = d.getWindows();
    Map< Long, OutputColumnShadow > ocsMap = new HashMap< Long, OutputColumnShadow >();
    Map< Long, OutputColumnConditionShadow > occsMap =
        new HashMap< Long, OutputColumnConditionShadow >();
    Map< Long, WindowConditionShadow> wcsMap =
        new HashMap< Long, WindowConditionShadow>();
    Map< Long, RuleConditionShadow > rcsMap = new HashMap< Long, RuleConditionShadow >();
    Map< Long, ActionShadow > asMap = new HashMap< Long, ActionShadow >();
    Map< Long, TableShadow > tsMap = new HashMap< Long, TableShadow >();
    for (ScenarioWindowShadow ws : allWsList)
    {
      WindowConditionShadow wcs = ws.getFilterCondition();
      if (wcs != null)
      {
        addWCShadowToMapById(wcsMap, wcs);
      }

      // Only set the window anchor for window types other than transformation and aggregation.
      if (!"TRANSFORMATION".equalsIgnoreCase(ws.getType())
          && !"AGGREGATION".equalsIgnoreCase(ws.getType())
          && ws.getAnchorSourceColumn() != null)
      {
        // Set the window anchor start and end dates.
        if (simRun.getAnchorStartDate() == null || simRun.getAnchorEndDate() == null)
        {
          throw new DeploymentServiceException(
              "ExceptionHandler.depServiceException.missingAnchorDates.txt");
        }

        ws.setAnchorStart(simRun.getAnchorStartDate());
        ws.setAnchorEnd(simRun.getAnchorEndDate());
      }

      for (OutputColumnShadow ocs : ws.getOutputColumns())
      {
        ocsMap.put(ocs.getId(), ocs);
        addOCCShadowToMapById(occsMap, ocs.getCondition());
      }

      for (ScenarioShadow ss : ws.getScenarios())
      {
        for (RuleShadow rs : ss.getEvents())
        {
          addRCShadowToMapById(rcsMap, rs.getCondition());

          for (ActionShadow as : rs.getActions())
          {
            asMap.put(as.getId(), as);
          }
        } // end foreach (RuleShadow rs: ss.getEvents())
      } // end foreach (ScenarioShadow ss: ws.getScenarios())

      for (WindowInputShadow  wis : ws.getWindowInputs())
      {
        TableShadow t = wis.getLeftHandTable();
        // Only standalone tables can be retargeted by a table parameter; tables with other roles
        // are not indexed.
        if (t != null && TableRole.STANDALONE.equals(t.getRole()))
        {
          tsMap.put(t.getId(), t);
        }
        t = wis.getRightHandTable();
        if (t != null && TableRole.STANDALONE.equals(t.getRole()))
        {
          tsMap.put(t.getId(), t);
        }
      }
    } // end for (ScenarioWindowShadow ws: allWsList)

    // Apply modifications to the deployment where corresponding params specified.

    for (SimWindowConditionParam p : simRun.getWindowConditionParams())
    {
      WindowConditionShadow wcs = wcsMap.get(p.getTargetShadowId());
      // Null parameter fields leave the target unchanged; e.g. operand2Constant 750 with a null
      // operand3Constant changes only the second operand.
      if (p.getOperand2Constant() != null)
      {
        wcs.setOperand2Constant(p.getOperand2Constant());
      }
      if (p.getOperand3Constant() != null)
      {
        wcs.setOperand3Constant(p.getOperand3Constant());
      }
    }

    for (SimOutColParam p : simRun.getOutputColumnParams())
    {
      OutputColumnShadow ocs = ocsMap.get(p.getTargetShadowId());
      // A null lookback period keeps the output column's current value.
      if (p.getLookbackPeriod() != null)
      {
        ocs.setLookbackPeriod(p.getLookbackPeriod());
      }
    }

    for (SimOutColConditionParam p : simRun.getOutputColumnConditionParams())
    {
      OutputColumnConditionShadow occs = occsMap.get(p.getTargetShadowId());
      if (p.getOperand2Constant() != null)
      {
        occs.setOperand2Constant(p.getOperand2Constant());
      }
      if (p.getOperand3Constant() != null)
      {
        occs.setOperand3Constant(p.getOperand3Constant());
      }
    }

    for (SimRuleConditionParam p : simRun.getRuleConditionParams())
    {
      RuleConditionShadow rcs = rcsMap.get(p.getTargetShadowId());
      if (p.getOperand2Constant() != null)
      {
        rcs.setOperand2Constant(p.getOperand2Constant());
      }
      if (p.getOperand3Constant() != null)
      {
        rcs.setOperand3Constant(p.getOperand3Constant());
      }
    }

    for (SimActionParam p : simRun.getActionParams())
    {
      ActionShadow as = asMap.get(p.getTargetShadowId());
      // A null action text keeps the current action text.
      if (p.getActionText() != null)
      {
        as.setActionText(p.getActionText());
      }
    }

    for (SimTableParam p : simRun.getTableParams())
    {
      TableShadow ts = tsMap.get(p.getTargetShadowId());
      // Folder path and name are replaced independently, so a parameter can point a table at a new
      // folder while keeping its name.
      if (p.getFolderPath() != null)
      {
        ts.setFolderPath(p.getFolderPath());
      }
      if (p.getName() != null)
      {
        ts.setName(p.getName());
      }
    }
  } // end applyParameterValuesToDeployment

  @Override
  public Map< String, Object > getSimulationRun(final Long simRunId)
  {
    ArgUtil.checkForNull("simRunId", simRunId);

    // Returns the run with its parameter list, or null for an unknown id.
    return serializeSimRun(this.dao.findById(SimulationRun.class, simRunId), true);
  } // end getSimulationRun

  @Override
  public Map< String, Object > getSimulationRun(Long deploymentId, Integer trialNumber)
  {
    ArgUtil.checkForNull("deploymentId", deploymentId);
    ArgUtil.checkForNull("trialNumber", trialNumber);

    // Capacity 2 with load factor 1.0 holds both query parameters without a resize; a missing run
    // again gives null.
    Map< String, Object > qParams = new HashMap< String, Object >(2, 1.0f);
    qParams.put("deploymentId", deploymentId);
    qParams.put("trialNumber", trialNumber);
    SimulationRun simRun =
        (SimulationRun)this.dao.executeSingleResultNamedQuery(
            "getSimulationRunByDeploymentAndTrialNumber", qParams);

    return serializeSimRun(simRun, true);
  } // end getSimulationRun

  @Override
  public List< Map< String, Object > > getAllSimulationRuns(Long deploymentId)
  {
    ArgUtil.checkForNull("deploymentId", deploymentId);

    // Every run of the deployment is serialized with its parameters, in the order the named query
    // returns them.
    List< SimulationRun > simRuns =
        (List< SimulationRun >)this.dao.executeMultiResultNamedQuery(
            "getAllSimulationRunsForDeployment", Util.asMap("deploymentId", deploymentId));

    List< Map< String, Object > > retList = new ArrayList< Map< String, Object > >(simRuns.size());
    for (SimulationRun r : simRuns)
    {
      retList.add(serializeSimRun(r, true));
    }

    return retList;
  } // end getAllSimulationRuns

  @Override
  @Transactional
  public Deployment updateDeploymentWithParamsAsInSimRun(Long deploymentId, Long simRunId)
  {
    ArgUtil.checkForNull("deploymentId", deploymentId);
    ArgUtil.checkForNull("simRunId", simRunId);

    Deployment d = getDeployment(deploymentId);
    if (d == null)
    {
      throw new DataAccessRuntimeException("Could not find Deployment with id = " + deploymentId);
    }

    SimulationRun simRun = this.dao.findById(SimulationRun.class, simRunId);
    if (simRun == null)
    {
      throw new DataAccessRuntimeException("Could not find SimulationRun with id = " + simRunId);
    }

    // Create a clone of the provided deployment.
    Deployment newDep = DomainObjectCloner.clone(d);

    // Detach the original deployment and apply changes to the new clone instead.
    this.dao.evict(d);

    // The anchor rule applies here too: a run without dates fails for any anchored window that is
    // not a transformation or aggregation.
    applyParameterValuesToDeployment(newDep, simRun);

    // Null out codeparts in the new object so that the code gets regenerated.
    for(ScenarioWindowShadow ws: newDep.getWindows())
    {
      // Clearing the code parts leaves the new version without the old code;
      // saveDeploymentInternal generates and stores fresh parts from the changed values.
      ws.setCodeParts(null);
    }


    try
    {
      // Unlike saveDeployment, no merging or hierarchy and property validation runs here, but the
      // major-version rule in saveDeploymentInternal still applies.
      ShadowUtil.prepareAsNextVersion(newDep, true);

      Deployment savedDeployment = saveDeploymentInternal(newDep);

      return savedDeployment;
    }
    catch (DeploymentServiceException dse)
    {
      // Same exception handling as saveDeployment: the service exception passes through unchanged
      // and anything else is wrapped.
      throw dse;
    }
    catch (Exception e)
    {
      throw new DeploymentServiceException(e);
    }
  } // end updateDeploymentWithParamsAsInSimRun

  //--------------------------------------------------------------------------
  // Private Types
  //--------------------------------------------------------------------------

  /**
   * Represents a tree node in the tree of simulation parameters for use by the UI. This
   * implementation sets the following properties by default:
   * <ul>
   * <li>"nodeId"</li>
   * <li>"objectType"</li>
   * <li>"nodeType"</li>
   * </ul>
   */
  private static class ParamTreeNode extends HashMap< String, Object >
  {
    // Generated Serial Version ID
    private static final long serialVersionUID = 1L;

    /**
     * Capacity and load factor are passed straight to HashMap; the id key is omitted when null,
     * and nodeId is the identity hash code of this map, so it depends on the node instance, not
     * the described object, and is not carried over between calls.
     */
    ParamTreeNode(String objectType, String nodeType, Object id, int capacity, float loadFactor)
    {
      super(capacity, loadFactor);
      put("objectType", objectType);
      put("nodeType", nodeType);
      if (id != null)
      {
        put("id", id);
      }
      put("nodeId", System.identityHashCode(this));
    } // end <init>
  } // end ParamTreeNode

} // end DeploymentServiceImpl
