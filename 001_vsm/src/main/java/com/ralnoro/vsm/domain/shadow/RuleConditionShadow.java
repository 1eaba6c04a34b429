/*
 * Models one node in the condition tree of a rule, with the same structure as the output-column
 * condition. Condition gains a parent, child conditions, source-record fields and a Deployment.
 * Setting the children links each back to this node, operand columns are created as ColumnShadow
 * objects from property maps, and setDeployment spreads the deployment to the parent, the operands
 * and each child. Equality and hashing add the deployment and source fields to the inherited
 * comparison.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.Util;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@SuppressWarnings("serial")
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class RuleConditionShadow extends Condition implements ShadowAuditableEntity<Long> {
	private static final long serialVersionUID = 1L;
	
	private RuleConditionShadow parentCondition;
	private List<RuleConditionShadow> childConditions;
	private Long sourceId;
	private int sourceLstupdtNbr;
	private Deployment deployment;
	
	// Kept out of XML and JSON so that serializing the tree downward does not return through this
	// link and loop.
	@XmlTransient
	@JsonIgnore
	public RuleConditionShadow getParentCondition() {
		return parentCondition;
	}

	public void setParentCondition(RuleConditionShadow parentCondition) {
		this.parentCondition = parentCondition;
	}
	
	@Override
	public void setOperand1ColumnInfo(Map<String, Object> info){
		// Leaves things unchanged when an operand column already exists, when info is null, or
		// when info carries neither "id" nor "name"; only the first usable map builds the column.
		if (operand1Column != null || info == null || !(info.containsKey("id") || info.containsKey("name"))) return;
		
		operand1Column = new ColumnShadow();
		DomainObjectTranslater.translate(operand1Column, info, true);
		// A column created after setDeployment has run would otherwise have no deployment, since
		// the cascade only reaches existing operands.
		if (deployment != null){
			((ColumnShadow)operand1Column).setDeployment(deployment);
		}
	}
	@Override
	public void setOperand2ColumnInfo(Map<String, Object> info){
		if (operand2Column != null || info == null || !(info.containsKey("id") || info.containsKey("name"))) return;
		
		operand2Column = new ColumnShadow();
		DomainObjectTranslater.translate(operand2Column, info, true);
		if (deployment != null){
			((ColumnShadow)operand2Column).setDeployment(deployment);
		}
	}
	@Override
	@JsonIgnore
	public ColumnShadow getOperand1Column() {
		return (ColumnShadow) operand1Column;
	}
	@Override
	@JsonIgnore
	public ColumnShadow getOperand2Column() {
		return (ColumnShadow) operand2Column;
	}
	
	public List<RuleConditionShadow> getChildConditions() {
		// The list from Util.createNewListIfNull is saved into the field, so the cascade and
		// callers share that stored list.
		return childConditions = Util.createNewListIfNull(childConditions);
	}

	public void setChildConditions(List<RuleConditionShadow> conditions) {
		// Children are pointed at this node before the list is kept; null or empty input is kept
		// as given.
		if (!Util.isNullOrEmpty(conditions)){
			for (RuleConditionShadow rc : conditions){
				rc.setParentCondition(this);
			}
		}
		this.childConditions = conditions;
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
		// Storing the value before recursing means a parent or child that calls back here passes
		// this check and returns, which is what ends the walk.
		if (Util.areBothNullOrEqual(this.deployment, deployment)) return;
		this.deployment = deployment;
		
		if (parentCondition != null){
			parentCondition.setDeployment(deployment);
		}
		if (operand1Column != null){
			((ColumnShadow)operand1Column).setDeployment(deployment);
		}
		if (operand2Column != null){
			((ColumnShadow)operand2Column).setDeployment(deployment);
		}
		for (RuleConditionShadow rc : getChildConditions()){
			rc.setDeployment(deployment);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: with super hash h, deployment hash d, null sourceId and sourceLstupdtNbr 0, the
		// result is 31*(31*h+d) = 961*h+31*d.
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
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		RuleConditionShadow other = (RuleConditionShadow) obj;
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
