package com.ralnoro.vsm.dto;

import com.ralnoro.vsm.domain.Column;

import java.util.List;

/**
 * ParseInfo is a bean to hold parameters of method parseRhsExpressionOnly.
 */
public class ParseRhsExpressionOnlyInfo extends AbstractParseExpressionInfo {
	
	/**
	 * The special enumerations for the expression type.
	 */
	public static String BOOLEAN = "boolean", NUMBER = "number", TEXT = "text";
	
	/**
	 * The expression type: number, text,boolean.
	 */
	private String expressionType;
	
	/**
	 * The condition Operator name being validated only required for validation
	 * purposes on the right hand side of this condition operator.
	 */
	private String conditionOperatorName;
	
	/**
	 * This set to true if the expression has a numeric aggregation such as
	 * average, count, max, min, etc.
	 */
	private boolean hasNumericAggregation;
	
	/**
	 * All fields stay null and hasNumericAggregation stays false until set.
	 */
	public ParseRhsExpressionOnlyInfo() {
		
	}
    
	/**
	 * Constructor for initializing a ParseInfo with the given values.
	 * 
	 * @param aExpressionType
	 * @param aConditionOperatorName
	 * @param aColumns
	 * @param aExpression
	 * @param aLocaleString
	 * @param aHasNumericAggregation
	 */
	public ParseRhsExpressionOnlyInfo(String aExpressionType, String aConditionOperatorName,
			                          List<Column> aColumns, String aExpression, String aLocaleString, boolean aHasNumericAggregation) {
		
		// The superclass takes columns first, then expression, unlike this constructor's argument
		// order.
		super(aColumns, aExpression, aLocaleString);
		// Expected to be one of BOOLEAN, NUMBER or TEXT, but any string is stored unchecked.
		expressionType = aExpressionType;
		conditionOperatorName = aConditionOperatorName;
		hasNumericAggregation = aHasNumericAggregation;		
	}
    
	/**
	 * Same as the full constructor with hasNumericAggregation set to false.
	 */
	public ParseRhsExpressionOnlyInfo(String aExpressionType, String aConditionOperatorName,
			                          List<Column> aColumns, String aExpression, String aLocaleString) {
		this(aExpressionType, aConditionOperatorName, aColumns, aExpression, aLocaleString,
				false);
	}

	/**
	 * @return the expressionType
	 */
	public String getExpressionType() {
		return expressionType;
	}

	/**
	 * @return the conditionOperatorName
	 */
	public String getConditionOperatorName() {
		return conditionOperatorName;
	}
	
	
	/**
	 * @param expressionType the expressionType to set
	 */
	public void setExpressionType(String expressionType) {
		this.expressionType = expressionType;
	}

	
	/**
	 * @param conditionOperatorName the conditionOperatorName to set
	 */
	public void setConditionOperatorName(String conditionOperatorName) {
		this.conditionOperatorName = conditionOperatorName;
	}
    
	/**
	 * Sets the value for hasNumericAggregation.
	 * 
	 * @param newValue the new value to set
	 */
	public void setHasNumericAggregation(boolean newValue) {
		hasNumericAggregation = newValue;
	}

	/**
	 * Gets hasNumericAggregation.
	 * 
	 * @return hasNumericAggregation
	 */
	public boolean getHasNumericAggregation() {
		return hasNumericAggregation;
	}

}
