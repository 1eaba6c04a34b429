package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Proxy bookkeeping properties are ignored during JSON serialization.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class Action extends AbstractAction
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The rule. */
	private Rule rule;

	/** The column action clauses. */
	private Set<ColumnAction> columnActions;

	/**
	 * Instantiates a new action clause.
	 */
	public Action()
	{
	}

	/**
	 * Instantiates a new action.
	 * 
	 * @param id
	 *            the id
	 */
	public Action(final long id)
	{
		setId(Long.valueOf(id));
	}

	/**
	 * Gets the rule.
	 * 
	 * @return the rule
	 */
	@XmlTransient
	@JsonIgnore
	public Rule getRule()
	{
		return this.rule;
	}

	/**
	 * Sets the rule.
	 * 
	 * @param rule
	 *            the new rule
	 */
	public void setRule(final Rule rule)
	{
		this.rule = rule;
	}

	/**
	 * Gets the column action clauses.
	 * 
	 * @return the column action clauses
	 */
	@XmlTransient
	@JsonIgnore
	public Set<ColumnAction> getColumnActions()
	{
		// The set is created on first access and stored, so that additions through the returned
		// set persist.
		this.columnActions = Util.createNewSetIfNull(this.columnActions);
		return this.columnActions;
	}

	/**
	 * Sets the column action clauses.
	 * 
	 * @param columnScenarioActions
	 *            the new column action clauses
	 */
	public void setColumnActions(final Set<ColumnAction> columnScenarioActions)
	{
		this.columnActions = columnScenarioActions;
	}

	/**
	 * Gets the lhs column.
	 * 
	 * @return the lhs column
	 */
	public Column getLhsColumn()
	{
		// The left-hand side is the first ColumnAction not used in the expression. If the set
		// holds several such entries, which one is returned depends on the set's iteration order.
		if (!Util.isNullOrEmpty(this.columnActions))
		{
			for (final ColumnAction sa : this.columnActions)
			{
				if (sa.isLeftHandSide())
				{
					return sa.getColumn();
				}
			}
		}
		return null;

	}

	/**
	 * Sets the lhs column.
	 * 
	 * @param col
	 *            the new lhs column
	 */
	public void setLhsColumn(final Column col)
	{
		// This method replaces any existing left-hand-side entry with a new one.
		if (this.columnActions != null)
		{
			final Iterator<ColumnAction> it = this.columnActions.iterator();
			while (it.hasNext())
			{
				if (it.next().isLeftHandSide())
				{
					it.remove();
				}
			}
		}
		final ColumnAction csa = new ColumnAction();
		csa.setAction(this);
		csa.setColumn(col);
		// Here false marks the entry as the left-hand side, through ColumnAction.isLeftHandSide().
		csa.setUsedInExpression(false);
		this.columnActions = Util.createNewSetIfNull(this.columnActions);
		this.columnActions.add(csa);
	}

	/**
	 * Gets the rhs columns.
	 * 
	 * @return the rhs columns
	 */
	public List<Column> getRhsColumns()
	{
		final List<Column> rhsColumns = new ArrayList<Column>();
		if (!Util.isNullOrEmpty(this.columnActions))
		{
			for (final ColumnAction sa : this.columnActions)
			{
				if (!sa.isLeftHandSide())
				{
					rhsColumns.add(sa.getColumn());
				}
			}
		}
		return rhsColumns;
	}

	/**
	 * Sets the rhs columns.
	 * 
	 * @param columns
	 *            the new rhs columns
	 */
	public void setRhsColumns(final List<Column> columns)
	{
		this.columnActions = Util.createNewSetIfNull(this.columnActions);
		// A null list throws NullPointerException. Existing right-hand-side entries are kept, and
		// the new ones are appended to them.
		for (final Column col : columns)
		{
			final ColumnAction csa = new ColumnAction();
			csa.setAction(this);
			csa.setColumn(col);
			csa.setUsedInExpression(true);
			this.columnActions.add(csa);
		}
	}
}
