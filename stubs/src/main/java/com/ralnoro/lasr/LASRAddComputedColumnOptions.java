/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the add
 * computed column action.
 */
package com.ralnoro.lasr;

public class LASRAddComputedColumnOptions extends LASRActionOptions {

	private String varName;
	private String expressionScript;
	private boolean skipIfExists;

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getExpressionScript() {
		return expressionScript;
	}

	public void setExpressionScript(String expressionScript) {
		this.expressionScript = expressionScript;
	}

	public boolean isSkipIfExists() {
		return skipIfExists;
	}

	public void setSkipIfExists(boolean skipIfExists) {
		this.skipIfExists = skipIfExists;
	}
}
