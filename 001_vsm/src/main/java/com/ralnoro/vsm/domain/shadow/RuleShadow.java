/*
 * Models a rule of a scenario: it extends AbstractRule with a condition tree, a list of actions,
 * source-record fields and a Deployment. setActions links each action back to this rule.
 * setDeployment passes the deployment up to the scenario and down to the condition and each
 * action, and the condition then spreads it through its own tree. Equality and hashing add the
 * deployment and source fields to the inherited comparison.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractRule;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@SuppressWarnings("serial")
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class RuleShadow extends AbstractRule implements ShadowAuditableEntity<Long> {
	
    private static final long serialVersionUID = 1L;
    private ScenarioShadow scenario;
    private RuleConditionShadow condition;
    private List<ActionShadow> actions;
    private Long sourceId;
    private int sourceLstupdtNbr;
    private Deployment deployment;

    // Hidden from XML and JSON, so serializing a rule never follows this link up to its scenario.
    @XmlTransient
    @JsonIgnore
	public ScenarioShadow getScenario() {
		return scenario;
	}

	public void setScenario(ScenarioShadow scenario) {
		this.scenario = scenario;
	}

	public RuleConditionShadow getCondition() {
		return condition;
	}

	// The condition is stored with no link back to this rule, yet it still receives this rule's
	// deployment through setDeployment.
	public void setCondition(RuleConditionShadow condition) {
		this.condition = condition;
	}

	public List<ActionShadow> getActions() {
		return actions = Util.createNewListIfNull(actions);
	}
	
	public void setActions(List<ActionShadow> actionClauses) {
		// Each action is linked to this rule through setRule before the list is kept; null or
		// empty input is kept unchanged.
		if (!Util.isNullOrEmpty(actionClauses)){
			for (ActionShadow ac : actionClauses){
				ac.setRule(this);
			}
		}
		this.actions = actionClauses;
	}
	public Long getSourceId() {
		return sourceId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	public int getSourceLstupdtNbr() {
		return sourceLstupdtNbr;
	}

	public void setSourceLstupdtNbr(int sourceLstupdtNbr) {
		this.sourceLstupdtNbr = sourceLstupdtNbr;
	}
	
	
	@XmlTransient
	@JsonIgnore
	public Deployment getDeployment() {
		return deployment;
	}
	
	public void setDeployment(Deployment deployment) {
		// The field is set before cascading, so any call that reaches this rule again through the
		// scenario or an action finds the deployment already stored and stops at the check.
		if (Util.areBothNullOrEqual(this.deployment, deployment)) return;
		this.deployment = deployment;
		
		if (scenario != null){
			scenario.setDeployment(deployment);
		}
		if (condition != null){
			condition.setDeployment(deployment);
		}
		for (ActionShadow a : getActions()){
			a.setDeployment(deployment);
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: with super hash h, null deployment, sourceId 3 and sourceLstupdtNbr 1, the
		// result is 31*(31*h+3)+1 = 961*h+94.
		int result = super.hashCode();
		result = prime * result
				+ ((getDeployment() == null) ? 0 : getDeployment().hashCode());
		result = prime * result
				+ ((getSourceId() == null) ? 0 : getSourceId().hashCode());
		result = prime * result + getSourceLstupdtNbr();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		RuleShadow other = (RuleShadow) obj;
		if (getDeployment() == null) {
			if (other.getDeployment() != null)
				return false;
		} else if (!getDeployment().equals(other.getDeployment()))
			return false;
		if (getSourceId() == null) {
			if (other.getSourceId() != null)
				return false;
		} else if (!getSourceId().equals(other.getSourceId()))
			return false;
		if (getSourceLstupdtNbr() != other.getSourceLstupdtNbr())
			return false;
		return true;
	}
    
}
