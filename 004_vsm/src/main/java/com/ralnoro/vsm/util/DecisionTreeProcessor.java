/*
 * Turns a flat array of LASR decision-tree node records into a nested TreeNode structure and gives
 * each leaf a Rule describing the path from the root to that leaf. generateTree first calls
 * addConditionsToDecisionTreeOutput, which wraps each node in a map holding its record and id,
 * plus a split condition and range type for non-root nodes. That list is then sorted by node id so
 * that createNode can fetch entries by list index. createNode recurses from index 0 through child
 * ids, and at each leaf constructRule2 climbs the parent links, collecting split conditions.
 * Column formats come from the analysis columns and operators are looked up by symbol in the
 * operator map.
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

public class DecisionTreeProcessor {

	/**
	 * Static, so all instances share it and nothing here resets it; it supplies the numeric suffix
	 * of generated rule names.
	 */
	private static int ruleCounter = 0;
	LASRDecisionTreeNodeInfo[] nodeArray;
	List<Column> analysisColumns;
	Map<String, Operator> operatorMap;
	Table table;
	List<Rule> rules;
	List<TreeNode> leafNodes;
	/**
	 * Built by generateTree; createNode and constructRule2 read it, so generateTree must run
	 * first.
	 */
	List<Map<String, Object>> enhancedNodeList;

	public DecisionTreeProcessor(LASRDecisionTreeNodeInfo[] nodes, List<Column> analysisColumns, Map<String, Operator> operatorMap) {
		this.nodeArray = nodes;
		this.analysisColumns = analysisColumns;
		this.operatorMap = operatorMap;
	}

	private TreeNode createNode(Integer nodeIndex) {
		ArgUtil.checkForNull("Enhanced Decision Tree Output", enhancedNodeList);
		// The index is used directly as a list position, which relies on the sort in generateTree
		// placing node id n at index n when ids run from 0 without gaps.
		Map<String, Object> enhancedNode = enhancedNodeList.get(nodeIndex);
		LASRDecisionTreeNodeInfo node = (LASRDecisionTreeNodeInfo) enhancedNode.get("nodeInfo");
		String rangeType = (String) enhancedNode.get("rangeType");		
		boolean parentIsInteger = false;
		if (node.getParentVarName() != null && node.getParentVarName().length() > 0) {
			// A COMMA32.0 column format marks a variable as integer-valued, the same test that
			// rounds split bounds up; getColumn gives null for a name not among the analysis
			// columns.
			parentIsInteger = getColumn(node.getParentVarName()).getColumnFormat().equals("COMMA32.0");
		}
		TreeNode treeNode = new TreeNode(node, parentIsInteger, rangeType);
		// Nodes with child ids recurse into each child; a childless node gets a rule only when its
		// type is LEAF, otherwise it is returned bare.
		if (node.getChildIDsAsList().size() > 0) {
			for (Integer childIndex : node.getChildIDsAsList()) {
				treeNode.addChild(createNode(childIndex));
			}
		} else if ("LEAF".equals(node.getNodeType())) {
			// Add rule to leaf node
			Rule rule = new Rule();
			// Because the counter is static, numbering continues across trees, so a second tree's
			// first rule may be RULE7 rather than RULE0.
			rule.setName("RULE" + ruleCounter);
			ruleCounter++;
			rule.initConditionWithOperator(operatorMap.get("AND"));
			constructRule2(rule, enhancedNode);
			RuleCondition rootCondition = rule.getCondition();
			// If the AND wrapper ended up with exactly one child condition, the wrapper is dropped
			// and that child becomes the rule's condition.
			if (rootCondition != null && rootCondition.getChildConditions() != null && rootCondition.getChildConditions().size() == 1) {
				RuleCondition childCondition = rootCondition.getChildConditions().get(0);
				rule.setCondition(childCondition);
			}
			treeNode.setRule(rule);
		}
		return treeNode;
	}

	public TreeNode generateTree() {
		ArgUtil.checkForNull("Decision Tree Output", nodeArray);
		
		// Conditions must be attached before sorting and before createNode, which reads the
		// ruleCondition and rangeType entries.
		this.enhancedNodeList = addConditionsToDecisionTreeOutput();
	//	Sort the list by node id.
		Collections.sort(enhancedNodeList,
			      new Comparator<Map<String, Object>>()
			      {			  
			          public int compare(Map<String, Object> aMap, Map<String, Object> bMap)
			          {			              
			              Integer aKey = (Integer) aMap.get("nodeId");
			              Integer bKey = (Integer) bMap.get("nodeId");
			              // Ascending node id; after this sort the entry for node id n sits at
			              // index n.
			              return aKey - bKey;
			          }
			  });		
		
		rules = new ArrayList<Rule>();
		// Node id 0 is taken as the root, and rules is replaced with a fresh list on each call.
		TreeNode rootNode = createNode(0);
		
		return rootNode;
	}

	private List<Map<String, Object>> addConditionsToDecisionTreeOutput() {		
		
		List<Map<String, Object>> outList = new ArrayList<Map<String, Object>>();
		
		// Sorts the caller's array in place by level, then split variable, then first lower bound,
		// so each sibling group below is in ascending range order, which the numeric branch uses
		// to tell lowest, middle and highest ranges apart.
		Arrays.sort(nodeArray, new Comparator<LASRDecisionTreeNodeInfo>(){

			@Override
			public int compare(LASRDecisionTreeNodeInfo o1, LASRDecisionTreeNodeInfo o2) {
				if (o1.getLevelID() > o2.getLevelID()) {
					return 1;
				} else  if (o1.getLevelID() < o2.getLevelID()) {
					return -1;
				}

				int nameCompareResult;
				if ( (nameCompareResult = o1.getParentVarName().compareTo(o2.getParentVarName()) ) != 0 ) {
					return nameCompareResult;
				}

				if (o1.getLowerBounds()[0] > o2.getLowerBounds()[0]) {
					return 1;
				} else if (o1.getLowerBounds()[0] < o2.getLowerBounds()[0]) {
					return -1;
				}

				return 0;
			}});

		// Non-root nodes are grouped by parent id concatenated with split variable, e.g. parent 3
		// on AGE gives key 3AGE; each group holds the branches of one split.
		Map<String, List<LASRDecisionTreeNodeInfo>> splitGroups = new HashMap<String, List<LASRDecisionTreeNodeInfo>>();
		
		for (LASRDecisionTreeNodeInfo nodeInfo : nodeArray) {
			if (nodeInfo.getParentID() != -1) {
				String groupKey = nodeInfo.getParentID() + nodeInfo.getParentVarName();				
				List<LASRDecisionTreeNodeInfo> splitList = splitGroups.get(groupKey);
				if (splitList == null) {
					splitList = new ArrayList<LASRDecisionTreeNodeInfo>();
					splitGroups.put(groupKey, splitList);
				}
				splitList.add(nodeInfo);

			} else {
				// The root, with parent id -1, gets neither a condition nor a range type.
				Map<String, Object> entry = new HashMap<String, Object>();
				entry.put("nodeInfo", nodeInfo);
				entry.put("nodeId", nodeInfo.getNodeID());
				outList.add(entry);
			}
		}
		
		for (String groupKey : splitGroups.keySet()) {			
			List<LASRDecisionTreeNodeInfo> splitGroup = splitGroups.get(groupKey);
			for (int i = 0; i < splitGroup.size(); i++) {
				LASRDecisionTreeNodeInfo node = splitGroup.get(i);
				Column column = getColumn(node.getParentVarName());
				

				// For COMMA32.0 columns both bounds are rounded up, e.g. lower 2.3 and upper 5.7
				// become 3.0 and 6.0; max comes from the last upper bound.
				Double min = (column.getColumnFormat().equals("COMMA32.0"))? Math.ceil(node.getLowerBounds()[0]) : node.getLowerBounds()[0];
				Double max = (column.getColumnFormat().equals("COMMA32.0"))? Math.ceil(node.getUpperBounds()[node.getUpperBounds().length - 1]): node.getUpperBounds()[node.getUpperBounds().length - 1];
				
				
				
				RuleCondition rc = new RuleCondition();
				
				String rangeType = null;
				if (column.getDataType() == DataType.CHARACTER) {
					if ( node.getVarLevelNames().length == 1) {						

						String operandValue = node.getVarLevelNames()[0].trim();
						rc.setOperand1Column(column);

						// A single blank level means the branch holds missing values, so IS
						// MISSING replaces the equality test.
						if (operandValue.length() == 0) {
							rc.setOperator(this.operatorMap.get("IS MISSING"));
						} else {							
							rc.setOperator(this.operatorMap.get("="));
							rc.setrhsExpression(operandValue);
						}							

					} else {						
						rc.setOperand1Column(column);
						rc.setOperator(operatorMap.get("IN"));
						String inOperand = "";

						// Levels are trimmed and joined with commas, then the trailing comma is
						// dropped, e.g. A and B give A,B.
						for (int j = 0; j < node.getVarLevelNames().length; j++) {
							inOperand = inOperand + node.getVarLevelNames()[j].trim() + ",";
						}	

						inOperand = StringUtil.dropRight(inOperand, 1);
						rc.setrhsExpression(inOperand);
					}
				} else {
					
					
					// The first range in a group only has an upper limit (value < max, type L),
					// the last only a lower one (value >= min, type U), and any middle one both,
					// joined by AND (type M); e.g. a middle branch over 3.0 to 6.0 yields >= 3.0
					// AND < 6.0. A group with one node takes this first case.
					if (i == 0) {
						rc.setOperator(operatorMap.get("<"));
						rc.setOperand1Column(column);
						rc.setrhsExpression(Double.toString(max));
						rangeType = "L";
					} else if (i > 0 && i < (splitGroup.size() - 1)) {
						rc.setOperator(operatorMap.get("AND"));
						List<RuleCondition> crcs = new ArrayList<RuleCondition>();
						rc.setChildConditions(crcs);
						RuleCondition lowerCond = new RuleCondition();
						lowerCond.setOperator(operatorMap.get(">="));
						lowerCond.setOperand1Column(column);
						lowerCond.setrhsExpression(Double.toString(min));
						crcs.add(lowerCond);

						RuleCondition upperCond = new RuleCondition();
						upperCond.setOperator(operatorMap.get("<"));
						upperCond.setOperand1Column(column);
						upperCond.setrhsExpression(Double.toString(max));
						crcs.add(upperCond);
						rangeType = "M";						
					} else {
						rc.setOperator(operatorMap.get(">="));
						rc.setOperand1Column(column);
						rc.setrhsExpression(Double.toString(min));
						rangeType = "U";
					}
					
				}

				Map<String, Object> entry = new HashMap<String, Object>();
				entry.put("ruleCondition", rc);
				entry.put("nodeInfo", node);
				entry.put("nodeId", node.getNodeID());
				// rangeType stays null for character splits; createNode passes it on to TreeNode.
				entry.put("rangeType", rangeType);
				outList.add(entry);
			}
		}
		
		return outList;
	}

	/**
	 * Linear search by exact name; returns null when no analysis column matches.
	 */
	private Column getColumn(String name) {
		Column retColumn = null;
		for (Column col : this.analysisColumns) {
			if (col.getName().equals(name)) {
				retColumn = col;
				break;
			}
		}
		return retColumn;
	}

	private void constructRule(Rule rule, LASRDecisionTreeNodeInfo node) {
		RuleCondition ruleCondition = new RuleCondition();
		String colName = node.getParentVarName();
		Column col = getColumn(colName);
		// Create filter condition based on Parent node
		double lowerBounds = node.getLowerBounds()[0];
		double upperBounds = node.getUpperBounds()[node.getUpperBounds().length - 1];
		if (lowerBounds == upperBounds) {
			// LEAF NODE with single value
			if (node.getVarLevelNames().length <= 0) {
				throw new ApplicationException("Decision Tree: no nominal values for nominal variable spit.");
			} else if (node.getVarLevelNames().length == 1) {
				Operator oper = operatorMap.get("=");
				ruleCondition.setOperator(oper);
				ruleCondition.setOperand1Column(col);
				ruleCondition.setrhsExpression(node.getVarLevelNames()[0].trim());
			} else {
				ruleCondition.setOperand1Column(col);
				ruleCondition.setOperator(operatorMap.get("IN"));
				String inOperand = "";
				for (int i = 0; i < node.getVarLevelNames().length; i++) {
					inOperand = inOperand + node.getVarLevelNames()[i].trim() + ",";
				}
				inOperand = StringUtil.dropRight(inOperand, 1);
				ruleCondition.setrhsExpression(inOperand);
			}
		} else {
			// Range
			ruleCondition.setOperator(operatorMap.get("AND"));
			RuleCondition childCondition1 = new RuleCondition();
			childCondition1.setOperator(operatorMap.get(">"));
			childCondition1.setOperand1Column(col);
			childCondition1.setrhsExpression(String.valueOf(lowerBounds));
			
			RuleCondition childCondition2 = new RuleCondition();
			childCondition2.setOperator(operatorMap.get("<="));
			childCondition2.setOperand1Column(col);
			childCondition2.setrhsExpression(String.valueOf(upperBounds));
			
			ruleCondition.addChildCondition(childCondition1);
			ruleCondition.addChildCondition(childCondition2);
		}
		rule.addCondition(ruleCondition);	
		
		int parentId = node.getParentID();
		LASRDecisionTreeNodeInfo parentNode = nodeArray[parentId];
		if (parentNode.getParentID() != -1) {
			constructRule(rule, parentNode);
		}		
	}
	
	/**
	 * Walks from a leaf toward the root adding each node's split condition, so conditions are
	 * added leaf-first.
	 */
	private void constructRule2(Rule rule, Map<String, Object> enhancedNode) {

		RuleCondition cond = (RuleCondition) enhancedNode.get("ruleCondition");
		LASRDecisionTreeNodeInfo nodeInfo = (LASRDecisionTreeNodeInfo) enhancedNode.get("nodeInfo");
		int parentId = nodeInfo.getParentID();
		// The root has no split condition, so reaching it adds nothing.
		if (parentId == -1) {
			return;
		}
		rule.addCondition(cond);		
		
		// Fetches the parent's entry by its node id; recursion stops before the root, though the
		// check above would also end it there.
		final Map<String, Object> parentEnhancedNode = getEnhancedNodeByParentId(nodeInfo.getParentID());
		final LASRDecisionTreeNodeInfo parentNodeInfo = (LASRDecisionTreeNodeInfo) parentEnhancedNode.get("nodeInfo");
		if (parentNodeInfo.getParentID() != -1) {
			constructRule2(rule, parentEnhancedNode);
		}		
	}
	
	/**
	 * Matches the given id against each entry's own node id, here a child's parent id; returns
	 * null when no entry has that id.
	 */
	private Map<String, Object> getEnhancedNodeByParentId(final int parentId) {
		for (final Map<String, Object> entry : enhancedNodeList) {
			final LASRDecisionTreeNodeInfo nodeInfo = (LASRDecisionTreeNodeInfo) entry.get("nodeInfo");
			if (nodeInfo.getNodeID() == parentId) {
				return entry;
			}
		}
		return null;		
	}

}
