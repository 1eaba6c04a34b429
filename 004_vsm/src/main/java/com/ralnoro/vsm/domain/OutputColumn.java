package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DateUtils;
import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.GenericComparator;
import com.ralnoro.vsm.util.SimplePropertyBeanMap;
import com.ralnoro.vsm.util.Util;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties named handler and hibernateLazyInitializer are skipped, so a
 * lazy-loading proxy of this class can be written and read back without those fields failing the
 * mapping.
 */
@JsonIgnoreProperties(value={"handler","hibernateLazyInitializer"})
public class OutputColumn extends AbstractOutputColumn {
	/**
	 * Auto generated serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declare the Scenario Window property
	 */
	private ScenarioWindow scenarioWindow;

	/**
	 * Declare the Parent Output Column property
	 */
	private OutputColumn parentOutputColumn;

	/**
	 * Declare the Condition property
	 */
	private OutputColumnCondition condition;

	/**
	 * Declare the Column Output Columns property
	 */
	private List<ColumnOutputColumn> columnOutputColumns;

	/**
	 * Declare the Child Output Columns property
	 */
	private List<OutputColumn> childOutputColumns;
	
	/**
	 * Declare the bins
	 */
	private List<OutputColumnBin> bins;
	
	/**
	 *Declare the condition string
	 */
	private transient String conditionText = "";
	
	/**
	 *For preview
	 */
	private transient boolean previewOnly;

	/**
	 * Initialize the default constructor
	 */
	public OutputColumn() {
	}
	
	/**
	 * Initialize a default constructor and sparse hydrate the Id
	 * 
	 * @param id
	 *            Unique identifier for the object.
	 */
	public OutputColumn(long id) {
		setId(id);
	}
	
	/**
	 * Initialize a default constructor and hydrate the Name, DataType and BinCount
	 * 
	 * @param inName       Input string
	 * @param inDataType   Input data type
	 * @param inBinCount   Input int
	 */
	public OutputColumn(String inName, DataType inDataType, int inBinCount)
	{
		this.setName(inName);
		this.setDataType(inDataType);
		this.setBinCount(inBinCount);

	}

	/**
	 * Get the scenario window of the output column
	 * 
	 * @return the scenario Window
	 */
	@XmlTransient
	@JsonIgnore
	public ScenarioWindow getScenarioWindow() {
		return scenarioWindow;
	}

	// Null when no scenario window is attached; otherwise whatever id the window holds, which may
	// itself be null.
	public Long getScenarioWindowId() {
		if((this.getScenarioWindow()!= null)){
			return this.getScenarioWindow().getId();
		}
		return null;
	}
	
	// Null when no scenario window or no output table is attached; otherwise the output table id.
	public Long getOutputTableId() {
	
		if((this.getScenarioWindow()!= null) && (this.getScenarioWindow().getOutputTable() != null)){
			return this.getScenarioWindow().getOutputTable().getId();
		}
		return null;
	}
	/**
	 * set the output column scenario Window
	 * 
	 * @param scenarioWindow
	 *            the scenario window to set
	 */
	public void setScenarioWindow(ScenarioWindow scenarioWindow) {
		this.scenarioWindow = scenarioWindow;
	}

	/**
	 * Get the parent output column
	 * 
	 * @return the parent output column
	 */
	@XmlTransient
	@JsonIgnore
	public OutputColumn getParentOutputColumn() {
		return parentOutputColumn;
	}

	/**
	 * set the output column parent output column
	 * 
	 * @param outputColumn
	 *            the output column to set
	 */
	public void setParentOutputColumn(OutputColumn outputColumn) {
		parentOutputColumn = outputColumn;
	}

	// A map view of the parent for serializers, since the parent object itself is hidden from XML
	// and JSON.
	public Map<String, Object> getParentOutputColumnInfo() {


		return new SimplePropertyBeanMap(parentOutputColumn);
	}

