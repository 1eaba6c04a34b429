package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represents a named relationship between user-defined progressive rules and another persisted VSM entity.
 * These are base entity sub-classes that provide base scenario defintion instance methods and attribute 
 * values. Scenarios entities also have {@link ProgressiveRuleDetail} entities and can either be uniquely
 * associated with a column, a column table, or a window, depending on the value the specified 
 * {@link #type}.
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"}) // Filters out Hibernate proxy fields 
public abstract class AbstractScenario extends AbstractAuditableDomainEntity 
										  implements LogicallyDeletable {
	private static final long serialVersionUID = 1L;
	
	// May be null when the scenario belongs to no business rules type.
	private ScenarioType type;
	private EntityType entityType;
	private boolean riskFactor;
	// A primitive int: it defaults to 0 and can never be null, unlike the Integer orders of rules,
	// actions and output columns.
	private int     executionOrder;
	private String  overrideTxt;
	private String  state;
	// New instances start with edit mode "E" rather than null. setEditMode accepts any string
	// without checking it.
	private String  editMode = "E";
	// Defaults to false, so a new scenario is inactive until setActive(true) is called.
	private boolean active;
	private String  name;
	private String  desc;    
	private ExecutionFrequency executionFrequency;
	// Unlike the deprecated flags elsewhere, this flag is exposed through the LogicallyDeletable
	// accessors below.
	private boolean logicalDelInd;
	
	/**
	 * Returns the business rules type or <code>null</code> if the business rules record does not belong a specific 
	 * business rules type.  Same as business rule category and meta-information applied to the window within which 
	 * this scenario is located.
	 * @return type
	 */
	public ScenarioType getType() {
	    return type;
	}
	
	/**
	 * Sets the business rules type
	 * @param type business rule type
	 */
	public void setType(ScenarioType type) {
	    this.type = type;
	}
	
    /**
     * Returns the entity type 
     * @return EntityType
     */
    public EntityType getEntityType() {
        return entityType;
    }
    
    /**
     * Sets the entity type
     * @param entityType entityType
     */
    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

	/**
	 * Indicates whether at least one business rule in this scenario defines an output column computed as a window 
	 * risk instead of execution step output. Same as business rule category and meta-information applied to the 
	 * window within which this scenario is located.
	 * @return true if this scenario contributes to a window risk factor.
	 */
	public boolean isRiskFactor() {
	    return riskFactor;
	}
	
	/**
	 * Sets the scenario risk factor indicator
	 * @param riskFactorFlg true if the scenario is to be applied as a risk factor
	 */
	public void setRiskFactor(boolean riskFactorFlg) {
	    this.riskFactor = riskFactorFlg;
	}

	/**
	 * Returns the entire WTD defined as a {@link DataOverrideType#TABLE} execution 
	 * override type for this scenario; returns null if execution override type not defined.
	 * @return string WTD
	 */
	public String getOverrideTxt() {
	    return overrideTxt;
	}
	
	/**
	 * Stores the entire WTD defined as a {@link DataOverrideType#TABLE} execution 
	 * override type for this scenario. Can be cleared by storing null or 
	 * zero-length string value.
	 * @param overrideTxt string WTD 
	 */
	public void setOverrideTxt(String overrideTxt) {
	    // The value is stored exactly as given. Clearing with "" leaves getOverrideTxt returning
	    // "", while clearing with null returns null; callers testing for a cleared value must
	    // check both.
	    this.overrideTxt = overrideTxt;	
	}
	
	/** 
	 * Returns the model state 
	 * @return string state 
	 */
	public String getState() {
	    return state;
	}
	
	/**
	 * Sets the model state 
	 * @param scenarioState  model state
	 */
	public void setState(String scenarioState) {
	    this.state = scenarioState;
	}
	
	/** 
	 * Returns the edit mode 
	 * @return string edit mode 
	 */
	public String getEditMode() {
	    return editMode;
	}
	
	/** 
	 * Sets the edit mode.
	 * @param editType edit type
	 */
	public void setEditMode(String editType) {
	    this.editMode = editType;
	}
	
	/** 
	 * Returns whether this scenario is active
	 * @return true is the scenario is active
	 */
	public boolean isActive() {
	    return active;
	}
	
	/**
	 * Turns this scenario on or off
	 * @param activeFlg status
	 */
	public void setActive(boolean activeFlg) {
	    this.active = activeFlg;
	}
	
	/** 
	 * Returns the scenario name 
	 * @return string name 
	 */
	public String getName() {
	    return name;
	}
	
	/** 
	 * Sets the scenario name 
	 * @param scenarioName name of the scenario
	 */
	public void setName(String scenarioName) {
	    this.name = scenarioName;
	}
	
	/** 
	 * Returns the scenario description 
	 * @return description 
	 */
	public String getDesc() {
	    return desc;
	}
	
	/**
	 *  Sets the scenario description 
	 * @param desc description of the scenario
	 */
	public void setDesc(String desc) {
	    this.desc = desc;
	}
	
	/**
	 * Returns the execution frequency
	 * @return executionFrequency
	 */
	public ExecutionFrequency getExecutionFrequency() {
	    return executionFrequency;
	}
	
	/**
	 * Sets the execution frequency
	 * @param executionFrequency execution frequency
	 */
	public void setExecutionFrequency(ExecutionFrequency executionFrequency) {
	    this.executionFrequency = executionFrequency;
	}

	/**
	 * Returns the execution order
	 * @return executionOrder
	 */
    public int getExecutionOrder() {
        return executionOrder;
    }

    /**
     * Sets the scenario execution order
     * @param executionOrder order
     */
    public void setExecutionOrder(int executionOrder) {
        // Any int is accepted, including negatives and duplicates. Ties between scenarios are not
        // resolved here.
        this.executionOrder = executionOrder;
    }

    /**
     * Returns whether this scenario is marked for logical deletion
     */
    @Override
    public boolean isLogicalDelInd() {
        return logicalDelInd;
    }

    /** Specifies whether this scenario is marked for logical deletion */
    @Override
    public void setLogicalDelInd(boolean logicalDelInd) {
        this.logicalDelInd = logicalDelInd;
    }
}
