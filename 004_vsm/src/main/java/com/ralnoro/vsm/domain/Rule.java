package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties named handler and hibernateLazyInitializer are skipped, so lazy-loading
 * proxies of this rule serialize without them.
 */
@JsonIgnoreProperties(value={"handler","hibernateLazyInitializer"})
public class Rule extends AbstractRule {

	/**
	 * Auto generated version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declare the scenario that owns the rule
	 */
	private Scenario scenario;

	/**
	 * Declare the rule condition
	 */
	private RuleCondition condition;

	/**
	 * Declare the actions that are executed when the
	 * rule condition is true
	 */
	private List<Action> actions;

	/**
	 * Initialize the default constructor
	 */
	public Rule() {
	}

	/**
	 * Initialize the default constructor and initialize the id
	 * 
	 * 
	 * @param id
	 *            unique identifier
	 */
	public Rule(long id) {
		setId(id);
	}

	/**
	 * Get the identifier of the scenario the rule is associated with.
	 * 
	 * @return identifier for the scenario, or 0 if there is none.
	 */
	@XmlTransient
	@JsonIgnore
	public long getScenarioId() {
		if (scenario != null) {
			return (scenario.getId() == null) ? 0: scenario.getId();
		} else
			return 0;
	}

	/**
	 * Associate the rule to the specified scenario.
	 * 
	 * @param id
	 *            identifier for the scenario.
	 */
	public void setScenarioId(long id) {
		scenario = new Scenario(id);
	}

	/**
	 * Associate the rule to a scenario.
	 * 
	 * @return the scenario the rule is associated with
	 */
	@XmlTransient
	@JsonIgnore
	public Scenario getScenario() {
		return scenario;
	}

	/**
	 * Associate the rule to a scenario
	 * 
	 * @param scenario
	 *            the scenario to associate the rule with
	 */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * @return the rule condition
	 */
	public RuleCondition getCondition() {
		return condition;
	}

	/**
	 * Set the rule condition
	 * 
	 * @param condition
	 *            the rule condition
	 */
	public void setCondition(RuleCondition condition) {
		this.condition = condition;
	}


	/**
	 * Expose the rule actions
	 * 
	 * @return a collection of actions of the rule
	 */
	public List<Action> getActions() {
		actions = Util.createNewListIfNull(actions);
		return actions;
	}

	/**
	 * Set the actions of the rule
	 * 
	 * @param actionClauses
	 *            the actionClauses to set
	 */
	public void setActions(List<Action> actionClauses) {
		actions = actionClauses;
	}

	/**
	 * Add an action to the rule
	 * 
	 * @param actionClause
	 *            the actionClause to set
	 */
	public void addAction(Action actionClause) {
		if(actionClause == null)
			return;
		actionClause.setRule(this);
		actions = Util.createNewListIfNull(actions);
		actions.add(actionClause);
	}

	/**
	 * Returns the list of actions sorted by execution order.
	 * 
	 * @return the list of actions sorted by execution order
	 */
	@XmlTransient
	@JsonIgnore
	public List<Action> getActionsByExecutionOrder() {
		List<Action> sortedActions = new ArrayList<Action>();
		if(!Util.isNullOrEmpty(actions)) {
			sortedActions.addAll(actions);			
		}
		Collections.sort(sortedActions, Action.COMPARE_EXECUTION_ORDER);
		return sortedActions;
	}

	/**
	 * initializes rule condition with base condition of the input operator
	 * 
	 * @param oper - Input Operator 
	 */
	public void initConditionWithOperator(Operator oper) {
		RuleCondition ruleCondition = new RuleCondition();
		ruleCondition.setOperator(oper);
		setCondition((ruleCondition));

	}

	/**
	 * Adds a child condition at the top of the rule condition
	 * 
	 * @param ruleCondition
	 */
	public void addCondition(RuleCondition ruleCondition ) {
		getCondition().addChildConditionTop(ruleCondition);
	}

	
	/**
	 * @param cond - Rule condition
	 * @return whether the rule has a Complete condition or not
	 */
	public boolean hasCompleteCondition(RuleCondition cond) {
		boolean isComplete = false;
		if (condition != null && cond == null) {
			cond = condition;
		} else if (condition == null && cond == null) {
			return false;
		}
		if (conditionLevelComplete(cond)) {
			isComplete = true;
		} else {
			for (RuleCondition childCond : cond.getChildConditions()) {
				if (hasCompleteCondition(childCond))
					isComplete = true;
			}
		}
		return isComplete;
	}

	
	/** 
	 * @param cond means Rule Condition
	 * @return whether conditionLevel is complete or not
	 * operators containing MISSING need no RHS expression
	 */
	private boolean conditionLevelComplete(RuleCondition cond) {
		return cond.getOperand1Column() != null
				&& cond.getOperator() != null
				&& ((cond.getrhsExpression() != null && cond
						.getrhsExpression().trim().length() > 0) || cond.operator
						.getName().contains("MISSING"));
	}

}