	// A null map clears the parent; a map without an id leaves the current parent untouched.
	public void setParentOutputColumnInfo(Map<String, Object> outputColumn) {
		if (outputColumn == null) { 
			parentOutputColumn = null;		
			return;
		}
		if (outputColumn.get("id") != null) {
			// The parent is rebuilt as a fresh object from the map, so it is never the same
			// instance as any column in the child lists.
			parentOutputColumn = new com.ralnoro.vsm.domain.OutputColumn();	
			DomainObjectTranslater.translate(parentOutputColumn, outputColumn, true);
		}
	}

	/**
	 * Expose the column output column
	 * 
	 * @return the column output columns
	 */
	public List<ColumnOutputColumn> getColumnOutputColumns() {
		// The getter replaces a null list with a new one, so callers can add to the result; a list
		// passed to the setter is held directly, not copied.
		columnOutputColumns = Util.createNewListIfNull(columnOutputColumns);
		return columnOutputColumns;
	}

	/**
	 * set the column output columns
	 * 
	 * @param columnOutputColumns 
	 *            the outputColumns to set
	 */
	public void setColumnOutputColumns(List<ColumnOutputColumn> columnOutputColumns) {
		this.columnOutputColumns = columnOutputColumns;		
	}

	/**
	 * Expose the child output columns
	 * 
	 * @return the child output columns
	 */
	public List<OutputColumn> getChildOutputColumns() {
		childOutputColumns = Util.createNewListIfNull(childOutputColumns);	
		return childOutputColumns;
	}

	/**
	 * set the child output columns
	 * 
	 * @param outputColumns 
	 *            the outputColumns to set
	 */
	public void setChildOutputColumns(List<OutputColumn> outputColumns) {
		childOutputColumns = outputColumns;		
	}

	/**
	 * Expose the condition
	 * 
	 * @return the output column condition
	 */
	public OutputColumnCondition getCondition() {
		return condition;
	}

	/**
	 * set the output column condition
	 * 
	 * @param condition 
	 *            the output column condition to set
	 */
	public void setCondition(OutputColumnCondition condition) {
		this.condition = condition;		
	}
	
	/**
	 * Expose the bins
	 * 
	 * @return the bins
	 */
	@XmlTransient
	public List<OutputColumnBin> getBins() {
		bins = Util.createNewListIfNull(bins);
		return bins;
	}
	
	/**
	 * Set the bins
	 * 
	 * @param bins 
	 */
	public void setBins(List<OutputColumnBin> bins) {
		this.bins = bins;		
	}

	/**
	 * Add bins to the bins
	 * 
	 * @param bin
	 *            the bin to set
	 */
	public void addBin(OutputColumnBin bin) {
		if(bin == null) {
			return;
		}
		bin.setOutputColumn(this);
		bins = Util.createNewListIfNull(bins);
		bins.add(bin);
	}
	
	/**
	 * 
	 * @return the condition string
	 */
	
	@XmlTransient
	@JsonIgnore
	public String getConditionText() {
		// The text is cached once it is built; a later change to the condition is not reflected
		// while the cache is non-empty, but an empty result is rebuilt on every call. The cache is
		// null after deserialization, which also rebuilds it.
		if (conditionText == null || conditionText.isEmpty()) {
			conditionText=ConditionBuilderUtil.buildConditionText(condition);
		}
		return conditionText;
	}
	
	@XmlTransient
	@JsonIgnore
	public boolean isPreviewOnly() {
		return previewOnly;
	}
	/**
	 * Set whether the output column is for preview only
	 * @param previewOnly
	 */
	public void setPreviewOnly(boolean previewOnly) {
		this.previewOnly = previewOnly;
	}

	/**
	 * 
	 * @return true if this column is formatted as a SAS date
	 */
	public boolean isSasDate() {
		return DateUtils.isSASDateFormat(this.getColumnFormat());
	}
	
	/**
	 * 
	 * @return true if column is formatted as a SAS datetime
	 */
	public boolean isSasDateTime() {
		return DateUtils.isSASDateTimeFormat(this.getColumnFormat());
	}


	/**
	 * For Sorting the default Output columns in execution order
	 */
	public static final Comparator<com.ralnoro.vsm.domain.OutputColumn> OutputColumnExecutionOrderComparator= new GenericComparator<com.ralnoro.vsm.domain.OutputColumn>("getExecutionOrder","getParentOutputColumn",false);



}
