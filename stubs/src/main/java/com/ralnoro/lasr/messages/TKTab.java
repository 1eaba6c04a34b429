/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: a small result table
 * (type 1 numeric, read as double; type 2 character, read as String; missing is NaN or blank).
 */
package com.ralnoro.lasr.messages;

import java.io.IOException;
import java.util.List;

public class TKTab {

	private final String name;
	private final String[] varNames;
	private final int[] types;
	private final List<Object[]> rows;

	public TKTab(String name, String[] varNames, int[] types, List<Object[]> rows) {
		this.name = name;
		this.varNames = varNames;
		this.types = types;
		this.rows = rows;
	}

	public String getName() {
		return name;
	}

	public int getNrows() {
		return rows.size();
	}

	public long getStartRow() {
		return 0;
	}

	/** one offset per column, as in a packed row of 8-byte cells */
	public int[] getOffsets() {
		int[] offsets = new int[varNames.length];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = i * 8;
		}
		return offsets;
	}

	public String[] getVarNames() {
		return varNames;
	}

	public int[] getTypes() {
		return types;
	}

	public double getDoubleAt(int row, int col) throws IOException {
		Object v = rows.get(row)[col];
		return v instanceof Double ? (Double) v : Double.NaN;
	}

	public String getStringAt(int row, int col) throws IOException {
		Object v = rows.get(row)[col];
		return v == null ? "" : v.toString();
	}
}
