/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the result of the score
 * action: the temp table it wrote, or, without one, its rows (type 1 numeric, 2 character).
 */
package com.ralnoro.lasr.messages;

import java.util.List;

public class LASRScoringInfo extends ResponseMessage {

	private final String[] varNames;
	private final int[] types;
	private final List<Object[]> rows;

	public LASRScoringInfo(String[] varNames, int[] types, List<Object[]> rows) {
		this.varNames = varNames;
		this.types = types;
		this.rows = rows;
	}

	public String[] getVarNames() {
		return varNames;
	}

	public int[] getTypes() {
		return types;
	}

	public int getNrows() {
		return rows.size();
	}

	public String getStringAt(int row, int col) {
		Object v = rows.get(row)[col];
		return v == null ? "" : v.toString();
	}

	public double getDoubleAt(int row, int col) {
		Object v = rows.get(row)[col];
		return v instanceof Double ? (Double) v : Double.NaN;
	}
}
