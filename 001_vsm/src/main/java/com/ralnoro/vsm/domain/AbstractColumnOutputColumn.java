package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Abstract implementation of a many-to-many association class that is used
 * for mapping between the {@link Column} and {@link OutputColumn} entities. 
 *
 * Provides base meta-data attributes particular to columns that are used 
 * in output columns
 * 
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"})
public abstract class AbstractColumnOutputColumn extends AbstractDomainEntity {
	private static final long serialVersionUID = 1L;

	// Both flags default to false and are independent. One association can be used in an
	// expression and a condition at the same time.
	private boolean usedInExpr;
	private boolean usedInCond;
	
	/**
	 * Indicates whether this column output column is used in expression(within outputcolumns) 
	 * @return whether it is used in expression
	 */
	public boolean isUsedInExpr() {
	    return usedInExpr;
	}

	/**
	 * Sets whether this column output column is used in expression.
	 * @param usedInExpr whether this column output column is used in expression
	 */
	public void setUsedInExpr(boolean usedInExpr) {
	    this.usedInExpr = usedInExpr;
	}

	/**
	 * Indicates whether this column output column is used in condition(within outputcolumns)
	 * @return whether it is used in condition
	 */
	public boolean isUsedInCond() {
	    return usedInCond;
	}

	/**
	 * Sets whether this column output column is used in condition.
	 * @param usedInCond whether this column output column is used in condition
	 */
	public void setUsedInCond(boolean usedInCond) {
	    this.usedInCond = usedInCond;
	}
}	// end, abstract class
