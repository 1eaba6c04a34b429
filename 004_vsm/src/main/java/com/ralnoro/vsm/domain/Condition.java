/*
 * Base for conditions that apply an operator to column operands, a right-hand expression and a
 * constant, with a display order, an execution order and a condition type. The column operands are
 * hidden from JSON and exposed instead as property maps through getOperand1ColumnInfo and
 * getOperand2ColumnInfo. Subclasses must implement the matching setters to turn such maps back
 * into columns.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.SimplePropertyBeanMap;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class Condition extends AbstractAuditableDomainEntity {

	private static final long serialVersionUID = 1L;
	protected Operator operator;
    protected AbstractColumn operand1Column;
    protected AbstractColumn operand2Column;
    protected String rhsExpression;
    protected String operand3Constant;
    protected Integer displayOrder;
    protected Integer executionOrder;
    protected ConditionType conditionType;
    @Deprecated
    protected boolean logicalDelInd = false;
    
    public ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(ConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

        
	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public Integer getExecutionOrder() {
		return executionOrder;
	}

	public void setExecutionOrder(Integer executionOrder) {
		this.executionOrder = executionOrder;
	}

	@JsonIgnore
    public AbstractColumn getOperand1Column() {
		return operand1Column;
	}

	public void setOperand1Column(AbstractColumn operand1Column) {
		this.operand1Column = operand1Column;
	}


	@JsonIgnore
	public  AbstractColumn getOperand2Column() {
        return operand2Column;
    }

    public void setOperand2Column(AbstractColumn operand2Column) {
        this.operand2Column = operand2Column;
    }

    public String getrhsExpression() {
        return rhsExpression;
    }

    public void setrhsExpression(String rhsExpression) {
        this.rhsExpression = rhsExpression;
    }

    public String getOperand3Constant() {
        return operand3Constant;
    }

    public void setOperand3Constant(String operand3Constant) {
        this.operand3Constant = operand3Constant;
    }
    
    /**
     * Builds a new map around operand1Column on each call; what it holds when the operand is null
     * depends on SimplePropertyBeanMap.
     */
    public Map<String,Object> getOperand1ColumnInfo() {
    	return new SimplePropertyBeanMap(operand1Column);
    }
    
    /**
     * Receives the map form of the first operand, as Jackson passes it for the operand1ColumnInfo
     * property, and leaves it to subclasses to resolve into a column.
     */
    public abstract void setOperand1ColumnInfo(Map<String, Object> operand1ColumnInfo);
    
    public Map<String,Object> getOperand2ColumnInfo() {
    	return new SimplePropertyBeanMap(operand2Column);
    }
    
    public abstract void setOperand2ColumnInfo(Map<String, Object> operand2ColumnInfo);

    /**
     * @deprecated use getrhsExpression
     */
    @Deprecated
    @JsonIgnore
    public String getOperand2Constant() {
        // Aliases rhsExpression and reads the same field, so callers of the old and new names see
        // one value.
        return this.getrhsExpression();
    }

    /**
     * @deprecated use setrhsExpression
     */
    @Deprecated
    public void setOperand2Constant(String operand2Constant) {
        this.setrhsExpression(operand2Constant);
    }
}
