/*
 * Stores a rule condition's right-hand expression and third-operand constant as strings on top of
 * the shared simulation parameter state.
 */
package com.ralnoro.vsm.domain.simulation;

public class SimRuleConditionParam extends SimulationParam {
	
	private static final long	serialVersionUID	= 1L;
	private String				rhsExpression;
	private String				operand3Constant;
	
	/**
	 * Both strings start null; nothing here checks or defaults them.
	 */
	public SimRuleConditionParam() {
		super();
		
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
}
