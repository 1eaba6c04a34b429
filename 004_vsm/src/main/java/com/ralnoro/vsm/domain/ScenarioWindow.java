package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DateUtils;
import com.ralnoro.vsm.util.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties named handler and hibernateLazyInitializer are skipped, so lazy-loading
 * proxies serialize without them.
 */
@XmlRootElement(name="scenarioWindow")
@JsonIgnoreProperties(value={"handler","hibernateLazyInitializer"})
public class ScenarioWindow extends AbstractScenarioWindow {

	/**
	 * Auto generated serial version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declare the Input Table property
	 */
	private Table inputTable;
	
	/**
	 * Declare the Output table property.
	 */
	private Table outputTable;

	/**
	 * Expose the scenario input tables 
	 */
	private List<WindowInput> windowInputs;

	/**
	 * Declare the Anchor Source Column property
	 */
	private Column anchorSourceColumn;

	/**
	 * Declare the Transaction Key Column property
	 */
	private Column transactionKeyColumn;

	/**
	 * Declare the Scenarios property
	 */
	private List<Scenario> scenarios;

	/**
	 * Declare the Entity Output Columns property
	 */
	private List<OutputColumn> outputColumns;

	/**
	 * Declare the Entity Action Columns property
	 */
	private List<Column> actionColumns;

	/**
	 * Declare the Partition By Columns property
	 */
	private List<Column> partitionKeyColumns;

	/**
	 * Declare the orderBy columns property
	 */
	private List<Column> orderByColumns;

	/**
	 * Declare the Global filter
	 */
	private WindowCondition filterCondition;

	/**
	 * unique identifier for the WSV
	 */
	private String guid;

	/**
	 * Version of view data
	 */
	private transient String vsdVersion;
	
	// Null when there is no output table or the table has no id yet.
	public Long getOutputTableId() {
		
		if((this.getOutputTable() != null) &&  this.getOutputTable().getId() != null)
			return this.getOutputTable().getId();
		else 
			return null;
		   
		
	}

	/**
	 * Initialize the default constructor
	 */
	public ScenarioWindow() {
	}

	/**
	 * Initialize a default constructor and sparse hydrate the Id
	 * 
	 * @param id
	 *            Unique identifier for the view data.
	 */
	public ScenarioWindow(long id) {
		setId(id);
	}

	/**
	 * Returns unique identifier for the VSD
	 * 
	 * @return the unique identifier
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Set unique identifier for the VSD
	 * 
	 * @param guid
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @return the source table
	 */
	@XmlTransient
	public Table getInputTable() {
		return inputTable;
	}

	/**
	 * Set the source table and normalize its date and datetime column formats
	 * 
	 * @param factTable
	 */
	public void setInputTable(Table factTable) {
		this.inputTable = factTable;
		
		if (factTable != null) {
			for (Column col : inputTable.getColumns()) {
				if (DateUtils.isSASDateFormat(col.getColumnFormat())) {
					col.setColumnFormat("DATE9.");
				}
				if (DateUtils.isSASDateTimeFormat(col.getColumnFormat())) {
					col.setColumnFormat("DATETIME20.");
				}
			}
		}
		if(factTable == null)
		{
			this.windowInputs = Util.clearListOrCreateNewIfNull(this.windowInputs);
		}
	}
	
	/**
	 * 
	 * @return The Version of view data
	 */
	@JsonIgnore
	public String getVsdVersion() {
		return vsdVersion;
	}

	/**
	 * Sets Version of view data
	 */
	public void setVsdVersion(String vsdVersion) {
		this.vsdVersion = vsdVersion;
	}

	/**
	 * 
	 * @return The output table
	 */
	public Table getOutputTable() {
		return outputTable;
	}
	
	/**
	 * Set the Output Table
	 * 
	 * @param outputTable
	 */
	public void setOutputTable(Table outputTable) {
		// Links the table back to this window before storing it; a null only clears the field.
		if(outputTable != null){
			outputTable.setScenarioWindow(this);
		}
		this.outputTable = outputTable;
	}
	
	/**
	 * Expose the entity input tables
	 * 
	 * @return collection of inputs
	 */
	public List<WindowInput> getWindowInputs() {
		return windowInputs = Util.createNewListIfNull(windowInputs);
	}

