/*
 * Simulation parameter that adds two string constants, used as operand 2 and operand 3. The owning
 * run and the target shadow id come from SimulationParam, and both strings may be null.
 */
package com.ralnoro.vsm.domain.simulation;

public class SimOutColConditionParam extends SimulationParam
{
	private static final long serialVersionUID = 1L;

	private String operand2Constant;
	private String operand3Constant;

	public String getOperand2Constant()
	{
		return operand2Constant;
	}

	public void setOperand2Constant(String operand2Constant)
	{
		this.operand2Constant = operand2Constant;
	}

	public String getOperand3Constant()
	{
		return operand3Constant;
	}

	public void setOperand3Constant(String operand3Constant)
	{
		this.operand3Constant = operand3Constant;
	}
}
