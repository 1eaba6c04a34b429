/*
 * Rewires column references held by a window's domain objects so that they point at the Column
 * instances of the tables the window reads from and writes to. The constructor indexes the input
 * table, the output table and the join tables by column name. Each visit method then looks up a
 * referenced column's name in the matching index and stores the found instance back on the visited
 * object. A null reference stays null, while a name missing from its index raises a
 * ValidationException. The indexes are built once, so columns added to the tables afterwards are
 * not found.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ColumnAction;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.JoinColumn;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.OutputColumnCondition;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioColumn;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.WindowCondition;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.service.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Visitor that ensures that referenced column objects point to the actual
 * instances of these columns in the window's input, join and output tables.
 * 
 */
public class ColumnReferenceResolver implements DomainObjectVisitor
{
	/**
	 * In the join index, right-hand columns carry their input's alias as a prefix, so a left
	 * column "id" and a right column "id" under alias "r" are kept apart as "id" and "r_id".
	 */
	private Map<String, Column> _inputTableColumns = new HashMap<String, Column>();
	private Map<String, Column> _joinTableColumns = new HashMap<String, Column>();
	private Map<String, Column> _outputTableColumns = new HashMap<String, Column>();

	/**
	 * Requires a non-null input table and at least one window input, since get(0) is called
	 * unconditionally; a null output table just leaves its index empty.
	 */
	public ColumnReferenceResolver(ScenarioWindow window)
	{
		for (Column col : window.getInputTable().getColumns())
		{
			_inputTableColumns.put(col.getName(), col);
		}
		Table outputTable = window.getOutputTable();
		if (outputTable != null)
		{
			for (Column col : outputTable.getColumns())
			{
				_outputTableColumns.put(col.getName(), col);
			}
		}

		// Only the first input's left side is indexed, under plain names; a left-hand window
		// contributes its output table's columns.
		WindowInput first = window.getWindowInputs().get(0);

		if (first.getLeftHandTable() != null)
		{
			for (Column col : first.getLeftHandTable().getColumns())
			{
				_joinTableColumns.put(col.getName(), col);
			}
		}
		else if (first.getLeftHandWindow() != null)
		{
			for (Column col : first.getLeftHandWindow().getOutputTable().getColumns())
			{
				_joinTableColumns.put(col.getName(), col);
			}
		}

		// Later puts overwrite earlier ones, so if two inputs share an alias and a column name,
		// the last input's column wins.
		for (WindowInput windowInput : window.getWindowInputs())
		{
			if (windowInput.getRightHandTable() != null)
			{
				for (Column col : windowInput.getRightHandTable().getColumns())
				{
					_joinTableColumns.put(windowInput.getRightHandAlias() + "_" + col.getName(), col);
				}
			}
			else if (windowInput.getRightHandWindow() != null)
			{
				for (Column col : windowInput.getRightHandWindow().getOutputTable().getColumns())
				{
					_joinTableColumns.put(windowInput.getRightHandAlias() + "_" + col.getName(), col);
				}
			}
		}
	}

	/**
	 * With alias "t2" and column "amount" the lookup key is "t2_amount"; with a null alias it is
	 * just "amount".
	 */
	private Column findJoinTableColumn(String propertyName, String alias, Column col)
	{
		if (col == null)
			return null;

		String name = (alias == null) ? col.getName() : alias + "_" + col.getName();
		if (!_joinTableColumns.containsKey(name))
			throw new ValidationException("Column for " + propertyName + " cannot be found on join tables:  " + col.getName() + "(" + col.getId()
					+ ")");
		return _joinTableColumns.get(name);
	}

	/**
	 * Only the name is matched; the column id appears solely in the error message.
	 */
	private Column findInputTableColumn(String propertyName, Column col)
	{
		if (col == null)
			return null;
		if (!_inputTableColumns.containsKey(col.getName()))
			throw new ValidationException("Column for " + propertyName + " cannot be found on input table:  " + col.getName() + "(" + col.getId()
					+ ")");
		return _inputTableColumns.get(col.getName());
	}

	private Column findOutputTableColumn(String propertyName, Column col)
	{
		if (col == null)
			return null;
		if (!_outputTableColumns.containsKey(col.getName()))
			throw new ValidationException("Column for " + propertyName + " cannot be found on window output columns:  " + col.getName() + "("
					+ col.getId() + ")");
		return _outputTableColumns.get(col.getName());
	}

