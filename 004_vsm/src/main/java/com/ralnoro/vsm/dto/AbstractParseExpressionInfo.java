package com.ralnoro.vsm.dto;

import com.ralnoro.vsm.domain.Column;

import java.util.List;

/**
 * Holds parameters common to the <code>ParseExpressionInfo</code> and
 * <code>ParseRhsExpressionOnlyInfo</code> classes.
 */
public class AbstractParseExpressionInfo {

	/**
	 * The input columns. Used for mapping reference to values.
	 */
	protected List<Column> columns;
	
	/**
	 * The expression to evaluate.
	 */
	protected String expression;
	
	/**
	 * The locale string to be used for the message string if any format is
	 * required.
	 */
	protected String localeString;
	
	/**
	 * Stores the list reference itself, so later changes to the caller's list show through
	 * getColumns.
	 */
	public AbstractParseExpressionInfo(List<Column> aColumns, String expression,
			String localeString) {
		this.columns = aColumns;
		this.expression = expression;
		this.localeString = localeString;
	}
	
	/**
	 * Leaves every field null; callers must use the setters before parsing.
	 */
	public AbstractParseExpressionInfo() {
	}
	
	
	/**
	 * @return the columns
	 */
	public List<Column> getColumns() {
		return columns;
	}

	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @return the localeString
	 */
	public String getLocaleString() {
		return localeString;
	}


	/**
	 * @param columns the columns to set
	 */
	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}
	

	/**
	 * @param expression the expression to set
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}
	

	/**
	 * @param localeString the localeString to set
	 */
	public void setLocaleString(String localeString) {
		this.localeString = localeString;
	}


}
