/*
 * Models an output column of a scenario window: it extends AbstractOutputColumn with a parent
 * column, child columns, a condition, column links, bins, source-record fields and a Deployment.
 * The list setters link each element back to this column. setDeployment fans the new deployment
 * out to the window, the parent, the condition and every link, child and bin. Parts attached later
 * through these setters are not given the deployment, so it is set once the structure is
 * assembled. Equality and hashing extend the inherited ones with the deployment and source fields.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractOutputColumn;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.SimplePropertyBeanMap;
import com.ralnoro.vsm.util.Util;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@SuppressWarnings("serial")
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class OutputColumnShadow extends AbstractOutputColumn implements ShadowAuditableEntity<Long> {
	private static final long serialVersionUID = 1L;
	private ScenarioWindowShadow scenarioWindow;
	private OutputColumnShadow parentOutputColumn;
	private OutputColumnConditionShadow condition;
	
	private List<ColumnOutputColumnShadow> columnOutputColumns;
	private List<OutputColumnShadow> childOutputColumns;
	private List<OutputColumnBinShadow> bins;
	private Long sourceId;
	private int sourceLstupdtNbr;
	private Deployment deployment;

	@XmlTransient
	@JsonIgnore
	public ScenarioWindowShadow getScenarioWindow() {
		return scenarioWindow;
	}

	public void setScenarioWindow(ScenarioWindowShadow scenarioWindow) {
		this.scenarioWindow = scenarioWindow;
	}

	// Hidden from XML and JSON so serializing child columns never leads back up to the parent;
	// getParentOutputColumnInfo offers the parent as a map instead.
	@XmlTransient
	@JsonIgnore
	public OutputColumnShadow getParentOutputColumn() {
		return parentOutputColumn;
	}

	public void setParentOutputColumn(OutputColumnShadow outputColumn) {
		this.parentOutputColumn = outputColumn;
	}
	// Builds a new SimplePropertyBeanMap around the parent on every call; the parent may be null
	// when this column has none.
	public Map<String, Object> getParentOutputColumnInfo(){
		return new SimplePropertyBeanMap(parentOutputColumn);
	}

	public List<ColumnOutputColumnShadow> getColumnOutputColumns() {
		return columnOutputColumns = Util.createNewListIfNull(columnOutputColumns);
	}

	public void setColumnOutputColumns(List<ColumnOutputColumnShadow> columnOutputColumns) {
		// Each link is pointed at this column through setOutputColumn before the list is stored;
		// null or empty input is stored unchanged.
		if (!Util.isNullOrEmpty(columnOutputColumns)){
			for (ColumnOutputColumnShadow coc : columnOutputColumns){
				coc.setOutputColumn(this);
			}
		}
		this.columnOutputColumns = columnOutputColumns;
	}

	public List<OutputColumnShadow> getChildOutputColumns() {
		return childOutputColumns = Util.createNewListIfNull(childOutputColumns);
	}

	public void setChildOutputColumns(List<OutputColumnShadow> outputColumns) {

		// Each child gets this column as its parent, the upward link that setDeployment later
		// follows.
		if (!Util.isNullOrEmpty(outputColumns)){
			for (OutputColumnShadow oc : outputColumns){
				oc.setParentOutputColumn(this);
			}
		}
		this.childOutputColumns = outputColumns;
	}

	public OutputColumnConditionShadow getCondition() {
		return condition;
	}

	// Unlike the list setters, this gives the condition no link back to this column.
	public void setCondition(OutputColumnConditionShadow condition) {
		this.condition = condition;
	}
	
	public List<OutputColumnBinShadow> getBins() {
		return bins = Util.createNewListIfNull(bins);
	}
	
	public void setBins(List<OutputColumnBinShadow> bins) {
		if (!Util.isNullOrEmpty(bins)){
			for (OutputColumnBinShadow ocb : bins){
				ocb.setOutputColumn(this);
			}
		}
		this.bins = bins;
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
		// Assigning first lets this equality check stop the recursion when the cascade comes back
		// to this column through its parent or a child.
		if (Util.areBothNullOrEqual(this.deployment, deployment)) return;
		this.deployment = deployment;
		
		if (scenarioWindow != null){
			scenarioWindow.setDeployment(deployment);
		}
		if (parentOutputColumn != null){
			parentOutputColumn.setDeployment(deployment);
		}
		if (condition != null){
			condition.setDeployment(deployment);
		}
		// Iterating through the getters also stores a list in any list field that was null.
		for (ColumnOutputColumnShadow oco : getColumnOutputColumns()){
			oco.setDeployment(deployment);
		}
		for (OutputColumnShadow oc : getChildOutputColumns()){
			oc.setDeployment(deployment);
		}
		for (OutputColumnBinShadow ocb : getBins()){
			ocb.setDeployment(deployment);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: with super hash h, deployment hash d, sourceId 7 and sourceLstupdtNbr 2, the
		// result is 31*(31*(31*h+d)+7)+2 = 29791*h+961*d+219.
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
		if (this == obj)return true;
		if (!super.equals(obj))return false;
		
		OutputColumnShadow other = (OutputColumnShadow) obj;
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
