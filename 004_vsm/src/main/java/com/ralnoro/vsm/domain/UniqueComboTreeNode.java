/*
 * Holds one node of a tree of grouped counts: a count, a variable name, an operator with its
 * right-hand-side expression and two display strings, a bin number, any nested rule conditions,
 * and child nodes. The class only stores values; callers build the tree and fill in counts and
 * shares through the setters or the full constructor.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.List;

//A node in the groupings produced using count of all unique combinations trees of data for the rules associated with a scenariowindow.

public class UniqueComboTreeNode {

	private long count;

	private int binNbr;
	private  String varName;
	private Operator operator;
	private List<RuleCondition> childConditions;
	private String rhsExpression;
	private String operatorRHSStr;
	private String operatorRHSStrEn;
	/**
	 * Stored as given; nothing here derives it from count or from a parent's count, so callers
	 * keep the two consistent.
	 */
	private double shareOfParentCount;
	private List<UniqueComboTreeNode> children;

	public UniqueComboTreeNode() {
	}

	public String getOperatorRHSStrEn() {
		return operatorRHSStrEn;
	}

	public void setOperatorRHSStrEn(String operatorRHSStrEn) {
		this.operatorRHSStrEn = operatorRHSStrEn;
	}

	/**
	 * Leaves shareOfParentCount at zero and children unset; the condition list is kept as passed,
	 * not copied, and englishVal fills operatorRHSStrEn.
	 */
	public UniqueComboTreeNode(long inCount, String inVarName, Operator inOperator, String inrhsExpression, 
			String inOperatorRHSStr, int inBinNbr, List<RuleCondition> inChildConds, String englishVal) {
		this.count =inCount;
		this.varName = inVarName;
		this.operator=inOperator;
		this.rhsExpression = inrhsExpression;
		this.operatorRHSStr = inOperatorRHSStr;
		this.operatorRHSStrEn = englishVal;
		this.binNbr = inBinNbr;
		this.childConditions=inChildConds;

	}

	public List<RuleCondition> getChildConditions() {
		// Assigning the result back to the field means later calls return the same list, so
		// additions through it stay on this node.
		childConditions = Util.createNewListIfNull(childConditions);
		return childConditions;
	}
	public void setChildConditions(List<RuleCondition> childConditions) {
		this.childConditions = childConditions;
	}
	public double getShareOfParentCount() {
		return shareOfParentCount;
	}
	public void setShareOfParentCount(double shareOfParentCount) {
		this.shareOfParentCount = shareOfParentCount;
	}
	public String getOperatorRHSStr() {
		return operatorRHSStr;
	}
	public void setOperatorRHSStr(String operatorRHSStr) {
		this.operatorRHSStr = operatorRHSStr;
	}
	public Operator getOperator() {
		return operator;
	}
	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	public int getBinNbr() {
		return binNbr;
	}
	public void setBinNbr(int binNbr) {
		this.binNbr = binNbr;
	}
	public String getrhsExpression() {
		return rhsExpression;
	}
	public void setrhsExpression(String rhsExpression) {
		this.rhsExpression = rhsExpression;
	}

	public String getVarName() {
		return varName;
	}
	public void setVarName(String varName) {
		this.varName = varName;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public List<UniqueComboTreeNode> getChildren() {

		// Same pattern as getChildConditions, so callers can append to the returned list to grow
		// the tree.
		children = Util.createNewListIfNull(children);
		return children;
	}
	public void setChildren(List<UniqueComboTreeNode> children) {
		this.children = children;
	}
}
