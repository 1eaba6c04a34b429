/*
 * Holds a scenario's shadow copy together with its window, target column, entity key columns, rule
 * events and scenario-column links, plus audit data copied from the source record and the
 * deployment it belongs to. setDeployment cascades the deployment down to every referenced child.
 * The events and scenarioColumns setters point each child back at this scenario. validate sets the
 * valid flag, and that flag feeds both isValid and isActiveInDeployment.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractScenario;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Keeps Jackson from serializing the handler and hibernateLazyInitializer properties that
 * Hibernate proxy subclasses carry.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class ScenarioShadow extends AbstractScenario implements ShadowAuditableEntity<Long>, ExcludableFromDeployment {
	private static final long serialVersionUID = 1L;
	private ScenarioWindowShadow scenarioWindow;
	private ColumnShadow targetColumn;
	private List<ColumnShadow> entityKeyColumns;
	private List<RuleShadow> events;
	private List<ScenarioColumnShadow> scenarioColumns;

	private Long sourceId;
	private int sourceLstupdtNbr;
	private Date sourceCreateTimestamp;
	private Date sourceLstupdtTimestamp;
	private Deployment deployment;
	// Both flags start true, so a new scenario is active and valid until a setter or validate
	// changes it.
	private boolean activeInDeployment = true;
	private boolean valid = true;
	
	
	
	@XmlTransient @JsonIgnore 
	public ScenarioWindowShadow getScenarioWindow() {
		return scenarioWindow;
	}

	public void setScenarioWindow(ScenarioWindowShadow scenarioWindow) {
		this.scenarioWindow = scenarioWindow;
	}

	public ColumnShadow getTargetColumn() {
		return targetColumn;
	}


	public void setTargetColumn(ColumnShadow targetColumn) {
		this.targetColumn = targetColumn;
	}


	public List<ColumnShadow> getEntityKeyColumns() {
		// The helper's result is stored back into the field, so later callers and setDeployment
		// work on the same list object.
		return entityKeyColumns = Util.createNewListIfNull(entityKeyColumns);
	}
	
	public void setEntityKeyColumns(List<ColumnShadow> entityKeyColumns) {
		this.entityKeyColumns = entityKeyColumns;
	}

	public List<RuleShadow> getEvents() {
		return events = Util.createNewListIfNull(events);
	}

	public void setEvents(List<RuleShadow> rules) {
		// Back-references are set before the list is stored; a null or empty list is stored
		// without any loop.
		if (!Util.isNullOrEmpty(rules)) for (RuleShadow r : rules) r.setScenario(this);
		this.events = rules;
	}


	public List<ScenarioColumnShadow> getScenarioColumns() {
		return scenarioColumns = Util.createNewListIfNull(scenarioColumns);
	}

	public void setScenarioColumns(List<ScenarioColumnShadow> scenarioColumns) {
		if (!Util.isNullOrEmpty(scenarioColumns)) for (ScenarioColumnShadow sc : scenarioColumns) sc.setScenario(this);
		this.scenarioColumns = scenarioColumns;
	}

	@Override
	public Long getSourceId() {
		return sourceId;
	}

	@Override
	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	@Override
	public int getSourceLstupdtNbr() {
		return sourceLstupdtNbr;
	}


	@Override
	public void setSourceLstupdtNbr(int sourceLstupdtNbr) {
		this.sourceLstupdtNbr = sourceLstupdtNbr;
	}


	public Date getSourceCreateTimestamp() {
		return sourceCreateTimestamp;
	}

	public void setSourceCreateTimestamp(Date sourceCreateTimestamp) {
		this.sourceCreateTimestamp = sourceCreateTimestamp;
	}

	public Date getSourceLstupdtTimestamp() {
		return sourceLstupdtTimestamp;
	}

	public void setSourceLstupdtTimestamp(Date sourceLstupdtTimestamp) {
		this.sourceLstupdtTimestamp = sourceLstupdtTimestamp;
	}
	
	@Override
	@XmlTransient @JsonIgnore
	public Deployment getDeployment() {
		return deployment;
	}

	@Override
	public void setDeployment(Deployment deployment) {
		if (Util.areBothNullOrEqual(this.deployment, deployment)) return;
		// The field is assigned before the cascade so that children calling back into this method,
		// such as the window and the scenario-column links, hit the equality guard and stop.
		this.deployment = deployment;
		if (scenarioWindow != null) scenarioWindow.setDeployment(deployment);
		if (targetColumn != null) targetColumn.setDeployment(deployment);
		for (ColumnShadow cs : getEntityKeyColumns()) cs.setDeployment(deployment);
		for (RuleShadow r : getEvents()) r.setDeployment(deployment);
		for (ScenarioColumnShadow sc : getScenarioColumns()) sc.setDeployment(deployment);
	}

	@Override
	public boolean isActiveInDeployment() {
		// A scenario counts as active only when its flag is set, validate has not cleared valid,
		// and it is not logically deleted.
		return activeInDeployment && isValid();
	}


	public void setActiveInDeployment(boolean activeInDeployment) {
		this.activeInDeployment = activeInDeployment;
	}
	
		
	public boolean isValid() {
		return valid && !isLogicalDelInd();
	}


	public void setValid(boolean valid) {
		this.valid = valid;
	}


	// Clears valid at the first problem it finds: no events, an event without a condition, an
	// event without actions, or an action with null or empty text. For example, with two events
	// where the second has an action with empty text, valid ends false. If no problem is found,
	// valid is reset to true. The method never touches activeInDeployment.
	public void validate() {
		if (getEvents().isEmpty()) {
			valid = false;
			return;
		}
		for (RuleShadow rs : getEvents()) {
			if (rs.getCondition() == null) {
				valid = false;
				return;
			}
			if (rs.getActions().isEmpty()) {
				valid = false;
				return;
			}
			for (ActionShadow as : rs.getActions()) {
				if (Util.isNullOrEmpty(as.getActionText())) {
					valid = false;
					return;
				}
			}
		}
		valid = true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Extends the superclass hash with the deployment, the source id and the source update
		// number, matching equals.
		int result = super.hashCode();
		result = prime * result + ((getDeployment() == null) ? 0 : getDeployment().hashCode());
		result = prime * result + ((getSourceId() == null) ? 0 : getSourceId().hashCode());
		result = prime * result + getSourceLstupdtNbr();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The cast below is reached only after super.equals has accepted obj.
		if (!super.equals(obj))
			return false;

		ScenarioShadow other = (ScenarioShadow) obj;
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