	/**
	 * Sets the collection of inputs
	 * 
	 * @param windowInputs
	 *            Set the input tables
	 */
	public void setWindowInputs(List<WindowInput> windowInputs) {
		this.windowInputs = windowInputs;
	}

	/**
	 * Expose the anchor source column
	 * 
	 * @return the anchor source column
	 */
	public Column getAnchorSourceColumn() {
		return anchorSourceColumn;
	}

	/**
	 * Set the anchor source column
	 * 
	 * @param anchorSourceColumn
	 *            the anchor source column to set
	 */
	public void setAnchorSourceColumn(Column anchorSourceColumn) {
		this.anchorSourceColumn = anchorSourceColumn;
	}


	/**
	 * Expose the transaction key column
	 * 
	 * @return the transaction key column
	 */
	public Column getTransactionKeyColumn() {
		return transactionKeyColumn;
	}

	/**
	 * Set the transaction key column
	 * 
	 * @param transactionKeyColumn
	 *            the transaction key column to set
	 */
	public void setTransactionKeyColumn(Column transactionKeyColumn) {
		this.transactionKeyColumn = transactionKeyColumn;
	}

	/**
	 * Expose the scenarios
	 * 
	 * @return the scenarios
	 */
	public List<Scenario> getScenarios() {
		return scenarios = Util.createNewListIfNull(scenarios);
	}

	/**
	 * Set the list of scenarios
	 * 
	 * @param scenarios
	 *            the scenarios to set
	 */
	public void setScenarios(List<Scenario> scenarios) {
		this.scenarios = scenarios;
	}
	
	
	/**
	 * 
	 * @return the list of window level output columns
	 */
	public List<OutputColumn> getOutputColumns() {
		return outputColumns = Util.createNewListIfNull(outputColumns);
	}
	
	/**
	 * 
	 * @return the list of action columns across all events
	 */
	public List<Column> getActionColumns() {
		return actionColumns = Util.createNewListIfNull(actionColumns);
	}

	/**
	 * Set the list of window level custom output columns
	 * 
	 * @param outputColumns
	 *            the output columns to set
	 */
	public void setOutputColumns(List<OutputColumn> outputColumns) {
		this.outputColumns = outputColumns;
	}

	/**
	 * Expose the partition by columns
	 * 
	 * @return the partition by columns
	 */
	public List<Column> getPartitionKeyColumns() {
		return partitionKeyColumns = Util.createNewListIfNull(partitionKeyColumns);
	}

	/**
	 * Set the list of partition by columns
	 * 
	 * @param partitionKeyColumns
	 *            the partitionBy columns to set
	 */
	public void setPartitionKeyColumns(List<Column> partitionKeyColumns) {
		if (this.partitionKeyColumns == partitionKeyColumns)
			return;
		this.partitionKeyColumns = Util.clearListOrCreateNewIfNull(this.partitionKeyColumns);
		if (!Util.isNullOrEmpty(partitionKeyColumns)) {
			this.partitionKeyColumns.addAll(partitionKeyColumns);
		}
	}
	
		/**
	 * Expose the orderBy Columns Columns
	 * 
	 * @return the orderBy columns
	 */
	public List<Column> getOrderByColumns() {
		return orderByColumns = Util.createNewListIfNull(orderByColumns);
	}

	/**
	 * Set the list of orderBy columns
	 * 
	 * @param orderByColumns
	 *            the orderByColumns to set
	 */

	public void setOrderByColumns(List<Column> orderByColumns) {
		if (this.orderByColumns == orderByColumns)
			return;
		this.orderByColumns = Util.clearListOrCreateNewIfNull(this.orderByColumns);
		if (!Util.isNullOrEmpty(orderByColumns)) {
			this.orderByColumns.addAll(orderByColumns);
		}
	}
	
	/**
	 * Expose the filter condition
	 * 
	 * @return the filter condition
	 */
	public WindowCondition getFilterCondition() {
		return filterCondition;
	}

	/**
	 * Set the filter condition
	 * 
	 * @param filterCondition
	 *            the condition to set
	 */
	public void setFilterCondition(WindowCondition filterCondition) {
		this.filterCondition = filterCondition;
	}
	/**
	 * Get the text format of the condition
	 * 
	 * @return the condition text
	 */
	@XmlTransient
	@JsonIgnore
	public String getConditionText() {
		return ConditionBuilderUtil.buildConditionText(filterCondition);
	}
	
