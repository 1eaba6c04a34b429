/*
 * Restores child-to-parent back references across a domain object graph: each visit method loops
 * over the direct child collections of the node it receives and points every child back at that
 * node. The visitor never descends on its own, so deeper levels are linked only if the calling
 * traversal also visits each child. Windows, output columns, tables, columns, scenarios, rules,
 * actions, segments, window inputs and the three condition types link their children here, while
 * the remaining node types have empty visits.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ColumnAction;
import com.ralnoro.vsm.domain.ColumnOutputColumn;
import com.ralnoro.vsm.domain.ColumnValue;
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

/**
 * Visitor to fix the child to parent references among the domain objects.
 * 
 */
public class ParentReferenceResolver implements DomainObjectVisitor {
	
	@Override
	public void visit(ScenarioWindow win) {
		for (Scenario s : win.getScenarios()) {
			s.setScenarioWindow(win);
		}
		for (OutputColumn oc : win.getOutputColumns()) {
			oc.setScenarioWindow(win);
		}
		
		for (WindowInput input : win.getWindowInputs()) {
			input.setScenarioWindow(win);
		}
		
		// Both tables are read without a null check, so a window must have an input and an output
		// table before this point; visit(Table) checks for null itself.
		win.getInputTable().setScenarioWindow(win);
		win.getOutputTable().setScenarioWindow(win);
	}
	
	@Override
	public void visit(OutputColumn oc) {
		for (ColumnOutputColumn coc : oc.getColumnOutputColumns()) {
			coc.setOutputColumn(oc);
		}
		
		// Only the immediate children are linked here; their own child output columns get parents
		// when the traversal visits each child.
		for (OutputColumn child : oc.getChildOutputColumns()) {
			child.setParentOutputColumn(oc);
		}
		
		for (OutputColumnBin bin : oc.getBins()) {
			bin.setOutputColumn(oc);
		}
	}
	
	@Override
	public void visit(OutputColumnCondition cond) {
		// Sets one level of the condition tree; nested conditions below a child are linked when
		// that child is visited in turn.
		for (OutputColumnCondition child : cond.getChildConditions()) {
			child.setParentCondition(cond);
		}
	}
	
	@Override
	public void visit(Table table) {
		// A null table ends the visit early instead of failing on getColumns().
		if (table == null) {
			return;
		}
		
		for (Column col : table.getColumns()) {
			col.setTable(table);
		}
	}
	
	@Override
	public void visit(Column col) {
		for (ColumnValue cv : col.getColumnValues()) {
			cv.setColumn(col);
		}
	}
	
	@Override
	public void visit(Scenario scenario) {
		for (Rule rule : scenario.getEvents()) {
			rule.setScenario(scenario);
		}
		
		for (ScenarioColumn sc : scenario.getScenarioColumns()) {
			sc.setScenario(scenario);
		}
	}
	
	@Override
	public void visit(Rule rule) {
		for (Action action : rule.getActions()) {
			action.setRule(rule);
		}
	}
	
	@Override
	public void visit(Action action) {
		for (ColumnAction ca : action.getColumnActions()) {
			ca.setAction(action);
		}
	}
	
	@Override
	public void visit(RuleCondition rc) {
		for (RuleCondition child : rc.getChildConditions()) {
			child.setParentCondition(rc);
		}
	}
	
	/**
	 * Column actions have no child collection to link, so this visit does nothing.
	 */
	@Override
	public void visit(ColumnAction ca) {
		
	}
	
	@Override
	public void visit(ScenarioColumn cond) {
		
	}
	
	@Override
	public void visit(Deployment d) {
		
	}
	
	@Override
	public void visit(Segment s) {
		for (Segment child : s.getChildren()) {
			child.setParent(s);
		}
	}
	
	@Override
	public void visit(OutputColumnBin bin) {
		
	}
	
	@Override
	public void visit(WindowInput windowInput) {
		for (JoinColumn jc : windowInput.getJoinColumns()) {
			jc.setWindowInput(windowInput);
		}
	}
	
	@Override
	public void visit(JoinColumn joinColumn) {
		
	}
	
	@Override
	public void visit(WindowCondition windowCondition) {
		for (WindowCondition child : windowCondition.getChildConditions()) {
			child.setParentCondition(windowCondition);
		}
	}
}
