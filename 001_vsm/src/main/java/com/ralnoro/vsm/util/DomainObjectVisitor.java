/*
 * Declares one callback per domain type so code can react to each node of a scenario-window object
 * graph. DomainObjectWalker implements this interface to drive the traversal, and it forwards
 * every node it reaches to the registered implementations of these same methods.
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

/**
 * A domain object visitor interface
 */
public interface DomainObjectVisitor {
    
    /**
     * The walker passes the window here before it walks the window's inputs, tables, filter,
     * scenarios and output columns.
     */
    void visit(ScenarioWindow window);
    
    void visit(OutputColumn oc);
    
    void visit(OutputColumnCondition condition);
    
    void visit(Table table);
    
    void visit(Column col);
    
    void visit(Scenario scenario);
    
    void visit(ScenarioColumn scenarioColumn);
    
    void visit(Rule rule);
    
    void visit(Action action);
    
    void visit(RuleCondition rule);
    
    void visit(ColumnAction columnAction);
    
    /**
     * The walker reaches neither Deployment nor Segment from a window, so these two are only
     * called when a caller invokes them directly.
     */
    void visit(Deployment deploy);
    
    void visit(Segment segment);
    
    void visit(OutputColumnBin bin);
    
    void visit(WindowInput windowInput);
    
    void visit(JoinColumn joinColumn);
    
    void visit(WindowCondition windowCondition);
}
