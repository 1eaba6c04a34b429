/*
 * Walks a ScenarioWindow object graph depth-first and hands each node it reaches to every
 * registered visitor. Each visit method first calls the same overload on all visitors, in the
 * order they were added, so a parent always arrives before its children. It then recurses into the
 * child collections of that node. The visitor list is the only state, and addVisitor must be
 * called before a walk starts for that visitor to see any nodes. The walker keeps no record of the
 * nodes it has seen, so an object reachable by two paths reaches the visitors twice.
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

import java.util.ArrayList;
import java.util.List;

/**
 * This class walks the object structure of a given ScenarioWindow.
 * You can register Visitors to take care of each type.
 */
public class DomainObjectWalker
    implements DomainObjectVisitor
{
    /**
     * Visitors are kept in registration order, and duplicates are allowed, so a visitor added
     * twice is called twice per node.
     */
    private List<DomainObjectVisitor> visitors;
    
    public DomainObjectWalker() {
        visitors = new ArrayList<DomainObjectVisitor>();
    }
    
    public void addVisitor(DomainObjectVisitor visitor) {
        visitors.add(visitor);
    }
    
    @Override
    public void visit(ScenarioWindow win) {
        
        for (DomainObjectVisitor next : visitors) {
            next.visit(win);
        }
        
        // The list must hold at least one input, because get(0) on an empty list throws before any
        // table is visited.
        List<WindowInput> windowInputs = win.getWindowInputs();
        // The left table is taken only from the first input. Each input then adds its right table,
        // followed by the input and its join columns. For inputs A and B, the order is A-left,
        // A-right, A, B-right, B.
        visit(WindowInputUtil.getLeftTable(windowInputs.get(0)));
        for (WindowInput input : windowInputs) {
            visit(WindowInputUtil.getRightTable(input));
            visit(input);
        }
        // A null output or input table is allowed, because visit(Table) returns at once on null.
        visit(win.getOutputTable());
        visit(win.getInputTable());
        
        if( win.getFilterCondition() != null)
        {
        	visit( win.getFilterCondition() );
        }
        
        for (Scenario s : win.getScenarios()) {
            visit(s);
        }
        
        for (OutputColumn oc : win.getOutputColumns()) {
            visit(oc);
        }
    }
    
    @Override
    public void visit(OutputColumn oc) {
        for (DomainObjectVisitor next : visitors) {
            next.visit(oc);
        }
        
        // The condition, when present, is walked before the child output columns and their nested
        // subtrees. The bins of this column come last.
        if (oc.getCondition() != null) {
            visit(oc.getCondition());
        }
        
        for (OutputColumn child : oc.getChildOutputColumns()) {
            visit(child);
        }
        for (OutputColumnBin bin : oc.getBins()) {    
          visit(bin);
        }       
    }
    
    @Override
    public void visit(OutputColumnCondition cond) {
        for (DomainObjectVisitor next : visitors) {
            next.visit(cond);
        }
        
        // Child conditions are walked recursively to any depth, so each nested condition reaches
        // the visitors after its parent.
        for (OutputColumnCondition child : cond.getChildConditions()) {
            visit(child);
        }
    }
    
    @Override
    public void visit(Table table) {
        // This is the only overload that tolerates a null argument. The others dereference their
        // argument to reach its children.
        if (table == null) {
            return;
        }
        for (DomainObjectVisitor next : visitors) {
            next.visit(table);
        }
        
        for (Column col : table.getColumns()) {
            visit(col);
        }
    }
    
    @Override
    public void visit(Column col) {
        for (DomainObjectVisitor next : visitors) {
            next.visit(col);
        }
    }

    @Override
    public void visit( Scenario scenario )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( scenario );
        }
        
        // All scenario columns are walked before the rules returned by getEvents.
        for (ScenarioColumn sc : scenario.getScenarioColumns()) {
            visit(sc);
        }
        
        for (Rule rule : scenario.getEvents()) {
            visit(rule);
        }
    }

    @Override
    public void visit( Rule rule )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( rule );
        }
        
        // A rule may lack a condition, but its actions list is iterated directly.
        if (rule.getCondition() != null) {
            visit(rule.getCondition());
        }
   
        for (Action action : rule.getActions()) {
            visit(action);
        }
    }

    @Override
    public void visit( Action action )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( action );
        }
        
        // Column actions are leaves, so walking an action ends one level below it.
        for (ColumnAction ca : action.getColumnActions()) {
            visit(ca);
        }
    }

    @Override
    public void visit( RuleCondition rc )
    {   
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( rc );
        }
        
        // Nested rule conditions are walked recursively, each after its parent.
        for (RuleCondition child : rc.getChildConditions()) {
            visit(child);
        }
    }

    @Override
    public void visit( ColumnAction ca )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( ca );
        }
    }

    @Override
    public void visit( ScenarioColumn cond )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( cond );
        }
    }

    @Override
    public void visit( Deployment d )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( d );
        }
    }

    @Override
    public void visit( Segment s )
    {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( s );
        }
    }

    @Override
    public void visit( OutputColumnBin bin )
    {
       for ( DomainObjectVisitor next : visitors )
        {
            next.visit( bin );
        }        
        
    }
    
    @Override
    public void visit(WindowInput windowInput) {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( windowInput );
        }
        // Join columns of an input reach the visitors right after the input itself.
        for (JoinColumn joinColumn : windowInput.getJoinColumns()) {
            visit(joinColumn);
        }
    }
    
    @Override
    public void visit(JoinColumn joinColumn) {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( joinColumn );
        }
    }
    
    @Override
    public void visit(WindowCondition windowCondition) {
        for ( DomainObjectVisitor next : visitors )
        {
            next.visit( windowCondition );
        }
        // Nested window conditions are walked recursively, with each parent visited before its
        // children.
        for (WindowCondition winCond : windowCondition.getChildConditions()) {
            visit(winCond);
        }
    }
}
