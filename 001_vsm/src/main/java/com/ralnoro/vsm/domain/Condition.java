package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.SimplePropertyBeanMap;

import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class Condition extends AbstractAuditableDomainEntity
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The operator. */
	protected Operator operator;

	/*
	 * Defines 'Operand 1' of the condition. Determines which column within the
	 * rule data subset to be processed.
	 */
	protected AbstractColumn operand1Column;

	/*
	 * The column that represents 'Operand 2' of the condition, if any.
	 */
	protected AbstractColumn operand2Column;

	/** The operand2 constant. */
	protected String operand2Constant;

	/** The operand3 constant. */
	protected String operand3Constant;

	/** The display order. */
	protected Integer displayOrder;

	/** The execution order. */
	protected Integer executionOrder;

	/** The condition type. */
	protected ConditionType conditionType;

	/**
	 * This flag is deprecated, and Condition does not implement LogicallyDeletable. It is kept
	 * only as a field.
	 */
	@Deprecated
	protected boolean logicalDelInd = false;

	/**
	 * Gets the condition type.
	 * 
	 * @return the condition type
	 */
	public ConditionType getConditionType()
	{
		return this.conditionType;
	}

	/**
	 * Sets the condition type.
	 * 
	 * @param conditionType
	 *            the new condition type
	 */
	public void setConditionType(final ConditionType conditionType)
	{
		this.conditionType = conditionType;
	}

	/**
	 * Gets the operator.
	 * 
	 * @return the operator
	 */
	public Operator getOperator()
	{
		return this.operator;
	}

	/**
	 * Sets the operator.
	 * 
	 * @param operator
	 *            the new operator
	 */
	public void setOperator(final Operator operator)
	{
		this.operator = operator;
	}

	/**
	 * Gets the display order.
	 * 
	 * @return the display order
	 */
	public Integer getDisplayOrder()
	{
		return this.displayOrder;
	}

	/**
	 * Sets the display order.
	 * 
	 * @param displayOrder
	 *            the new display order
	 */
	public void setDisplayOrder(final Integer displayOrder)
	{
		this.displayOrder = displayOrder;
	}

	/**
	 * Gets the execution order.
	 * 
	 * @return the execution order
	 */
	public Integer getExecutionOrder()
	{
		return this.executionOrder;
	}

	/**
	 * Sets the execution order.
	 * 
	 * @param executionOrder
	 *            the new execution order
	 */
	public void setExecutionOrder(final Integer executionOrder)
	{
		this.executionOrder = executionOrder;
	}

	@XmlTransient
	@JsonIgnore
	public AbstractColumn getOperand1Column()
	{
		return this.operand1Column;
	}

	public void setOperand1Column(final AbstractColumn operand1Column)
	{
		this.operand1Column = operand1Column;
	}

	@XmlTransient
	@JsonIgnore
	public AbstractColumn getOperand2Column()
	{
		return this.operand2Column;
	}

	public void setOperand2Column(final AbstractColumn operand2Column)
	{
		this.operand2Column = operand2Column;
	}

	public String getOperand2Constant()
	{
		return this.operand2Constant;
	}

	public void setOperand2Constant(final String operand2Constant)
	{
		this.operand2Constant = operand2Constant;
	}

	public String getOperand3Constant()
	{
		return this.operand3Constant;
	}

	public void setOperand3Constant(final String operand3Constant)
	{
		this.operand3Constant = operand3Constant;
	}

	public Map<String, Object> getOperand1ColumnInfo()
	{
		// A new map view is built on each call. Subclasses handle the reverse direction in
		// setOperand1ColumnInfo.
		return new SimplePropertyBeanMap(this.operand1Column);
	}

	/**
	 * Each subclass decides how the incoming map becomes a column.
	 */
	public abstract void setOperand1ColumnInfo(Map<String, Object> columnInfo);

	public Map<String, Object> getOperand2ColumnInfo()
	{
		// A new map view is built on each call, even when operand2Column is null.
		return new SimplePropertyBeanMap(this.operand2Column);
	}

	public abstract void setOperand2ColumnInfo(Map<String, Object> columnInfo);

}
