/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the crosstab
 * action (a row variable, a column variable or both, per group).
 */
package com.ralnoro.lasr;

public class LASRCrosstabOptions extends LASRActionOptions {

	private String rowVar;
	private String colVar;

	public String getRowVar() {
		return rowVar;
	}

	public void setRowVar(String rowVar) {
		this.rowVar = rowVar;
	}

	public String getColVar() {
		return colVar;
	}

	public void setColVar(String colVar) {
		this.colVar = colVar;
	}
}
