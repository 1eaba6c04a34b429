/*
 * Turns a flat array of decision-tree node records into a linked TreeNode hierarchy and gives each
 * leaf a Rule that states the path from the root as conditions on analysis columns. generateTree
 * drives the work. First, addConditionsToDecisionTreeOutput sorts the records and builds one map
 * per node, holding the record and its id; non-root nodes also get the RuleCondition for the split
 * leading into them and a range marker. That list is then sorted by id, and createNode recurses
 * from node 0, building leaf rules through constructRule2 by following parent ids back through the
 * same list. Columns are matched by name in analysisColumns and operators are looked up by key in
 * operatorMap.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.dto.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecisionTreeProcessor
{
  /**
   * Shared by every instance and never reset, so names keep counting across trees; a second tree's
   * first leaf may be RULE7 rather than RULE0.
   */
  private static int ruleCounter = 0;
  
  LASRDecisionTreeNodeInfo[] nodeArray;
  List<Column> analysisColumns;
  Map<String, Operator> operatorMap;
  Table table;
  List<Rule> rules;
  List<TreeNode> leafNodes;
  
  // Nodes with added information needed by this class.
  List<Map<String, Object>> enhancedNodeList;

  /**
   * Keeps the array reference as given, and generateTree later sorts that same array in place.
   */
  public DecisionTreeProcessor(LASRDecisionTreeNodeInfo[] aNodeArray, List<Column> analysisColumns, Map<String, Operator> operatorMap)
  {
    nodeArray = aNodeArray;
    this.analysisColumns = analysisColumns;
    this.operatorMap = operatorMap;
  }
  
  /**
   * Builds the subtree depth first, adding children in the order of the node's child-id list.
   * Finds the node by list position, which matches its id only when ids run from 0 without gaps.
   * Fails the null check if generateTree has not yet set enhancedNodeList.
   */
  private TreeNode createNode(Integer nodeId) {
    ArgUtil.checkForNull("Enhanced Decision Tree Output", enhancedNodeList);
    Map<String, Object> enhancedNode = enhancedNodeList.get(nodeId);
    LASRDecisionTreeNodeInfo node = (LASRDecisionTreeNodeInfo)enhancedNode.get("nodeInfo");
    String rangeType = (String)enhancedNode.get("rangeType");
    boolean parentIsInteger = false;
    // Root nodes have no parent variable and stay non-integer; otherwise only the COMMA32.0 column
    // format marks an integer split.
    if (null != node.getParentVarName() && node.getParentVarName().length() > 0) {
      parentIsInteger = getColumn(node.getParentVarName()).getColumnFormat().equals("COMMA32.0");
    }  
    TreeNode treeNode = new TreeNode(node, parentIsInteger, rangeType);
    if (node.getChildIDsAsList().size() > 0)
    {
      for (Integer childIndex : node.getChildIDsAsList())
      {
        TreeNode childNode = createNode(childIndex);
        treeNode.addChild(childNode);
      }
    } else if ("LEAF".equals(node.getNodeType())) {
      Rule rule = new Rule();
      rule.setName("RULE" + ruleCounter);
      ruleCounter++;
      // The AND root collects one condition per level that constructRule2 walks.
      rule.initConditionWithOperator(operatorMap.get("AND"));
      constructRule2(rule, enhancedNode);
      // we added an empty AND at the very top. dont need it when it wraps a single condition
      RuleCondition rootCondition = rule.getCondition();
      // Example: a leaf directly below the root contributes one condition, so the rule becomes
      // that condition instead of AND(condition).
      if (rootCondition != null 
            && rootCondition.getChildConditions() != null
            && rootCondition.getChildConditions().size() == 1) 
      {        
        RuleCondition childCondition = (RuleCondition) rootCondition.getChildConditions().get(0);
        rule.setCondition(childCondition);
      }
      treeNode.setRule(rule);
    }
    return treeNode;
  }

  public TreeNode generateTree()
  {
    ArgUtil.checkForNull("Decision Tree Output", nodeArray);
    List<Map<String, Object>> conditionAddedArray = addConditionsToDecisionTreeOutput();
    this.enhancedNodeList = conditionAddedArray;
    
    // Ordering by id lets createNode index the list by node id.
    Collections.sort(enhancedNodeList, new Comparator<Map<String, Object>>(){
      public int compare(final Map<String, Object> first, final Map<String, Object> second){
        final Integer aKey = (Integer)first.get("nodeId");
        final Integer bKey = (Integer)second.get("nodeId");
        return aKey - bKey;
      }      
    });
    
    rules = new ArrayList<Rule>();
    // Node 0 is taken as the root.
    TreeNode rootNode = createNode(0);
    return rootNode;
  }
  
  /**
   * Map keys are nodeInfo and nodeId, plus ruleCondition and rangeType for non-root nodes. Entries
   * come out in HashMap key order, so the caller re-sorts them.
   */
  private List<Map<String, Object>> addConditionsToDecisionTreeOutput() {
    List<Map<String, Object>> outList = new ArrayList<Map<String, Object>>();

    // Within each sibling group this leaves nodes in ascending order of first lower bound, and the
    // loop below relies on that order to tell the lowest, middle and highest ranges apart by
    // position.
    Arrays.sort(nodeArray, new Comparator<LASRDecisionTreeNodeInfo>() {
      public int compare(final LASRDecisionTreeNodeInfo first, final LASRDecisionTreeNodeInfo second) {
        if (first.getLevelID() > second.getLevelID()) return 1;
        if (first.getLevelID() < second.getLevelID()) return -1;
        int nameCompareResult = first.getParentVarName().compareTo(second.getParentVarName());
        if (nameCompareResult != 0) return nameCompareResult;
        if (first.getLowerBounds()[0] > second.getLowerBounds()[0]) return 1;
        if (first.getLowerBounds()[0] < second.getLowerBounds()[0]) return -1;
        return 0;
      }
    });
    
    // group the non-root nodes by their parent and split variable
    Map<String, List<LASRDecisionTreeNodeInfo>> splitGroups = new HashMap<String, List<LASRDecisionTreeNodeInfo>>();
    for (LASRDecisionTreeNodeInfo nodeInfo : nodeArray)
    {
      if (nodeInfo.getParentID() != -1) {
        // Concatenates parent id and variable name; a parent 3 split on AGE gives the key 3AGE.
        String groupKey = nodeInfo.getParentID() + nodeInfo.getParentVarName();
        List<LASRDecisionTreeNodeInfo> splitList = splitGroups.get(groupKey);
        if (null == splitList) {
          splitList = new ArrayList<LASRDecisionTreeNodeInfo>();
          splitGroups.put(groupKey, splitList);
        }
        splitList.add(nodeInfo);
      } else {
        // A parent id of -1 marks the root, which gets no condition and no range type.
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("nodeInfo", nodeInfo);
        entry.put("nodeId", nodeInfo.getNodeID());
        outList.add(entry);
      }
    }
    
    for (String groupKey : splitGroups.keySet())
    {
      List<LASRDecisionTreeNodeInfo> splitGroup = splitGroups.get(groupKey);
      for (int i = 0; i < splitGroup.size(); ++i) {
        LASRDecisionTreeNodeInfo node = splitGroup.get(i);
        Column column = getColumn(node.getParentVarName());
        // On COMMA32.0 columns bounds are rounded up, so 2.3 becomes 3.0. min takes the first
        // lower bound and max the last upper bound.
        Double min = column.getColumnFormat().equals("COMMA32.0") ? Math.ceil(node.getLowerBounds()[0]) : node.getLowerBounds()[0];
        Double max = column.getColumnFormat().equals("COMMA32.0") ? Math.ceil(node.getUpperBounds()[node.getUpperBounds().length-1]) : node.getUpperBounds()[node.getUpperBounds().length-1];
        RuleCondition rc = new RuleCondition();
        String rangeType = null;
        // Character splits leave rangeType null.
        if (column.getDataType() == DataType.CHARACTER)
        {
          if (node.getVarLevelNames().length == 1) 
          {
            String operandValue = node.getVarLevelNames()[0].trim();
            rc.setOperand1Column(column);
            // A single level that is blank after trimming becomes the missing-value branch.
            if (operandValue.length() == 0) {
              rc.setOperator(operatorMap.get("IS MISSING"));
            } else {
              rc.setOperator(operatorMap.get("EQ"));
              rc.setOperand2Constant(operandValue);
            }
          }
          else
          {
            rc.setOperand1Column(column);
            rc.setOperator(operatorMap.get("IN"));
            // Example: levels " A" and "B " build "A,B,", and dropping the last character gives
            // "A,B".
            String inOperand = "";
            for (int j = 0; j < node.getVarLevelNames().length; ++j) {
              inOperand += node.getVarLevelNames()[j].trim() + ",";
            }
            inOperand = StringUtil.dropRight(inOperand, 1);
            rc.setOperand2Constant(inOperand);
          }
        } 
        else 
        {
          // The range form is chosen by position in the sorted group. Example: siblings bounded
          // 0–10, 10–20 and 20–30 on AGE become AGE < 10.0, then AGE >= 10.0 AND AGE < 20.0, then
          // AGE >= 20.0. A two-node group gets only the less-than and greater-or-equal forms, and
          // a one-node group gets only less-than.
          if (i == 0) 
          { // Less-than
            rc.setOperator(operatorMap.get("<"));
            rc.setOperand1Column(column);
            rc.setOperand2Constant( Double.toString(max) );
            rangeType = "L";
          }
          else if (i > 0 && i < (splitGroup.size()-1)) 
          { // Between
            rc.setOperator(operatorMap.get("AND"));
            List<RuleCondition> crcs = new ArrayList<RuleCondition>();
            rc.setChildConditions(crcs);
            RuleCondition lowerCond = new RuleCondition();
            lowerCond.setOperator(operatorMap.get(">="));
            lowerCond.setOperand1Column(column);
            lowerCond.setOperand2Constant( Double.toString(min) );
            crcs.add(lowerCond);
            RuleCondition upperCond = new RuleCondition();
            upperCond.setOperator(operatorMap.get("<"));
            upperCond.setOperand1Column(column);
            upperCond.setOperand2Constant( Double.toString(max) );
            crcs.add(upperCond);
            rangeType = "M";
          } 
          else 
          { // Upper end
            rc.setOperator(operatorMap.get(">="));
            rc.setOperand1Column(column);
            rc.setOperand2Constant( Double.toString(min) );
            rangeType = "U";
          }
        }
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("ruleCondition", rc);
        entry.put("nodeInfo", node);
        entry.put("nodeId", node.getNodeID());
        entry.put("rangeType", rangeType);
        outList.add(entry);
      }
    }

    return outList;
  }
  
  /**
   * Linear, case-sensitive search by exact name that returns the first match, or null when no
   * column has that name.
   */
  private Column getColumn(String name) {
    Column retColumn = null;
    for (Column col : analysisColumns) {
      if (col.getName().equals(name)) {
        retColumn = col;
        break;
      }
    }
    return retColumn;
  }
    
  private void constructRule(Rule rule, LASRDecisionTreeNodeInfo node)
  {
    RuleCondition ruleCondition = new RuleCondition();
    String colName = node.getParentVarName();
    Column col = getColumn(colName);

    double lowerBounds = node.getLowerBounds()[0];
    double upperBounds = node.getUpperBounds()[node.getUpperBounds().length-1];
    if (lowerBounds == upperBounds)
    {
      if (node.getVarLevelNames().length <= 0)
      {
        throw new ApplicationException("Decision Tree: no nominal values for nominal variable spit.");
      }
      else if (node.getVarLevelNames().length == 1)
      {
        Operator oper = operatorMap.get("EQ");
        ruleCondition.setOperator(oper);
        ruleCondition.setOperand1Column(col);
        ruleCondition.setOperand2Constant(node.getVarLevelNames()[0].trim());
      }
      else
      {
        ruleCondition.setOperand1Column(col);
        ruleCondition.setOperator(operatorMap.get("IN"));
        String inOperand = "";
        for (int i = 0; i < node.getVarLevelNames().length; ++i)
        {
          inOperand += node.getVarLevelNames()[i].trim() + ",";
        }
        inOperand = StringUtil.dropRight(inOperand, 1);
        ruleCondition.setOperand2Constant(inOperand);
      }
    }
    else
    { // Range between the bounds
      ruleCondition.setOperator(operatorMap.get("AND"));
      RuleCondition childCondition1 = new RuleCondition();
      childCondition1.setOperator(operatorMap.get(">"));
      childCondition1.setOperand1Column(col);
      childCondition1.setOperand2Constant(String.valueOf(lowerBounds));

      RuleCondition childCondition2 = new RuleCondition();

      childCondition2.setOperator(operatorMap.get("<="));
      childCondition2.setOperand1Column(col);
      childCondition2.setOperand2Constant(String.valueOf(upperBounds));

      ruleCondition.addChildCondition(childCondition1);
      ruleCondition.addChildCondition(childCondition2);
    }
    rule.addCondition(ruleCondition);

    int parentId = node.getParentID();
    LASRDecisionTreeNodeInfo parentNode = nodeArray[parentId];

    if (parentNode.getParentID() != -1)
    {
      constructRule(rule, parentNode);
    }
  }

  
  /**
   * Adds this node's condition, then repeats for its parent until the parent is the root. A leaf
   * at depth three therefore adds three conditions, leaf first. The root entry holds no condition
   * and is never added.
   */
  private void constructRule2(Rule rule, Map<String, Object> enhancedNode) {
    RuleCondition cond = (RuleCondition) enhancedNode.get("ruleCondition");
    LASRDecisionTreeNodeInfo nodeInfo = (LASRDecisionTreeNodeInfo) enhancedNode.get("nodeInfo");
    nodeInfo.getParentID();
    
    rule.addCondition(cond);

    // Finds the entry whose own node id equals this node's parent id.
    Map<String, Object> parentEnhancedNode = getEnhancedNodeByParentId(nodeInfo.getParentID());
    LASRDecisionTreeNodeInfo parentNodeInfo = (LASRDecisionTreeNodeInfo) parentEnhancedNode.get("nodeInfo");
    
    if (parentNodeInfo.getParentID() != -1)
    {
      constructRule2(rule, parentEnhancedNode);
    }
  }

  /**
   * Scans enhancedNodeList in its current order for the entry whose record has the given node id,
   * returning null if none does.
   */
  private Map<String, Object> getEnhancedNodeByParentId(int parentId) {
    for (Map<String, Object> entry : this.enhancedNodeList) {
      LASRDecisionTreeNodeInfo nodeInfo = (LASRDecisionTreeNodeInfo) entry.get("nodeInfo");
      if (nodeInfo.getNodeID() == parentId)
        return entry;
    }
    return null;
  }
  
}