	@Override
	public void visit(ScenarioWindow window)
	{
		Column col = window.getAnchorSourceColumn();
		window.setAnchorSourceColumn(findInputTableColumn("scenarioWindow.anchorSourceColumn", col));

		window.setPartitionKeyColumns(getReferencedColsFromInputTable(window.getPartitionKeyColumns(), "scenarioWindow.partitionKeyColumn"));

		window.setOrderByColumns(getReferencedColsFromInputTable(window.getOrderByColumns(), "scenarioWindow.orderByColumn"));
		
		col = window.getTransactionKeyColumn();
		window.setTransactionKeyColumn(findInputTableColumn("scenarioWindow.transactionKeyColumn", col));
		// Tests the original reference, so the flag is set only when one existed; it is set on the
		// input table's own Column instance rather than on the original reference.
		if(col != null)
			window.getTransactionKeyColumn().setPartitionKey(true);
		
	}

	/**
	 * A null or empty list is returned as the same object; otherwise a new list is built in the
	 * same order, and null elements stay null.
	 */
	private List<Column> getReferencedColsFromInputTable(List<Column> colList, String colType)
	{
		if (Util.isNullOrEmpty(colList))
			return colList;

		List<Column> colRefList = new ArrayList<Column>(colList.size());
		for (Column c : colList)
		{
			colRefList.add(findInputTableColumn(colType, c));

		}
		return colRefList;
	}

	private List<Column> getReferencedColsFromOutputTable(List<Column> colList, String colType)
	{
		if (Util.isNullOrEmpty(colList))
			return colList;

		List<Column> colRefList = new ArrayList<Column>(colList.size());
		for (Column c : colList)
		{
			colRefList.add(findOutputTableColumn(colType, c));
		}

		return colRefList;
	}

	@Override
	public void visit(OutputColumn oc)
	{
	}

	@Override
	public void visit(OutputColumnCondition cond)
	{
		Column col = (Column) cond.getOperand1Column();
		cond.setOperand1Column(findInputTableColumn("outputColumnCondition.operand1Column", col));

		col = (Column) cond.getOperand2Column();
		cond.setOperand2Column(findInputTableColumn("outputColumnCondition.operand2Column", col));

	}

	/**
	 * Scenario targets and entity keys resolve against the output table, unlike the window-level
	 * columns, which resolve against the input table.
	 */
	@Override
	public void visit(Scenario scenario)
	{
		Column col = scenario.getTargetColumn();
		scenario.setTargetColumn(findOutputTableColumn("scenario.targetColumn", col));
		
		List<Column> cols = getReferencedColsFromOutputTable(scenario.getEntityKeyColumns(), "scenario.entityKeyColumn");
		scenario.setEntityKeyColumns(cols);

	}

	@Override
	public void visit(Rule rule)
	{
	}

	@Override
	public void visit(Action action)
	{
	}

	@Override
	public void visit(ColumnAction ca)
	{
		ca.setColumn(findOutputTableColumn("columnAction", ca.getColumn()));

	}

	/**
	 * Rule operands resolve against the output table, while output-column and window-filter
	 * operands resolve against the input table.
	 */
	@Override
	public void visit(RuleCondition cond)
	{
		Column col = (Column) cond.getOperand1Column();
		cond.setOperand1Column(findOutputTableColumn("ruleCondition.operand1Column", col));

		col = (Column) cond.getOperand2Column();
		cond.setOperand2Column(findOutputTableColumn("ruleCondition.operand2Column", col));

	}

	@Override
	public void visit(Table table)
	{
	}

	@Override
	public void visit(Column col)
	{
	}

	@Override
	public void visit(ScenarioColumn cond)
	{
		cond.setColumn(findOutputTableColumn("scenarioColumn", cond.getColumn()));

	}

	@Override
	public void visit(Deployment d)
	{
	}

	@Override
	public void visit(Segment s)
	{
	}

	@Override
	public void visit(OutputColumnBin bin)
	{
	}

	/**
	 * Left columns are looked up without an alias and right columns with this input's alias,
	 * matching the keys built in the constructor.
	 */
	@Override
	public void visit(WindowInput input)
	{
		for (JoinColumn joinColumn : input.getJoinColumns())
		{
			Column col = joinColumn.getLeftColumn();
			joinColumn.setLeftColumn(findJoinTableColumn("joinColumn.leftColumn", null, col));

			col = joinColumn.getRightColumn();
			joinColumn.setRightColumn(findJoinTableColumn("joinColumn.rightColumn", input.getRightHandAlias(), col));
		}
	}

	@Override
	public void visit(JoinColumn joinColumn)
	{
	}

	@Override
	public void visit(WindowCondition windowCondition)
	{
		Column col = (Column) windowCondition.getOperand1Column();
		windowCondition.setOperand1Column(findInputTableColumn("filterCondition.operand1Column", col));

		col = (Column) windowCondition.getOperand2Column();
		windowCondition.setOperand2Column(findInputTableColumn("filterCondition.operand2Column", col));

	}

}
