package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Proxy bookkeeping properties are ignored during JSON serialization.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnAction extends AbstractDomainEntity
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The action. */
	private Action action;

	/** The column. */
	private Column column;

	/** The used in expression. */
	private boolean usedInExpression;

	/**
	 * Gets the action.
	 * 
	 * @return the action
	 */
	public Action getAction()
	{
		return this.action;
	}

	/**
	 * Sets the action.
	 * 
	 * @param actionClause
	 *            the new action
	 */
	public void setAction(final Action actionClause)
	{
		this.action = actionClause;
	}

	/**
	 * Gets the column.
	 * 
	 * @return the column
	 */
	public Column getColumn()
	{
		return this.column;
	}

	/**
	 * Sets the column.
	 * 
	 * @param column
	 *            the new column
	 */
	public void setColumn(final Column column)
	{
		this.column = column;
	}

	/**
	 * Checks if is left hand side.
	 * 
	 * @return true, if is left hand side
	 */
	public boolean isLeftHandSide()
	{
		// An entry is the left-hand side exactly when it is not used in the expression, so the two
		// flags can never disagree.
		return !this.usedInExpression;
	}

	/**
	 * Checks if is used in expression.
	 * 
	 * @return true, if is used in expression
	 */
	public boolean isUsedInExpression()
	{
		return this.usedInExpression;
	}

	/**
	 * Sets the used in expression.
	 * 
	 * @param usedInExpression
	 *            the new used in expression
	 */
	public void setUsedInExpression(final boolean usedInExpression)
	{
		this.usedInExpression = usedInExpression;
	}
}
