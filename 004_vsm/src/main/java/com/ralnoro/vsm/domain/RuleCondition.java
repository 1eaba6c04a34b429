package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties named handler and hibernateLazyInitializer are skipped, so lazy-loading
 * proxies serialize without them.
 */
@JsonIgnoreProperties(value={"handler","hibernateLazyInitializer"})
public class RuleCondition extends Condition {
	/**
	 * Auto generated version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declare the parent condition
	 */
	private RuleCondition parentCondition;

	/**
	 * Declare the child conditions
	 */
	private List<RuleCondition> childConditions;

	/**
	 * Initialize the constructor
	 */
	public RuleCondition() {

	}

	/**
	 * Initialize the constructor and initializes the RHS expression and the
	 * operator that will be used to build the condition text
	 * 
	 * @param inOperator
	 *            the comparison operator used in the condition
	 * @param inrhsExpression
	 *            the RHS expression belonging to the condition
	 */
	public RuleCondition(Operator inOperator, String inrhsExpression) {

		this.rhsExpression=inrhsExpression;
		this.operator = inOperator;
	}

	public RuleCondition(Operator inOperator){
		this.operator = inOperator;
	}

	/** 
	 * Sets operand1Column using info in the input map.
	 * @param info means input map
	 */
	@Override
	public void setOperand1ColumnInfo(Map<String, Object> info) {
		if(info == null){
			return;
		}
		if(info.containsKey("id") || info.containsKey("name")){	
			operand1Column = new com.ralnoro.vsm.domain.Column();
			DomainObjectTranslater.translate(operand1Column, info, true);
		}

	}

	/**
	 * @param info means Input Map
	 * Sets operand2Column using data from the input map
	 */
	@Override
	public void setOperand2ColumnInfo(Map<String, Object> info) {
		if(info == null){
			return;
		}
		if(info.containsKey("id") || info.containsKey("name")){	
			operand2Column = new com.ralnoro.vsm.domain.Column();
			DomainObjectTranslater.translate(operand2Column, info, true);
		}

	}

	/**
	 * counts non logical operators
	 */
	public int countNonLogicalOperators() {
		return countNonLogicalOperatorsHelper(this);
	}

	/**
	 * @param cond means Rule Condition
	 * @return the number of non logical operatoers
	 */
	private int countNonLogicalOperatorsHelper(RuleCondition cond) {
		int count = 0;
		if (cond.getOperator().getType().equals("LOGICAL")) {
			if (cond.getChildConditions() != null
					&& cond.getChildConditions().size() > 0) {
				for (RuleCondition childCond : cond.getChildConditions()) {
					count += countNonLogicalOperatorsHelper(childCond);
				}
			}
		} else
			return 1;
		return count;
	}

	/** 
	 * builds filter string for the condition 
	 * @return the filter string
	 */
	public String createFilterString() {
		return createFilterStringHelper(this);
	}

	/**
	 * Recursive function to create filter string
	 * 
	 * @param cond input condition
	 * @return the filter string for the condition
	 */
	private String createFilterStringHelper(RuleCondition cond) {
		String filtStr = "";
		String conj = null;
		if (cond.getOperator().getName().equals("AND")
				|| cond.getOperator().getName().equals("OR")) {
			conj = cond.getOperator().getName();
			filtStr = filtStr + "(";
			for (RuleCondition childCond : cond.getChildConditions()) {
				// Adds " AND " after each child; the trailing one is dropped below. With no
				// children the drop cuts into the opening parenthesis.
				filtStr = filtStr + createFilterStringHelper(childCond) + " "
						+ conj + " ";
			}
			filtStr = VSDStringUtils.dropRight(filtStr, conj.length() + 2);
			filtStr = filtStr + ")";
		} else if (cond.getOperator().getName().equals("NOT")) {
			// Only the first child of a NOT is used, and NOT without children throws.
			filtStr = filtStr + " NOT (";
			filtStr = filtStr
					+ createFilterStringHelper(cond.getChildConditions().get(0));
			filtStr = filtStr + ")";
		} else {
			String rhsExpression = cond.getrhsExpression();
			// Commas are stripped from the right-hand side, except for an IN list, which keeps them.
			if (!cond.getOperator().getName().equals("IN")) {
				rhsExpression = rhsExpression.replaceAll(",", "");
			}
			if (cond.getOperator().getName().equals("BETWEEN")) {
				String rhs = rhsExpression;
				// Expects "min...max" and yields a half-open range, so "1...5" on col gives "(1 <=
				// col < 5)". Without the separator, index 1 throws.
				String minMax[] = rhs.split("\\.\\.\\.");
				filtStr = filtStr + "(" + minMax[0] + " <= "
						+ cond.getOperand1Column().getName() + " < "
						+ minMax[1] + ")";
			} else if (cond.getOperator().getName().equals("IN")) {
				filtStr = filtStr + cond.getOperand1Column().getName() + " "
						+ cond.getOperator().getName() + "(" + rhsExpression
						+ ")";
			} else {
				filtStr = filtStr + cond.getOperand1Column().getName() + " "
						+ cond.getOperator().getName() + " " + rhsExpression;
			}
		}
		return filtStr;
	}

	/**
	 * Get the parent condition
	 * 
	 * @return the parentCondition
	 */
	@XmlTransient
	@JsonIgnore
	public RuleCondition getParentCondition() {
		return parentCondition;
	}

	/**
	 * Set the parent condition
	 * 
	 * @param parentCondition
	 *            the parentCondition to set
	 */
	public void setParentCondition(RuleCondition parentCondition) {
		this.parentCondition = parentCondition;
	}

	/**
	 * Get the child conditions
	 * 
	 * @return the childConditions
	 */
	public List<RuleCondition> getChildConditions() {
		childConditions = Util.createNewListIfNull(childConditions);
		return childConditions;
	}

	/**
	 * Set the child conditions
	 * 
	 * @param conditions
	 *            the childConditions to set
	 */
	public void setChildConditions(List<RuleCondition> conditions) {
		childConditions = conditions;
	}
	
	public void addChildCondition(RuleCondition condition){
		getChildConditions().add(condition);
	}
	
	// Inserts at position 0, ahead of every existing child.
	public void addChildConditionTop(RuleCondition condition){
		getChildConditions().add(0, condition);
	}
	
	@XmlTransient
	@JsonIgnore
	public String getExpression(){
		return ConditionBuilderUtil.buildConditionText(this);
	}

}
