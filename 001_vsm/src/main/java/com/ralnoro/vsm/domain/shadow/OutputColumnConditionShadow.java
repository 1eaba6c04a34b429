/*
 * Models one node in a tree of output-column conditions: it extends Condition with a parent link,
 * child conditions, source-record fields and a Deployment. Setting the children links each one
 * back to this node. Operand columns are built as ColumnShadow objects from property maps.
 * setDeployment stores the value, then pushes it to the parent, both operand columns and every
 * child, so one call reaches every connected node. Equality and hashing add the deployment and
 * source fields to what Condition compares.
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
public class OutputColumnConditionShadow extends Condition implements ShadowAuditableEntity<Long> {
	private static final long serialVersionUID = 1L;
	private OutputColumnConditionShadow parentCondition;
	private List<OutputColumnConditionShadow> childConditions;
	private Long sourceId;
	private int sourceLstupdtNbr;
	private Deployment deployment;

	// Hidden from XML and JSON, so serializing downward through getChildConditions never climbs
	// back up to the parent and loops.
	@XmlTransient
	@JsonIgnore
	public OutputColumnConditionShadow getParentCondition() {
		return parentCondition;
	}

	public void setParentCondition(OutputColumnConditionShadow parentCondition) {
		this.parentCondition = parentCondition;
	}
	
	@Override
	public void setOperand1ColumnInfo(Map<String, Object> info){
		// Returns without change if an operand column already exists, if info is null, or if info
		// has neither an "id" nor a "name" key, so the first usable map wins.
		if (operand1Column != null || info == null || !(info.containsKey("id") || info.containsKey("name"))) return;
		
		operand1Column = new ColumnShadow();
		DomainObjectTranslater.translate(operand1Column, info, true);
		// Needed because setDeployment only reaches operand columns that already exist when it
		// runs; a column built afterwards picks up the deployment here.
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
		// The cast expects a ColumnShadow, the type the Info setters store in this field.
		return (ColumnShadow) operand1Column;
	}
	@Override
	@JsonIgnore
	public ColumnShadow getOperand2Column() {
		return (ColumnShadow) operand2Column;
	}
	
	public List<OutputColumnConditionShadow> getChildConditions() {
		// Whatever Util.createNewListIfNull returns is written back to the field, so later calls
		// and the deployment cascade use that stored list.
		return childConditions = Util.createNewListIfNull(childConditions);
	}

	public void setChildConditions(List<OutputColumnConditionShadow> conditions) {
		// Every incoming child is pointed at this node before the list is stored; a null or empty
		// argument is stored as given.
		if (!Util.isNullOrEmpty(conditions)){
			for (OutputColumnConditionShadow occ : conditions){
				occ.setParentCondition(this);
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
		// The field is assigned before cascading, so when a parent or child calls back into this
		// node the check finds the new value and returns. That return is what ends the
		// back-and-forth between parent and children.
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
		for (OutputColumnConditionShadow occ : getChildConditions()){
			occ.setDeployment(deployment);
		}
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: with super hash h, null deployment and sourceId, and sourceLstupdtNbr 5, the
		// result is 31*(31*h)+5 = 961*h+5. Because the deployment is part of the hash, the hash
		// changes whenever setDeployment stores a different one.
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
		OutputColumnConditionShadow other = (OutputColumnConditionShadow) obj;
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
