package com.ralnoro.vsm.dto;

import com.ralnoro.vsm.domain.Column;

import java.util.List;

/**
 * ParseInfo is a bean to hold parameters of method parseExpression.
 */
public class ParseExpressionInfo extends AbstractParseExpressionInfo {
	
	/**
	 * The condition Operator name being validated only required for validation
	 * purposes on the right hand side for a specific condition operator.
	 */
	private String conditionOperatorName;
	
	/**
	 * lhsColumnName is required so that statement parser can use its type to
	 * validate certain aspects of the expression to be parsed. For example if
	 * the output column is a boolean, validation on special sas boolean only
	 * functions/expressions must be valid.
	 */
	private String lhsColumnName;
		
	/**
	 * All fields stay null until set.
	 */
	public ParseExpressionInfo() {
		
	}
	
	/**
	 * Constructor for initializing a ParseInfo with the given values.
	 * 
	 * @param aExpression
	 * @param aConditionOperatorName
	 * @param aColumns
	 * @param aLhsColumnName
	 * @param aLocalString
	 */
	public ParseExpressionInfo(String aExpression, String aConditionOperatorName, List<Column> aColumns, String aLhsColumnName,
			String aLocalString) {
		
		// The superclass takes columns first, then expression, unlike this constructor's argument
		// order.
		super(aColumns, aExpression, aLocalString);
		conditionOperatorName = aConditionOperatorName;
		lhsColumnName = aLhsColumnName;
	}

	/**
	 * conditionOperatorName stays null here, for parses that do not check an operator's right-hand
	 * side.
	 */
	public ParseExpressionInfo(String aExpression, List<Column> aColumns, String aLhsColumnName,
			String aLocalString) {
		super(aColumns, aExpression, aLocalString);
		lhsColumnName = aLhsColumnName;
	}

	
	/**
	 * @return the conditionOperatorName
	 */
	public String getConditionOperatorName() {
		return conditionOperatorName;
	}

	/**
	 * @return the lhsColumnName
	 */
	public String getLhsColumnName() {
		return lhsColumnName;
	}

	/**
	 * @param conditionOperatorName the conditionOperatorName to set
	 */
	public void setConditionOperatorName(String conditionOperatorName) {
		this.conditionOperatorName = conditionOperatorName;
	}

	/**
	 * @param lhsColumnName the lhsColumnName to set
	 */
	public void setLhsColumnName(String lhsColumnName) {
		this.lhsColumnName = lhsColumnName;
	}


}
