package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Generic Rule type implementation.
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"}) // Filters out Hibernate proxy fields from Jackson serialization
public abstract class AbstractRule extends AbstractAuditableDomainEntity {
	private static final long serialVersionUID = 1L;

	// Free-form text. No set of allowed states is checked here.
	private String   state;         // Rule state
	private String   name;          // Short name
    private String   desc;          // Long description
    private String keyword;
	// Defaults to false, so a new rule is off until setActive(true) is called.
	private boolean  active;        // Defines whether is is "on" or "off"
    private Integer  displayOrder;  // Shown in the displayed list, but not how they are executed
    // A nullable Integer, unlike the primitive int execution order in AbstractScenario. Callers
    // must handle null.
    private Integer  executionOrder;
	
	@Deprecated
	private boolean logicalDelInd = false;
	
	/* -- INSTANCE METHODS -- */
	
	/**
	 * Returns the model state 
	 * @return string state 
	 */
	public String getState() {
		return state;
	}

    /**
     * Sets a  model state 
     * @param ruleState  model state
     */
    public void setState(String ruleState) {
        this.state = ruleState;
    }
    
	/**
	 * Returns the rule name 
	 * @return string name 
	 */
	public String getName() {
		return name;
	}

    /**
     * Sets the rule name 
     * @param ruleName  rule name
     */
    public void setName(String ruleName) {
        this.name = ruleName;
    }
    
    /**
     * Returns the rule description 
     * @return string description 
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Sets the rule description 
     * @param ruleDesc  rule description
     */
    public void setDesc(String ruleDesc) {
        this.desc = ruleDesc;
    }
    
    /**
     * Returns the rule keyword 
     * @return string keyword 
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Sets the rule keyword 
     * @param ruleKeyword  rule keyword
     */
    public void setKeyword(String ruleKeyword) {
        this.keyword = ruleKeyword;
    }
    
	/**
	 * Returns a flag indicating whether this rule is active  
	 * @return true if active 
	 */
	public boolean isActive() {
		return active;
	}

    /**
     * Turns this rule on or off
     * @param active status
     */
    public void setActive(boolean active) {
        this.active = active;
    }
    
	/**
	 * Returns the display order
	 * @return display order 
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	
    /**
     * Sets the display order
     * @param displayOrder  order
     */
    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
    
	/**
	 * Returns the execution order
	 * @return execution order 
	 */
	public Integer getExecutionOrder() {
		return executionOrder;
	}
	
    /**
     * Sets an execution order
     * @param executionOrder  order
     */
    public void setExecutionOrder(Integer executionOrder) {
        this.executionOrder = executionOrder;
    }
    
}        // end, rule abstract class
