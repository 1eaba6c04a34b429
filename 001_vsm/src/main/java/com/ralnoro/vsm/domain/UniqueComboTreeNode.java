/*
 * A mutable node in a tree of value combinations. Each node records a count for one variable test
 * (variable, operator, right-hand text, bin number) and holds child nodes and rule conditions. The
 * list getters create an empty list on first use and store it, so callers can add to the returned
 * list directly. The share of the parent count is never computed here; callers set it.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.List;

public class UniqueComboTreeNode {
	private long count;
	private int binNbr;
	private String varName;
	private Operator operator;
	private List<RuleCondition> childConditions;
	private String operand2Constant;
	private String operatorRHSStr;
	private double shareOfParentCount;
	private List<UniqueComboTreeNode> children;

	public UniqueComboTreeNode() {
		super();
	}

	/**
	 * Parameter order differs from field order: binNbr comes after operatorRHSStr. children and
	 * shareOfParentCount are not set here, so children stays null until getChildren creates it,
	 * and shareOfParentCount starts at 0.0.
	 */
	public UniqueComboTreeNode(long count, String varName, Operator operator,
			String operand2Constant, String operatorRHSStr, int binNbr,
			List<RuleCondition> childConditions) {
		super();
		this.count = count;
		this.varName = varName;
		this.operator = operator;
		this.operand2Constant = operand2Constant;
		this.operatorRHSStr = operatorRHSStr;
		this.binNbr = binNbr;
		this.childConditions = childConditions;
	}

	public List<RuleCondition> getChildConditions() {
		this.childConditions = Util.createNewListIfNull(this.childConditions);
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

	public String getOperand2Constant() {
		return operand2Constant;
	}

	public void setOperand2Constant(String operand2Constant) {
		this.operand2Constant = operand2Constant;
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
		this.children = Util.createNewListIfNull(this.children);
		return children;
	}

	public void setChildren(List<UniqueComboTreeNode> children) {
		this.children = children;
	}
}
