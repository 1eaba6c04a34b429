package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Rule class.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class Rule extends AbstractRule {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The condition. */
	private RuleCondition condition;

	/** The actions. */
	private List<Action> actions;
	
	/** The scenario. */
    private Scenario scenario;
	
    public Rule() {
    }

    // Builds a reference holding only the id, for example when pointing at an existing rule.
    public Rule(long id) {
        setId(Long.valueOf(id));
    }

    /**
	 * Gets the scenario id.
	 *
	 * @return the scenario id
	 */
	@XmlTransient
	@JsonIgnore
	public long getScenarioId() {
		if (scenario != null) {
			// A scenario without an id reads as 0, the same as no scenario at all.
			return scenario.getId() == null ? 0 : scenario.getId();
		}
		return 0;
	}

	/**
	 * Sets the scenario id.
	 *
	 * @param id the new scenario id
	 */
	public void setScenarioId(long id) {
		// Replaces any attached scenario with a new object that holds only this id, dropping its
		// other data.
		this.scenario = new Scenario(id);
	}
	
	/**
	 * Gets the scenario.
	 *
	 * @return the scenario
	 */
	@XmlTransient
    @JsonIgnore
	public Scenario getScenario() {
		return scenario;
	}

	/**
	 * Sets the scenario.
	 *
	 * @param scenario the new scenario
	 */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Gets the condition.
	 *
	 * @return the condition
	 */
	public RuleCondition getCondition() {
		return condition;
	}

	/**
	 * Sets the condition.
	 *
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(RuleCondition condition) {
		this.condition = condition;
	}

	/**
	 * Gets the actions.
	 *
	 * @return the actions
	 */
	public List<Action> getActions() {
		// Stores the created list so that additions through the returned list stay on the rule.
		this.actions = Util.createNewListIfNull(this.actions);

		return this.actions;
	}

	/**
	 * Sets the actions.
	 *
	 * @param actionClauses the new actions
	 */
	public void setActions(List<Action> actionClauses) {
		this.actions = actionClauses;
	}

	/**
	 * Adds the action ensuring two way linking of action to the rule.
	 *
	 * @param actionClause
	 *            the action clause
	 */
	public void addAction(Action actionClause) {
		if (actionClause == null) {
			return;
		}

		// Sets the back link before appending, so the action always refers to this rule.
		actionClause.setRule(this);
		this.actions = Util.createNewListIfNull(this.actions);

		this.actions.add(actionClause);
	}

	/** Sorts and returns the actions by execution order.
	 *
	 * @return the actions by execution order */
	@XmlTransient
	@JsonIgnore
	public List<Action> getActionsByExecutionOrder() {
		// Sorts a copy, so the stored list keeps its own order; if no actions are set, an empty
		// list is returned.
		List<Action> sortedActions = new ArrayList<Action>();
		if (!Util.isNullOrEmpty(actions)) {
			sortedActions.addAll(actions);
		}
		Collections.sort(sortedActions, Action.COMPARE_EXECUTION_ORDER);

		return sortedActions;
	}

	/** Initializes the rule with a root condition using the given operator.
	 *
	 * @param oper the operator of the root condition */
	public void initConditionWithOperator(Operator oper) {
		// Replaces any existing root condition, so its previous children are dropped.
		RuleCondition ruleCondition = new RuleCondition();
		ruleCondition.setOperator(oper);
		setCondition(ruleCondition);
	}

	/** Adds the condition to the top of the root condition's children.
	 *
	 * @param ruleCondition the rule condition */
	public void addCondition(RuleCondition ruleCondition) {
		// Expects initConditionWithOperator or setCondition to have run first; with no root
		// condition this throws a NullPointerException.
		getCondition().addChildConditionTop(ruleCondition);
	}

	/** Checks if the given condition, or any of its descendants, is complete.
	 * When no condition is given, the rule's own condition is checked.
	 *
	 * @param rc
	 *            the rc
	 * @return true, if successful */
	public boolean hasCompleteCondition(RuleCondition rc) {
		boolean isComplete = false;

		// Start from the rule's condition when none is given
		if (condition != null && rc == null) {
			// A null argument means the rule's own root condition; with no root either, the result
			// is false.
			rc = condition;
		} else if (condition == null && rc == null) {
			return false;
		}

		// Check for each condition and if not complete - possibly there may be child conditions
		if (conditionLevelComplete(rc)) {
			isComplete = true;
		} else {
			// Any one complete descendant makes the whole tree count as complete. The loop keeps
			// running after a match, since it does not stop early.
			for (RuleCondition c : rc.getChildConditions()) {
				if (hasCompleteCondition(c)) {
					isComplete = true;
				}
			}
		}
		return isComplete;
	}

	/** Checks if the condition itself is complete: column and operator set, and either a constant value or a MISSING operator.
	 *
	 * @param cond
	 *            the cond
	 * @return true, if successful */
	private boolean conditionLevelComplete(RuleCondition cond) {
		// A condition is complete when it has a column and an operator, plus a non-blank second
		// constant or an operator whose name contains MISSING; " " counts as blank.
		return cond.getOperand1Column() != null && cond.getOperator() != null
				&& (cond.getOperand2Constant() != null && cond.getOperand2Constant().trim().length() > 0 || cond.operator.getName()
						.contains("MISSING"));
	}

}
