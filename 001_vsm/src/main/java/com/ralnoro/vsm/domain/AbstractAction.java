package com.ralnoro.vsm.domain;

import java.util.Comparator;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** 
 * <p>
 * Hibernate domain entity for VSM actions.
 * </p>
 * 
 * <p>
 * Provides base implementation, mapping and methods.
 * </p>
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"})
public abstract class AbstractAction extends AbstractAuditableDomainEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Comparator for list/array sorting into the action <i>execution</i>
	 * order. Determines order by comparing <code>executionOrder</code> as
	 * integer values in ascending order; a null order counts as zero.
	 *
	 * @see java.util.Comparator
	 */
	public static final Comparator<AbstractAction> COMPARE_EXECUTION_ORDER = 
		new Comparator<AbstractAction>() { 
			@Override
			public int compare(AbstractAction o1, AbstractAction o2) {
				// A null execution order is treated as 0. Such actions sort together with explicit
				// zeros, ahead of positive orders and after negative ones. Both arguments must be
				// non-null actions.
				Integer excOrder1 = o1.getExecutionOrder();
				if (excOrder1 == null) {
					excOrder1 = 0;
				}
				Integer excOrder2 = o2.getExecutionOrder();
				if (excOrder2 == null) {
					excOrder2 = 0;
				}
				return excOrder1.compareTo(excOrder2);
			}};
			
	/* -- PROPERTIES -- */
	
	private String actionText;
	// Display order is independent of execution order. COMPARE_EXECUTION_ORDER reads only
	// executionOrder, so reordering the display never changes execution.
	private Integer displayOrder;
	private Integer executionOrder;

    @Deprecated
    private boolean logicalDelInd = false;

	/* -- INSTANCE METHODS -- */
	
	/**
	 * Returns action text.
	 * @return actionText
	 */
	public String getActionText() {	
		return actionText;	
	}
	
	/**
	 * Sets action text.
	 * @param actionText action text 
	 */
	public void setActionText(String actionText) {	
		this.actionText = actionText;	
	}
	
	/**
	 * Returns display order of action component.
	 * @return display order
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	
	/**
	 * Sets display order of action component.
	 * @param displayOrder display order  
	 */
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	/**
	 * Returns execution order.
	 * @return execution order 
	 */
	public Integer getExecutionOrder() {
		return executionOrder;
	}
	
	/**
	 * Sets execution order.
	 * @param executionOrder execution order  
	 */
	public void setExecutionOrder(Integer executionOrder) {
	 this.executionOrder = executionOrder;	
	}

}
