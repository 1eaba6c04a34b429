/*
 * Carries two string values for a simulation condition, the right-hand expression and a
 * third-operand constant, through plain getters and setters.
 */
package com.ralnoro.vsm.domain.simulation;

public class SimOutColConditionParam extends SimulationParam {
	
	private static final long	serialVersionUID	= 1L;
	private String				rhsExpression;
	private String				operand3Constant;
	
	/**
	 * Leaves both fields null until the setters fill them.
	 */
	public SimOutColConditionParam() {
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