	/**
	 * Add an output column to the scenario window
	 * 
	 * @param oColumn
	 *            the output column to add to the window
	 */
	public void addOutputColumn(OutputColumn oColumn) {
		if(oColumn == null)
		{return;}
		   
		oColumn.setScenarioWindow(this);
		this.outputColumns = Util.createNewListIfNull(outputColumns);
		this.outputColumns.add(oColumn);
	}

	// Length of one period in the anchor column's units. Datetime anchors are in seconds, so HOURS
	// gives 3600, MINUTES gives 60 and any other unit a day of 86400. Date anchors give 1 day. It
	// is -1 when no unit or anchor is set, or when the anchor is neither a date nor a datetime.
	public int getPeriodSize() {
		if (this.getEntityTimeUnit() == null || anchorSourceColumn == null) {
			return -1;
		}
		String timeUnit = this.getEntityTimeUnit().getGranularityUnit();
		if (anchorSourceColumn.isSasDateTime()) {
			if ("HOURS".equals(timeUnit)) {
				return 60 * 60;
			} else if ("MINUTES".equals(timeUnit)) {
				return 1 * 60;
			} else if ("SECONDS".equals(timeUnit)) {
				return 1;
			} else {
				// Default to one day
				return 60 * 60 * 24;
			}
		} else if (anchorSourceColumn.isSasDate()) {
			return 1;
		}
		return -1;
	}

	// Uses the same branches as getPeriodSize, so the unit name here matches the period length
	// returned there.
	public String getIntervalUnit() {
		if (this.getEntityTimeUnit() == null || anchorSourceColumn == null) {
			return "UNKNOWN";
		}
		String timeUnit = this.getEntityTimeUnit().getGranularityUnit();
		if (anchorSourceColumn.isSasDateTime()) {
			if ("HOURS".equals(timeUnit)) {
				return "HOUR";
			} else if ("MINUTES".equals(timeUnit)) {
				return "MINUTE";
			} else if ("SECONDS".equals(timeUnit)) {
				return "SECOND";
			} else {
				return "DAY";
			}
		} else if (anchorSourceColumn.isSasDate()) {
			return "DAY";
		}
		return "UNKNOWN";
	}

	/**
	 * Add a scenario to the ScenarioWindow
	 * 
	 * @param s
	 *            the scenario to add
	 */
	public void addScenario(Scenario s) {
		if(s == null) {
			return;
		}
		s.setScenarioWindow(this);
		scenarios=Util.createNewListIfNull(scenarios);
		scenarios.add(s);
		
		// Only columns already held before this call are excluded. A column repeated inside the
		// new scenario is added once per occurrence.
		Set<Column> usedActionColumns = new HashSet<Column>();
		//add the already used event action columns 
		for (Column actionCol: getActionColumns()) {
			usedActionColumns.add(actionCol);
		}
		//now add the used actions columns across all actions of a rule to the actionColumns
		for (Rule oRule : s.getEvents()) {
			  for (Action oAction : oRule.getActions()) {
					for (ColumnAction oColAct : oAction.getColumnActions()) {
						//don't add duplicates of already used columns as action columns
						if(!usedActionColumns.contains(oColAct.getColumn())) {
							// actionColumns is not null here because getActionColumns above
							// created it.
							actionColumns.add(oColAct.getColumn());
						}
					}
				}

		}
	}


	/**
	 * Adds a new Input
	 *
	 * @param input the input to add to list of inputs
	 */
	public void addWindowInput(WindowInput input) {
		if (input == null) {
			return;
		}
		input.setScenarioWindow(this);
		this.windowInputs = Util.createNewListIfNull(this.windowInputs);
		this.windowInputs.add(input);
	}

	/**
	 * Creates a new Input using the specified table
	 *
	 * @param table table used to create input
	 * @return the input
	 * 
	 */
	private WindowInput createSingleInput(Table table) {
		WindowInput input = new WindowInput();
		input.setJoinType(JoinType.NONE);
		input.setLeftHandTable(table);
		return input;
	}

	/**
	 * Add the table as a single input to the Scenario Window
	 *
	 * @param table table to add
	 */
	public void addSingleInput(Table table) {
		ArgUtil.checkForNull("table", table);

		WindowInput input = createSingleInput(table);
		table.setScenarioWindow(this);
		this.windowInputs = Util.clearListOrCreateNewIfNull(windowInputs);
		addWindowInput(input);
	}
}
