/*
 * Holds a scenario window's shadow copy, including input and output tables, window inputs,
 * partition, order-by, anchor and transaction key columns, scenarios, output columns, code parts
 * and a filter condition, along with source audit data and the deployment. Setters for owned
 * children point each child back at this window. setDeployment cascades to every reference it
 * holds, and lazy list getters fill their fields on first use. Callers are expected to run
 * validateScenariosAndSetFlags before hasInactiveScenarios, so that each scenario's valid flag
 * reflects its current rules.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractScenarioWindow;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.WindowCodePart;
import com.ralnoro.vsm.util.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class ScenarioWindowShadow extends AbstractScenarioWindow implements ShadowAuditableEntity<Long>, ExcludableFromDeployment {
	private static final long serialVersionUID = 1L;
	private TableShadow inputTable;
	private TableShadow outputTable;
	private List<WindowInputShadow> windowInputs; 
	private ColumnShadow anchorSourceColumn;
	private List<ColumnShadow> partitionKeyColumns; 
	private List<ColumnShadow> orderByColumns; 
	private ColumnShadow transactionKeyColumn;
	private List<ScenarioShadow> scenarios; 
	private List<OutputColumnShadow> outputColumns;
	private List<WindowCodePart> codeParts;
	
	private WindowConditionShadow filterCondition;
	// successorSourceIds and predecessor are transient and are left out of Java serialization; the
	// successor list's getter is also marked XmlTransient.
	private transient List<Long> successorSourceIds;
	private Long sourceId;
	private int sourceLstupdtNbr;
	private Date sourceCreateTimestamp;
	private Date sourceLstupdtTimestamp;
	private String sourceGuid;
	private Deployment deployment;
	private boolean activeInDeployment = true;
	
	private transient boolean predecessor;
	
	public TableShadow getInputTable() {
		return inputTable;
	}

	public void setInputTable(TableShadow inputTable) {
		// The back-reference is set only for a non-null table; passing null simply clears the
		// field.
		if (inputTable != null) inputTable.setScenarioWindow(this);
		this.inputTable = inputTable;
	}

	public TableShadow getOutputTable() {
		return outputTable;
	}

	public void setOutputTable(TableShadow outputTable) {
		if (outputTable != null) outputTable.setScenarioWindow(this);
		this.outputTable = outputTable;
	}

	public List<WindowInputShadow> getWindowInputs() {
		return windowInputs = Util.createNewListIfNull(windowInputs);
	}
	
	public void setWindowInputs(List<WindowInputShadow> windowInputs) {
		if (!Util.isNullOrEmpty(windowInputs)) for (WindowInputShadow wi : windowInputs) wi.setScenarioWindow(this);
		this.windowInputs = windowInputs;
	}
	
	public ColumnShadow getAnchorSourceColumn() {
		return anchorSourceColumn;
	}


	public void setAnchorSourceColumn(ColumnShadow anchorSourceColumn) {
		this.anchorSourceColumn = anchorSourceColumn;
	}

	public ColumnShadow getTransactionKeyColumn() {
		return transactionKeyColumn;
	}


	public void setTransactionKeyColumn(ColumnShadow transactionKeyColumn) {
		this.transactionKeyColumn = transactionKeyColumn;
	}

		
	public List<ScenarioShadow> getScenarios() {
		return scenarios = Util.createNewListIfNull(scenarios);
	}


	public void setScenarios(List<ScenarioShadow> scenarios) {
		if (!Util.isNullOrEmpty(scenarios)) for (ScenarioShadow s : scenarios) s.setScenarioWindow(this);
		this.scenarios = scenarios;
	}

	public List<OutputColumnShadow> getOutputColumns() {
		outputColumns = Util.createNewListIfNull(outputColumns);
		// Sorts the stored list in place by label on every call, so the field itself is reordered,
		// and setDeployment also triggers this sort. CompareToBuilder orders a null label before
		// any non-null one, so labels "b", "a", null come out as null, "a", "b".
		Collections.sort(outputColumns, new Comparator<OutputColumnShadow>() {			
			@Override
			public int compare(OutputColumnShadow l, OutputColumnShadow r) {
				return new CompareToBuilder().append(l.getLabel(), r.getLabel()).toComparison();
			}
		});
		return outputColumns;
	}

	
	public void setOutputColumns(List<OutputColumnShadow> outputColumns) {
		if (!Util.isNullOrEmpty(outputColumns)) for (OutputColumnShadow oc : outputColumns) oc.setScenarioWindow(this);
		this.outputColumns = outputColumns;
	}
	
	public List<ColumnShadow> getPartitionKeyColumns() {
		return partitionKeyColumns = Util.createNewListIfNull(partitionKeyColumns);
	}

	public void setPartitionKeyColumns(List<ColumnShadow> partitionKeyColumns) {
		// Passing the list already held returns at once, so the list is never reset and then
		// refilled from itself. In every other case the elements are copied into this object's own
		// list rather than keeping the caller's list, and no back-reference is set on these
		// columns.
		if (this.partitionKeyColumns == partitionKeyColumns) return;
		this.partitionKeyColumns = Util.clearListOrCreateNewIfNull(this.partitionKeyColumns);
		if (!Util.isNullOrEmpty(partitionKeyColumns)) this.partitionKeyColumns.addAll(partitionKeyColumns);
	}

	public List<ColumnShadow> getOrderByColumns() {
		return orderByColumns = Util.createNewListIfNull(orderByColumns);
	}


	public void setOrderByColumns(List<ColumnShadow> orderByColumns) {
		if (this.orderByColumns == orderByColumns) return;
		this.orderByColumns = Util.clearListOrCreateNewIfNull(this.orderByColumns);
		if (!Util.isNullOrEmpty(orderByColumns)) this.orderByColumns.addAll(orderByColumns);
	}
	
	@XmlTransient
	public List<Long> getSuccessorSourceIds() {
		return successorSourceIds = Util.createNewListIfNull(successorSourceIds);
	}

	public void setSuccessorSourceIds(List<Long> successorSourceIds) {
		this.successorSourceIds = successorSourceIds;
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
		
	public String getSourceGuid() {
		return sourceGuid;
	}


	public void setSourceGuid(String sourceGuid) {
		this.sourceGuid = sourceGuid;
	}


	@Override
	public boolean isActiveInDeployment() {
		// Unlike ScenarioShadow, this checks only the flag and the logical delete indicator;
		// invalid scenarios are reported separately by hasInactiveScenarios.
		return activeInDeployment && !isLogicalDelInd();
	}


	public void setActiveInDeployment(boolean activeInDeployment) {
		this.activeInDeployment = activeInDeployment;
	}



	public boolean isPredecessor() {
		return predecessor;
	}

	public void setPredecessor(boolean predecessor) {
		this.predecessor = predecessor;
	}

	@JsonIgnore
	public List<WindowCodePart> getCodeParts() {
		return codeParts = Util.createNewListIfNull(codeParts);
	}


	public void setCodeParts(List<WindowCodePart> codeParts) {
		// Each code part is pointed back at this window before the list is stored.
		if (!Util.isNullOrEmpty(codeParts)) for (WindowCodePart cp : codeParts) cp.setWindow(this);
		this.codeParts = codeParts;
	}


	public WindowConditionShadow getFilterCondition() {
		return filterCondition;
	}


	public void setFilterCondition(WindowConditionShadow filterCondition) {
		this.filterCondition = filterCondition;
	}

	
	@Override
	@XmlTransient @JsonIgnore
	public Deployment getDeployment() {
		return deployment;
	}

	@Override
	public void setDeployment(Deployment deployment) {
		// The guard ends the cycle in which ScenarioShadow.setDeployment calls back into this
		// window through its scenarioWindow field.
		if (Util.areBothNullOrEqual(this.deployment, deployment)) return;
		this.deployment = deployment;
		if (inputTable != null) inputTable.setDeployment(deployment);
		if (outputTable != null) outputTable.setDeployment(deployment);
		if (anchorSourceColumn != null) anchorSourceColumn.setDeployment(deployment);
		if (transactionKeyColumn != null) transactionKeyColumn.setDeployment(deployment);
		if (filterCondition != null) filterCondition.setDeployment(deployment);
		for (ColumnShadow pc : getPartitionKeyColumns()) pc.setDeployment(deployment);
		for (ColumnShadow oc : getOrderByColumns()) oc.setDeployment(deployment);
		for (WindowInputShadow wis : getWindowInputs()) wis.setDeployment(deployment);
		for (ScenarioShadow s : getScenarios()) s.setDeployment(deployment);
		// Goes through getOutputColumns, so changing the deployment also re-sorts the output
		// columns by label.
		for (OutputColumnShadow oc : getOutputColumns()) oc.setDeployment(deployment);
	}
	
	public void validateScenariosAndSetFlags() {
		// Re-evaluates each scenario's valid flag, which changes what isActiveInDeployment and
		// hasInactiveScenarios return.
		for (ScenarioShadow ss : getScenarios()) ss.validate();
	}
	
	public boolean hasInactiveScenarios() {
		// Returns true as soon as any scenario is inactive, whether because of its flag, a logical
		// delete or a failed validate; an empty scenario list returns false.
		for (ScenarioShadow ss : getScenarios()) if (!ss.isActiveInDeployment()) return true;
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines the superclass hash with the deployment, the source id and the source update
		// number, mirroring equals.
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

		ScenarioWindowShadow other = (ScenarioWindowShadow) obj;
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
